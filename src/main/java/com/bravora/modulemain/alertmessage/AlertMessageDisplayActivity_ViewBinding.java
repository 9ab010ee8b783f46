/*
 * Connects AlertMessageDisplayActivity to its layout: looks up each required view by id, stores it
 * in the activity's field, and attaches listeners that forward clicks and check changes to the
 * activity's handler methods. Any view given a listener is also kept in one of this binding's own
 * view fields, even if the activity gets no field for it. unbind then clears the activity's
 * fields, removes those listeners, and calls the base binding's unbind. The base class binds its
 * own views first through super(target, source) and releases them last. The constructor must run
 * before unbind, and unbind may run only once.
 */
package com.bravora.modulemain.alertmessage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;

/**
 * Any view added here needs three matching edits: the lookup in the constructor, a view field if
 * it gets a listener, and the clearing step in unbind.
 */
public class AlertMessageDisplayActivity_ViewBinding extends BaseAlertMessageDisplayActivity_ViewBinding {
    /**
     * Holds the activity until unbind. A null value marks the bindings as already cleared.
     */
    private AlertMessageDisplayActivity target;

    /**
     * Each of these fields keeps a view that was given a listener, so unbind can detach it. The
     * names are kept as they stand.
     */
    private View view11b3;
    private View view11c3;
    private View view11c4;
    private View view11b9;
    private View view11ba;
    private View view119c;
    private View view11a0;
    private View view177c;
    private View view11c6;
    private View view1c93;
    private View view11c8;
    private View view1199;
    private View view15cd;
    private View view11c1;
    private View view11db;
    private View view11dc;
    private View view159a;
    private View view11d9;
    private View view1503;

