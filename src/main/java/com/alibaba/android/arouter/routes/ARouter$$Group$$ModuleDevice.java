/*
 * Registers the device module's screens with the ARouter routing library, so that other code can
 * open each one by a path string instead of referring to its class directly. One class implements
 * IRouteGroup, and its single method, loadInto, fills a caller-supplied map. Each key is a route
 * path under the "/ModuleDevice/" prefix, and each value is a RouteMeta that describes an activity
 * destination. The method keeps no state of its own, so the route table exists only once a caller
 * has passed a map to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvafen.device.activity.AddDeviceHelpActivity;
import com.dalvafen.device.activity.AddDeviceSuccessDialogActivity;
import com.dalvafen.device.activity.CloudPromotionActivity;
import com.dalvafen.device.activity.CloudSimCardHelpActivity;
import com.dalvafen.device.activity.CloudSimQuestionActivity;
import com.dalvafen.device.activity.DeviceCodeActivity;
import com.dalvafen.device.activity.QrPairFailedActivity;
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
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.server.AddIPDeviceActivity;
import com.dalvafen.device.activity.server.AddIPDeviceV3Activity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.server.GroupNameInputActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkActivity;
import com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;

import java.util.Map;

/**
 * Holds the routes of the group named "moduledevice". Every entry shares that group name, the
 * ACTIVITY route type and the same numeric settings, so adding a screen means appending one more
 * put line in the same form.
 */
