/*
 * Shows a single in-app message banner as an overlay window on the current activity's window
 * manager. It slides in from above the top edge and fades out after five seconds or when a drag
 * ends. Callers fill it through the chained setters and enableShow, which parses a colon-separated
 * message into the time text and icon and reports whether it may be shown, then call show with an
 * activity. show stops any running animation, removes the previous banner, swaps the weakly held
 * target activity and adds the view again; the view, animators and handler are built once and
 * reused. A tap removes the banner at once and calls the listener. The ignore button starts a
 * fifteen-minute do-not-disturb, asking first through a dialog unless the user opted out of it.
 */
package com.bravora.commonutils.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bravora.commonutils.R;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Describe : 应用内消息窗
 */
public class InsideMessageWindow {

    /**
     * Fifteen minutes in milliseconds (15 * 60 * 1000 = 900000), added to the current time when
     * do-not-disturb starts.
     */
    private static final long TIME_15_MIN_SEC = 15 * 60 * 1000;

    /**
     * Tokens matched with contains against the message type in setDetectType, so a type only has
     * to include one of them, not equal it.
     */
    private static final String MESSAGE_TYPE_FACE_DETECTION = "fd";
    private static final String MESSAGE_TYPE_HUMANOID_DETECTION = "hd";
    private static final String MESSAGE_TYPE_CAR_DETECTION = "vd";
    private static final String MESSAGE_TYPE_PACKAGE_DETECTION = "pd";
    private static final String MESSAGE_TYPE_MOTION_DETECT = "md";
    private static final String MESSAGE_TYPE_PET_DETECTION = "ad";
    private static final String MESSAGE_TYPE_BC_LOWPOWER = "bc_lowpower";
    private static final String MESSAGE_TYPE_SOMEONE_PASS = "someone_pass";
    private static final String MESSAGE_TYPE_SOMEONE_STAYS = "someone_stays";
    private static final String MESSAGE_TYPE_FORCED_DEMOLITION = "forced_demolition";
    private static final String MESSAGE_TYPE_DOORBELL_CALL = "doorbell_call";
    private static final String MESSAGE_TYPE_DOORBELL_CALL_NO_ANSWER = "doorbell_no_answer";
    private static final String MESSAGE_TYPE_ONE_KEY_CALL = "one_key_call";
    private static final String MESSAGE_TYPE_CALL_NO_ANSWER = "call_no_answer";
    private static final String MESSAGE_TYPE_TF_ERROR = "tf_error";
    private static final String MESSAGE_TYPE_TF_NOT_EXIST = "tf_not_exist";


    /**
     * Only message code the handler acts on; it is removed on every touch and before each new
     * send, so at most one auto-close is pending.
     */
    private static final int WHAT_CLOSE = 16;
    /**
     * Milliseconds from the start of the slide-in to the automatic fade-out.
     */
    private static final int DELAY_CLOSE = 5000;
    /**
     * Milliseconds shared by the slide-in and the fade-out.
     */
    private static final int ANIM_DURATION = 500;

    private final Context mContext;
    private WindowManager mWindowManager;
    private View mView;
    private WeakReference<Activity> mTarget;
    private LinearLayoutCompat mRootLl;
    private ImageView mIconIv, mPicIv, mIgnoreIv;
    private TextView mTitleTv, mContentTv, mTimeTv;

    private static InsideMessageWindow mInstance;
    /**
     * Window height in pixels (200dp); the window is placed at y = -height/2 and the root layout
     * is then translated down by height/2.
     */
    private float mWindowHeight;
    private float mMarginLeftRight;

