/*
 * Posts system notifications for push messages and routes a tapped push to the matching screen.
 * showNotification gives each message an increasing id and a broadcast PendingIntent to
 * PushHandleReceiver that carries the raw content. The tap comes back through
 * handleOpenNotification, which parses either a JSON jump descriptor or colon-separated fields
 * (uid:type:channel:serverTime:devTime:zone:dst) and opens a call, anti-tamper, store, support or
 * alert-message screen. handlePushNotify judges a push that arrives while the main screen exists
 * and reports pushNotify, sendNotify or ignore through PushCallback. The singleton keeps the
 * posted ids, the id counter and the device wrapper last looked up, which the routing helpers
 * read.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.huawei.android.hms.push.HWPushActivity;
import com.dalvafen.eseecloud30.R;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.TutkOpenAPpi;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.utils.AnalysysAgentUtil;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvpbase.X35BaseDisplayActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 推送相关UI控制类
 */
public class PushNotificationManager {

    private static final String TAG = "PushNotificationManager";

    //普通推送通知渠道id
    private static final String CHANNEL_ID = "push";
    //一键呼叫通知渠道id
    private static final String CHANNEL_ID_ONE_KEY_CALL = "high_custom_1";
    //防拆报警通知渠道id
    private static final String CHANNEL_ID_DEMOLISH_ALARM = "demolish_alarm";
    /**
     * Created lazily by getInstance; every caller shares this one object and therefore the id
     * counter, the id list and mWrapper.
     */
    private static PushNotificationManager instance;
    /**
     * Fetched on the first showNotification. clearAllNotification relies on this: an id only
     * enters notifyList after manager has been set, so a non-empty list implies a non-null
     * manager.
     */
    private NotificationManager manager;
    /**
     * Ids posted by showNotification since the last clearAllNotification. It stays null until the
     * first post, which is why clearAllNotification checks it for null.
     */
    private List<Integer> notifyList;
    /**
     * Next notification id, starting at 0 for each instance and raised once per posted
     * notification. The first three posts get ids 0, 1 and 2.
     */
    private int mNotifyToken = 0;
    /**
     * Written by handleOpenNotification, directly or after a device-list refresh, and then read by
     * handleJumpMessageDisplay. The lookup must therefore run before that call.
     */
    private DeviceWrapper mWrapper;//推送信息中设备信息
    /**
     * Application context, captured once when the singleton is constructed.
     */
    private Context mContext = ApplicationHelper.getInstance().getContext();

    private PushNotificationManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PushNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    instance = new PushNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * While true, showNotification returns before it builds or posts anything.
     */
    private volatile boolean isUnbind = false;

    /**
     * Uses the app logo as the small icon.
     */
    public static Notification.Builder createNotificationBuilder(Context context) {
        return createNotificationBuilder(context, R.mipmap.icon_logo);
    }

