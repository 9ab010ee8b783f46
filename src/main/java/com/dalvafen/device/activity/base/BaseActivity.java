/*
 * Base activity that keeps a shared static list of its live instances in creation order, so the
 * earliest one can be found and every later one closed. Each instance adds itself and registers a
 * local finish receiver in onCreate, then removes both in onDestroy. backToFirstActivity either
 * routes to the main screen or broadcasts the finish action, which every receiver but the first
 * activity's obeys. Each instance also owns one loading dialog, one toast slot, one sound player
 * and one HTTP request tag, all released in onDestroy. Dialogs and toasts asked for from another
 * thread are posted to the UI thread.
 */
package com.dalvafen.device.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.dalvafen.device.R;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity基类
 */
public abstract class BaseActivity extends CommonActivity {

    /**
     * The receiver is registered through LocalBroadcastManager, so only broadcasts sent inside
     * this process with this action reach it.
     */
    private static final String ACTION_FINISH_ACTIVITY = "com.dalvafen.device.action.finish";
    /**
     * When this extra is true every receiver finishes, the first activity included; it defaults to
     * false when absent, and backToFirstActivity always sends false.
     */
    private static final String EXTRA_FINISH_FIRST = "extra_finish_first";
    private static final String TAG = "BaseActivity";

    /**
     * 用于管理所有Activity的堆栈
     */
    private static List<Activity> mActivityStack;
    /**
     * http请求标识
     */
    protected long mHttpTag;

    /**
     * Loading框
     */
    private Dialog mLoadingDialog;
    /**
     * 显示页面生命周期内弹出的Toast
     */
    private Toast mToast;
    /**
     * Each instance has its own receiver, so one broadcast reaches every live activity of this
     * type.
     */
    private ControlReceiver mReceiver;
    /**
     * 页面当前统计的进入时间
     */
    protected long mStartTime;
    /**
     * 页面当前统计的离开时间
     */
    protected long mEndTime;