public class ARouter$$Group$$ModuleDevice implements IRouteGroup {
  /**
   * Writes 38 entries into atlas, one per activity imported above, and returns nothing. Each key
   * is distinct, so no entry here overwrites another. A key that the map already held from
   * elsewhere is replaced, because Map.put replaces the old value for an equal key. The atlas must
   * not be null, since the first put call would then throw a NullPointerException.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta.build call takes, in order, the route type, the activity class, a path, the
    // group name, a parameter-type map, a priority and an extra int. Here the map key is mixed
    // case ("/ModuleDevice/AboutSmartLinkActivity"), while the path stored inside the RouteMeta is
    // all lower case ("/moduledevice/aboutsmartlinkactivity"). A lookup against atlas therefore
    // has to use the mixed-case key exactly. The parameter-type map is null, so no field types are
    // declared for this route. The priority is -1, and the extra is Integer.MIN_VALUE.
    atlas.put("/ModuleDevice/AboutSmartLinkActivity", RouteMeta.build(RouteType.ACTIVITY, AboutSmartLinkActivity.class, "/moduledevice/aboutsmartlinkactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddCommonDeviceV4Activity", RouteMeta.build(RouteType.ACTIVITY, AddCommonDeviceV4Activity.class, "/moduledevice/addcommondevicev4activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceHelpActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceHelpActivity.class, "/moduledevice/adddevicehelpactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceSuccessDialogActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceSuccessDialogActivity.class, "/moduledevice/adddevicesuccessdialogactivity", "moduledevice", null, -1, -2147483648));
    // Two type-selection screens sit side by side, AddDeviceTypeActivity and
    // AddDeviceTypeFengKangActivity. Each has its own key, so a caller chooses between them by
    // path.
    atlas.put("/ModuleDevice/AddDeviceTypeActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceTypeActivity.class, "/moduledevice/adddevicetypeactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddDeviceTypeFengKangActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceTypeFengKangActivity.class, "/moduledevice/adddevicetypefengkangactivity", "moduledevice", null, -1, -2147483648));
    // The key and the stored path both end in "0" ("/ModuleDevice/AddIDDeviceActivity0"), even
    // though the class is AddIDDeviceActivity. A caller asking for
    // "/ModuleDevice/AddIDDeviceActivity" without the 0 finds no entry in this map.
    atlas.put("/ModuleDevice/AddIDDeviceActivity0", RouteMeta.build(RouteType.ACTIVITY, AddIDDeviceActivity.class, "/moduledevice/addiddeviceactivity0", "moduledevice", null, -1, -2147483648));
    // AddIPDeviceActivity and AddIPDeviceV3Activity are separate classes under separate keys.
    // Changing one route leaves the other reachable.
    atlas.put("/ModuleDevice/AddIPDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, AddIPDeviceActivity.class, "/moduledevice/addipdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddIPDeviceV3Activity", RouteMeta.build(RouteType.ACTIVITY, AddIPDeviceV3Activity.class, "/moduledevice/addipdevicev3activity", "moduledevice", null, -1, -2147483648));
    // AddLanDeviceActivity and AddLanDeviceActivityV2 differ in their keys only by the trailing
    // "V2". The stored lower-case paths differ by "v2" in the same way.
    atlas.put("/ModuleDevice/AddLanDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, AddLanDeviceActivity.class, "/moduledevice/addlandeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/AddLanDeviceActivityV2", RouteMeta.build(RouteType.ACTIVITY, AddLanDeviceActivityV2.class, "/moduledevice/addlandeviceactivityv2", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudPromotionActivity", RouteMeta.build(RouteType.ACTIVITY, CloudPromotionActivity.class, "/moduledevice/cloudpromotionactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimCardHelpActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimCardHelpActivity.class, "/moduledevice/cloudsimcardhelpactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CloudSimQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, CloudSimQuestionActivity.class, "/moduledevice/cloudsimquestionactivity", "moduledevice", null, -1, -2147483648));
    // The three scan screens, CodeScanActivity, CodeScanV4Activity and CodeScanV5Activity, each
    // get their own route. Renaming or removing one class means editing only its line, as long as
    // no caller still uses the old key.
    atlas.put("/ModuleDevice/CodeScanActivity", RouteMeta.build(RouteType.ACTIVITY, CodeScanActivity.class, "/moduledevice/codescanactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CodeScanV4Activity", RouteMeta.build(RouteType.ACTIVITY, CodeScanV4Activity.class, "/moduledevice/codescanv4activity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/CodeScanV5Activity", RouteMeta.build(RouteType.ACTIVITY, CodeScanV5Activity.class, "/moduledevice/codescanv5activity", "moduledevice", null, -1, -2147483648));
    // ConnectQrPairDeviceODMActivity comes from the connect subpackage, unlike the
    // X35ConnectQrPairDeviceActivity registered further down. Both stay reachable under different
    // keys.
    atlas.put("/ModuleDevice/ConnectQrPairDeviceODMActivity", RouteMeta.build(RouteType.ACTIVITY, ConnectQrPairDeviceODMActivity.class, "/moduledevice/connectqrpairdeviceodmactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/DeviceCodeActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceCodeActivity.class, "/moduledevice/devicecodeactivity", "moduledevice", null, -1, -2147483648));
    // GroupChannelSelectActivity and GroupNameInputActivity come from the server subpackage. Their
    // routes still belong to the same "moduledevice" group as every other entry.
    atlas.put("/ModuleDevice/GroupChannelSelectActivity", RouteMeta.build(RouteType.ACTIVITY, GroupChannelSelectActivity.class, "/moduledevice/groupchannelselectactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/GroupNameInputActivity", RouteMeta.build(RouteType.ACTIVITY, GroupNameInputActivity.class, "/moduledevice/groupnameinputactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/QrPairFailedActivity", RouteMeta.build(RouteType.ACTIVITY, QrPairFailedActivity.class, "/moduledevice/qrpairfailedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SmartLinkActivity", RouteMeta.build(RouteType.ACTIVITY, SmartLinkActivity.class, "/moduledevice/smartlinkactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/SmartScanActivity", RouteMeta.build(RouteType.ACTIVITY, SmartScanActivity.class, "/moduledevice/smartscanactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/WifiInfoSettingActivity", RouteMeta.build(RouteType.ACTIVITY, WifiInfoSettingActivity.class, "/moduledevice/wifiinfosettingactivity", "moduledevice", null, -1, -2147483648));
    // From here to the end, the X35-prefixed activities follow the same pattern. Their keys keep
    // the class name's casing, and their stored paths lower-case it, so "X35ConfigAPNActivity"
    // becomes "/moduledevice/x35configapnactivity".
    atlas.put("/ModuleDevice/X35ConfigAPNActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConfigAPNActivity.class, "/moduledevice/x35configapnactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35Connect4GDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, X35Connect4GDeviceActivity.class, "/moduledevice/x35connect4gdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectDeviceAPGuidedActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectDeviceAPGuidedActivity.class, "/moduledevice/x35connectdeviceapguidedactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectQrDeviceHostActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectQrDeviceHostActivity.class, "/moduledevice/x35connectqrdevicehostactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectQrPairDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectQrPairDeviceActivity.class, "/moduledevice/x35connectqrpairdeviceactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ConnectSpecialMonoDevActivity", RouteMeta.build(RouteType.ACTIVITY, X35ConnectSpecialMonoDevActivity.class, "/moduledevice/x35connectspecialmonodevactivity", "moduledevice", null, -1, -2147483648));
    // X35DevPowerOnActivity, X35DevTamperAlarmActivity and X35DeviceNameActivity take the same
    // null parameter map, -1 priority and Integer.MIN_VALUE extra as every other entry. A route
    // needing different settings would have to change those arguments on its own line.
    atlas.put("/ModuleDevice/X35DevPowerOnActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevPowerOnActivity.class, "/moduledevice/x35devpoweronactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35DevTamperAlarmActivity", RouteMeta.build(RouteType.ACTIVITY, X35DevTamperAlarmActivity.class, "/moduledevice/x35devtamperalarmactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35DeviceNameActivity", RouteMeta.build(RouteType.ACTIVITY, X35DeviceNameActivity.class, "/moduledevice/x35devicenameactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35GatewayWiredActivity", RouteMeta.build(RouteType.ACTIVITY, X35GatewayWiredActivity.class, "/moduledevice/x35gatewaywiredactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35ManualConnectDeviceApGuideActivity", RouteMeta.build(RouteType.ACTIVITY, X35ManualConnectDeviceApGuideActivity.class, "/moduledevice/x35manualconnectdeviceapguideactivity", "moduledevice", null, -1, -2147483648));
    atlas.put("/ModuleDevice/X35QrPairCodeActivity", RouteMeta.build(RouteType.ACTIVITY, X35QrPairCodeActivity.class, "/moduledevice/x35qrpaircodeactivity", "moduledevice", null, -1, -2147483648));
    // Last entry of the table. Because the keys are inserted in alphabetical order, a new route
    // can go in its alphabetical place, but the result does not depend on insertion order unless
    // the caller's map keeps one.
    atlas.put("/ModuleDevice/X35SelectConnectActivity", RouteMeta.build(RouteType.ACTIVITY, X35SelectConnectActivity.class, "/moduledevice/x35selectconnectactivity", "moduledevice", null, -1, -2147483648));
  }
}
