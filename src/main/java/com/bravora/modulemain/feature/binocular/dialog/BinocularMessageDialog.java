/*
 * Bottom sheet that lists voice replies and acts on the chosen one according to its style. The
 * constructor runs initView, which styles the sheet, creates the adapter and a main-thread
 * Handler, and installs the tap routing. Each show runs initData, which rebuilds the list from
 * four built-in entries plus either recordings fetched through DataBus request 57 (preview and
 * calling styles) or a custom-voice entry (setting style). A setting-style tap plays audio or
 * fetches recordings for onAddAudio; other styles pass the entry to onBinocularMessage.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.util.AudioFilePlayUtil;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.adapter.X35BinocularMessageAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 双目系统消息选择
 */
public class BinocularMessageDialog extends X35BottomSheetDialog {

    /**
     * These values match the adapter's style numbers, because the same int is passed to it.
     */
    public static final int STYLE_PREVIEW = 1;
    public static final int STYLE_SETTING = 2;
    public static final int STYLE_CALLING = 3;
    /**
     * Created on first playback and then reused; stays null if nothing is ever played.
     */
    private AudioFilePlayUtil mAudioFilePlayUtil;
    private Context mContext;
    /**
     * Main-looper handler that moves DataBus callbacks onto the UI thread before they touch the
     * lists and the adapter.
     */
    private Handler mHandler;

    @BindView(R2.id.message_rv)
    JARecyclerView messageRv;

    @BindView(R2.id.root_ll)
    LinearLayout rootLl;

    @BindView(R2.id.title_tv)
    TextView titleTv;

    @BindView(R2.id.add_tv)
    TextView addTv;

    private int mStyle;

    /**
     * Rows shown by the adapter, in the same order, so an adapter position indexes this list
     * directly.
     */
    private List<LocalAudioAnswerInfo> mMessageList;
    /**
     * Recorded entries from the latest DataBus reply; null until the first show, then replaced or
     * cleared by each request.
     */
    private List<LocalAudioAnswerInfo> mLocalAudioAnswerInfoList;
    private X35BinocularMessageAdapter mAdapter;

    private OnMessageListener mListener;

    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.binocular_message_dialog, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    public BinocularMessageDialog(Context context, int style, OnMessageListener listener) {
        super(context);
        mContext = context;
        mStyle = style;
        mListener = listener;
        // initView uses the bound views, so they must be bound before this call; it also creates
        // mAdapter and mHandler, which initData needs.
        initView();
    }