    /**
     * Uses the window's decor view as the root for lookups. Every required id must already be in
     * that view tree when this runs, or the lookup throws.
     */
    public AlertMessageDisplayActivity_ViewBinding(AlertMessageDisplayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlertMessageDisplayActivity_ViewBinding(final AlertMessageDisplayActivity target, View source) {
        // Runs first so the base binding's views and listeners are in place before this class adds
        // its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is of another type. The
        // quoted text names the field in that error message.
        target.mPlayLl =  Utils.findRequiredViewAsType(source, R.id.alert_message_play_ll, "field 'mPlayLl'", LinearLayout.class);
        // When a view has both a field and a handler, it is found once with findRequiredView and
        // then cast with castView. The same View object then serves both the field and the
        // listener.
        View view = Utils.findRequiredView(source, R.id.alert_message_list_land_iv, "field 'mListLandIv' and method 'onMessageListLandClicked'");
        target.mListLandIv = Utils.castView(view, R.id.alert_message_list_land_iv, "field 'mListLandIv'", ImageView.class);
        view11b3 = view;
        // DebouncingOnClickListener absorbs a rapid second tap, so the handler does not run twice
        // for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMessageListLandClicked();
            }
        });
        target.mFunctionMenuLoadPictureFl = Utils.findRequiredViewAsType(source, R.id.alert_message_function_menu_load_picture_fl, "field 'mFunctionMenuLoadPictureFl'", FrameLayout.class);
        target.mFunctionMenuLl = Utils.findRequiredViewAsType(source, R.id.alert_message_function_menu_ll, "field 'mFunctionMenuLl'", LinearLayout.class);
        target.mFunctionMenuLlLand = Utils.findRequiredViewAsType(source, R.id.alert_message_function_menu_ll_land, "field 'mFunctionMenuLlLand'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.alert_message_screen_shot_iv, "field 'mScreenShotIv' and method 'onClickCapture'");
        target.mScreenShotIv = Utils.castView(view, R.id.alert_message_screen_shot_iv, "field 'mScreenShotIv'", ImageView.class);
        view11c3 = view;
        // The portrait and landscape screenshot buttons both call onClickCapture, so the handler
        // behaves the same in either orientation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCapture();
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_message_screen_shot_land_iv, "field 'mScreenShotLandIv' and method 'onClickCapture'");
        target.mScreenShotLandIv = Utils.castView(view, R.id.alert_message_screen_shot_land_iv, "field 'mScreenShotLandIv'", ImageView.class);
        view11c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCapture();
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_message_record_cb, "field 'mRecordCb' and method 'onRecordCheckedChanged'");
        target.mRecordCb = Utils.castView(view, R.id.alert_message_record_cb, "field 'mRecordCb'", CheckBox.class);
        view11b9 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRecordCheckedChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_message_record_land_cb, "field 'mRecordLandCb' and method 'onRecordCheckedChanged'");
        target.mRecordLandCb = Utils.castView(view, R.id.alert_message_record_land_cb, "field 'mRecordLandCb'", CheckBox.class);
        view11ba = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRecordCheckedChanged(p1);
            }
        });
        target.mMessageListLl =  Utils.findRequiredViewAsType(source, R.id.message_list_ll, "field 'mMessageListLl'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.msg_swipe_refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.alert_message_day_ll, "field 'mMessageDaySelectLl' and method 'onClickAlertMessageTimeFilter'");
        target.mMessageDaySelectLl = Utils.castView(view, R.id.alert_message_day_ll, "field 'mMessageDaySelectLl'", LinearLayout.class);
        view119c = view;
        // The time-filter handler receives the tapped view p0, unlike the no-argument handlers
        // above.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlertMessageTimeFilter(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_message_device_ll, "field 'mMessageDeviceSelectLl' and method 'onClickAlertMessageFilter'");
        target.mMessageDeviceSelectLl = Utils.castView(view, R.id.alert_message_device_ll, "field 'mMessageDeviceSelectLl'", LinearLayout.class);
        view11a0 = view;
        // The device, channel, binocular type and type views all call onClickAlertMessageFilter
        // with the tapped view. The activity has to tell them apart by that argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlertMessageFilter(p0);
            }
        });
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.msg_date_tv, "field 'mDateTv'", TextView.class);
        target.mAlertMessageDayTv = Utils.findRequiredViewAsType(source, R.id.alert_message_day_tv, "field 'mAlertMessageDayTv'", TextView.class);
        target.mAlertMessageTypeTv = Utils.findRequiredViewAsType(source, R.id.alert_message_type_tv, "field 'mAlertMessageTypeTv'", TextView.class);
        target.mAlertMessageDeviceTv = Utils.findRequiredViewAsType(source, R.id.alert_message_device_tv, "field 'mAlertMessageDeviceTv'", TextView.class);
        target.mNoAlertMessageLl =  Utils.findRequiredViewAsType(source, R.id.no_alert_message_ll, "field 'mNoAlertMessageLl'", LinearLayout.class);
        target.mNoAlertMessageIv = Utils.findRequiredViewAsType(source, R.id.no_alert_message_iv, "field 'mNoAlertMessageIv'", ImageView.class);
        target.mNoAlertMessageTv = Utils.findRequiredViewAsType(source, R.id.no_alert_message_tv, "field 'mNoAlertMessageTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goto_buy_tv, "field 'mGotoBuyTv' and method 'clickGotoBuy'");
        target.mGotoBuyTv = Utils.castView(view, R.id.goto_buy_tv, "field 'mGotoBuyTv'", TextView.class);
        view177c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGotoBuy(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_message_select_channel_ll, "field 'mSelectChannelLl' and method 'onClickAlertMessageFilter'");
        target.mSelectChannelLl = Utils.castView(view, R.id.alert_message_select_channel_ll, "field 'mSelectChannelLl'", LinearLayout.class);
        view11c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlertMessageFilter(p0);
            }
        });
        target.mSelectChannelTv = Utils.findRequiredViewAsType(source, R.id.alert_message_select_channel_tv, "field 'mSelectChannelTv'", TextView.class);
        target.mMsgNumTv =  Utils.findRequiredViewAsType(source, R.id.msg_num_tv, "field 'mMsgNumTv'", TextView.class);
        target.mTimezoneDiffIv = Utils.findRequiredViewAsType(source, R.id.msg_timezone_diff_tip, "field 'mTimezoneDiffIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.news_tv, "field 'mNewsTv' and method 'clickNews'");
        target.mNewsTv = Utils.castView(view, R.id.news_tv, "field 'mNewsTv'", TextView.class);
        view1c93 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNews(p0);
            }
        });
        // Bound as a plain View with no type check, so any view type with this id is accepted.
        target.mListHolderLayout = Utils.findRequiredView(source, R.id.list_holder_layout, "field 'mListHolderLayout'");
        // Looked up and stored only; no listener is attached to this view.
        target. mMessageFilterLl = Utils.findRequiredViewAsType(source, R.id.message_filter_ll,"field 'mMessageFilterLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.alert_message_select_type_binocular_ll, "field 'mMessageSelectTypeBinocularFilterLl' and method 'onClickAlertMessageFilter'");
        target.mMessageSelectTypeBinocularFilterLl = Utils.castView(view, R.id.alert_message_select_type_binocular_ll, "field 'mMessageSelectTypeBinocularFilterLl'", LinearLayout.class);
        view11c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlertMessageFilter(p0);
            }
        });
        target.mMessageSelectTypeBinocularTv = Utils.findRequiredViewAsType(source, R.id.alert_message_select_type_binocular_tv, "field 'mMessageSelectTypeBinocularTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.alert_message_complete_video_tv, "field 'mAlertMessageCompleteVideoTv' and method 'onCompleteVideoClicked'");
        target.mAlertMessageCompleteVideoTv = Utils.castView(view, R.id.alert_message_complete_video_tv, "field 'mAlertMessageCompleteVideoTv'", TextView.class);
        view1199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteVideoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.display_playback_tv, "field 'mDisplayPlaybackTv' and method 'onClickedPlayback'");
        target.mDisplayPlaybackTv = Utils.castView(view, R.id.display_playback_tv, "field 'mDisplayPlaybackTv'", TextView.class);
        view15cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedPlayback();
            }
        });
        // The save button has a handler but no activity field. Its only reference is view11c1,
        // which unbind uses to remove the listener.
        view = Utils.findRequiredView(source, R.id.alert_message_save_iv, "method 'onClickedSavePhoto'");
        view11c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedSavePhoto();
            }
        });

        // The portrait and landscape voice buttons share onSoundClicked and likewise have no
        // activity fields.
        view = Utils.findRequiredView(source, R.id.alert_message_voice_iv, "method 'onSoundClicked'");
        view11db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSoundClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_message_voice_land_iv, "method 'onSoundClicked'");
        view11dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSoundClicked();
            }
        });
        // A second buy button with its own handler, clickGotoBuyV2, separate from the clickGotoBuy
        // wired to mGotoBuyTv.
        view = Utils.findRequiredView(source, R.id.display_goto_buy_tv, "method 'clickGotoBuyV2'");
        view159a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGotoBuyV2(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.alert_message_type_ll, "method 'onClickAlertMessageFilter'");
        view11d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlertMessageFilter(p0);
            }
        });
        // Taps on the display area go to onDisplayAreaFloatClicked. The activity exposes no field
        // for this view.
        view = Utils.findRequiredView(source, R.id.display_area_down_fl, "method 'onDisplayAreaFloatClicked'");
        view1503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisplayAreaFloatClicked();
            }
        });
    }

    /**
     * Releases every reference this binding created. A second call throws instead of clearing
     * again.
     */
    @Override
    public void unbind() {
        AlertMessageDisplayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first means any later call hits the IllegalStateException above.
        this.target = null;

        // Every activity field set by the constructor is nulled here, so the activity stops
        // holding views after unbind.
        target.mPlayLl = null;
        target.mListLandIv = null;
        target.mFunctionMenuLoadPictureFl = null;
        target.mFunctionMenuLl = null;
        target.mFunctionMenuLlLand = null;
        target.mScreenShotIv = null;
        target.mScreenShotLandIv = null;
        target.mRecordCb = null;
        target.mRecordLandCb = null;
        target.mMessageListLl = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mMessageDaySelectLl = null;
        target.mMessageDeviceSelectLl = null;
        target.mDateTv = null;
        target.mAlertMessageDayTv = null;
        target.mAlertMessageTypeTv = null;
        target.mAlertMessageDeviceTv = null;
        target.mNoAlertMessageLl = null;
        target.mNoAlertMessageIv = null;
        target.mNoAlertMessageTv = null;
        target.mGotoBuyTv = null;
        target.mSelectChannelLl = null;
        target.mSelectChannelTv = null;
        target.mMsgNumTv = null;
        target.mTimezoneDiffIv = null;
        target.mNewsTv = null;
        target.mListHolderLayout = null;
        target.mMessageFilterLl = null;
        target.mMessageSelectTypeBinocularFilterLl = null;
        target.mMessageSelectTypeBinocularTv = null;
        target.mAlertMessageCompleteVideoTv = null;
        target.mDisplayPlaybackTv = null;

        // Removing the listener drops the anonymous listener and its reference to the activity.
        // Nulling the field releases the view itself.
        view11b3.setOnClickListener(null);
        view11b3 = null;
        view11c3.setOnClickListener(null);
        view11c3 = null;
        view11c4.setOnClickListener(null);
        view11c4 = null;
        ((CompoundButton) view11b9).setOnCheckedChangeListener(null);
        view11b9 = null;
        ((CompoundButton) view11ba).setOnCheckedChangeListener(null);
        view11ba = null;
        view119c.setOnClickListener(null);
        view119c = null;
        view11a0.setOnClickListener(null);
        view11a0 = null;
        view177c.setOnClickListener(null);
        view177c = null;
        view11c6.setOnClickListener(null);
        view11c6 = null;
        view1c93.setOnClickListener(null);
        view1c93 = null;
        view11c8.setOnClickListener(null);
        view11c8 = null;
        view1199.setOnClickListener(null);
        view1199 = null;

        view15cd.setOnClickListener(null);
        view15cd = null;
        // Views bound only for a handler are released the same way, because only these fields
        // reach them.
        view11c1.setOnClickListener(null);
        view11c1 = null;

        view11db.setOnClickListener(null);
        view11db = null;
        view11dc.setOnClickListener(null);
        view11dc = null;

        view159a.setOnClickListener(null);
        view159a = null;

        view11d9.setOnClickListener(null);
        view11d9 = null;
        view1503.setOnClickListener(null);
        view1503 = null;

        // Called last so the base binding clears its own views after this class has finished with
        // its views.
        super.unbind();
    }
}
