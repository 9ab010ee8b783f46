/*
 * Registers this module's Activity screens with ARouter under the "modulemain" group by filling a
 * caller-supplied map from route path to RouteMeta. ARouter creates the group and calls loadInto
 * the first time it needs a route from this group, then serves later navigations from the filled
 * map. Each entry pairs a path string with an Activity class, RouteType.ACTIVITY, a lowercase copy
 * of the path and, for a few routes, a map of parameter names to type codes. The class holds no
 * state of its own; its only effect is the entries it puts into the map it is handed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.activity.backup.VideoBackupConfigActivity;
import com.bravora.modulemain.activity.backup.VideoBackupExploreActivity;
import com.bravora.modulemain.activity.backup.VideoBackupExploreByDeviceActivity;
import com.bravora.modulemain.activity.backup.VideoRecordSearchActivity;
import com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity;
import com.bravora.modulemain.activity.home.ChangingHomeActivity;
import com.bravora.modulemain.activity.lte.LTEManagerActivity;
import com.bravora.modulemain.activity.setting.AudioVolumeActivity;
import com.bravora.modulemain.activity.setting.CordonHelpActivity;
import com.bravora.modulemain.activity.setting.CordonSettingActivity;
import com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity;
import com.bravora.modulemain.activity.setting.DeviceSettingLightAlarmActivity;
import com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity;
import com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2;
import com.bravora.modulemain.activity.setting.GatewaySettingActivityV2;
import com.bravora.modulemain.activity.setting.RecordToneActivity;
import com.bravora.modulemain.activity.setting.RecordTypeActivity;
import com.bravora.modulemain.activity.setting.ScheduleSettingActivity;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.activity.setting.TFCardSettingActivity;
import com.bravora.modulemain.activity.setting.TimerScheduleActivity;
import com.bravora.modulemain.activity.setting.X35GateWayFirmwareUpgradeActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.alertmessage.AlertMessageHeadGalleryActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.modulemain.feature.binocular.activity.setting.X35BinocularDeviceFirmwareUpgradeActivity;
import com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity;
import com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35TripleCameraDeviceDisplayActivity;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup lets the router build this class through its implicit no-argument
 * constructor and call loadInto. With no fields, every instance behaves the same way.
 */