    /**
     * 获取Activity堆栈中的首个Activity，便于销毁其他所有页面（只保留首个Activity）
     *
     * @return 垫底的Activity
     */
    protected static Activity getFirstActivity() {
        // Returns null both before any activity is created and after the last one is destroyed,
        // because onDestroy sets the list back to null once it empties.
        if (mActivityStack != null && mActivityStack.size() > 0) {
            return mActivityStack.get(0);
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created lazily by whichever activity comes first, so the log switch is read
        // from preferences only when the list is (re)created, not on every page.
        if (mActivityStack == null) {
            mActivityStack = new ArrayList<>();
            SettingSharePreferencesManager singleton = new SettingSharePreferencesManager(this, "test");
            LogcatUtil.enableLogOutput(singleton.isDeviceSetupTestEnabled());
        }
        // Appending keeps creation order: opening A, then B, then C gives [A, B, C], and index 0
        // is the earliest activity still alive.
        mActivityStack.add(this);
        mReceiver = new ControlReceiver();
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ACTIVITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These timestamps are only recorded here and in onPause; no duration is computed in this
        // class.
        mStartTime = System.currentTimeMillis();
        // mPlayCompletion is 0 until the sound finishes, so only a sound paused by onPause is
        // resumed; a finished sound is not replayed.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && mPlayCompletion == 0) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void setODMColor(View rootView) {
        super.setODMColor(rootView);
        // Without ODM_STYLE only the parent's styling applies.
        if (!ListConstants.ODM_STYLE) {
            return;
        }
        // These views are looked up on rootView, so it must contain the common title bar ids.
        TextView title = rootView.findViewById(R.id.common_title_tv);
        ImageView back = rootView.findViewById(R.id.common_title_back_iv);
        ImageView right = rootView.findViewById(R.id.common_title_right_iv);
        TextView rightText = rootView.findViewById(R.id.common_title_right_tv);
        int titleColor = getResources().getColor(R.color.src_titlebar_txcolor);

        title.setTextColor(titleColor);
        rightText.setTextColor(titleColor);
        back.setImageResource(R.mipmap.arrow_left);
        // Unlike the views above, the bottom line is looked up on the activity's own content view.
        findViewById(R.id.common_title_bottom_line).setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(Color.WHITE);
        // The colors above are applied in any case; only the status bar changes depend on this
        // check.
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        // 设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this);
        // 一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的页面, 就需要状态栏文字和图标更改为黑色
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Dark status bar icons keep them visible on the white bar set just above.
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Pauses only a sound that is still playing and has not completed, matching the resume
        // condition in onResume.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && mPlayCompletion == 0) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound player is released first so it does not outlive the activity.
        releaseSound();
        mPlayCompletion = 0;

        // A zero tag means no request is tagged; the tag is reset after removal so the call is not
        // removed twice.
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
        // Dismissing here keeps the dialog from staying attached to a window that is being
        // destroyed.
        dismissLoading();

        if (mToast != null) {
            mToast.cancel();
        }

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // When the last instance leaves, the list is set to null so the next onCreate rebuilds it
        // and reads the log setting again.
        if (mActivityStack != null) {
            mActivityStack.remove(this);
            if (mActivityStack.size() == 0) {
                mActivityStack = null;
            }
        }
    }

    /**
     * 设置节点标题
     *
     * @param title 节点显示标题
     */
    protected void setBaseTitle(String title) {
        ((TextView) findViewById(R.id.common_title_tv)).setText(title);
    }

    /**
     * 返回主页面，或销毁首个Activity之后启动的所有Activity
     */
    protected final void backToFirstActivity(boolean backToMainTab) {
        // With true, the three scan services are stopped only when USE_UNION_ENTRANCE is set, then
        // the main route opens with from=1 and FLAG_ACTIVITY_CLEAR_TOP, which closes activities
        // above an existing main activity in the task.
        if (backToMainTab) {
            if(DisplayUtil.USE_UNION_ENTRANCE) {
                stopService(new Intent(BaseActivity.this, LanScanService.class));
                stopService(new Intent(BaseActivity.this, WifiScanService.class));
                stopService(new Intent(BaseActivity.this, BlueToothScanService.class));
            }
            RouterUtil.build("/ModuleMain/X35MainActivity")
                    .withInt("from", 1)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
        } else {
            // With false and a list of [A, B, C] called from C, C is not first, so it broadcasts;
            // B and C (this one included) finish and A stays. Called from A, only A finishes. With
            // no list, nothing happens.
            Activity activity = getFirstActivity();
            Log.d(TAG, "backToFirstActivity: cls = " + activity);
            if (activity != null) {
                if (activity.equals(this)) {
                    finish();
                } else {
                    Intent intent = new Intent(ACTION_FINISH_ACTIVITY);
                    intent.putExtra(EXTRA_FINISH_FIRST, false);
                    LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Shorthand that always asks for the image-style toast.
     */
    protected final void backToMain(int fromWhere, boolean result, int toastContent) {
        backToMain(fromWhere, result, toastContent, true);
    }

    protected final void backToMain(int fromWhere, boolean result, int toastContent, boolean useImageToast) {
        // The main activity is reopened with CLEAR_TOP and receives the caller's origin and result
        // as extras.
        Postcard postcard = RouterUtil.build("/ModuleMain/X35MainActivity")
                .withInt("from", fromWhere)
                .withBoolean("result", result)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Toast extras are added only for a positive resource id; with 0 the main screen gets no
        // toast id or style flag.
        if (toastContent > 0) {
            postcard.withInt("toast_content_id", toastContent);
            postcard.withBoolean("use_image_toast", useImageToast);
        }

        // odm_app=1 is added only when the ODM settings report the FNK style.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            postcard.withInt("odm_app", 1);
        }

        postcard.navigation(this);
    }


    /**
     * 设置返回按键监听事件
     */
    protected void bindBack() {
        View back = findViewById(R.id.common_title_back_fl);
        // Pages whose layout lacks this container get no back handling.
        if (back == null) {
            return;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass returns true from onBackClicked to consume the click; otherwise the
                // page closes.
                if (!onBackClicked()) {
                    finish();
                }
            }
        });
        //RTL布局样式下，水平翻转
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            back.setRotation(180);
        }
    }

    /**
     * 显示Loading框，可取消
     */
    protected void showLoading() {
        showLoading(true);
    }

    /**
     * 显示Loading框
     *
     * @param cancelable 是否可取消（包括点击外部区域）
     */
    protected void showLoading(boolean cancelable) {
        // The dialog is built once per activity and reused; its dismiss listener forwards every
        // dismissal, cancels included, to onLoadingDismiss.
        if (mLoadingDialog == null) {
            mLoadingDialog = ListConstants.X35_STYLE_ENABLED ? new X35LoadingDialog(this) : new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onLoadingDismiss();
                }
            });
        }
        // Cancelability is set on every call, so a later call changes how an already created
        // dialog behaves.
        if (!cancelable) {//点击其他地方不取消
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        } else {//点击其他地方取消
            mLoadingDialog.setCanceledOnTouchOutside(true);
            mLoadingDialog.setCancelable(true);
        }
        // An already visible dialog is not shown again.
        if (!mLoadingDialog.isShowing()) {
            show(mLoadingDialog);
        }
    }

    /**
     * 用于在多线程里正确显示Loading框
     *
     * @param dialog Loading框
     */
    private void show(final Dialog dialog) {
        if (null == dialog) {
            return;
        }
        // The current thread is compared by name; any other thread posts the show to the UI
        // thread, and both paths skip it while the activity is finishing.
        if (Thread.currentThread().getName().equals("main")) {
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 移除Loading框
     */
    protected void dismissLoading() {
        // Safe to call when no dialog was ever created or it is already hidden, as onDestroy does.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 判断Loading框是否正在显示
     *
     * @return 是否正在显示Loading框
     */
    protected boolean isShowLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * Empty hook for subclasses, called from the dialog's dismiss listener.
     */
    protected void onLoadingDismiss() {

    }

    /**
     * 显示带有小图片的Toast
     *
     * @param imageResId   显示在Toast中的图片资源ID
     * @param textResId    显示在Toast中的字符串资源ID
     */
    protected void showImageToast(final int imageResId, final int textResId) {
        // Resolves the string id here and delegates to the text overload.
        showImageToast(imageResId, getString(textResId));
    }

    protected void showImageToast(final int imageResId, final String text) {
        // Nothing is shown once the activity is destroyed.
        if (isDestroyed()) {
            return;
        }
        //如果在主线程里直接显示
        if (Thread.currentThread().getName().equals("main")) {
            // getImageToast cancels whatever toast is showing and returns the one in the shared
            // slot, so only one toast is visible at a time.
            AlertToast toast = (AlertToast) getImageToast(imageResId);
            toast.setImageText(text);
            toast.show();
        } else {
            //如果在子线程里利用runOnUiThread()方法在主线程显示
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertToast toast = (AlertToast) getImageToast(imageResId);
                    toast.setImageText(text);
                    toast.show();
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param text         Toast显示的字符串内容
     * @param toastGravity Toast显示的位置
     * @param duration     Toast显示的时长
     */
    protected void showToast(final String text, int toastGravity, int duration) {
        if (isDestroyed()) {
            return;
        }
        // Cancelling the previous toast before replacing the slot keeps a newer message from
        // queueing behind an older one.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = AlertToast.makeText(this, text, duration);
        // Gravity uses zero offsets; the shorter overloads pass gravity 0 and LENGTH_SHORT.
        mToast.setGravity(toastGravity, 0, 0);

        show(mToast);
    }

    protected void showToast(int contentResId) {
        showToast(getString(contentResId), 0, Toast.LENGTH_SHORT);
    }

    protected void showToast(String content) {
        showToast(content, 0, Toast.LENGTH_SHORT);
    }

    protected void showToast(int contentResId, int toastGravity) {
        showToast(getString(contentResId), toastGravity, Toast.LENGTH_SHORT);
    }

    protected void showToast(String content, int toastGravity) {
        showToast(content, toastGravity, Toast.LENGTH_SHORT);
    }

    /**
     * 用于在多线程里正确显示Toast
     *
     * @param toast Toast
     */
    private void show(final Toast toast) {
        if (null == toast) {
            return;
        }
        // Same thread check as the dialog helper, but without the finishing check.
        if (Thread.currentThread().getName().equals("main")) {
            toast.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }

    /**
     * mToast is declared as Toast, so any non-null value passes the instanceof check and each call
     * puts a new AlertToast in the slot, configured with the image and a short duration.
     */
    private AlertToast getImageToast(int imageResId) {
        if (mToast != null) {
            mToast.cancel();
            if (mToast instanceof Toast) {
                mToast = new AlertToast(this);
            }
        } else {
            mToast = new AlertToast(this);
        }
        AlertToast custom = (AlertToast) mToast;
        custom.setImageResource(imageResId);
        custom.setDuration(Toast.LENGTH_SHORT);

        return custom;
    }

    /**
     * 返回上一层
     *
     * @return 是否已处理返回事件（返回false时关闭当前页面）
     */
    protected boolean onBackClicked() {
        // The default false makes the back button close the page.
        return false;
    }

    /**
     * mSoundResId holds the last requested sound, and mPlayCompletion is 0 while it has not
     * finished and 1 after.
     */
    private MediaPlayer mMediaPlayer;
    private int mSoundResId;
    private int mPlayCompletion;

    protected final void playSound(int soundResId, final MediaPlayer.OnCompletionListener listener) {
        // Asking again for the same id does nothing, even after the sound finished; playSound(x)
        // twice plays x once until releaseSound resets the id to 0.
        if (mSoundResId == soundResId) {
            return;
        }
        mSoundResId = soundResId;
        // Only one player exists at a time; the old one is released before the new sound is
        // created.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayCompletion = 0;
        mMediaPlayer = MediaPlayer.create(this, soundResId);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting the flag to 1 stops onPause and onResume from pausing or restarting the
                // finished sound, and makes isPlayingSound report false.
                mPlayCompletion = 1;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }

    protected final void playSound(int soundResId) {
        playSound(soundResId, null);
    }

    protected final boolean isPlayingSound() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying() && mPlayCompletion == 0;
    }

    protected void releaseSound() {
        // Stopping and releasing frees the player; resetting the id lets the same sound be played
        // again.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayCompletion = 0;
        mSoundResId = 0;
    }

    private class ControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent.getAction()==null){
                return;
            }
            if (intent.getAction().equals(ACTION_FINISH_ACTIVITY)) {
                Activity activity = getFirstActivity();

                // With the extra true every activity finishes. Otherwise it finishes unless it is
                // the first activity, and also when no first activity can be found.
                if (intent.getBooleanExtra(EXTRA_FINISH_FIRST, false)) {
                    finish();
                } else {
                    if (activity == null || !activity.equals(BaseActivity.this)) {
                        BaseActivity.this.finish();
                    }
                }
            }
        }
    }

}
