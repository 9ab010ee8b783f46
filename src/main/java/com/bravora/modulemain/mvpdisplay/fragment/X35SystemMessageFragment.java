/*
 * Shows a paged list of system messages in a pull-to-refresh list and opens the matching screen
 * when a row is tapped. Every load goes through the presenter's requestSysMessage with an offset,
 * a page size of 10, a flag and a direction, either "pull" to reload from offset 0 or "up" for the
 * next page. The presenter answers in requestSysMessageResult, whose status picks the list, empty,
 * failure or no-network layout and passes rows to handleSystemMessageItem. The fields start,
 * pageNumber, totalNumber and mCacheFile are shared by that callback and loadMoreData to decide
 * whether another page exists. A connectivity receiver, registered in init and removed in
 * onDestroyView, reloads the first page on network changes, and the newest message time is sent
 * over DataBus when the fragment is shown or given action 5.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.database.ReadSystemMessageInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.ScrollLinearLayoutManager;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35SystemMessageAdapter;
import com.bravora.modulemain.mvpdisplay.contact.X35SystemMessageContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35SystemMessagePresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the adapter's click listener; init has to run before any
 * result arrives, because the result path uses the adapter and the bound views.
 */
public class X35SystemMessageFragment extends BaseMVPFragment implements X35SystemMessageContact.IView, X35SystemMessageAdapter.OnItemClickLister {

    private static final String TAG = "X35SysMessageFragment";

    @BindView(R2.id.system_message_ll)
    LinearLayout showSystemMessageLl;

    @BindView(R2.id.message_recyclerview)
    RecyclerView sysMsgRecyclerview;

    private X35SystemMessageAdapter mSystemMessageAdapter;
    private ScrollLinearLayoutManager mScrollLinearLayoutManager;

    @BindView(R2.id.no_system_message_ll)
    LinearLayout noSystemMessageLl;

    @BindView(R2.id.no_system_message_iv)
    ImageView noSystemMessageIv;

    @BindView(R2.id.no_data_tv)
    TextView noMessageTv;

    @BindView(R2.id.reset_load_data)
    TextView resetLoadData;

    @BindView(R2.id.list_content_srl)
    SmartRefreshLayout mListContentSrl;

    /**
     * Filled with the types "1" to "4" in initEvent and then only used to build mMessageType.
     */
    private List<String> MessageTypeList;

    private ProcessDetectHelper.DetectInterceptor mInterceptor;

    /**
     * Nulled in onDestroyView and rebuilt in init, so it exists while the view does.
     */
    private Handler mMessageHandler = new Handler();

    private CommonTipDialog mLoginAlertDialog;

    private String mMessageType;
    /**
     * Offset just past the last loaded page. A pull sets it to pageNumber and every other result
     * adds pageNumber, so after two pages it is 20; loadMoreData uses it as the next request's
     * offset.
     */
    private int start = 0;
    private int pageNumber = 10;
    /**
     * Total reported by the last status 1 or 2 result; loadMoreData compares it with start.
     */
    private int totalNumber;