    /**
     * Runs on every show and builds fresh lists, so entries never pile up across shows. Example:
     * in preview style with a reply of two recordings, four rows appear at once and six after the
     * reply is posted. In setting style there are five rows, the last being custom voice.
     */
    public void initData() {
        mMessageList = new ArrayList<>();
        mLocalAudioAnswerInfoList = new ArrayList<>();
        LocalAudioAnswerInfo localAudioAnswerInfo1 = new LocalAudioAnswerInfo();

        Resources resources = getContext().getResources();
        Configuration config = resources.getConfiguration();

        // Built-in ringtone names are read in English unless the app language is Chinese
        boolean changed = false;

        // The configuration is switched to English only while the four names are read, and
        // switched back afterwards.
        if (!LanguageUtil.isZh(getContext())) {
            config.locale = Locale.ENGLISH;
            resources.updateConfiguration(config, null);
            changed = true;
        }

        localAudioAnswerInfo1.setAudioNameCN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_1));
        localAudioAnswerInfo1.setAudioNameEN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_1));
        // The asset name depends on the language: Chinese uses the plain name, other languages the
        // en_-prefixed one.
        localAudioAnswerInfo1.setFileName(LanguageUtil.isZh(getContext()) ? "doorbell_voice_reply_help1.g711a" : "en_doorbell_voice_reply_help1.g711a");
        // Built-in entries are not recordings, so playback opens them from the app's assets.
        localAudioAnswerInfo1.setFromRecord(false);
        mMessageList.add(localAudioAnswerInfo1);

        LocalAudioAnswerInfo localAudioAnswerInfo2 = new LocalAudioAnswerInfo();
        localAudioAnswerInfo2.setAudioNameCN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_2));
        localAudioAnswerInfo2.setAudioNameEN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_2));
        localAudioAnswerInfo2.setFileName(LanguageUtil.isZh(getContext()) ? "doorbell_voice_reply_help2.g711a" : "en_doorbell_voice_reply_help2.g711a");
        localAudioAnswerInfo2.setFromRecord(false);
        mMessageList.add(localAudioAnswerInfo2);

        LocalAudioAnswerInfo localAudioAnswerInfo3 = new LocalAudioAnswerInfo();
        localAudioAnswerInfo3.setAudioNameCN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_3));
        localAudioAnswerInfo3.setAudioNameEN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_3));
        localAudioAnswerInfo3.setFileName(LanguageUtil.isZh(getContext()) ? "doorbell_voice_reply_help3.g711a" : "en_doorbell_voice_reply_help3.g711a");
        localAudioAnswerInfo3.setFromRecord(false);
        mMessageList.add(localAudioAnswerInfo3);

        LocalAudioAnswerInfo localAudioAnswerInfo4 = new LocalAudioAnswerInfo();
        localAudioAnswerInfo4.setAudioNameCN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_4));
        localAudioAnswerInfo4.setAudioNameEN(resources.getString(SrcStringManager.SRC_message_Ringtone_broadcast_4));
        localAudioAnswerInfo4.setFileName(LanguageUtil.isZh(getContext()) ? "doorbell_voice_reply_help4.g711a" : "en_doorbell_voice_reply_help4.g711a");
        localAudioAnswerInfo4.setFromRecord(false);
        mMessageList.add(localAudioAnswerInfo4);

        // Restores a default locale so that later resource lookups are no longer forced to
        // English.
        if (changed) {
            config.locale = Locale.getDefault();
            resources.updateConfiguration(config, null);
        }

        if (STYLE_PREVIEW == mStyle || STYLE_CALLING == mStyle) {
            // The reply arrives asynchronously. The final addMessageItems below first shows only
            // the four built-ins, and this callback later appends the recordings and refreshes.
            DataBus.requestForResult(57, new BusCallback() {
                @Override
                public void onDataAvailable(int resultCode, String response, IOException e) {
                    mHandler.post(() -> {
                        // On an empty reply, the empty list created above is appended, so only the
                        // built-ins remain.
                        if (!TextUtils.isEmpty(response))
                            mLocalAudioAnswerInfoList = JAGson.getInstance().fromJson(response, new TypeToken<List<LocalAudioAnswerInfo>>() {
                            }.getType());

                        mMessageList.addAll(mLocalAudioAnswerInfoList);
                        mAdapter.addMessageItems(mMessageList);
                    });
                }
            });
        }else if (STYLE_SETTING == mStyle){
            // This display name is the only thing the adapter and the tap handler use to recognize
            // the custom-voice row.
            LocalAudioAnswerInfo localAudioAnswerInfo5 = new LocalAudioAnswerInfo();
            localAudioAnswerInfo5.setAudioNameCN(getContext().getString(SrcStringManager.SRC_deviceSetting_Custom_voice));
            localAudioAnswerInfo5.setAudioNameEN(getContext().getString(SrcStringManager.SRC_deviceSetting_Custom_voice));
            mMessageList.add(localAudioAnswerInfo5);
        }
        mAdapter.addMessageItems(mMessageList);
    }

    public void initView() {

        // In preview the bottom button reads add voice; setting and calling show cancel, which
        // onAddClicked turns into dismiss.
        switch (mStyle) {
            case STYLE_PREVIEW:
                rootLl.setBackgroundResource(R.drawable.main_preview_bottom_pop_bg);
                titleTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
                titleTv.setAlpha(1.0f);
                addTv.setBackgroundResource(R.drawable.dialog_edit_x35_confirm_selector);
                addTv.setText(SrcStringManager.SRC_deviceSetting_Add_voice);
                addTv.setTextColor(getContext().getResources().getColor(R.color.src_white));
                break;
            case STYLE_SETTING:
                rootLl.setBackgroundResource(R.drawable.main_preview_bottom_pop_bg);
                titleTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
                titleTv.setAlpha(1.0f);
                addTv.setBackgroundResource(R.drawable.dialog_edit_x35_cancel_selector);
                addTv.setText(SrcStringManager.SRC_cancel);
                addTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c40));
                break;
            case STYLE_CALLING:
                rootLl.setBackgroundResource(R.drawable.main_preview_bottom_pop_black_bg);
                titleTv.setTextColor(getContext().getResources().getColor(R.color.src_white));
                // Calling style uses a dark background with a white title at 60% opacity.
                titleTv.setAlpha(0.6f);
                addTv.setBackgroundResource(R.drawable.dialog_edit_x35_cancel_selector);
                addTv.setText(SrcStringManager.SRC_cancel);
                addTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c40));
                break;
            default:
                break;
        }

        messageRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new X35BinocularMessageAdapter(mContext, mStyle);
        // The handler is created before any show, because initData posts to it.
        mHandler = new Handler(Looper.getMainLooper());
        messageRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickLister((position) -> {
            // The holder has already range-checked the position against the adapter's copy, which
            // holds the same entries as mMessageList.
            LocalAudioAnswerInfo info = mMessageList.get(position);
            if (STYLE_SETTING == mStyle) {
                if (TextUtils.equals(getContext().getString(SrcStringManager.SRC_deviceSetting_Custom_voice), info.getAudioNameCN())) {
                    if (mListener != null) {
                        // Fetches the recordings here, because setting style never requests them
                        // in initData.
                        DataBus.requestForResult(57, new BusCallback() {
                            @Override
                            public void onDataAvailable(int resultCode, String response, IOException e) {
                                mHandler.post(() -> {
                                    // The old list is cleared first, so an empty reply delivers an
                                    // empty list to onAddAudio.
                                    mLocalAudioAnswerInfoList.clear();
                                    if (!TextUtils.isEmpty(response))
                                        mLocalAudioAnswerInfoList = JAGson.getInstance().fromJson(response, new TypeToken<List<LocalAudioAnswerInfo>>() {
                                        }.getType());
                                    mListener.onAddAudio(mLocalAudioAnswerInfoList);
                                });
                            }
                        });
                    }
                } else {
                    try {
                        // Recordings are read from the audio directory by file name and built-ins
                        // from the assets; any failure to open or play is swallowed, so the tap
                        // simply does nothing.
                        playAudio(true, info.isFromRecord() ? new FileInputStream(FileUtil.getAudioDir(info.getFileName())) : getContext().getApplicationContext().getAssets().open(info.getFileName()), null);
                    } catch (Exception e) {
                    }
                }
            } else {
                // In preview and calling styles the adapter reports only send-button taps, and the
                // chosen entry goes to the listener.
                if (mListener != null) {
                    mListener.onBinocularMessage(info);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Playback is stopped before the sheet closes so that audio does not keep running
        // afterwards.
        stopAudio();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Loading after the sheet is shown refreshes the list on every show.
        initData();
    }

    /**
     * For the host to call when it pauses; it only stops playback and leaves the dialog open.
     */
    public void onPause() {
        stopAudio();
    }

    @OnClick(R2.id.add_tv)
    public final void onAddClicked(View view) {
        // Setting and calling show cancel here, so the tap closes the sheet. In preview the button
        // is add voice and passes the recordings loaded so far, which may still be empty if the
        // reply has not arrived.
        if (STYLE_SETTING == mStyle || STYLE_CALLING == mStyle) {
            dismiss();
        } else {
            if (mListener != null) {
                mListener.onAddAudio(mLocalAudioAnswerInfoList);
            }
        }
    }

    private void playAudio(boolean myRecord, InputStream inputStream, AudioFilePlayUtil.OnCompletionListener onCompletionListener) {
        if (this.mAudioFilePlayUtil == null) {
            this.mAudioFilePlayUtil = new AudioFilePlayUtil(8000, 4, 2);
        }
        // Stopping first makes a new selection replace whatever is playing instead of overlapping
        // it.
        this.mAudioFilePlayUtil.stopPlay();
        this.mAudioFilePlayUtil.startPlay(myRecord, inputStream, onCompletionListener);
    }

    private void stopAudio() {
        // Does nothing if no audio has ever been played.
        if (this.mAudioFilePlayUtil != null) {
            this.mAudioFilePlayUtil.stopPlay();
        }

    }

    /**
     * onBinocularMessage receives the chosen entry in preview and calling styles. onAddAudio
     * receives recordings, either from the add button in preview or from the custom-voice row in
     * setting style.
     */
    public interface OnMessageListener {
        void onBinocularMessage(LocalAudioAnswerInfo localAudioAnswerInfo);

        void onAddAudio(List<LocalAudioAnswerInfo> list);
    }
}
