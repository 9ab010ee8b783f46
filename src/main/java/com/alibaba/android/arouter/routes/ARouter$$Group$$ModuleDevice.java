package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvafen.device.activity.AddDeviceHelpActivity;
import com.dalvafen.device.activity.AddDeviceSuccessDialogActivity;
import com.dalvafen.device.activity.AddPrepareActivity;
import com.dalvafen.device.activity.CloudPromotionActivity;
import com.dalvafen.device.activity.CloudSimAgainFailActivity;
import com.dalvafen.device.activity.CloudSimCardApnActivity;
import com.dalvafen.device.activity.CloudSimCardHelpActivity;
import com.dalvafen.device.activity.CloudSimConfigActivity;
import com.dalvafen.device.activity.CloudSimPairQRCodeActivity;
import com.dalvafen.device.activity.CloudSimPowerOnActivity;
import com.dalvafen.device.activity.CloudSimQuestionActivity;
import com.dalvafen.device.activity.CloudSimSwitchSimActivity;
import com.dalvafen.device.activity.ConnectDeviceHostActivity;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.ConnectWifiActivityV4;
import com.dalvafen.device.activity.DeviceCodeActivity;
import com.dalvafen.device.activity.DeviceConnectActivity;
import com.dalvafen.device.activity.DeviceMatchActivity;
import com.dalvafen.device.activity.DeviceNotFoundActivity;
import com.dalvafen.device.activity.PreConnectDeviceActivity;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.QrPairCodeActivity;
import com.dalvafen.device.activity.QrPairFailedActivity;
import com.dalvafen.device.activity.QrPairOperationActivity;
import com.dalvafen.device.activity.ResetBleDeviceActivity;
import com.dalvafen.device.activity.ResetDeviceActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.SearchDeviceHelpV2Activity;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.SelectWifiActivity;
import com.dalvafen.device.activity.SelectWifiForQrPairActivity;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.SelectWifiV2Activity;
import com.dalvafen.device.activity.X35AddMultiNetFailedActivity;
import com.dalvafen.device.activity.X35AutoConnectDeviceApGuideActivity;
import com.dalvafen.device.activity.X35ConfigAPNActivity;
import com.dalvafen.device.activity.X35Connect4GDeviceActivity;
import com.dalvafen.device.activity.X35ConnectDeviceAPGuidedActivity;
import com.dalvafen.device.activity.X35ConnectQrDeviceHostActivity;
import com.dalvafen.device.activity.X35ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.X35ConnectSpecialMonoDevActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35DevTamperAlarmActivity;
import com.dalvafen.device.activity.X35DeviceNameActivity;
import com.dalvafen.device.activity.X35GatewayWiredActivity;
import com.dalvafen.device.activity.X35ManualConnectDeviceApGuideActivity;
import com.dalvafen.device.activity.X35QrPairCodeActivity;
import com.dalvafen.device.activity.X35SelectConnectActivity;
import com.dalvafen.device.activity.common.Add4GDeviceFailedActivity;
import com.dalvafen.device.activity.common.AddDeviceGuideTipVoiceV2Activity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivityV2;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.activity.common.DeviceHotSpotsActivity;
import com.dalvafen.device.activity.connect.ConnectQrDeviceHostActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity;
import com.dalvafen.device.activity.guide.X35GuideChargeActivity;
import com.dalvafen.device.activity.guide.X35GuideLampStatusActivity;
import com.dalvafen.device.activity.guide.X35GuidePIRInfraredEffectiveActivity;
import com.dalvafen.device.activity.guide.X35GuidePlacementActivity;
import com.dalvafen.device.activity.guide.X35GuideStoreInstallCheckActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV2Activity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIPDeviceActivity;
import com.dalvafen.device.activity.server.AddIPDeviceV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.server.GroupNameInputActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkConnectFailedActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkDeviceActivity;
import com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.activity.wired.SearchWiredDeviceActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationAddChannelActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationMatchActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationPreviewActivity;

import java.util.Map;

/**
 * Route table for the "moduledevice" group. Each entry maps a route path string to the Activity
 * class it opens, so a screen can be started by path without the caller importing its class. Every
 * destination below is imported by class, so moving or renaming one of those Activities means
 * updating both its import and its entry here.
 */