    /**
     * createTime of the first row of the first page, 0 until such a page arrives; only nonzero
     * values are sent with DataBus request 43.
     */
    private int saveLatestMessageTime = 0;
    private long mHttpTag;
    /**
     * Last justCacheFile value from requestSysMessageResult; while true, loadMoreData keeps
     * requesting even past totalNumber.
     */
    private boolean mCacheFile = false;
    /**
     * Reset in onDestroyView so the broadcast after the next registration is skipped again.
     */
    private boolean loadSign = false;
    /**
     * Set by loadMoreData when the requested page is the last, partial one, and cleared when an
     * "up" result arrives.
     */
    private boolean noShowing = false;
    /**
     * Changed only by onHiddenChanged and false at first. It gates the toasts and decides whether
     * first-page rows are passed to handleDataBase.
     */
    private boolean mFragmentShowFlag = false;


    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_x35_system_message;
    }

    /**
     * With action 5 in the arguments, the newest message time goes out as the message id of
     * DataBus request 43; before any first page has loaded it is 0 and nothing is sent.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (null != args && args.containsKey("action")
                && args.getInt("action", -1) == 5) {
            if (saveLatestMessageTime != 0){
                mReadSystemMessageInfo.setMessageId(saveLatestMessageTime);
                DataBus.request(43, mReadSystemMessageInfo);
            }
    }
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    /**
     * Order matters: initView creates the adapter and the refresh listeners, and initData creates
     * MessageTypeList, which initEvent fills before the first request. The handler is rebuilt here
     * because onDestroyView nulls it.
     */
    @Override
    protected void init() {
        if (mMessageHandler == null) {
            mMessageHandler = new Handler();
        }
        this.initView();
        this.initData();
        this.initEvent();
        this.initNetWork();
    }

    private void initData() {
        MessageTypeList = new ArrayList<>();
        mInterceptor = ProcessDetectHelper.getInterceptor();
    }


    private void initView() {
        mSystemMessageAdapter = new X35SystemMessageAdapter(getActivity());
        mSystemMessageAdapter.setOnItemClickLister(this);
        sysMsgRecyclerview.setAdapter(mSystemMessageAdapter);
        mScrollLinearLayoutManager = new ScrollLinearLayoutManager(getActivity());
        mScrollLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        sysMsgRecyclerview.setLayoutManager(mScrollLinearLayoutManager);
            // Load-more goes through the page checks in loadMoreData; pull-to-refresh reloads the
            // first 10 rows with the flag false.
            mListContentSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    loadMoreData();
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    mPresenter.requestSysMessage(mMessageType, 0, 10, false, "pull");
                }
            });
    }

    private void initNetWork() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregisterReceiver call in onDestroyView.
        getActivity().registerReceiver(mSystemReceiver, filter);
    }

    private void initEvent() {
        MessageTypeList.add("1");
        MessageTypeList.add("2");
        MessageTypeList.add("3");
        MessageTypeList.add("4");
        // The four types go to the presenter as one JSON string, which every later request reuses
        // through mMessageType.
        mMessageType = JAGson.getInstance().toJson(MessageTypeList);
        mPresenter.requestSysMessage(mMessageType, 0, 10, false, "pull");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            mFragmentShowFlag = true;
            // Both layouts are still GONE only when no result has been shown yet, so only the
            // refresh animation is played; no request is started here.
            if (noSystemMessageLl.getVisibility() == View.GONE && showSystemMessageLl.getVisibility() == View.GONE){
                mListContentSrl.autoRefreshAnimationOnly();
            }
            if (saveLatestMessageTime != 0){
                mReadSystemMessageInfo.setMessageId(saveLatestMessageTime);
                DataBus.request(43, mReadSystemMessageInfo);
            }
        }else {
            mFragmentShowFlag = false;
        }
    }



    /**
     * Advances the paging offset first, then hands each non-null row to the adapter with start -
     * 10 as the page offset and its index in the list. Trace: a pull sets start to 10, so the
     * offset is 0; the next "up" result raises start to 20, so the offset is 10. A pull drops the
     * current adapter and a new one replaces it on the list.
     */
    public void handleSystemMessageItem(List<SystemMessageInfo.DataBean.ListBean> items, String centuration, boolean justCacheFile) {
        if (centuration.equals("pull")){
            start = 0 + pageNumber;
            mSystemMessageAdapter = null;
        }else {
            start = start + pageNumber;
            if (centuration.equals("up") && noShowing){
                noShowing = false;
            }
        }

        // Rows that came only from the cache get a toast while the fragment is visible: no network
        // when disconnected, otherwise refresh failed.
        if (justCacheFile && mFragmentShowFlag) {
            if (!NetworkUtil.isNetworkConnected(getContext())){
                JAToast.show(getActivity(), SrcStringManager.SRC_message_No_network);
            } else {
                JAToast.show(getActivity(), SrcStringManager.SRC_cloud_refresh_fail);
            }
        }
        if(mSystemMessageAdapter == null){
            mSystemMessageAdapter = new X35SystemMessageAdapter(getActivity());
            sysMsgRecyclerview.setAdapter(mSystemMessageAdapter);
            mSystemMessageAdapter.setOnItemClickLister(this);
        }
        if(mSystemMessageAdapter!= null){
            for (int i = 0; i < items.size(); i++) {
                SystemMessageInfo.DataBean.ListBean sysMsgInfo = items.get(i);
                if (sysMsgInfo == null) {
                    continue;
                }

                // Copies the device id out of the jump parameters so the row carries it directly,
                // for clicks to use.
                if (sysMsgInfo.getGoInterface() != null && sysMsgInfo.getGoInterface().getGoParam() != null){
                    sysMsgInfo.setEseeid(sysMsgInfo.getGoInterface().getGoParam().getEseeid());
                }
                // start is 10 only for the first page. Its rows go to handleDataBase only while
                // the fragment is hidden, each completion calling updateMessageCount on the
                // registered callback, and the adapter refresh is posted to the handler rather
                // than run inline.
                if (start == 10){
                    if (!mFragmentShowFlag){
                        mPresenter.handleDataBase(items.get(i), justCacheFile, i, items.size(), (result, justCacheFiles, threadId, size) -> {
                            mUpdateSystemMessageTag.updateMessageCount();
                        });
                    }

                    if (i == 0){
                        saveLatestMessageTime = items.get(0).getCreateTime();
                    }
                    mSystemMessageAdapter.addSystemMessageItem(sysMsgInfo, start - 10, i);
                    mMessageHandler.post(() -> {
                        this.mSystemMessageAdapter.notifyDataSetChanged();
                    });

                } else {
                    mSystemMessageAdapter.addSystemMessageItem(sysMsgInfo, start - 10, i);
                    mSystemMessageAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Decides from start and totalNumber whether another page exists. With 35 in total: at start
     * 10 or 20 (below 25) a full page is requested. At start 30 (from 25 to 34) the last partial
     * page is requested with noShowing set. At start 40 a request is made only if the last result
     * came from cache; otherwise the footer shows no more data.
     */
    private void loadMoreData() {
        int showItems = start;
        int perPage = pageNumber;
        // With no adapter there is nothing to append to, so no request is made.
        if (mSystemMessageAdapter == null) {
            return;
        }
        int total = totalNumber;
        if (showItems < total - perPage) {
            //加载完10的倍数条数据
            noShowing = false;
            mSystemMessageAdapter.notifyDataSetChanged();
            postDelayLoad(showItems, perPage);
        } else if (showItems >= total - perPage && showItems < total) {
            //小于10条数据
            noShowing = true;
            mSystemMessageAdapter.notifyDataSetChanged();
            postDelayLoad(showItems, perPage);
        }else if (mCacheFile){
            noShowing = true;
            mSystemMessageAdapter.notifyDataSetChanged();
            postDelayLoad(showItems, perPage);
        }else {
            mListContentSrl.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Asks for the page at start with direction "up" after one second; onDestroyView removes the
     * pending callback with all other handler messages.
     */
    private void postDelayLoad(int start, int pageNumber) {
        mMessageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestSysMessage(mMessageType, start, pageNumber, false, "up");
            }
        }, 1000);
    }

    /**
     * Routes on push type first, then on go type. Push type "4" opens the announcement screen with
     * the text, go type 1 opens the skip string in BaseCommonH5Activity, and go type 2 switches on
     * the skip string as a target name. An empty skip string returns before routing, and that
     * return, like every other early return, also skips the final row refresh.
     */
    @Override
    public void onItemClick(X35SystemMessageAdapter.X35SystemMessageItemInfo info, int position) {
        if (info != null) {
            String skipActivityStr = "";
            int goType = info.getGoType();
            String eseeId = info.getEseeId();
            String pushType = info.getPushType();
            String message_content = info.getMessageContent();
            skipActivityStr = info.getSkipActivityStr();
            if (skipActivityStr.isEmpty()){
                return;
            }
            if (pushType.equals("4")){
                Bundle bundle = new Bundle();
                bundle.putString("message_content", message_content);
                RouterUtil.build("/ModuleMain/AnnouncementMessageActivity")
                        .with(bundle)
                        .withInt("from", 12)
                        .navigation();
            }else if (1 == goType) {
                if (null != getActivity()) {
                    BaseCommonH5Activity.startActivityFromSales(getActivity(), skipActivityStr);
                }
            }
            else if (2 == goType && !TextUtils.isEmpty(skipActivityStr)) {
                switch (skipActivityStr){
                    case "servicemap":
                        // Only the country codes CN, HK, TW or MO with ODM_STYLE enabled open the
                        // map; any other case shows the not-supported toast.
                        String language = getResources().getConfiguration().locale.getCountry();
                        if (("CN".equals(language) || "HK".equals(language) || "TW".equals(language) || "MO".equals(language)) && ListConstants.ODM_STYLE) {
                            RouterUtil.navigation("/ModuleMain/NetWorkMapActivity");
                        } else {
                            JAToast.show(getActivity(), SrcStringManager.SRC_Service_map_not_support_map_function);
                        }
                        break;
                    case "alarmmessage":
                        // Without a device id the click does nothing further, not even the row
                        // refresh.
                        if (eseeId == null) return;
                        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .withString("uid_key", eseeId).navigation(requireContext());
                        break;
                    case "cloudstore":
                        // In local mode the store is not opened; the login dialog instead offers
                        // to leave local mode.
                        if (OpenAPIManager.getInstance().isLocalMode()) {
                            showLoginAlertDialog();
                            return;
                        }
                        Postcard postcard = RouterUtil
                                .build("/ModuleMain/CloudStoreActivity03")
                                .withString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_SYSTEM_NOTIFICATION.referTag);
                        // A given device id must still be in the device list: for a deleted device
                        // a long centred toast is shown and the break skips navigation. With no id
                        // the store opens with from 12; with a known id it opens with from 24 and
                        // the uid.
                        if (!TextUtils.isEmpty(eseeId)) {
                            if (!mPresenter.isEseeidExistInDevList(eseeId)) {
                                JAToast.show(getContext(), getSourceString(SrcStringManager.SRC_devicelist_device_been_deleted), Gravity.CENTER, Toast.LENGTH_LONG);
                                break;
                            } else {
                                postcard.withString("uid_key", eseeId)
                                        .withInt("from", 24);
                            }
                        } else {
                            postcard.withInt("from", 12);
                        }
                        postcard.navigation();
                        break;
                    case "iotstore":
                        goToLteReChargePage(eseeId, 22);//22 --> 从消息补缴
                        break;
                }
            }
        }
        // Redraws the tapped row once routing is done.
        mSystemMessageAdapter.notifyItemChanged(position);
    }

    /**
     * Builds the dialog once and reuses it afterwards. It is shown before its texts are set, and
     * the closing check only shows it again if it is not already visible. Confirm calls logout;
     * cancel and dismiss do nothing.
     */
    private void showLoginAlertDialog() {
        if (null == mLoginAlertDialog) {
            mLoginAlertDialog = new CommonTipDialog(getContext());
            mLoginAlertDialog.show();
            mLoginAlertDialog.mContentTv.setText(SrcStringManager.SRC_local_mode_tips);
            mLoginAlertDialog.mConfirmBtn.setText(SrcStringManager.SRC_login);
            mLoginAlertDialog.mConfirmBtn.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.src_c1));
            mLoginAlertDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mLoginAlertDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    logout();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isClickConfirm) {

                }
            });
        }
        if(!mLoginAlertDialog.isShowing()){
            mLoginAlertDialog.show();
        }
    }

    /**
     * Leaves local mode, asks ApplicationHelper to finish all activities, then starts the login
     * screen in a new task.
     */
    private void logout(){
            OpenAPIManager.getInstance().enableLocalAPI(false);
            ApplicationHelper.getInstance().finishAllActivity();
            RouterUtil.build("/ModuleLogin/MainLoginActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(requireContext());
        }


    /**
     * Same device checks as the cloudstore case, but in local mode it returns without a dialog and
     * passes the caller's from value on, for example 22 for the iotstore row.
     */
    private void goToLteReChargePage(String eseeId, int from) {
        if (OpenAPIManager.getInstance().isLocalMode()) {
            return;
        }
        Postcard postcard = RouterUtil
                .build("/ModuleMain/CloudStoreActivity03")
                .withInt("from", from)
                .withString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_SYSTEM_NOTIFICATION.referTag);
        if (!TextUtils.isEmpty(eseeId)) {
            if (!mPresenter.isEseeidExistInDevList(eseeId)) {
                JAToast.show(getContext(), getSourceString(SrcStringManager.SRC_devicelist_device_been_deleted), Gravity.CENTER, Toast.LENGTH_LONG);
                return;
            } else {
                postcard.withString("uid_key", eseeId);
            }
        }
        postcard.navigation();
    }


    /**
     * Acts only on connectivity changes; the check runs on the fragment's handler, and both
     * outcomes reload the first page through handlingNetworkChanges.
     */
    private class SystemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // the first broadcast arrives right after registering and is skipped
                    if (loadSign == false){
                        loadSign = true;
                        return;
                    }
                    // The handler is null after onDestroyView, and then no reload is posted.
                    if (mMessageHandler != null){
                        mMessageHandler.post(() -> {
                            boolean connected = NetworkUtil.isNetworkConnected(getContext());
                            if (connected) {
                                handlingNetworkChanges(true);
                            } else {
                                handlingNetworkChanges(false);
                            }
                        });
                    }

                    break;
            }
        }
    }

    /**
     * Releases what init and later actions set up. It drops the adapter, clears pending handler
     * work including delayed page loads, unregisters the receiver, resets loadSign, cancels a
     * tagged HTTP call when the tag is nonzero and dismisses the login dialog, and only then lets
     * the base class release the views.
     */
    @Override
    public void onDestroyView() {
        if(this.mSystemMessageAdapter != null){
            this.mSystemMessageAdapter = null;
        }

        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }

        if (getActivity() != null) {
            getActivity().unregisterReceiver(mSystemReceiver);
        }
        loadSign = false;

        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }

        if(null != mLoginAlertDialog){
            if (mLoginAlertDialog.isShowing()){
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }

        super.onDestroyView();
    }

    /**
     * Resets paging to offset 0 and size 10 and requests the first page with the flag true.
     */
    private void handlingNetworkChanges(boolean connected) {
        start = 0;
        pageNumber = 10;
        mPresenter.requestSysMessage(mMessageType, 0, 10, true, "pull");
    }
    /**
     * Swaps to the empty layout with the network image and no-network text, hides the reload
     * button, and shows a toast only while the fragment is visible.
     */
    private void noNetwork() {
        showSystemMessageLl.setVisibility(View.GONE);
        noSystemMessageLl.setVisibility(View.VISIBLE);
        noSystemMessageIv.setImageResource(R.mipmap.message_list_img_network);
        noMessageTv.setText(SrcStringManager.SRC_message_No_network);
        resetLoadData.setVisibility(View.GONE);
        if (mFragmentShowFlag){
            Toast.makeText(getContext(), getSourceString(SrcStringManager.SRC_message_No_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like noNetwork, but shows the network prompt text and the reload button, whose click repeats
     * the first-page request.
     */
    private void refreshFailNetwork(){
        showSystemMessageLl.setVisibility(View.GONE);
        noSystemMessageLl.setVisibility(View.VISIBLE);
        noSystemMessageIv.setImageResource(R.mipmap.message_list_img_network);
        noMessageTv.setText(SrcStringManager.SRC_cloud_network_weakness_prompt);
        resetLoadData.setVisibility(View.VISIBLE);
        if (mFragmentShowFlag){
            JAToast.show(getActivity(), SrcStringManager.SRC_cloud_refresh_fail);
        }
    }
    private void noSystemMessage() {
        // 1.成功获取数据，但是没有时, 显示空页面，并且隐藏重新加载按钮
        noSystemMessageLl.setVisibility(View.VISIBLE);
        noSystemMessageIv.setImageResource(R.mipmap.message_list_img_announcement);
        noMessageTv.setText(SrcStringManager.SRC_message_No_system_notifications);
        resetLoadData.setVisibility(View.GONE);
    }

    /**
     * Set through registerMessageTagCallback and notified after each first-page row is handled
     * while the fragment is hidden.
     */
    private UpdateSystemMessageTag mUpdateSystemMessageTag;

    public void registerMessageTagCallback(UpdateSystemMessageTag mUpdateSystemMessageTags){
        this.mUpdateSystemMessageTag = mUpdateSystemMessageTags;
    }

    public interface UpdateSystemMessageTag{
        void updateMessageCount();
    }
    /**
     * Created with the fragment and handed to the base class in addPresenters.
     */
    private final X35SystemMessageContact.Presenter mPresenter = new X35SystemMessagePresenter();
    private final BroadcastReceiver mSystemReceiver = new SystemBroadcastReceiver();

    /**
     * One instance is reused for every DataBus request 43, with its message id overwritten each
     * time.
     */
    private final ReadSystemMessageInfo mReadSystemMessageInfo = new ReadSystemMessageInfo();

    /**
     * Same reload as a network change, plus the refresh animation.
     */
    @OnClick(R2.id.reset_load_data)
    public void resetLoadClick() {
        this.mListContentSrl.autoRefreshAnimationOnly();
        start = 0;
        pageNumber = 10;
        mPresenter.requestSysMessage(mMessageType, 0, 10, true, "pull");
    }

    /**
     * Dispatches on status. 1 stores the total, shows the list, clears it on a pull and appends
     * the rows; 2 stores the total and shows the empty page; 3 shows the failure page; 4 shows the
     * no-network page; 5 shows a toast and marks that no more data exists. Both indicators are
     * finished for every status, and justCacheFile is saved last for loadMoreData.
     */
    @Override
    public void requestSysMessageResult(int status, int totalNum, List<SystemMessageInfo.DataBean.ListBean> sysMsgInfo, String centuration, boolean justCacheFile) {
        // A failure while disconnected is handled as status 4, so the no-network page appears
        // instead of the page with the reload button.
        if (status == 3 && getContext() != null && !NetworkUtil.isNetworkConnected(getContext())){
            status = 4;
        }
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();
        if (status == 1){
            this.totalNumber = totalNum;
            showSystemMessageLl.setVisibility(View.VISIBLE);
            noSystemMessageLl.setVisibility(View.GONE);
            if (centuration.equals("pull")){
                mSystemMessageAdapter.clearMessageItemList();
            }
            if (sysMsgInfo != null && sysMsgInfo.size() > 0){
                handleSystemMessageItem(sysMsgInfo, centuration, justCacheFile);
            }
        }else if (status == 2){
            this.totalNumber = totalNum;
            noSystemMessage();
        }else if(status == 3){
            refreshFailNetwork();
        }else if(status == 4){
            noNetwork();
        }else if (status == 5){
            JAToast.show(getActivity(), SrcStringManager.SRC_MJRefreshBackFooterNoMoreDataText);
            mListContentSrl.finishLoadMoreWithNoMoreData();
        }
        this.mCacheFile = justCacheFile;
    }

    /**
     * Each overload passes on to the five-argument form: no highlight unless given, and the offset
     * defaults to -1.
     */
    @Override
    public void showToast(int resId) {
        this.showToast(getString(resId));
    }

    @Override
    public void showToast(String txt) {
        this.showToast(txt, false);
    }

    @Override
    public void showToast(int resId, boolean highlight) {
        this.showToast(getString(resId), highlight);
    }

    @Override
    public void showToast(String txt, boolean highlight) {
        this.showToast(txt, highlight, -1);
    }

    @Override
    public void showToast(String txt, boolean highlight, int offset) {
        // Nothing is shown when the fragment is detached or the text is empty; highlight picks the
        // long duration.
        if (getContext() != null && !TextUtils.isEmpty(txt)) {
            if (highlight) {
                JAToast.show(getContext(), txt, offset, Toast.LENGTH_LONG);
            } else {
                JAToast.show(getContext(), txt, offset, Toast.LENGTH_SHORT);
            }
        }
    }
}