    /**
     * Raw Y of the last accepted drag step; it changes only when a move is applied, so rejected
     * moves add up into the next delta.
     */
    private float mCurrentRawY;
    private float mDownY;
    private long mTimeStamp;
    /**
     * A touch is a tap only if down to up takes at most 150 ms and the vertical travel is under 10
     * px.
     */
    private static final int CLICK_DURATION = 150;
    private InsideMessageWindowListener mListener;
    private CommonCheckDialog mIgnoreTipsDialog;
    private UserCache mUserCache = UserCache.getInstance();

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance; its
     * only message starts the fade-out.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_CLOSE) {
                hideAnimator();
            }
        }
    };

    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;

    /**
     * Double-checked lazy creation; only the first caller's context is used, and only for its
     * application context.
     */
    public static InsideMessageWindow getInstance(Context context) {
        if (mInstance == null) {
            synchronized (InsideMessageWindow.class) {
                if (mInstance == null) {
                    mInstance = new InsideMessageWindow(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * The application context is held for inflation and resources, while the activity that hosts
     * the window is held weakly in mTarget.
     */
    private InsideMessageWindow(Context context) {
        mContext = context.getApplicationContext();
        initActivityCallback();
        initView();
    }

    private void initView() {
        if (mContext == null) {
            return;
        }

        // Converted once from dp; e.g. at density 3 the window is 600 px high and each side margin
        // 45 px.
        mWindowHeight = DisplayUtil.dip2px(mContext, 200);
        mMarginLeftRight = DisplayUtil.dip2px(mContext, 15);

        mView = View.inflate(mContext, R.layout.common_utils_inside_msg_window_layout, null);
        mRootLl = mView.findViewById(R.id.root_ll);
        mIconIv = mView.findViewById(R.id.icon_iv);
        mPicIv = mView.findViewById(R.id.pic_iv);
        mTitleTv = mView.findViewById(R.id.title_tv);
        mContentTv = mView.findViewById(R.id.content_tv);
        mTimeTv = mView.findViewById(R.id.time_tv);
        mIgnoreIv = mView.findViewById(R.id.ignore_iv);

        // Every touch cancels the pending auto-close, and the timer is not restarted: a release
        // that is not a tap starts the fade-out instead.
        mRootLl.setOnTouchListener((v, event) -> {
            mHandler.removeMessages(WHAT_CLOSE);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTimeStamp = System.currentTimeMillis();
                    mCurrentRawY = event.getRawY();
                    mDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A step is applied only if the new y, the current y minus the upward travel,
                    // stays at or below -height/2, the starting y, so the banner can be pushed up
                    // but not pulled lower. E.g. height 600 gives y = -300; a finger moving up 40
                    // px gives delta 40 and y -340, which is accepted.
                    if ((getWindowLayoutParams().y - (mCurrentRawY - event.getRawY())) <= -getWindowLayoutParams().height / 2.0f) {
                        updateView(mCurrentRawY - event.getRawY());
                        mCurrentRawY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if ((System.currentTimeMillis() - mTimeStamp <= CLICK_DURATION)
                            && Math.abs(Math.abs(mDownY) - Math.abs(event.getRawY())) < 10) {
                        // A tap skips the fade and removes the window synchronously before the
                        // listener runs.
                        removeViewOnWindowManager(true);
                        if (mListener != null) {
                            mListener.onClick();
                        }
                    } else {
                        hideAnimator();
                    }
                    mDownY = 0;
                    break;
            }

            // Consuming every event keeps the full gesture on the banner.
            return true;
        });
        // Until the user ticks the opt-out, confirmation goes through the dialog, whose confirm
        // calls startIgnore; after that, ignore starts at once and a toast is shown on the live
        // target activity.
        mIgnoreIv.setOnClickListener(v -> {
            if (!HabitCache.getNotRemind15MinIgnore()) {
                showIgnoreTipsDialog();
            } else {
                startIgnore();
                if (mTarget != null && mTarget.get() != null && !mTarget.get().isFinishing()) {
                    JAToast2.makeText(mTarget.get(), mContext.getString(SrcStringManager.SRC_devicelist_not_disturb_turnon_prompts), 1).show();
                }
            }
        });
    }

    /**
     * Called from both the direct ignore click and the dialog's confirm; the banner goes without
     * the fade because removal is immediate.
     */
    private void startIgnore() {
        //开启消息免打扰15分钟
        mUserCache.setIgnoreMessageTime(System.currentTimeMillis() + TIME_15_MIN_SEC);
        //发送直播底部设置免打扰按钮的状态消息
        LiveDataBus.getInstance().with("ignore_message", Boolean.class).postValue(true);
        removeViewOnWindowManager(true);
        //上报用户行为：免打扰时间为15分钟
        uploadIgnoreLogger();
    }

    /**
     * Builds a new instance with the no-argument constructor and calls Time with 15, the
     * do-not-disturb minutes, before upload.
     */
    private void uploadIgnoreLogger() {
        try {
            Class mClass = Class.forName("com.dalvafen.http.log.ans.AlarmNotDisturbLogger");
            Object instance = mClass.getDeclaredConstructor().newInstance();

            Method setTimeMethod = mClass.getMethod("Time", int.class);
            setTimeMethod.invoke(instance, 15);

            Method uploadMethod = mClass.getMethod("upload");
            uploadMethod.invoke(instance);
        } catch (Exception e) {
            //ignore 如果集成层没有埋点类 则会抛异常 不处理
        }
    }

    /**
     * The banner is added to the target activity's own window manager, so a live, non-finishing
     * activity is required; without one nothing is added and no auto-close is queued.
     */
    private void addViewToWindowManager() {
        if (mContext == null) {
            return;
        }

        if (mTarget == null || mTarget.get() == null || mTarget.get().isFinishing()) {
            return;
        }

        mWindowManager = (WindowManager) mTarget.get().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input and touches outside the banner still
        // reach the activity; no-limits lets the negative y put part of it above the screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        // Uses the shorter screen side so the width stays the same in landscape; e.g. 1080x2340 at
        // density 3 gives 1080 - 2 * 45 = 990 px.
        params.width = (int) (getRealWindowWidth() - mMarginLeftRight * 2);
        params.height = (int) mWindowHeight;
        params.x = 0;
        params.y = (int) (-mWindowHeight / 2.0f);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // If addView throws, the error is printed and neither the animation nor the auto-close
        // starts.
        try {
            mWindowManager.addView(mView, params);
            showAnimator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getRealWindowWidth() {
        if (mContext == null) {
            return 0;
        }

        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(mContext);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Alpha is reset because a previous fade-out leaves it at 0. The slide animator is built once
     * and restarted from translation 0 to height/2, and the five-second close is queued when the
     * slide starts.
     */
    private void showAnimator() {
        mHandler.removeMessages(WHAT_CLOSE);

        mRootLl.setAlpha(1.0f);

        if (mShowAnimator == null) {
            mShowAnimator = ObjectAnimator.ofFloat(mRootLl, "translationY", 0, mWindowHeight / 2.0f);
            mShowAnimator.setDuration(ANIM_DURATION);
            mShowAnimator.setInterpolator(new DecelerateInterpolator());
        }

        mShowAnimator.start();
        mHandler.sendEmptyMessageDelayed(WHAT_CLOSE, DELAY_CLOSE);
    }

    /**
     * With immediately false, the fade-out path, nothing is removed if the target activity is gone
     * or finishing; true removes synchronously in any case. The view is removed only while
     * attached, so repeated calls do nothing further, and mWindowManager is cleared on every path,
     * which also stops updateView.
     */
    private void removeViewOnWindowManager(boolean immediately) {
        if (!immediately) {
            if (mTarget == null || mTarget.get() == null || mTarget.get().isFinishing()) {
                mWindowManager = null;
                return;
            }
        }

        if (mWindowManager != null && (mView.isAttachedToWindow())) {
            if (immediately) {
                mWindowManager.removeViewImmediate(mView);
            } else {
                mWindowManager.removeView(mView);
            }
        }

        mWindowManager = null;
    }

    /**
     * Removal waits for the end of the fade. Cancelling an ObjectAnimator also fires
     * onAnimationEnd, so show's cancel triggers this listener too, before its own immediate
     * removal.
     */
    private void hideAnimator() {
        if (mHideAnimator == null) {
            mHideAnimator = ObjectAnimator.ofFloat(mRootLl, "alpha", 1.0f, 0.0f);
            mHideAnimator.setDuration(ANIM_DURATION);
            mHideAnimator.setInterpolator(new AccelerateInterpolator());
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeViewOnWindowManager(false);
                }
            });
        }

        mHideAnimator.start();
    }

    /**
     * Changes the window's layout params in place, subtracting the upward finger travel from y,
     * and does nothing once the window is removed.
     */
    private void updateView(float y) {
        if (mWindowManager == null || mView == null) {
            return;
        }

        WindowManager.LayoutParams params = getWindowLayoutParams();
        params.y = (int) (params.y - y);
        mWindowManager.updateViewLayout(mView, params);

    }

    /**
     * The cast holds once the view has been added with WindowManager.LayoutParams.
     */
    private WindowManager.LayoutParams getWindowLayoutParams() {
        return (WindowManager.LayoutParams) mView.getLayoutParams();
    }

    /**
     * Both animations are stopped and the old banner is removed before the target is switched. The
     * ignore dialog belongs to the old activity, so it is dismissed and dropped only when the
     * activity changes, and is kept for reuse on the same one.
     */
    public void show(Activity activity) {
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            mShowAnimator.cancel();
        }

        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            mHideAnimator.cancel();
        }

        removeViewOnWindowManager(true);

        if (mTarget != null) {
            if (mIgnoreTipsDialog != null && mTarget.get() != activity) {
                if (mIgnoreTipsDialog.isShowing()) {
                    mIgnoreTipsDialog.dismiss();
                }
                mIgnoreTipsDialog = null;
            }
            mTarget.clear();
        }

        mTarget = new WeakReference<>(activity);
        addViewToWindowManager();
    }

    /**
     * Null or empty text clears the field, so text from the previous message does not stay.
     */
    public InsideMessageWindow setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTitleTv.setText(text);
        } else {
            mTitleTv.setText("");
        }

        return this;
    }

    /**
     * Same clearing rule as setTitle.
     */
    public InsideMessageWindow setContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            mContentTv.setText(text);
        } else {
            mContentTv.setText("");
        }

        return this;
    }

    /**
     * An empty path shows the type icon in place of the picture. needSplice takes precedence over
     * isSCStyle: it keeps half of the loaded bitmap, isSCStyle splices tall images, and otherwise
     * Glide loads straight into the view. All three load at original size with 5dp rounded
     * corners.
     */
    public InsideMessageWindow setPicture(boolean isSCStyle, boolean needSplice, boolean supportLinkage, String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            mIconIv.setVisibility(View.GONE);
            mPicIv.setVisibility(View.VISIBLE);

            // 是否需要裁剪
            if (needSplice) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(picPath)
                        .apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .error(R.mipmap.playlist_img_default)
                                .placeholder(R.mipmap.playlist_img_default)
                                .transform(new RoundedCorners((int) DisplayUtil.dip2px(mContext, 5F))))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Glide rounds the corners before the crop, so the kept half has
                                // rounded corners only on its outer side.
                                if (resource != null) {
                                    Bitmap bitmap = cropBitmap(resource, supportLinkage);
                                    mPicIv.setImageBitmap(bitmap);
                                } else {
                                    mIconIv.setVisibility(View.VISIBLE);
                                    mPicIv.setVisibility(View.GONE);
                                }
                            }
                        });
            } else if (isSCStyle) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(picPath)
                        .apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .error(R.mipmap.playlist_img_default)
                                .placeholder(R.mipmap.playlist_img_default)
                                .transform(new RoundedCorners((int) DisplayUtil.dip2px(mContext, 5F))))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    Bitmap bitmap = resource;
                                    // Only images taller than wide are spliced; e.g. 720x1280 goes
                                    // to splicingVerticalBitmap, while 1280x720 is shown as
                                    // loaded.
                                    if (resource.getHeight() > resource.getWidth()) {
                                        bitmap = BitmapUtil.splicingVerticalBitmap(resource);
                                    }
                                    mPicIv.setImageBitmap(bitmap);
                                } else {
                                    mIconIv.setVisibility(View.VISIBLE);
                                    mPicIv.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                Glide.with(mContext)
                        .load(picPath)
                        .apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .error(R.mipmap.playlist_img_default)
                                .placeholder(R.mipmap.playlist_img_default)
                                .transform(new RoundedCorners((int) DisplayUtil.dip2px(mContext, 5F))))
                        .into(mPicIv);
            }
        } else {
            // No picture: the icon set by setDetectType stays visible.
            mIconIv.setVisibility(View.VISIBLE);
            mPicIv.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 裁剪bitmap
     *
     * @param supportLinkage 是否支持联动控制
     */
    private Bitmap cropBitmap(Bitmap bitmap, boolean supportLinkage) {
        // Keeps the top half, or the bottom half when supportLinkage is set, at full width; e.g.
        // 1280x1440 with linkage keeps rows 720 to 1439 as a 1280x720 bitmap.
        int startX = 0;
        int y = supportLinkage ? bitmap.getHeight() / 2 : 0;

        return Bitmap.createBitmap(bitmap, startX, y, bitmap.getWidth(), bitmap.getHeight() / 2, new Matrix(), true);
    }

    /**
     * 根据消息内容 设置不同的显示图标
     */
    private void setDetectType(String messageType) {
        // Any type that matches no token keeps the default icon, including tf_not_exist. Checks
        // run in order and the first substring match wins; e.g. a type containing both hd and md
        // gets the humanoid icon.
        int iconRes = R.mipmap.push_alert_message_tf_error;
        if (messageType.contains(MESSAGE_TYPE_HUMANOID_DETECTION)
                || messageType.contains(MESSAGE_TYPE_FACE_DETECTION)) {
            iconRes = R.mipmap.push_alert_message_humanoid_detection;
        } else if (messageType.contains(MESSAGE_TYPE_PET_DETECTION)) {
            iconRes = R.mipmap.push_alert_message_pet_detection;
        } else if (messageType.contains(MESSAGE_TYPE_CAR_DETECTION)) {
            iconRes = R.mipmap.push_alert_message_car_detection;
        } else if (messageType.contains(MESSAGE_TYPE_PACKAGE_DETECTION)) {
            iconRes = R.mipmap.push_alert_message_package_detection;
        } else if (messageType.contains(MESSAGE_TYPE_MOTION_DETECT)) {
            iconRes = R.mipmap.push_alert_message_motion_detection;
        } else if (messageType.contains(MESSAGE_TYPE_BC_LOWPOWER)) {
            iconRes = R.mipmap.push_alert_message_bc_lowpower;
        } else if (messageType.contains(MESSAGE_TYPE_SOMEONE_PASS)) {
            iconRes = R.mipmap.events_ic_person_detection;
        } else if (messageType.contains(MESSAGE_TYPE_SOMEONE_STAYS)) {
            iconRes = R.mipmap.events_ic_stay;
        } else if (messageType.contains(MESSAGE_TYPE_FORCED_DEMOLITION)) {
            iconRes = R.mipmap.events_ic_break;
        } else if (messageType.contains(MESSAGE_TYPE_ONE_KEY_CALL) || messageType.contains(MESSAGE_TYPE_CALL_NO_ANSWER)) {
            iconRes = R.mipmap.icon_one_key_call;
        } else if (messageType.contains(MESSAGE_TYPE_DOORBELL_CALL) || messageType.contains(MESSAGE_TYPE_DOORBELL_CALL_NO_ANSWER)) {
            iconRes = R.mipmap.events_ic_bell;
        }
        mIconIv.setImageResource(iconRes);
    }

    /**
     * Formatting of the timestamp is left to DateUtil.
     */
    private void setTime(long timeMils) {
        mTimeTv.setText(DateUtil.getTimeWithSecond(timeMils));
    }

    /**
     * When it returns true it has also set the time text and icon, so it belongs before show.
     * Strings with the URI prefix below or wrapped in braces are rejected. A null response throws
     * at the first check.
     */
    public boolean enableShow(String response) {

        if (response.startsWith("tuya://")) {
            return false;
        }

        if (response.startsWith("{") && response.endsWith("}")) {
            return false;
        }

        // Needs at least four colon-separated fields: field 1 the type, field 3 the occurrence
        // time in ms, and an optional field 4 upload time. A field that is not a number makes
        // parseLong throw.
        if (response.contains(":")) {
            String[] datas = response.split(":");
            if (datas.length > 3) {
                String messageType = datas[1].trim();
                long occurTimeMill = Long.parseLong(datas[3].trim());
                long upTimeMill = datas.length > 4 ? Long.parseLong(datas[4].trim()) : 0;

                // A positive upload time wins; e.g. "a:md:b:1000:2000" shows 2000 with the motion
                // icon, while "a:md:b:1000" or "a:md:b:1000:0" shows 1000.
                if (upTimeMill <= 0) {
                    setTime(occurTimeMill);
                } else {
                    setTime(upTimeMill);
                }

                setDetectType(messageType);

                return true;
            }
        }

        return false;
    }


    /**
     * Built once per target activity and reused; show() is called before the views are configured.
     * Confirm saves the opt-out only when the box is ticked, then starts the ignore. Cancel and
     * dismiss do nothing, so the banner stays.
     */
    private void showIgnoreTipsDialog() {
        if (mContext == null) {
            return;
        }

        if (mTarget == null || mTarget.get() == null || mTarget.get().isFinishing()) {
            return;
        }

        if (mIgnoreTipsDialog == null) {
            mIgnoreTipsDialog = new CommonCheckDialog(mTarget.get());
            mIgnoreTipsDialog.show();
            mIgnoreTipsDialog.setCanceledOnTouchOutside(false);
            mIgnoreTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mIgnoreTipsDialog.setCheckTextColor(R.color.src_text_c75, R.color.src_text_c2);
            mIgnoreTipsDialog.mCheckTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mIgnoreTipsDialog.mCheckTv.setText(mContext.getString(SrcStringManager.SRC_do_not_tip_always));
            mIgnoreTipsDialog.mTitleTv.setVisibility(View.GONE);
            mIgnoreTipsDialog.mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mIgnoreTipsDialog.mCheckTv.setText(mContext.getString(SrcStringManager.SRC_do_not_tip_always));
            mIgnoreTipsDialog.mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mIgnoreTipsDialog.mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mIgnoreTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_message_Turn_Do_Not_Disturb);
            mIgnoreTipsDialog.setContentMargins(30, 30, 30, 30);
            mIgnoreTipsDialog.setCheckMargins(15, 15, 26);
            mIgnoreTipsDialog.showCancelBtn();
            mIgnoreTipsDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mIgnoreTipsDialog.mContentTv.setText(SrcStringManager.SRC_message_not_disturb_15_minutes_describe);
            mIgnoreTipsDialog.setChecked(false);
            mIgnoreTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (mIgnoreTipsDialog.getChecked()) {
                        HabitCache.setNotRemind15MinIgnore(true);
                    }
                    startIgnore();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isCheck) {

                }
            });
        }

        // Needed on reuse, since only the first build shows the dialog itself.
        if (!mIgnoreTipsDialog.isShowing()) {
            mIgnoreTipsDialog.show();
        }
    }

    /**
     * The listener stays on the singleton until replaced and runs after a tap has removed the
     * banner.
     */
    public InsideMessageWindow setListener(InsideMessageWindowListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface InsideMessageWindowListener {
        void onClick();
    }

    /**
     * Registered once for the singleton's lifetime. When ApplicationHelper reports the current
     * target activity, the pending close is dropped, the banner is removed at once and the dialog
     * is dismissed and released.
     */
    private void initActivityCallback() {
        ApplicationHelper.getInstance().addActivityCallback(activity -> {
            if (mTarget != null && activity == mTarget.get()) {
                mHandler.removeMessages(WHAT_CLOSE);
                removeViewOnWindowManager(true);

                if (mIgnoreTipsDialog != null) {
                    if (mIgnoreTipsDialog.isShowing()) {
                        mIgnoreTipsDialog.dismiss();
                    }
                    mIgnoreTipsDialog = null;
                }
            }
        });
    }
}
