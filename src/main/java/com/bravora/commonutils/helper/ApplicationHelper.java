/*
 * Holds app-wide state in a single instance: initialize creates it once, and getInstance returns
 * null until then. It keeps an ordered list of live activities, which callers add to and remove
 * from. The list supports lookup by class, finishing and top-of-stack access, and registered
 * callbacks are told when an activity is removed. At construction it records the current network
 * type and listens for network changes to drive mobile-data statistics; it also registers the WX
 * API unless this is the first install. It sends push-message broadcasts, may show an in-app
 * message window on the top activity, and holds static push listeners and handlers set by other
 * code.
 */
package com.bravora.commonutils.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.InsideMessageWindow;

import java.util.ArrayList;
import java.util.List;

public class ApplicationHelper {
    private static final String TAG = "ApplicationHelper";
    private Context mContext;
    /**
     * Activities in the order they were added; the last entry counts as the current one. Entries
     * are only removed through removeActivity.
     */
    private List<Activity> mCurrentTask = new ArrayList<>();
    /**
     * Set by the first initialize call; later calls with another context change nothing.
     */
    private static ApplicationHelper mInstance;
    public static String HANDLE_PUSH_MESSAGE_ACTION = "com.dalvafen.eseecloud30.push.MESSAGE_HANDLE";
    public static String HANDLE_PUSH_PERMISSION = "com.dalvafen.eseecloud30.permission.HANDLE_PUSH";
    public static String HANDLE_MQTT_MESSAGE_ACTION = "mqtt_message_action";
    public static String HANDLE_MQTT_MESSAGE_CONTENT = "mqtt_message_content";
    public static String BUNDLE_KEY_CONTENT = "content";
    public static String BUNDLE_KEY_SKURL = "skipurl";
    public static String BUNDLE_KEY_IS_TYPE_NOTIFICATION = "is_type_notification";

    /**
     * Used both to create and to register the WX API in registerWXApi.
     */
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static String LINE_CHANNELID = "YOUR_LINE_CHANNEL_ID";
    public static String GOOGLE_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID" +
            ".apps.googleusercontent.com";

    private static JPushUpdateListener mListener;
    private static PushIntentServiceListener mPushIntentServiceListener;
    private static IPushOpenHandler sIPushHandler;
    private IWXAPI mWXAPI;
    private UserCache mUserCache = UserCache.getInstance();
    private List<IActivityCallback> mActivityCallbacks = new ArrayList<>();
    private Handler mHandler;
    private boolean mCallPush;
    /**
     * Starts false; setHotLaunch resets the ad start time when this turns true.
     */
    private boolean isHotLaunch = false;

    /**
     * Created on the first call of the ten-argument sendPushMsgAlertBroadcast, from the
     * preferences named setting, then reused.
     */
    private SettingSharePreferencesManager mSettingManager;

    private ApplicationHelper(Context context) {
        mContext = context;
        // Must be set before registerNetworkBroadcast, so the first change is compared with a real
        // previous type; an unset int would read as 0, which equals TYPE_MOBILE.
        this.mLastNetworkState = NetworkUtil.getNetWorkType(context);
        initWXRegister();
        // Bound to the main looper, so alert work posted from any thread runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        registerNetworkBroadcast();
        MobileDataStatisticsHelper.initialize(mContext);
    }

    /**
     * The first call wins; its context is kept and used for every later system-service, receiver
     * and preference call.
     */
    public static void initialize(Context context) {
        if (mInstance == null) {
            mInstance = new ApplicationHelper(context);
        }
    }

    public static ApplicationHelper getInstance() {
        return mInstance;
    }

    public static JPushUpdateListener getJPushUpdateListener() {
        return mListener;
    }

    public static void setJPushUpdateListener(JPushUpdateListener listener) {
        mListener = listener;
    }

    public static PushIntentServiceListener getPushIntentServiceListener() {
        return mPushIntentServiceListener;
    }

    public static void setPushIntentServiceListener(PushIntentServiceListener listener) {
        mPushIntentServiceListener = listener;
    }

    public static IPushOpenHandler getIPushHandler() {
        return sIPushHandler;
    }

    public static void setIPushHandler(IPushOpenHandler handler) {
        sIPushHandler = handler;
    }


    public void addActivityCallback(IActivityCallback callback) {
        // Null and duplicates are ignored, so each callback is told at most once per removal.
        if (callback == null || mActivityCallbacks.contains(callback)) {
            return;
        }
        mActivityCallbacks.add(callback);
    }

    public void removeActivityCallback(IActivityCallback callback) {
        if (callback == null || !mActivityCallbacks.contains(callback)) {
            return;
        }
        mActivityCallbacks.remove(callback);
    }

