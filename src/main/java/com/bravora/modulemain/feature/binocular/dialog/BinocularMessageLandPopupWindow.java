/*
 * Shows a left-anchored, full-height popup listing voice replies: four built-in clips and the
 * user's own recordings, which arrive asynchronously from DataBus request 57. The constructor
 * builds the view and then the data, in that order. Tapping a row hands its LocalAudioAnswerInfo
 * to the OnMessageListener, and the add button hands over only the recorded list. show dims the
 * host window to half opacity, and the dismiss listener restores it.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.adapter.X35BinocularMessageAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BinocularMessageLandPopupWindow extends PopupWindow {

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Must be an Activity, because backgroundAlpha casts it to reach the window.
     */
    private Context mContext;
    private X35BinocularMessageAdapter mAdapter;
    /**
     * Holds the four built-in clips first and any fetched recordings after them; adapter positions
     * index straight into this list.
     */
    private List<LocalAudioAnswerInfo> mMessageList;
    /**
     * Bound to the looper of the thread that constructs the popup, so DataBus results are applied
     * on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts empty and is replaced wholesale by the parsed DataBus result when that result is
     * non-empty; it is what onAddAudio receives.
     */
    private List<LocalAudioAnswerInfo> mLocalAudioAnswerInfoList;
    private OnMessageListener mListener;

    public BinocularMessageLandPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void init() {
        setBackgroundDrawable(new ColorDrawable());
        // initView must come first because initData calls mAdapter, which is created there.
        initView();
        initData();
    }

    private void initView() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.popwindow_binocular_message_land, null));
        ButterKnife.bind(this, getContentView());
        //动画效果
        setAnimationStyle(R.style.AnimationLeftFade);
        setOutsideTouchable(true);
        setTouchable(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The second argument is passed through as given; its meaning lives in the adapter.
        mAdapter = new X35BinocularMessageAdapter(mContext, 3);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickLister(pos -> {
            if (mListener != null) {
                // Assumes the adapter's row order matches mMessageList; a row beyond its size
                // would throw IndexOutOfBoundsException.
                mListener.onBinocularMessage(mMessageList.get(pos));
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dim applied in show, whether the popup is closed by an outside
                // touch or in code.
                backgroundAlpha( 1.0f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Throws ClassCastException if the popup was built with a non-Activity context.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    private void initData() {
        mMessageList = new ArrayList<>();
        mLocalAudioAnswerInfoList = new ArrayList<>();
        LocalAudioAnswerInfo info = new LocalAudioAnswerInfo();
        info.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_1));
        info.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_1));
        // Chinese locales get the bare file name; every other locale gets the "en_" variant, e.g.
        // "en_doorbell_voice_reply_help1.g711a".
        info.setFileName(LanguageUtil.isZh(mContext) ? "doorbell_voice_reply_help1.g711a" : "en_doorbell_voice_reply_help1.g711a");
        info.setFromRecord(false);
        mMessageList.add(info);

        LocalAudioAnswerInfo info2 = new LocalAudioAnswerInfo();
        info2.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_2));
        info2.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_2));
        info2.setFileName(LanguageUtil.isZh(mContext) ? "doorbell_voice_reply_help2.g711a" : "en_doorbell_voice_reply_help2.g711a");
        info2.setFromRecord(false);
        mMessageList.add(info2);

        LocalAudioAnswerInfo info3 = new LocalAudioAnswerInfo();
        info3.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_3));
        info3.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_3));
        info3.setFileName(LanguageUtil.isZh(mContext) ? "doorbell_voice_reply_help3.g711a" : "en_doorbell_voice_reply_help3.g711a");
        info3.setFromRecord(false);
        mMessageList.add(info3);

        LocalAudioAnswerInfo info4 = new LocalAudioAnswerInfo();
        info4.setAudioNameCN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_4));
        info4.setAudioNameEN(mContext.getString(SrcStringManager.SRC_message_Ringtone_broadcast_4));
        info4.setFileName(LanguageUtil.isZh(mContext) ? "doorbell_voice_reply_help4.g711a" : "en_doorbell_voice_reply_help4.g711a");
        info4.setFromRecord(false);
        mMessageList.add(info4);

        // Shows the built-ins right away, before the recorded clips arrive.
        mAdapter.addMessageItems(mMessageList);

        DataBus.requestForResult(57, new BusCallback() {
            @Override
            public void onDataAvailable(int type, String result, IOException error) {
                // The callback may run off the UI thread, so list and adapter changes are posted
                // through mHandler.
                mHandler.post(() -> {
                    // An empty result keeps the previous recorded list, which at first is the
                    // empty one from initData.
                    if (!TextUtils.isEmpty(result)) {
                        mLocalAudioAnswerInfoList = JAGson.getInstance().fromJson(result, new TypeToken<List<LocalAudioAnswerInfo>>() {
                        }.getType());
                    }
                    mMessageList.addAll(mLocalAudioAnswerInfoList);
                    // Passes the whole combined list, built-ins included, a second time.
                    mAdapter.addMessageItems(mMessageList);
                });
            }
        });
    }

    public void show(View view) {
        // Showing the popup without focus and enabling focus only after the immersive flags are
        // set, then calling update, keeps the window from taking focus while those flags apply.
        setFocusable(false);
        // Gravity.START with zero offsets pins the popup to the leading edge; its height was set
        // to MATCH_PARENT in initView.
        showAtLocation(view, Gravity.START, 0, 0);
        getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setFocusable(true);
        update();
        // Dims the host activity window until the dismiss listener resets it to 1.0.
        backgroundAlpha(0.5f);
    }

    @OnClick(R2.id.add_tv)
    public void onClick(View v) {
        if (v.getId() == R.id.add_tv) {
            if (mListener != null) {
                // Sends only the recorded clips, never the four built-ins.
                mListener.onAddAudio(mLocalAudioAnswerInfoList);
            }
        }
    }

    /**
     * Callbacks to the host: one for a tapped reply, one for the add button.
     */
    public interface OnMessageListener {

        void onBinocularMessage(LocalAudioAnswerInfo info);

        void onAddAudio(List<LocalAudioAnswerInfo> messageList);
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.mListener = listener;
    }
}