    /**
     * On API 26 and later a builder must name a channel, so the "push" channel is created at
     * default importance if it is missing and the builder is bound to it. Below 26 channels don't
     * exist and a plain builder is used. A non-positive icon leaves the small icon unset.
     */
    public static Notification.Builder createNotificationBuilder(Context context, int iconDefault) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT < 26) {
            builder = new Notification.Builder(context.getApplicationContext());
        } else {
            NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating the channel only when it is absent keeps any settings the user has already
            // changed for it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getResources().getString(SrcStringManager.SRC_push), NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID);
        }
        // Zero or a negative value means "no icon"; the caller then has to set one before posting.
        if (iconDefault > 0) {
            builder.setSmallIcon(iconDefault);
        }
        return builder;
    }

    /**
     * 创建一键呼叫通知渠道
     *
     * @param context
     */
    public static void createNotificationBuilderOneKeyCall(Context context) {
        // Channels exist only from Android 8.0, so older systems skip this and nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 创建通知渠道
            NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel's sound and vibration are fixed once it is created, so this block only
            // configures a channel that does not exist yet. It sets high importance, the
            // one_key_call raw sound, a vibration of 1000 ms on, 500 ms off, 1000 ms on, and hides
            // the notification on the lock screen.
            if (manager.getNotificationChannel(CHANNEL_ID_ONE_KEY_CALL) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_ONE_KEY_CALL, context.getString(SrcStringManager.SRC_devicelist_Call), NotificationManager.IMPORTANCE_HIGH);

                // 配置通知渠道提示音
                Uri sound = Uri.parse("android.resource://" + AppVersionUtil.getAppPackageName(context) + "/raw/one_key_call");
                // A null AudioAttributes argument leaves the sound's attributes at the platform
                // default.
                channel.setSound(sound, null);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{1000L, 500L, 1000L});
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                manager.createNotificationChannel(channel);

                Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID_ONE_KEY_CALL);
                builder.setSmallIcon(R.mipmap.icon_logo);
            }

        }

    }

    /**
     * 创建防拆报警通知渠道
     *
     * @param context
     */
    public static void createNotificationBuilderDemolishAlarm(Context context) {

        // Same setup as the one-key-call channel, but with its own channel id, name and the
        // demolish_alarm raw sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 创建通知渠道
            NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs only when the channel is missing, so settings the user changed on an existing
            // channel stay as they are.
            if (manager.getNotificationChannel(CHANNEL_ID_DEMOLISH_ALARM) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_DEMOLISH_ALARM, context.getString(SrcStringManager.SRC_message_demoli_alarm), NotificationManager.IMPORTANCE_HIGH);

                // 配置通知渠道提示音
                Uri sound = Uri.parse("android.resource://" + AppVersionUtil.getAppPackageName(context) + "/raw/demolish_alarm");
                channel.setSound(sound, null);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{1000L, 500L, 1000L});
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                manager.createNotificationChannel(channel);

                Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), CHANNEL_ID_DEMOLISH_ALARM);
                builder.setSmallIcon(R.mipmap.icon_logo);
            }

        }

    }

    /**
     * Builds and posts one notification; the tap later reaches handleOpenNotification through
     * PushHandleReceiver. Nothing is posted when isUnbind is set, when the context is null, or
     * when tinker or type is empty. Note that type is checked but not otherwise used here.
     */
    public void showNotification(Context context, String title, String tinker, String content, String type, Bitmap picture) {
        if (isUnbind) {
            return;
        }
        if (context == null) {
            return;
        }
        // 判断通知显示必要条件：tinker与type必须非空
        if (TextUtils.isEmpty(tinker) || TextUtils.isEmpty(type))
            return;
        // The id is taken before any posting step, so the counter advances for every call that
        // passes the checks above.
        int notifyId = mNotifyToken++;
        Intent intent;
        // Lazily fetched here and reused by clearAllNotification.
        if (manager == null) {
            manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        intent = new Intent();
        intent.setClass(context, PushHandleReceiver.class);
        intent.setAction(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION);
        intent.putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, content);

        // Each notification uses its own notification id as request code. Without that, PendingIntents for
        // the same receiver and action would be treated as equal, because extras are ignored when
        // they are compared, and an earlier content extra could be reused. Ids restart at 0 with
        // the process, so FLAG_UPDATE_CURRENT gives a PendingIntent left by an earlier process's
        // notification of this id (which this one replaces) the new content. FLAG_ONE_SHOT lets a
        // tap fire only once.
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//安卓12及以上需要指定FLAG_IMMUTABLE
            contentIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Reuses the default "push" channel, so these notifications follow that channel's
        // importance and sound.
        Notification.Builder builder = createNotificationBuilder(context, R.mipmap.icon_logo);
        // An empty title falls back to the app name. Auto-cancel removes the notification once it
        // is tapped, and DEFAULT_ALL asks for the default sound, vibration and lights.
        builder.setContentTitle(TextUtils.isEmpty(title) ? AppVersionUtil.getAppName(context) : title)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.icon_logo)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        // With a picture, tinker becomes the collapsed text and the picture fills the expanded
        // view. Without one, tinker is shown as expandable big text.
        if (null != picture) {
            builder.setLargeIcon(picture)
                    .setContentText(tinker);
            builder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(picture)
                    .bigLargeIcon(picture));
        } else {
            builder.setStyle(new Notification.BigTextStyle().bigText(tinker));
        }
        builder.setShowWhen(true);
        manager.notify(notifyId, builder.build());

        // The list is created on the first post and records every id so that clearAllNotification
        // can cancel them.
        if (notifyList == null) {
            notifyList = new ArrayList<>();
        }
        notifyList.add(notifyId);

    }

    /**
     * 获取下一个通知ID
     *
     * @return ID
     */
    public int getNotifyId() {
        // Returns the id the next showNotification will use, not the last one posted. After two
        // posts it returns 2.
        return mNotifyToken;
    }

    /**
     * Cancels only the ids this instance posted, then empties the list. Notifications posted with
     * ids from an earlier process are not tracked here.
     */
    public void clearAllNotification() {
        if (notifyList != null && !notifyList.isEmpty()) {
            for (int i : notifyList) {
                // manager is non-null here because ids are only added after showNotification has
                // set it.
                manager.cancel(i);
            }
            notifyList.clear();
        }
    }

    /**
     * Entry point from the receiver. It ignores any intent whose action is not the push-handle
     * action and otherwise unpacks the content and flag extras.
     */
    public void handleOpenNotification(Context context, Intent intent) {
        String action = intent.getAction();
        if (ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION.equals(action)) {
            String content = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
            // The flag defaults to false when the extra is absent, as it is for intents built by
            // showNotification.
            boolean isTypeNotification = intent.getBooleanExtra(ApplicationHelper.BUNDLE_KEY_IS_TYPE_NOTIFICATION, false);
            handleOpenNotification(context, content, isTypeNotification);
        }
    }

    /**
     * 处理点击消息栏后的操作.
     *
     * @param content:     消息内容
     * @param context:     上下文对象
     * @param isTypeNotif: 消息是否为通知类型(供新消息警告类型描述)
     */
    public void handleOpenNotification(Context context, String content, boolean isTypeNotif) {
        //本地模式下仅支持tutk推送
        if (OpenAPIManager.getInstance().isLocalMode() && !TutkOpenAPpi.isSupportTutkPush) {
            // In local mode, pushes are handled only when the Tutk push is supported; otherwise
            // the tap does nothing.
            return;
        }
        //内容空判断
        if (context == null || TextUtils.isEmpty(content)) {
            // An empty content has no fields to route on, so the tap is dropped.
            return;
        }
        //未登录判断，未登录则跳入到登录界面
        if (TextUtils.isEmpty(UserCache.getInstance().getAccessToken())) {
            // Without an access token, the login screen opens only when the Tutk push is not
            // supported. Either way the push itself is dropped and is not replayed after login.
            if (!TutkOpenAPpi.isSupportTutkPush) {
                RouterUtil.build("/ModuleLogin/MainLoginActivity").navigation();
            }
            //弹出登录界面直接returun掉
            return;
        }
        //首页未启动时先拉起首页并传入推送内容
        boolean isTop = ApplicationHelper.getInstance().findActivityWithClassName("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity") == null;
        // True when the main activity is not running. The content is then handed to the main
        // activity in a bundle and not routed here.
        if (isTop) {

            // Records the launch source before navigating; the value 2 is passed unchanged.
            AnalysysAgentUtil.launchSource(2);

            Bundle bundle = new Bundle();
            bundle.putString(ApplicationHelper.BUNDLE_KEY_CONTENT, content);
            RouterUtil.build("/ModuleMain/X35MainActivity").with(bundle).navigation();

            // 呼叫、防拆推送时标记为呼叫推送
            if (ApplicationHelper.getInstance() != null) {
                // Uses the same colon layout as the routing below: content
                // "A1:doorbell_call:0:100" splits into 4 parts, split[1] is "doorbell_call", and
                // the call-push flag is set.
                if (content.contains(":")) {
                    String[] split = content.split(":");
                    // At least three fields are needed before the type is read, matching the
                    // minimum of the later colon parsing.
                    if (split.length >= 3) {
                        String type = split[1];
                        if ("one_key_call".equals(type) || "doorbell_call".equals(type) || "forced_demolition".equals(type)) {
                            ApplicationHelper.getInstance().setCallPush(true);
                        }
                    }
                }
            }

            // Returns so the push is not also routed from here while the main activity is still
            // starting.
            return;
        }
        /* 处理特殊字段的问题 */
        if (content.contains("#Intent;scheme=eseescheme;launchFlags=0x10000000;end")) {
            content = content.replace("#Intent;scheme=eseescheme;launchFlags=0x10000000;end", "");
        }
        //判断消息内容是否有效json格式数据，Yes 则按新的消息url模式解析跳转，No则按现有模式跳转
        if (content.startsWith("{") && content.endsWith("}")) {
            // The braces test only routes content to the JSON path; invalid JSON is left to the
            // parser below.
            Log.i(TAG, "handleOpenNotification: ==> " + content);
            //chat信息特殊处理，需要点击chat进入聊天，直接跳转客服
            if (content.contains("\"type\":\"zd.chat.msg\"")) {
                Intent intent = SupportCenterActivity.intentMessagePush(context, null, "HelpCenter_Chat", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            //按消息url跳转处理
            SystemMessageInfo.DataBean.ListBean.GoInterfaceBean goBean = JAGson.getInstance().fromJson(content, SystemMessageInfo.DataBean.ListBean.GoInterfaceBean.class);
            // Routing order: support-center URIs first, then goType 2 (the cloudstore or iotstore
            // pages), then goType 1 (an H5 page at uri). Anything not handled falls through to the
            // "system_push_action" local broadcast.
            if (goBean != null) {
                String uri = goBean.getGoUri();
                int goType = goBean.getGoType();
                // The company id is optional; a missing goParam passes null to the support screen.
                if ("HelpCenter_Ticket".equals(uri) || "HelpCenter_Chat".equals(uri)) {
                    String companyId = null;
                    if (goBean.getGoParam() != null) {
                        companyId = goBean.getGoParam().getCompanyId();
                    }
                    Log.i(TAG, "handleOpenNotification: " + uri + "  id: " + companyId);
                    Intent intent = SupportCenterActivity.intentMessagePush(context, companyId, uri, false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                // For goType 2, a uid naming a device that is no longer in the device list shows a
                // "device deleted" toast and opens nothing.
                if (goType == 2) {
                    String eseeid = null;
                    if (goBean.getGoParam() != null) {
                        eseeid = goBean.getGoParam().getEseeid();
                    }
                    // The cloudstore page is skipped entirely in local mode. Its "from" value is
                    // 24 when a device uid is given and 12 without one.
                    if ("cloudstore".equals(uri)) {
                        // 本地模式不处理
                        if (OpenAPIManager.getInstance().isLocalMode()) {
                            return;
                        }
                        // Both store URIs open the same route and are told apart only by their
                        // extras.
                        Postcard postcard = RouterUtil.build("/ModuleMain/CloudStoreActivity03");
                        if (!TextUtils.isEmpty(eseeid)) {
                            if (!isEseeidExistInDevList(eseeid)) {
                                JAToast.show(context, context.getString(SrcStringManager.SRC_devicelist_device_been_deleted), Gravity.CENTER, Toast.LENGTH_LONG);
                                return;
                            }

                            postcard.withString("uid_key", eseeid)
                                    .withInt("from", 24);
                        } else {
                            postcard.withInt("from", 12);
                        }
                        postcard.navigation(context);
                        return;
                    }
                    // The iotstore page always uses "from" 22, and it adds the uid only when one
                    // is present and still in the list.
                    if ("iotstore".equals(uri)) {
                        Postcard iotPostcard = RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                .withInt("from", 22);
                        if (!TextUtils.isEmpty(eseeid)) {
                            if (!isEseeidExistInDevList(eseeid)) {
                                JAToast.show(context, context.getString(SrcStringManager.SRC_devicelist_device_been_deleted), Gravity.CENTER, Toast.LENGTH_LONG);
                                return;
                            }
                            iotPostcard.withString("uid_key", eseeid);
                        }
                        iotPostcard.navigation(context);
                        return;
                    }
                } else if (goType == 1) {
                    // The H5 page needs a current activity to start from. If there is none, the
                    // code falls through to the broadcast.
                    if (!TextUtils.isEmpty(uri)) {
                        Activity activity = ApplicationHelper.getInstance().getCurrentActivity();
                        if (activity != null && !TextUtils.isEmpty(uri)) {
                            BaseCommonH5Activity.startActivityFromSales(activity, uri);
                            return;
                        }
                    }
                }
                // Fallback for any JSON push not routed above. It is sent locally, so only
                // receivers inside this app get it.
                Intent intent = new Intent("system_push_action");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            return;
        }

        // Colon format: uid:type:channel:serverTime[:devTime[:urlEncodedZone[:dst#suffix]]]. A
        // content with no colon is ignored.
        if (content.contains(":")) {
            String[] contents = content.split(":");
            int size = contents.length;
            // Fewer than three fields are ignored. Exactly three fields reach the else branch
            // below and return, so at least four are needed to route.
            if (size >= 3) {
                String eseeid = contents[0].trim(), type = contents[1].trim(), channel = contents[2].trim();
                String systemTime, devTime, tzName, dstOffset;
                // Example: "A1:alert:2:100" gives systemTime and devTime both "100", an empty zone
                // and an empty DST offset.
                if (size > 3) {
                    systemTime = contents[3].trim();
                    // A device push gives only uid:alert:channel:event_time: its one time stands
                    // for both, as in the call channel's content, with no zone and no DST.
                    devTime = size > 4 ? contents[4].trim() : systemTime;
                    // The zone field is URL-decoded, so "Asia%2FTaipei" becomes "Asia/Taipei". An
                    // empty or absent field gives "", and a failed decode also falls back to "".
                    try {
                        tzName = (size > 5 && contents[5].length() > 0) ? URLDecoder.decode(contents[5].trim(), "UTF-8") : "";
                    } catch (UnsupportedEncodingException e) {
                        tzName = "";
                        e.printStackTrace();
                    }
                    // Example: "3600#x" gives DST offset "3600". A missing field gives "", which
                    // handleJumpMessageDisplay turns into 0.
                    String dstContent = size > 6 ? contents[6] : null;
                    if (dstContent == null) {
                        dstContent = "";
                    }
                    int index = dstContent.indexOf("#");
                    dstOffset = index != -1 ? dstContent.substring(0, index) : dstContent;
                    dstOffset = dstOffset.trim();
                } else {
                    // Only uid, type and channel are present, with no time to route on.
                    return;
                }

                // mWrapper must be set before handleJumpMessageDisplay, which reads it instead of
                // taking it as a parameter.
                mWrapper = DeviceListManager.getDefault().findDevice(eseeid);

                if (mWrapper != null) {

                    // Call pushes open the call screen unless the device is marked with wrong
                    // credentials. If gotoOneKeyCallActivity returns false (the push is older than
                    // 40 seconds), the push falls through to the message display.
                    if (("one_key_call".equals(type) || "doorbell_call".equals(type)) && mWrapper.getConnectDescription() != SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                        // 如果是呼叫则尝试到呼叫页面
                        if (gotoOneKeyCallActivity(content, context, eseeid, systemTime)) {
                            return;
                        }
                    } else if ("forced_demolition".equals(type) && mWrapper != null) {
                        // An anti-tamper push always stops here once the call is made. With wrong
                        // credentials it falls through to the message display.
                        if (mWrapper.getConnectDescription() != SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                            gotoForcedDemolitionActivity(content, context, eseeid, systemTime);
                            return;
                        }
                    }

                    // Any type not routed above, including stale calls, opens the alert-message or
                    // dual-camera view.
                    handleJumpMessageDisplay(eseeid, type, channel, systemTime, devTime, tzName, dstOffset, context);
                } else {
                    // The device may have been added since the list was last loaded, so the list
                    // is refreshed and the same routing is retried.
                    DeviceListManager manager = DeviceListManager.getDefault();

                    // The anonymous callback may only capture effectively final locals. content,
                    // tzName and dstOffset are reassigned above, so final copies are made here.
                    String finalContent = content;
                    String finalTzName = tzName;
                    String finalDstOffset = dstOffset;
                    // 设备列表中找不到该设备时先刷新列表再处理
                    manager.refresh(8, new ListChangedCallback() {
                        @Override
                        public void onRefreshCompleted(int source, boolean isSourceChanged) {
                            // Runs when the refresh finishes. The routing mirrors the synchronous
                            // branch above.
                            super.onRefreshCompleted(source, isSourceChanged);
                            // Acts only when the completed refresh includes source bit 8, the same
                            // value requested above. Completions without that bit are ignored.
                            if ((source & 8) > 0) {
                                // The lookup may still fail. handleJumpMessageDisplay then does
                                // nothing, because it checks mWrapper for null.
                                mWrapper = DeviceListManager.getDefault().findDevice(eseeid);

                                // Here the null check is folded into the call test, so an unknown
                                // device with a call type also ends in handleJumpMessageDisplay,
                                // which then does nothing.
                                if (mWrapper != null && ("one_key_call".equals(type) || "doorbell_call".equals(type))) {
                                    // 如果是呼叫则尝试到呼叫页面
                                    if (mWrapper.getConnectDescription() != SrcStringManager.SRC_devicelist_wrong_user_name_password && gotoOneKeyCallActivity(finalContent, context, eseeid, systemTime)) {
                                        return;
                                    }
                                } else if ("forced_demolition".equals(type) && mWrapper != null) {
                                    if (mWrapper.getConnectDescription() != SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                                        gotoForcedDemolitionActivity(finalContent, context, eseeid, systemTime);
                                        return;
                                    }
                                }

                                //处理非呼叫推送样式跳转显示对应的页面信息
                                handleJumpMessageDisplay(eseeid, type, channel, systemTime, devTime, finalTzName, finalDstOffset, context);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断ID是否需list 添加设备中
     *
     * @param eseeid
     * @return
     */
    private boolean isEseeidExistInDevList(String eseeid) {
        // Any exception from the lookup is treated as "not in the list", so callers show the
        // deleted-device toast.
        boolean isExisted = false;
        try {
            isExisted = DeviceListManager.getDefault().findDevice(eseeid) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExisted;
    }

    /**
     * 是否消息中消息是否打开一键通话显示页面（可刷新校正）
     *
     * @param content
     * @return
     */
    private boolean shouldOpenOneKeyCallDisplay(String content) {
        // Returns false only when uid, type, channel and field 4 all equal the cached last call,
        // which suppresses a repeated call screen. Otherwise it returns true and, for call types
        // only, caches this content. Example: with "A1:one_key_call:0:100:100" cached, the same
        // content returns false; with field 4 at "101" it returns true and replaces the cache.
        if (content != null && content.contains(":")) {
            String[] contents = content.split(":");
            String hisDeviceUid = null, hisType = null, hisChannel = null, hisSystemTime = null;
            // Contents with fewer than five fields leave these null, so they never match the cache
            // and always count as a new call.
            if (contents.length >= 5) {
                hisDeviceUid = contents[0];
                hisType = contents[1];
                hisChannel = contents[2];
                hisSystemTime = contents[4];
            }
            String lastCallInfo = HabitCache.getLastCallInfo();
            String lastDeviceUid = null, lastType = null, lastChannel = null, lastSystemTime = null;
            if (lastCallInfo != null && lastCallInfo.contains(":")) {
                String[] lastCallInfos = lastCallInfo.split(":");
                // The cached fields are read only when both strings have at least five parts.
                if (contents.length >= 5 && lastCallInfos.length >= 5) {
                    lastDeviceUid = lastCallInfos[0];
                    lastType = lastCallInfos[1];
                    lastChannel = lastCallInfos[2];
                    lastSystemTime = lastCallInfos[4];
                }
            }

            if (hisDeviceUid != null && hisDeviceUid.equals(lastDeviceUid) && hisType != null && hisType.equals(lastType) && hisChannel != null && hisChannel.equals(lastChannel) && hisSystemTime != null && hisSystemTime.equals(lastSystemTime)) {
                return false;
            } else if ("one_key_call".equals(hisType) || "doorbell_call".equals(hisType)) {
                // Anti-tamper and other types are never cached, so they cannot suppress a later
                // call.
                HabitCache.cacheLastCallInfo(content);
            }

        }

        return true;
    }

    /**
     * 尝试进入一键通话Activity
     *
     * @param context
     * @param serverTime 推送时服务器时间
     * @return true 允许跳转
     */
    private boolean gotoOneKeyCallActivity(String content, Context context, String eseeId, String serverTime) {
        // 尝试拿到呼叫前一个界面，模拟切换通道功能
        Activity activity = ApplicationHelper.getInstance().findActivity(X35CommonDisplayActivity.class);
        // Returns true when the push is handled or deliberately swallowed, and false only when it
        // is older than 40 seconds. The common display is looked up first, then the dual-camera
        // display; the result tells the call screen whether a preview is open and whether it shows
        // the calling device.
        boolean sameDevice = false;
        boolean isOpen = true;

        if (activity == null) {
            activity = ApplicationHelper.getInstance().findActivity(X35DualCameraDeviceDisplayActivity.class);
        }
        X35BaseDisplayActivity baseDisplay = (X35BaseDisplayActivity) activity;
        isOpen = baseDisplay != null ? true : false;
        // An ongoing talk call swallows the new call push without opening anything.
        if (isOpen) {
            // baseDisplay is non-null here because isOpen was derived from it.
            if (baseDisplay.isTalkCalling()) {
                return true;
            }
            // A call already connected on this same device swallows the push; a call from another
            // device still goes on.
            sameDevice = baseDisplay.getCurrentDeviceId().equals(eseeId);

            if (sameDevice) {
                if (baseDisplay.isOneKeyCalling()) { // 之前已经接通
                    return true;
                }
            }

        }

        // Example: at now = 1000 s with serverTime "950", the interval is 50 and the method
        // returns false. A non-numeric time skips this check and the call screen may still open.
        try {
            long serverTime1 = Long.parseLong(serverTime);
            long timeInterval = Math.abs(System.currentTimeMillis() / 1000 - serverTime1);

            // 推送时间超过40秒则不再实例化呼叫界面
            if (timeInterval > 40) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A repeat of the last cached call returns true so the caller doesn't fall through to the
        // message display either.
        if (!shouldOpenOneKeyCallDisplay(content)) {
            return true;
        }

        //跳转到一键呼叫界面activity
        Bundle bundle = new Bundle();
        // Fixed extras: channel 0 and "from" 37. The target route decides what they mean.
        bundle.putString("uid_key", eseeId);
        bundle.putInt("channel", 0);
        bundle.putInt("from", 37);

        bundle.putBoolean("is_same_device", sameDevice);
        bundle.putBoolean("is_open", isOpen);
        RouterUtil.build("/ModuleMain/TempActivity").with(bundle).navigation(context);

        return true;
    }


    /**
     * 尝试进入防拆Activity
     *
     * @param context
     */
    private void gotoForcedDemolitionActivity(String content, Context context, String eseeId, String serverTime) {

        // 尝试拿到呼叫前一个界面，模拟切换通道功能
        Activity activity = ApplicationHelper.getInstance().findActivity(X35DualCameraDeviceDisplayActivity.class);
        // Unlike the call path, the dual-camera display is looked up before the common display.
        // There is no time limit or duplicate check, so every anti-tamper tap opens the screen.
        boolean sameDevice = false;
        boolean isOpen = true;

        if (activity == null) {
            activity = ApplicationHelper.getInstance().findActivity(X35CommonDisplayActivity.class);
        }
        X35BaseDisplayActivity baseDisplay = (X35BaseDisplayActivity) activity;
        isOpen = baseDisplay != null ? true : false;
        if (isOpen) {
            // A null current device id would throw here; the open display is expected to have one.
            sameDevice = baseDisplay.getCurrentDeviceId().equals(eseeId);
        }

        //跳转到防拆界面activity
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", eseeId);
        bundle.putInt("channel", 0);
        bundle.putInt("from", 39);

        bundle.putBoolean("is_same_device", sameDevice);
        bundle.putBoolean("is_open", isOpen);
        RouterUtil.build("/ModuleMain/TempActivity").with(bundle).navigation(context);
    }

    //点击消息跳转到消息展示界面，避开主界面消息弹框界面
    private void handleJumpMessageDisplay(String eseeid, String type, String channel, String systemTime, String devTime, String tzName, String dstOffset, Context context) {

        // Reads mWrapper, which handleOpenNotification must set first; with no wrapper, nothing
        // opens. Devices being removed, and shared devices lacking message permission (flag 16),
        // stop here, the latter with a toast.
        if (mWrapper != null) {
            //判断设备是否被删除
            if (mWrapper.isRemoving()) {
                // A device being removed gets no screen and no message.
                return;
            }
            //共享设备无查看消息权限时不显示
            if (mWrapper.isFromShare() && mWrapper.getShare().isNotAllow(16)) {
                // The toast tells the user why the tap opened nothing.
                JAToast.show(context, context.getString(SrcStringManager.SRC_devicelist_no_permissions_view_message), Gravity.CENTER, Toast.LENGTH_SHORT);
                return;
            }

            //预览界面未在录像时不拉起页面，消息查看界面录像中时提示并不拉起页面
            Activity currentActivity = ApplicationHelper.getInstance().getCurrentActivity();
            // A preview that is not recording stops here, while a recording preview goes on. An
            // alert-message screen that is recording shows a toast and stops.
            if (currentActivity != null) {
                //普通设备
                if (currentActivity instanceof X35BaseDisplayActivity) {
                    X35BaseDisplayActivity baseActivity = (X35BaseDisplayActivity) currentActivity;
                    // Only X35BaseDisplayActivity previews are checked here; other current
                    // activities go straight on.
                    if (!baseActivity.isRecording()) {
                        return;
                    }
                } else if (currentActivity instanceof PushAlertMessageDisplayActivity) {
                    //消息查看界面
                    PushAlertMessageDisplayActivity alertActivity = (PushAlertMessageDisplayActivity) currentActivity;
                    // Opening a new message view while recording is refused, and the user is told
                    // to stop recording first.
                    if (alertActivity.isRecording()) {
                        JAToast.show(alertActivity, alertActivity.getString(SrcStringManager.SRC_preview_close_recording_operate), Gravity.CENTER, Toast.LENGTH_SHORT);
                        return;
                    }
                }

            }
            Bundle bundle = new Bundle();
            AlertMessageInfo info = new AlertMessageInfo();
            // The channel goes through str2Int, so a bad value becomes 0. The times use
            // Long.parseLong directly, so a non-numeric time throws out of this method.
            int channelValid = str2Int(channel);
            info.setEseeid(eseeid);
            // devTime equals systemTime when the push carried only one time.
            info.setDev_time(Long.parseLong(devTime));
            info.setTime(Long.parseLong(systemTime));
            info.setTimezone(tzName);
            // An empty DST offset stores 0; a non-numeric one throws NumberFormatException.
            info.setDSTOffset(!dstOffset.isEmpty() ? Integer.parseInt(dstOffset) : 0);
            info.setChannel(channelValid);
            info.setType(type);
            bundle.putString("uid_key", eseeid);
            bundle.putInt("channel", channelValid);
            bundle.putSerializable("extra", info);

            Context startContext = context;
            // When the tap arrives through HWPushActivity, the main activity is used as the start
            // context if it exists; otherwise the original context is kept.
            if (context instanceof HWPushActivity) {
                startContext = ApplicationHelper.getInstance().findActivity(X35MainActivity.class);
            }
            if (startContext != null) {
                context = startContext;
            }

            // Binocular devices open the dual-camera preview when the push is within 40 seconds.
            // Example: now 1000 s, time "970", interval 30, so the preview opens. Older pushes, or
            // a time that doesn't parse, fall to the alert-message view.
            if (mWrapper.isBinocularDevice()) {
                try {
                    long serverTime1 = Long.parseLong(systemTime);
                    long timeInterval = Math.abs(System.currentTimeMillis() / 1000 - serverTime1);

                    // 推送时间在40秒内则拉起双目预览界面
                    if (timeInterval <= 40) {
                        RouterUtil.build("/ModuleMain/X35DualCameraDeviceDisplayActivity")
                                .with(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // CLEAR_TOP reuses an existing instance of the target screen in the task, removing the
            // screens above it.
            RouterUtil.build("/ModuleMain/PushAlertMessageDisplayActivity")
                    .with(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        }
    }

    //非纯数字的通道号直接转换会崩溃，非数字时返回0
    private int str2Int(String str) {
        // Empty or null input gives 0.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int ret = 0;
        // Only unsigned digit strings are parsed: "3" gives 3, "-1" gives 0, and "99999999999"
        // matches but overflows int, so parseInt throws and the result is 0.
        if (Pattern.compile("\\d+").matcher(str).matches()) {
            try {
                ret = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * id-->设备id
     * type-->类型
     * content-->所有信息
     * isShowTip-->是否提示
     * pushExtra-->转化后数据对象
     */
    public interface PushCallback {

        /**
         * Chosen by handlePushNotify for a call or anti-tamper push that should be raised as a
         * push notification.
         */
        void pushNotify(String id, String type, String content, Object pushExtra);

        /**
         * Chosen for other pushes shown in the app. isShowTip is true only when an alert-message
         * screen already shows the same device.
         */
        void sendNotify(String id, String type, String content, Object pushExtra, boolean isShowTip);

        /**
         * Chosen when the current screen already covers the push or is the splash screen.
         */
        void ignore(String id, String type, String content, Object pushExtra);
    }

    /**
     * Picks exactly one callback method, or none. Nothing happens when the main activity is absent
     * or the callback is null. Note that with a null callback the ignore branches don't return;
     * they fall through to the final choice, which then also does nothing.
     */
    public void handlePushNotify(String id, String type, String content, PushCallback callback, Object pushExtra) {
        //判断首页是否已经在界面，如果不在不处理push消息
        if (ApplicationHelper.getInstance().findActivityWithClassName("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity") == null) {
            return;
        }
        Activity currentActivity = ApplicationHelper.getInstance().getCurrentActivity();
        // The splash screen ignores every push.
        boolean isOpenLoginActivity = currentActivity instanceof SplashActivity;
        boolean isOpenPreview = currentActivity instanceof X35BaseDisplayActivity;//预览页面
        boolean isCloudStoreDisplay = currentActivity instanceof CloudStoreActivity03;
        boolean isAlertMessageActivity = currentActivity instanceof AlertMessageDisplayActivity;
        boolean isPushAlertActivity = currentActivity instanceof PushAlertMessageDisplayActivity;
        if (isOpenLoginActivity) {//不处理
            if (callback != null) {
                callback.ignore(id, type, content, pushExtra);
            }
            return;
        }
        // Set when the push should go to pushNotify; the final choice reads it.
        boolean doorbellPush = false;
        // showTips stays false in this method, so the final sendNotify never asks for a tip.
        boolean showTips = false;

        // Both call types are treated alike throughout this method.
        boolean isOneKeyCall = "one_key_call".equals(type) || "doorbell_call".equals(type);

        // 呼叫预览页面处理
        if (isOpenPreview) {
            X35BaseDisplayActivity previewActivity = (X35BaseDisplayActivity) currentActivity;
            // Call pushes on a preview go to pushNotify unless a one-key call is active for a
            // different, known device; that case goes to sendNotify.
            if (isOneKeyCall) {
                if (!previewActivity.isOneKeyCalling() || TextUtils.isEmpty(previewActivity.getCurrentDeviceId()) || previewActivity.getCurrentDeviceId().equals(id)) {
                    doorbellPush = true;
                }
            } else {
                // Non-call pushes for the device being played live are ignored; others go to
                // sendNotify.
                if (previewActivity.isLivePlay()) {
                    if (!TextUtils.isEmpty(previewActivity.getCurrentDeviceId()) && previewActivity.getCurrentDeviceId().equals(id)) {
                        if (callback != null) {
                            callback.ignore(id, type, content, pushExtra);
                            return;
                        }
                    }
                }
            }
        } else {
            // True for every non-call type. Call pushes on the screens below skip to the last else
            // and become pushNotify.
            boolean isNeedGotoActivity = !"one_key_call".equals(type) && !"doorbell_call".equals(type);

            // On the store page, non-call pushes are ignored.
            if (isCloudStoreDisplay && isNeedGotoActivity) {
                if (callback != null) {
                    callback.ignore(id, type, content, pushExtra);
                    return;
                }
            } else if (isAlertMessageActivity && isNeedGotoActivity) {
                AlertMessageDisplayActivity activity = (AlertMessageDisplayActivity) currentActivity;
                String currentDeviceUid = activity.getCurrentDeviceUid();

                if (callback != null) {
                    // The tip flag is true only when the push's device is the one shown on this
                    // screen.
                    callback.sendNotify(id, type, content, pushExtra, (id != null && id.equals(currentDeviceUid)));
                    return;
                }
            } else if (isPushAlertActivity && isNeedGotoActivity) {
                PushAlertMessageDisplayActivity activity = (PushAlertMessageDisplayActivity) currentActivity;
                String currentDeviceUid = activity.getCurrentDeviceUid();

                // The push alert screen ignores pushes for the device it already shows. Other
                // devices go to sendNotify.
                if (id != null && id.equals(currentDeviceUid)) {
                    if (callback != null) {
                        callback.ignore(id, type, content, pushExtra);
                        return;
                    }
                }
            } else {
                // On any other screen, call pushes go to pushNotify and the rest go to sendNotify.
                doorbellPush = isOneKeyCall;
            }

        }

        //防拆不管是否呼叫，以防拆push通知方式展现
        boolean isForcedDemolition = "forced_demolition".equals(type);
        // Reached only when no branch above returned. An anti-tamper push that gets here always
        // goes to pushNotify; any other type goes to pushNotify only when doorbellPush was set.
        if (isForcedDemolition ? isForcedDemolition : doorbellPush) {
            if (callback != null) {
                callback.pushNotify(id, type, content, pushExtra);
                return;
            }
        } else {
            if (callback != null) {
                callback.sendNotify(id, type, content, pushExtra, showTips);
                return;
            }
        }

    }
}