    /**
     * Skipped on first install; registerWXApi can be called later to register on demand.
     */
    public void initWXRegister() {
        if (!HabitCache.isFirstInstall()) {
            registerWXApi();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns false for null or for an activity already listed, so repeated calls leave a single
     * entry.
     */
    public boolean addActivity(Activity activity) {
        boolean success = false;
        if (activity != null && !mCurrentTask.contains(activity)) {
            success = mCurrentTask.add(activity);
        }
        return success;
    }

    public boolean removeActivity(Activity activity) {
        boolean success = false;
        if (activity != null) {
            // Callbacks are told only when the activity was actually in the list.
            success = mCurrentTask.remove(activity);
            if (success) {
                for (IActivityCallback callback : mActivityCallbacks) {
                    callback.onStop(activity);
                }
            }
        }
        return success;
    }

    public Activity findActivity(Class<? extends Activity> findActivityCls, Activity excludeActivity) {
        if (findActivityCls == null) {
            return null;
        }

        // Scans from the newest entry, so the most recently added match wins. Classes are compared
        // by simple name, so same-named classes in other packages also match.
        for (int i = mCurrentTask.size() - 1; i >= 0; i--) {
            Activity temp = mCurrentTask.get(i);
            if (!temp.getClass().getSimpleName().equals(findActivityCls.getSimpleName())) {
                continue;
            }

            // Lets a caller find another instance of its own class.
            if (excludeActivity != null && excludeActivity.equals(temp)) {
                continue;
            }

            return temp;
        }

        return null;
    }

    public Activity findActivity(Class<? extends Activity> findActivityCls) {
        return findActivity(findActivityCls, null);
    }

    /**
     * 根据activity的类名，查找activity实例
     * @param activityClassName
     * @return
     */
    public Activity findActivityWithClassName(String activityClassName) {
        if (!TextUtils.isEmpty(activityClassName)) {
            for (int i = mCurrentTask.size() - 1; i >= 0; i--) {
                Activity temp = mCurrentTask.get(i);
                // Unlike findActivity, this compares the fully qualified class name.
                if (temp.getClass().getName().equals(activityClassName)) {
                    return temp;
                }
            }
        }
        return null;
    }

    public void finishAllActivity() {
        // Only calls finish; entries stay listed until removeActivity runs for each one.
        for (Activity activity : mCurrentTask) {
            activity.finish();
        }
    }

    public void finishAllActivity(Class<? extends Activity> exceptActivityCls) {
        // Walks back from the newest entry; every activity whose simple class name matches
        // exceptActivityCls is kept, and every other one is finished.
        for (int i = mCurrentTask.size() - 1; i >= 0; i--) {
            Activity temp = mCurrentTask.get(i);
            if (temp == null) {
                continue;
            }
            if (exceptActivityCls != null && exceptActivityCls.getSimpleName().equals(temp.getClass().getSimpleName())) {
                continue;
            }
            temp.finish();
        }
    }

    public int getCurrentTaskSize() {
        return mCurrentTask.size();
    }

    public Activity getCurrentActivity() {
        if (mCurrentTask.isEmpty()) {
            return null;
        } else {
            return mCurrentTask.get(mCurrentTask.size() - 1);
        }
    }

    public IWXAPI getWXApi() {
        return mWXAPI;
    }

    public void registerWXApi() {
        // Creates and registers at most once; later calls leave the existing API object.
        if (mWXAPI == null) {
            mWXAPI = WXAPIFactory.createWXAPI(mContext, WECHAT_APP_ID, true);
            mWXAPI.registerApp(WECHAT_APP_ID);
        }
    }

    private void registerNetworkBroadcast() {
        // From API 24 a NetworkCallback is used; older versions rely on the CONNECTIVITY_ACTION
        // broadcast.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            // A request with the builder's default capabilities; onAvailable fires each time a
            // matching network becomes available.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityManager.requestNetwork(networkRequest, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    NetworkInfo networkInfo = null;
                    // -2 marks the type as unknown, and handleNetworkChanged then asks NetworkUtil
                    // for it.
                    int type = -2;
                    if (connectivityManager != null && (networkInfo = connectivityManager.getNetworkInfo(network)) != null) {
                        type = networkInfo.getType();
                    }
                    handleNetworkChanged(type);
                }
            });
        } else {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // No type is read from the broadcast, so -2 is passed to make
                        // handleNetworkChanged look it up.
                        handleNetworkChanged(-2);
                    }
                }
            }, intentFilter);
        }
    }

    /**
     * Sends the skip URL under the content key as a local broadcast, then passes the same intent
     * straight to the handler set with setIPushHandler.
     */
    public void sendPushHandleBroadcast(Context context, String skipUrl) {
        Intent intent = new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION);
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, skipUrl);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        sIPushHandler.handle(context, intent);
    }

    public void sendPushHandleBroadcast(Context context, String skipUrl, boolean isPush) {
        Intent intent = new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION);
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, skipUrl);
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, isPush);
        // Unlike the two-argument form, this is a system broadcast delivered only to receivers
        // holding HANDLE_PUSH_PERMISSION, and it also carries the notification flag.
        context.sendBroadcast(intent, ApplicationHelper.HANDLE_PUSH_PERMISSION);
    }

    public void sendPushMsgAlertBroadcast(Context context, String title, String content,
                                          String skipUrl, int notifyId, String iconUrl) {
        // Runs on the main thread through mHandler; skipUrl must be non-null.
        mHandler.post(() -> {
            Intent intent = new Intent("notification_arrived");
            // Example: skipUrl a:b:c splits into three parts, so uid_key is a; a:b has only two
            // parts and adds no extra.
            if (skipUrl.contains(":")) {
                String[] items = skipUrl.split(":");
                if (items.length >= 3) {
                    String uidKey = items[0];
                    intent.putExtra("uid_key", uidKey);
                }
            }
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.sendBroadcast(intent);
        });
    }

    public void sendPushMsgAlertBroadcast(Context context, String title, String content,
                                          String skipUrl, int notifyId, String iconUrl,
                                          boolean enableTop, boolean enableBottom,
                                          boolean isCamera, boolean isDev) {
        if (mSettingManager == null) {
            mSettingManager = new SettingSharePreferencesManager(getInstance().getContext(),
                    "setting");
        }

        // The popup is allowed only when notifications are enabled for the app, the global in-app
        // pop setting is on, and the current time is past the user's ignore-until time.
        boolean enablePop = PermissionUtil.isNotificationEnabled(context)
                && mSettingManager.isGlobalInternalMsgPopEnable()
                && System.currentTimeMillis() > mUserCache.getIgnoreMessageTime();

        // When enableTop is false or the popup is not allowed, no window is shown, but the plain
        // alert broadcast below is still sent.
        if (enableTop && enablePop)
            mHandler.post(() -> {
                Activity activity = getInstance().getCurrentActivity();
                // The top activity is read when the posted work runs. The window is skipped if
                // that activity is finishing or the window refuses this skipUrl.
                if (activity != null && !activity.isFinishing()
                        && InsideMessageWindow.getInstance(activity).enableShow(skipUrl)) {
                    // When the window's listener fires, it cancels the system notification if
                    // notifyId is not -1 and a service listener is set. It then routes a non-empty
                    // skipUrl through sendPushHandleBroadcast.
                    InsideMessageWindow.getInstance(activity).setListener(() -> {
                        if (notifyId != -1) {
                            if (getPushIntentServiceListener() != null) {
                                getPushIntentServiceListener().cancelNotify(notifyId);
                            }
                        }
                        if (!TextUtils.isEmpty(skipUrl) && context != null) {
                            getInstance().sendPushHandleBroadcast(context, skipUrl);
                        }
                    })
                            .setTitle(title)
                            .setContent(content)
                            .setPicture(enableBottom, isCamera, isDev, iconUrl)
                            .show(activity);
                }
            });
        // Sent on every call, whatever the popup decision.
        sendPushMsgAlertBroadcast(context, title, content, skipUrl, notifyId, iconUrl);
    }

    /**
     * A ConnectivityManager type; -1 is taken as no network, and -2 never gets stored because it
     * is resolved first.
     */
    private int mLastNetworkState;

    private void handleNetworkChanged(int currentState) {
        // -2 is the callers' marker for an unknown type.
        if (currentState == -2) {
            currentState = NetworkUtil.getNetWorkType(mContext);
        }

        //上一次网络状态为WiFi或无网络，切换到移动网络时记录移动流量
        if (mLastNetworkState == ConnectivityManager.TYPE_WIFI || mLastNetworkState == -1) {
            switch (currentState) {

                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    MobileDataStatisticsHelper.noteMobileValue(mContext);
                    break;

            }
        }

        //上一次网络状态为移动网络，切换到WiFi时统计一次流量
        else if (mLastNetworkState == ConnectivityManager.TYPE_MOBILE ||
                mLastNetworkState == ConnectivityManager.TYPE_MOBILE_DUN ||
                mLastNetworkState == ConnectivityManager.TYPE_MOBILE_MMS ||
                mLastNetworkState == ConnectivityManager.TYPE_MOBILE_SUPL) {

            if (currentState == ConnectivityManager.TYPE_WIFI) {
                MobileDataStatisticsHelper.noteOnceValue(mContext);
            }

        }

        // Updated on every call, including changes that note nothing.
        mLastNetworkState = currentState;
    }

    public boolean isHarmonyOs() {
        try {
            // Returns true only if this class can be loaded; otherwise the exception is printed
            // and false is returned.
            String className = "ohos.utils.system.SystemCapability";
            Class clazz = Class.forName(className);
            if (clazz != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    public boolean isPad() {
        // Always returns false.
        return false;
    }

    public interface IActivityCallback {
        void onStop(Activity activity);
    }

    public interface JPushUpdateListener {
        String updateJPushId();
    }

    public interface PushIntentServiceListener {
        void unBindPush(String uid);

        void cancelNotify(int notifyId);

        void startPushIntentService();
    }

    public interface IPushOpenHandler {
        void handle(Context context, Intent intent);
    }

    public void setCallPush(boolean callPush) {
        mCallPush = callPush;
    }

    public boolean isCallPush() {
        return mCallPush;
    }


    public boolean isHotLaunch() {
        return isHotLaunch;
    }

    public void setHotLaunch(boolean isHot) {
        /*切换为热启动时，重置广告启动时间*/
        if (!isHotLaunch && isHot) {
            GlobalCache.getADSetting().setStartAppTime(0);
        }
        isHotLaunch = isHot;
    }
}