public class ARouter$$Group$$ModuleMain implements IRouteGroup {
  /**
   * The only method of the interface. Every line dereferences atlas, so it must not be null. The
   * map's own put decides what happens when a key is already there: an entry from an earlier call
   * or another group is replaced by the one built here. Each call builds new RouteMeta objects and
   * parameter maps, so calling it twice swaps in equal but distinct values. No key is repeated
   * within this method, so one call adds 49 distinct paths.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is the exact string callers navigate with, so lookups are case-sensitive:
    // "/ModuleMain/AddToneActivity" matches, but "/modulemain/addtoneactivity" does not. The
    // lowercase path inside RouteMeta is a separate value and does not add a second key. Each
    // entry passes the same group, "modulemain", and the same trailing -1 and Integer.MIN_VALUE,
    // so no route here differs from the others in those fields. A null parameter map means the
    // route declares no typed parameters.
    // The only route with more than one declared parameter. Each key must equal the extra name the
    // target reads. Each value is a type code, so "channel" gets the same handling as the other
    // parameters coded 3, while "uid_key" and "message_info" each get a different one. Changing
    // the Java type of one of these fields without changing its code would mismatch how the value
    // is read back. Because a put is used, listing a key twice would keep only the later code.
    atlas.put("/ModuleMain/AlertMessageDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, AlertMessageDisplayActivity.class, "/modulemain/alertmessagedisplayactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // This route declares one parameter. Its map is an anonymous HashMap subclass whose instance
    // initializer runs the single put, so it holds exactly INTENT_FILE_INDEX mapped to 3. When the
    // route is reached through a Uri, ARouter uses this map to turn a query parameter with that
    // exact name into a typed extra. If the Activity reads a different extra name, the key here
    // has to change with it.
    atlas.put("/ModuleMain/AlertMessageHeadGalleryActivity", RouteMeta.build(RouteType.ACTIVITY, AlertMessageHeadGalleryActivity.class, "/modulemain/alertmessageheadgalleryactivity", "modulemain", new java.util.HashMap<String, Integer>(){{put("INTENT_FILE_INDEX", 3); }}, -1, Integer.MIN_VALUE));
    // Like most routes here, this one passes null for the parameter map. No query parameter is
    // given a declared type for this target.
    atlas.put("/ModuleMain/AnnouncementMessageActivity", RouteMeta.build(RouteType.ACTIVITY, AnnouncementMessageActivity.class, "/modulemain/announcementmessageactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/AudioVolumeActivity", RouteMeta.build(RouteType.ACTIVITY, AudioVolumeActivity.class, "/modulemain/audiovolumeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/BaseCommonH5Activity", RouteMeta.build(RouteType.ACTIVITY, BaseCommonH5Activity.class, "/modulemain/basecommonh5activity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/ChangingHomeActivity", RouteMeta.build(RouteType.ACTIVITY, ChangingHomeActivity.class, "/modulemain/changinghomeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // The key keeps the class's V2 suffix. Callers must use "/ModuleMain/CloudServiceActivityV2";
    // the bare name without the suffix has no entry.
    atlas.put("/ModuleMain/CloudServiceActivityV2", RouteMeta.build(RouteType.ACTIVITY, CloudServiceActivityV2.class, "/modulemain/cloudserviceactivityv2", "modulemain", null, -1, Integer.MIN_VALUE));
    // This uses the same type code, 3, as the gallery route above, under the key INTENT_ORDER_ID.
    // HashMap matches keys by exact string, so a Uri carrying "intent_order_id" would not match
    // this declaration.
    atlas.put("/ModuleMain/CloudStoreActivity03", RouteMeta.build(RouteType.ACTIVITY, CloudStoreActivity03.class, "/modulemain/cloudstoreactivity03", "modulemain", new java.util.HashMap<String, Integer>(){{put("INTENT_ORDER_ID", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/CloudVideoDownloadActivity", RouteMeta.build(RouteType.ACTIVITY, CloudVideoDownloadActivity.class, "/modulemain/cloudvideodownloadactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // Entries are listed in ASCII order of their keys. The map does not depend on that order, but
    // keeping it puts a duplicate key next to its twin, where the later put would silently win.
    atlas.put("/ModuleMain/CommonDisplayActivityV3", RouteMeta.build(RouteType.ACTIVITY, CommonDisplayActivityV3.class, "/modulemain/commondisplayactivityv3", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/CordonHelpActivity", RouteMeta.build(RouteType.ACTIVITY, CordonHelpActivity.class, "/modulemain/cordonhelpactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/CordonSettingActivity", RouteMeta.build(RouteType.ACTIVITY, CordonSettingActivity.class, "/modulemain/cordonsettingactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/DeviceMotionSettingManagerActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceMotionSettingManagerActivity.class, "/modulemain/devicemotionsettingmanageractivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/DeviceSettingLightAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceSettingLightAlarmActivity.class, "/modulemain/devicesettinglightalarmactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // This key and the one for DeviceMotionSettingManagerActivity differ only in a middle word.
    // Each maps to its own class, and a caller who drops "Motion" lands on this screen instead.
    atlas.put("/ModuleMain/DeviceSettingManagerActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceSettingManagerActivity.class, "/modulemain/devicesettingmanageractivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/DeviceShareActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceShareActivity.class, "/modulemain/deviceshareactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/DeviceWifiInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceWifiInfoActivity.class, "/modulemain/devicewifiinfoactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/GatewayChannelSettingActivityV2", RouteMeta.build(RouteType.ACTIVITY, GatewayChannelSettingActivityV2.class, "/modulemain/gatewaychannelsettingactivityv2", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/GatewaySettingActivityV2", RouteMeta.build(RouteType.ACTIVITY, GatewaySettingActivityV2.class, "/modulemain/gatewaysettingactivityv2", "modulemain", null, -1, Integer.MIN_VALUE));
    // The lowercase path comes from lowercasing every letter of the key, so
    // "/ModuleMain/LTEManagerActivity" becomes "/modulemain/ltemanageractivity". A new entry
    // should follow the same rule so the two strings stay consistent.
    atlas.put("/ModuleMain/LTEManagerActivity", RouteMeta.build(RouteType.ACTIVITY, LTEManagerActivity.class, "/modulemain/ltemanageractivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // "/ModuleMain/MainActivity" and "/ModuleMain/X35MainActivity" are separate keys with separate
    // classes. Navigating to either reaches only its own Activity.
    atlas.put("/ModuleMain/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/modulemain/mainactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/OfficialAccountRechargeActivity", RouteMeta.build(RouteType.ACTIVITY, OfficialAccountRechargeActivity.class, "/modulemain/officialaccountrechargeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // This is a separate key from "/ModuleMain/AlertMessageDisplayActivity" and points to a
    // different class, so callers choose between the two screens by path alone.
    atlas.put("/ModuleMain/PushAlertMessageDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, PushAlertMessageDisplayActivity.class, "/modulemain/pushalertmessagedisplayactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/RecordToneActivity", RouteMeta.build(RouteType.ACTIVITY, RecordToneActivity.class, "/modulemain/recordtoneactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/RecordTypeActivity", RouteMeta.build(RouteType.ACTIVITY, RecordTypeActivity.class, "/modulemain/recordtypeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/ScheduleSettingActivity", RouteMeta.build(RouteType.ACTIVITY, ScheduleSettingActivity.class, "/modulemain/schedulesettingactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/ShowDemoCenterActivity", RouteMeta.build(RouteType.ACTIVITY, ShowDemoCenterActivity.class, "/modulemain/showdemocenteractivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/SingleSettingActivityV2", RouteMeta.build(RouteType.ACTIVITY, SingleSettingActivityV2.class, "/modulemain/singlesettingactivityv2", "modulemain", null, -1, Integer.MIN_VALUE));
    // "TFCard" lowercases to "tfcard" in the path. The key still needs the original capitals to be
    // found.
    atlas.put("/ModuleMain/TFCardSettingActivity", RouteMeta.build(RouteType.ACTIVITY, TFCardSettingActivity.class, "/modulemain/tfcardsettingactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/TFCardVideoDownloadActivity", RouteMeta.build(RouteType.ACTIVITY, TFCardVideoDownloadActivity.class, "/modulemain/tfcardvideodownloadactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // Like every entry, this is registered as RouteType.ACTIVITY. Navigation therefore starts the
    // class as an Activity, whatever its name suggests.
    atlas.put("/ModuleMain/TempActivity", RouteMeta.build(RouteType.ACTIVITY, TempActivity.class, "/modulemain/tempactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/TimerScheduleActivity", RouteMeta.build(RouteType.ACTIVITY, TimerScheduleActivity.class, "/modulemain/timerscheduleactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/VideoBackupConfigActivity", RouteMeta.build(RouteType.ACTIVITY, VideoBackupConfigActivity.class, "/modulemain/videobackupconfigactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/VideoBackupExploreActivity", RouteMeta.build(RouteType.ACTIVITY, VideoBackupExploreActivity.class, "/modulemain/videobackupexploreactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // The keys for VideoBackupExploreActivity and VideoBackupExploreByDeviceActivity share a
    // prefix but are distinct strings. A lookup needs the full name, since the map does no prefix
    // matching.
    atlas.put("/ModuleMain/VideoBackupExploreByDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, VideoBackupExploreByDeviceActivity.class, "/modulemain/videobackupexplorebydeviceactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/VideoRecordSearchActivity", RouteMeta.build(RouteType.ACTIVITY, VideoRecordSearchActivity.class, "/modulemain/videorecordsearchactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // The class lives in a nested feature package, but the key uses only its simple name. Moving
    // it to another package only means changing its import. Two classes with the same simple name
    // in different packages could not both use this key pattern.
    atlas.put("/ModuleMain/X35BinocularDeviceFirmwareUpgradeActivity", RouteMeta.build(RouteType.ACTIVITY, X35BinocularDeviceFirmwareUpgradeActivity.class, "/modulemain/x35binoculardevicefirmwareupgradeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/X35BinocularMessageCentreActivity", RouteMeta.build(RouteType.ACTIVITY, X35BinocularMessageCentreActivity.class, "/modulemain/x35binocularmessagecentreactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/X35CommonDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, X35CommonDisplayActivity.class, "/modulemain/x35commondisplayactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/X35DemoCentreActivity", RouteMeta.build(RouteType.ACTIVITY, X35DemoCentreActivity.class, "/modulemain/x35democentreactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // Lowercasing leaves digits alone, so the "4g" in the key stays "4g" in the path
    // "/modulemain/x35devsetting4gcardmanageractivity".
    atlas.put("/ModuleMain/X35DevSetting4gCardManagerActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevSetting4gCardManagerActivity.class, "/modulemain/x35devsetting4gcardmanageractivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // This class comes from the binocular mvvm package while its neighbours come from x350.view.
    // Routing ignores packages, so sorting by key interleaves them.
    atlas.put("/ModuleMain/X35DevSettingBinocularDetectionAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevSettingBinocularDetectionAlarmActivity.class, "/modulemain/x35devsettingbinoculardetectionalarmactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // The key reproduces the class's simple name exactly as spelled. Callers must navigate with
    // this spelling, or the lookup finds no route.
    atlas.put("/ModuleMain/X35DevSettingDownloadChanelActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevSettingDownloadChanelActivity.class, "/modulemain/x35devsettingdownloadchanelactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/X35DevSettingNightModeActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevSettingNightModeActivity.class, "/modulemain/x35devsettingnightmodeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/X35DevSettingStorageActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevSettingStorageActivity.class, "/modulemain/x35devsettingstorageactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // The dual- and triple-camera display screens have separate keys and classes. Which one opens
    // depends only on the path the caller builds.
    atlas.put("/ModuleMain/X35DualCameraDeviceDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, X35DualCameraDeviceDisplayActivity.class, "/modulemain/x35dualcameradevicedisplayactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // The key keeps the class name's mixed case "GateWay". It differs from the "Gateway" spelling
    // in GatewaySettingActivityV2's key, and each must be written as listed.
    atlas.put("/ModuleMain/X35GateWayFirmwareUpgradeActivity", RouteMeta.build(RouteType.ACTIVITY, X35GateWayFirmwareUpgradeActivity.class, "/modulemain/x35gatewayfirmwareupgradeactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    atlas.put("/ModuleMain/X35MainActivity", RouteMeta.build(RouteType.ACTIVITY, X35MainActivity.class, "/modulemain/x35mainactivity", "modulemain", null, -1, Integer.MIN_VALUE));
    // This is the last entry. After this put, every one of the 49 paths from this call is in
    // atlas, and lookups for them no longer depend on this method running again.
    atlas.put("/ModuleMain/X35TripleCameraDeviceDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, X35TripleCameraDeviceDisplayActivity.class, "/modulemain/x35triplecameradevicedisplayactivity", "modulemain", null, -1, Integer.MIN_VALUE));
  }
}