public class ARouter$$Group$$ModuleDevice implements IRouteGroup {
  /**
   * Fills the caller's atlas with every route in this group: 93 entries, one put per route. The
   * atlas must be non-null and writable, or the first put throws. Each put replaces any earlier
   * value under the same key. Calling this twice leaves 93 keys with fresh RouteMeta values, and a
   * second entry with an existing key would silently replace the first.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry has the same shape, read in RouteMeta.build's argument order: route type
    // ACTIVITY, destination class, lower-cased path, group "moduledevice", a null parameter-type
    // map (no typed extras declared), priority -1 and extra -2147483648 (Integer.MIN_VALUE). Only
    // the key, class and path change from line to line, so an entry with different trailing values
    // is a deliberate exception.
    atlas.put("/ModuleDevice/AboutSmartLinkActivity", RouteMeta.build(RouteType.ACTIVITY, AboutSmartLinkActivity.class, "/moduledevice/aboutsmartlinkactivity", "moduledevice", null, -1, -2147483648));
    // The map key keeps the mixed case "/ModuleDevice/Add4GDeviceFailedActivity", but the path
    // stored in RouteMeta is all lower case, "/moduledevice/add4gdevicefailedactivity". Lookups go
    // through the key, so callers must pass the exact mixed-case string. The lower-cased form is
    // only what the RouteMeta carries.
    atlas.put("/ModuleDevice/Add4GDeviceFailedActivity", RouteMeta.build(RouteType.ACTIVITY, Add4GDeviceFailedActivity.class, "/moduledevice/add4gdevicefailedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddBluetoothDeviceV2Activity", RouteMeta.build(RouteType.ACTIVITY, AddBluetoothDeviceV2Activity.class, "/moduledevice/addbluetoothdevicev2activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddCommonDeviceV4Activity", RouteMeta.build(RouteType.ACTIVITY, AddCommonDeviceV4Activity.class, "/moduledevice/addcommondevicev4activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceGuideTipVoiceV2Activity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceGuideTipVoiceV2Activity.class, "/moduledevice/adddeviceguidetipvoicev2activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceHelpActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceHelpActivity.class, "/moduledevice/adddevicehelpactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceSuccessDialogActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceSuccessDialogActivity.class, "/moduledevice/adddevicesuccessdialogactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceSuccessV2Activity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceSuccessV2Activity.class, "/moduledevice/adddevicesuccessv2activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceSuccessV3Activity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceSuccessV3Activity.class, "/moduledevice/adddevicesuccessv3activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceTypeActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceTypeActivity.class, "/moduledevice/adddevicetypeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceTypeActivityV2", RouteMeta.build(RouteType.ACTIVITY, AddDeviceTypeActivityV2.class, "/moduledevice/adddevicetypeactivityv2", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceTypeFengKangActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceTypeFengKangActivity.class, "/moduledevice/adddevicetypefengkangactivity", "moduledevice", null, -1, -2147483648));
    // The key and stored path end in "0" ("/ModuleDevice/AddIDDeviceActivity0"), unlike the class
    // name AddIDDeviceActivity. A caller using "/ModuleDevice/AddIDDeviceActivity" will find no
    // entry here.
    atlas.put("/ModuleDevice/AddIDDeviceActivity0", RouteMeta.build(RouteType.ACTIVITY, AddIDDeviceActivity.class, "/moduledevice/addiddeviceactivity0", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddIDDeviceV3Activity", RouteMeta.build(RouteType.ACTIVITY, AddIDDeviceV3Activity.class, "/moduledevice/addiddevicev3activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddIPDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, AddIPDeviceActivity.class, "/moduledevice/addipdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddIPDeviceV3Activity", RouteMeta.build(RouteType.ACTIVITY, AddIPDeviceV3Activity.class, "/moduledevice/addipdevicev3activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddLanDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, AddLanDeviceActivity.class, "/moduledevice/addlandeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddLanDeviceActivityV2", RouteMeta.build(RouteType.ACTIVITY, AddLanDeviceActivityV2.class, "/moduledevice/addlandeviceactivityv2", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddPrepareActivity", RouteMeta.build(RouteType.ACTIVITY, AddPrepareActivity.class, "/moduledevice/addprepareactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddQrPairDeviceSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, AddQrPairDeviceSuccessActivity.class, "/moduledevice/addqrpairdevicesuccessactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddQrPairDeviceTypeActivity", RouteMeta.build(RouteType.ACTIVITY, AddQrPairDeviceTypeActivity.class, "/moduledevice/addqrpairdevicetypeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudPromotionActivity", RouteMeta.build(RouteType.ACTIVITY, CloudPromotionActivity.class, "/moduledevice/cloudpromotionactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimAgainFailActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimAgainFailActivity.class, "/moduledevice/cloudsimagainfailactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimCardApnActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimCardApnActivity.class, "/moduledevice/cloudsimcardapnactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimCardHelpActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimCardHelpActivity.class, "/moduledevice/cloudsimcardhelpactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimConfigActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimConfigActivity.class, "/moduledevice/cloudsimconfigactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimPairQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimPairQRCodeActivity.class, "/moduledevice/cloudsimpairqrcodeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimPowerOnActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimPowerOnActivity.class, "/moduledevice/cloudsimpoweronactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimQuestionActivity.class, "/moduledevice/cloudsimquestionactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimSwitchSimActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimSwitchSimActivity.class, "/moduledevice/cloudsimswitchsimactivity", "moduledevice", null, -1, -2147483648));
    // CodeScanActivity through CodeScanV5Activity are five separate routes to five separate
    // classes. Removing one version's entry breaks only callers of that exact path, not the
    // others.
    atlas.put("/ModuleDevice/CodeScanActivity", RouteMeta.build(RouteType.ACTIVITY, CodeScanActivity.class, "/moduledevice/codescanactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CodeScanV2Activity", RouteMeta.build(RouteType.ACTIVITY, CodeScanV2Activity.class, "/moduledevice/codescanv2activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CodeScanV3Activity", RouteMeta.build(RouteType.ACTIVITY, CodeScanV3Activity.class, "/moduledevice/codescanv3activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CodeScanV4Activity", RouteMeta.build(RouteType.ACTIVITY, CodeScanV4Activity.class, "/moduledevice/codescanv4activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CodeScanV5Activity", RouteMeta.build(RouteType.ACTIVITY, CodeScanV5Activity.class, "/moduledevice/codescanv5activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ConfirmScanDeviceV4Activity", RouteMeta.build(RouteType.ACTIVITY, ConfirmScanDeviceV4Activity.class, "/moduledevice/confirmscandevicev4activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ConnectDeviceHostActivity", RouteMeta.build(RouteType.ACTIVITY, ConnectDeviceHostActivity.class, "/moduledevice/connectdevicehostactivity", "moduledevice", null, -1, -2147483648));
    // ConnectQrDeviceHostActivity lives in the connect package, while ConnectDeviceHostActivity on
    // the line above lives in activity. The package a class sits in has no effect on its route;
    // the key string alone decides the lookup.
    atlas.put("/ModuleDevice/ConnectQrDeviceHostActivity", RouteMeta.build(RouteType.ACTIVITY, ConnectQrDeviceHostActivity.class, "/moduledevice/connectqrdevicehostactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ConnectQrPairDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ConnectQrPairDeviceActivity.class, "/moduledevice/connectqrpairdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ConnectQrPairDeviceODMActivity", RouteMeta.build(RouteType.ACTIVITY, ConnectQrPairDeviceODMActivity.class, "/moduledevice/connectqrpairdeviceodmactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ConnectWifiActivityV2", RouteMeta.build(RouteType.ACTIVITY, ConnectWifiActivityV2.class, "/moduledevice/connectwifiactivityv2", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ConnectWifiActivityV4", RouteMeta.build(RouteType.ACTIVITY, ConnectWifiActivityV4.class, "/moduledevice/connectwifiactivityv4", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/DeviceCodeActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceCodeActivity.class, "/moduledevice/devicecodeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/DeviceConnectActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceConnectActivity.class, "/moduledevice/deviceconnectactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/DeviceHotSpotsActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceHotSpotsActivity.class, "/moduledevice/devicehotspotsactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/DeviceMatchActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceMatchActivity.class, "/moduledevice/devicematchactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/DeviceNotFoundActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceNotFoundActivity.class, "/moduledevice/devicenotfoundactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/GroupChannelSelectActivity", RouteMeta.build(RouteType.ACTIVITY, GroupChannelSelectActivity.class, "/moduledevice/groupchannelselectactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/GroupNameInputActivity", RouteMeta.build(RouteType.ACTIVITY, GroupNameInputActivity.class, "/moduledevice/groupnameinputactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/PreConnectDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, PreConnectDeviceActivity.class, "/moduledevice/preconnectdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/PreViewDeviceVideoActivity", RouteMeta.build(RouteType.ACTIVITY, PreViewDeviceVideoActivity.class, "/moduledevice/previewdevicevideoactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/QrPairCodeActivity", RouteMeta.build(RouteType.ACTIVITY, QrPairCodeActivity.class, "/moduledevice/qrpaircodeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/QrPairFailedActivity", RouteMeta.build(RouteType.ACTIVITY, QrPairFailedActivity.class, "/moduledevice/qrpairfailedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/QrPairOperationActivity", RouteMeta.build(RouteType.ACTIVITY, QrPairOperationActivity.class, "/moduledevice/qrpairoperationactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ResetBleDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ResetBleDeviceActivity.class, "/moduledevice/resetbledeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ResetDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ResetDeviceActivity.class, "/moduledevice/resetdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/ResetQrPairDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, ResetQrPairDeviceActivity.class, "/moduledevice/resetqrpairdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SearchDeviceHelpV2Activity", RouteMeta.build(RouteType.ACTIVITY, SearchDeviceHelpV2Activity.class, "/moduledevice/searchdevicehelpv2activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SearchGuidedActivity", RouteMeta.build(RouteType.ACTIVITY, SearchGuidedActivity.class, "/moduledevice/searchguidedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SearchWiredDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, SearchWiredDeviceActivity.class, "/moduledevice/searchwireddeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SelectWifiActivity", RouteMeta.build(RouteType.ACTIVITY, SelectWifiActivity.class, "/moduledevice/selectwifiactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SelectWifiForQrPairActivity", RouteMeta.build(RouteType.ACTIVITY, SelectWifiForQrPairActivity.class, "/moduledevice/selectwififorqrpairactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SelectWifiSetActivity", RouteMeta.build(RouteType.ACTIVITY, SelectWifiSetActivity.class, "/moduledevice/selectwifisetactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SelectWifiV2Activity", RouteMeta.build(RouteType.ACTIVITY, SelectWifiV2Activity.class, "/moduledevice/selectwifiv2activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SmartLinkActivity", RouteMeta.build(RouteType.ACTIVITY, SmartLinkActivity.class, "/moduledevice/smartlinkactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SmartLinkConnectFailedActivity", RouteMeta.build(RouteType.ACTIVITY, SmartLinkConnectFailedActivity.class, "/moduledevice/smartlinkconnectfailedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SmartLinkDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, SmartLinkDeviceActivity.class, "/moduledevice/smartlinkdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SmartScanActivity", RouteMeta.build(RouteType.ACTIVITY, SmartScanActivity.class, "/moduledevice/smartscanactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/WifiInfoSettingActivity", RouteMeta.build(RouteType.ACTIVITY, WifiInfoSettingActivity.class, "/moduledevice/wifiinfosettingactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35AddMultiNetFailedActivity", RouteMeta.build(RouteType.ACTIVITY, X35AddMultiNetFailedActivity.class, "/moduledevice/x35addmultinetfailedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35AutoConnectDeviceApGuideActivity", RouteMeta.build(RouteType.ACTIVITY, X35AutoConnectDeviceApGuideActivity.class, "/moduledevice/x35autoconnectdeviceapguideactivity", "moduledevice", null, -1, -2147483648));
    // These three destinations come from the mvp.activity package, yet they share the
    // "/ModuleDevice/" prefix and the "moduledevice" group string. Grouping follows the path and
    // group strings, not where the class lives.
    atlas.put("/ModuleDevice/X35BaseStationAddChannelActivity", RouteMeta.build(RouteType.ACTIVITY, X35BaseStationAddChannelActivity.class, "/moduledevice/x35basestationaddchannelactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35BaseStationMatchActivity", RouteMeta.build(RouteType.ACTIVITY, X35BaseStationMatchActivity.class, "/moduledevice/x35basestationmatchactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35BaseStationPreviewActivity", RouteMeta.build(RouteType.ACTIVITY, X35BaseStationPreviewActivity.class, "/moduledevice/x35basestationpreviewactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConfigAPNActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConfigAPNActivity.class, "/moduledevice/x35configapnactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35Connect4GDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, X35Connect4GDeviceActivity.class, "/moduledevice/x35connect4gdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectDeviceAPGuidedActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectDeviceAPGuidedActivity.class, "/moduledevice/x35connectdeviceapguidedactivity", "moduledevice", null, -1, -2147483648));
    // The X35-prefixed routes sit beside similar unprefixed ones, such as
    // ConnectQrDeviceHostActivity. Each pair is two distinct keys pointing at two distinct
    // classes, so they can be routed to independently.
    atlas.put("/ModuleDevice/X35ConnectQrDeviceHostActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectQrDeviceHostActivity.class, "/moduledevice/x35connectqrdevicehostactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectQrPairDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectQrPairDeviceActivity.class, "/moduledevice/x35connectqrpairdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectSpecialMonoDevActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectSpecialMonoDevActivity.class, "/moduledevice/x35connectspecialmonodevactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35DevPowerOnActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevPowerOnActivity.class, "/moduledevice/x35devpoweronactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35DevTamperAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevTamperAlarmActivity.class, "/moduledevice/x35devtamperalarmactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35DeviceNameActivity", RouteMeta.build(RouteType.ACTIVITY, X35DeviceNameActivity.class, "/moduledevice/x35devicenameactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GatewayWiredActivity", RouteMeta.build(RouteType.ACTIVITY, X35GatewayWiredActivity.class, "/moduledevice/x35gatewaywiredactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GuideAddBaseStationActivity", RouteMeta.build(RouteType.ACTIVITY, X35GuideAddBaseStationActivity.class, "/moduledevice/x35guideaddbasestationactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GuideChargeActivity", RouteMeta.build(RouteType.ACTIVITY, X35GuideChargeActivity.class, "/moduledevice/x35guidechargeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GuideLampStatusActivity", RouteMeta.build(RouteType.ACTIVITY, X35GuideLampStatusActivity.class, "/moduledevice/x35guidelampstatusactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GuidePIRInfraredEffectiveActivity", RouteMeta.build(RouteType.ACTIVITY, X35GuidePIRInfraredEffectiveActivity.class, "/moduledevice/x35guidepirinfraredeffectiveactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GuidePlacementActivity", RouteMeta.build(RouteType.ACTIVITY, X35GuidePlacementActivity.class, "/moduledevice/x35guideplacementactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GuideStoreInstallCheckActivity", RouteMeta.build(RouteType.ACTIVITY, X35GuideStoreInstallCheckActivity.class, "/moduledevice/x35guidestoreinstallcheckactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ManualConnectDeviceApGuideActivity", RouteMeta.build(RouteType.ACTIVITY, X35ManualConnectDeviceApGuideActivity.class, "/moduledevice/x35manualconnectdeviceapguideactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35QrPairCodeActivity", RouteMeta.build(RouteType.ACTIVITY, X35QrPairCodeActivity.class, "/moduledevice/x35qrpaircodeactivity", "moduledevice", null, -1, -2147483648));
    // Entries are kept in ascending key order, which makes a duplicate key easy to spot because it
    // would sit next to its twin. The order has no other effect, since a later put with the same
    // key wins regardless of position.
    atlas.put("/ModuleDevice/X35SelectConnectActivity", RouteMeta.build(RouteType.ACTIVITY, X35SelectConnectActivity.class, "/moduledevice/x35selectconnectactivity", "moduledevice", null, -1, -2147483648));
  }
}
