/*
 * Demo center screen that lists demo sections from a presenter and starts playback of a chosen
 * demo. init sets up the title bar, pull-to-refresh and the recycler with its adapter, then shows
 * the refresh spinner and asks the presenter for data. The presenter answers through onDataResult,
 * which rebuilds the adapter's sections and stops the spinner. Item clicks go to the presenter,
 * which calls back with either a URL that is played in an external video app or a Bundle that is
 * opened in CommonDisplayActivityV3. A More click opens ShowDemoCenterActivity, and both kinds of
 * launch use request codes so that onActivityResult can reload the data or reset the
 * process-detect interceptor.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity;
import com.bravora.modulemain.adapter.DemoCenterRecyclerAdapter;
import com.bravora.modulemain.decoration.DemoDeviceDecoration;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.contact.X35DemoCenterContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DemoCenterPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class X35DemoCenterFragment extends BaseMVPFragment implements X35DemoCenterContact.IView, SwipeRefreshLayout.OnRefreshListener, DemoCenterRecyclerAdapter.OnItemClickListener {

    /**
     * Request codes that tell a playback return apart from a more-demos return in
     * onActivityResult; they only need to differ from each other.
     */
    private static final int REQUEST_PLAY_DEMO = 1234;
    private static final int REQUEST_SHOW_MORE_DEMO = 1235;

    private DemoCenterRecyclerAdapter mAdapter;
    /**
     * Interceptor from ProcessDetectHelper. Its flag is set after an external player is launched
     * and is cleared on return or resume. It may be null, so every use checks it first.
     */
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    /**
     * Created together with the fragment and registered through addPresenters; every data and
     * playback request goes through it.
     */
    private final X35DemoCenterContact.Presenter mPresenter = new X35DemoCenterPresenter();

    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleBgFl;
    @BindView(R2.id.common_title_back_fl)
    FrameLayout mTitleBackFl;
    @BindView(R2.id.demo_recycler)
    RecyclerView mDemoRecycler;
    @BindView(R2.id.demo_center_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Pull-to-refresh only reissues the presenter request; the spinner stops in onDataResult.
     */
    @Override
    public void onRefresh() {
        mPresenter.getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x35_demo_center_fragment;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {

        mTitleTv.setText(SrcStringManager.SRC_square);
        mTitleTv.setTextColor(getResources().getColor(R.color.src_white));
        mTitleBgFl.setBackgroundColor(getResources().getColor(R.color.src_c1));

        // Same sizing as the other title bars: the bar height plus the status bar height, with the
        // status bar height as top padding, and the change is skipped when there is no context.
        ViewGroup.LayoutParams llp = mTitleBgFl.getLayoutParams();
        if (null != llp) {
            if (null != getContext()) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                llp.height = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height) + statusBarHeight;
                mTitleBgFl.setLayoutParams(llp);
                mTitleBgFl.setPaddingRelative(0, statusBarHeight, 0, 0);
            }
        }

        mTitleBackFl.setVisibility(View.GONE);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.src_c1));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new DemoCenterRecyclerAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        // 添加中间分割线
        if (null != getContext()) {
            mDemoRecycler.addItemDecoration(new DemoDeviceDecoration(getContext()));
        }

        mDemoRecycler.setLayoutManager(manager);
        mDemoRecycler.setAdapter(mAdapter);

        // The adapter reports item clicks and More clicks back to this fragment through
        // onItemClick and onMoreClick.
        mAdapter.setListener(this);
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();

        // setRefreshing(true) shows the spinner but does not fire onRefresh, so the first load
        // calls getData directly.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the flag is still set when the screen returns to the front, it is cleared with 0, so
        // the interception only covers the time another activity is in front.
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from the more-demos screen reloads only on RESULT_OK; a playback return,
        // whatever its result, clears the interceptor flag and passes a null intent to the
        // presenter.
        if (requestCode == REQUEST_SHOW_MORE_DEMO && resultCode == Activity.RESULT_OK) {
            mPresenter.getData();
        } else if (requestCode == REQUEST_PLAY_DEMO) {
            if (mDetectInterceptor != null) {
                mDetectInterceptor.setInterceptFlag(false, 0);
            }

            mPresenter.onNewIntent(null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded so the presenter can react to a new intent delivered to the host;
        // onActivityResult reuses this path with null.
        mPresenter.onNewIntent(intent);
    }

    @Override
    public void showToast(int textId) {
        showToast(getSourceString(textId));
    }

    @Override
    public void showToast(int textId, boolean isLongTime) {
        showToast(getSourceString(textId), isLongTime);
    }

    /**
     * Every toast overload funnels into the three-argument form, which defaults to the short
     * duration and yOffset -1.
     */
    @Override
    public void showToast(String hintText) {
        showToast(hintText, false);
    }

    @Override
    public void showToast(String hintText, boolean isLongTime) {
        showToast(hintText, isLongTime, -1);
    }

    @Override
    public void showToast(String hintText, boolean isLongTime, int yOffset) {
        // Nothing is shown when the fragment is detached or the text is null or empty.
        if (null != getContext() && !TextUtils.isEmpty(hintText)) {
            if (isLongTime) {
                JAToast.show(getContext(), hintText, yOffset, Toast.LENGTH_LONG);
            } else {
                JAToast.show(getContext(), hintText, yOffset, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onItemClick(View view, String name, DemosInfo deviceInfo, int position) {
        mPresenter.playDemo(name, deviceInfo);
    }

    @Override
    public void onMoreClick(View view, String tag) {
        // The presenter builds the extras for the tag; startActivityForResult allows a RESULT_OK
        // return to trigger a reload.
        Bundle extra = mPresenter.getMoreDemo(tag);
        Intent intent = new Intent(requireContext(), ShowDemoCenterActivity.class);

        intent.putExtras(extra);
        startActivityForResult(intent, REQUEST_SHOW_MORE_DEMO);
    }

    @Override
    public void onDataResult(List<String> tags) {
        // The adapter is cleared with false and then refilled with one section per tag, each
        // paired with the icon that DeviceListManager gives for that tag; tags A and B give two
        // sections, and a null list leaves the adapter empty.
        mAdapter.clearData(false);
        if (null != tags) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                String category = DeviceListManager.getDefault().getDemo().getVideoSectionIcon(tag);

                mAdapter.ADDItem(category, tag);
            }
        }

        // A single full refresh runs after all the adds, and the spinner stops in every case,
        // including a null list.
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshItem(DemosInfo deviceInfo) {
        // Redraws the whole list because the position of deviceInfo is not looked up.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void playDemoWithUrl(String url) {
        if (null == getContext()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");

        PackageManager pm = getContext().getPackageManager();
        if (null != intent.resolveActivity(pm)) {
            startActivityForResult(intent, REQUEST_PLAY_DEMO);

            // The flag is set only when a player was found and launched; onActivityResult or
            // onResume clears it.
            if (mDetectInterceptor != null) {
                mDetectInterceptor.setInterceptFlag(true, 0);
            }
        }
    }

    @Override
    public void playDemoWithBundle(Bundle extra) {
        // If the foreground activity's simple name ends in V3, as CommonDisplayActivityV3 does,
        // the request is dropped, so a second display activity is not opened on top of it.
        Activity activity = ApplicationHelper.getInstance().getCurrentActivity();

        if (null != activity) {
            String activityName = activity.getClass().getSimpleName();
            if (activityName.endsWith("V3")) {
                return;
            }
        }

        // requireContext throws if the fragment is detached, unlike the getContext checks used
        // elsewhere in this class.
        Intent intent = new Intent(requireContext(), CommonDisplayActivityV3.class);

        intent.putExtras(extra);
        startActivityForResult(intent, REQUEST_PLAY_DEMO);
    }
}
