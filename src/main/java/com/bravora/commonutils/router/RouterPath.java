/*
 * Collects the route strings used to register and open screens with ARouter, grouped into one
 * public static nested class per feature module. Each nested class keeps a private root such as
 * "/ModuleDevice" and builds each public constant by appending one more slash-prefixed segment.
 * Every value is therefore a two-level path whose first segment is the module's group. The roots
 * and suffixes are all string literals, so each constant is a compile-time constant that the Java
 * compiler copies into any class that reads it. The outer class holds no state and no methods;
 * callers reach a path statically, for example RouterPath.ModuleDevice.CodeScanActivity.
 */
package com.bravora.commonutils.router;

/**
 * Acts only as a namespace for the nested classes. A changed value reaches other modules only
 * after they are recompiled, because compile-time constants are inlined into the classes that read
 * them.
 */
public class RouterPath {

    //AppModule
    public static class ModuleApp {
        /**
         * ARouter路径的根目录
         */
        private static final String ModuleApp = "/ModuleApp";
        /**
         * Resolves to "/ModuleApp/WXEntryActivity". The private root field has the same name as
         * its enclosing class, and in an expression the simple name refers to the field, so the
         * concatenation reads the string rather than the type. Every nested class below uses the
         * same pattern.
         */
        public static final String WXEntryActivity = ModuleApp + "/WXEntryActivity";
    }

    //DeviceModule
    public static class ModuleDevice {
        /**
         * ARouter路径的根目录
         */
        private static final String ModuleDevice = "/ModuleDevice";
        /**
         * Every device-module path starts with "/ModuleDevice", so ARouter's default grouping puts
         * them all in the "ModuleDevice" group. A screen must be registered with exactly the same
         * string, here "/ModuleDevice/DeviceConnectActivity", for navigation with this constant to
         * reach it.
         */
        public static final String DeviceConnectActivity = ModuleDevice + "/DeviceConnectActivity";
        public static final String AddDeviceHelpActivity = ModuleDevice + "/AddDeviceHelpActivity";
        public static final String DeviceCodeActivity = ModuleDevice + "/DeviceCodeActivity";

        /**
         * The host-connection paths differ only in their last segment:
         * "/ModuleDevice/ConnectDeviceHostActivity" and
         * "/ModuleDevice/ConnectQrDeviceHostActivity" are separate route keys. Each needs its own
         * registered target.
         */
        public static final String ConnectDeviceHostActivity = ModuleDevice + "/ConnectDeviceHostActivity";
        public static final String ConnectQrDeviceHostActivity = ModuleDevice + "/ConnectQrDeviceHostActivity";
        public static final String SearchDeviceHelpV2Activity = ModuleDevice + "/SearchDeviceHelpV2Activity";
        public static final String AddDeviceTypeActivity = ModuleDevice + "/AddDeviceTypeActivity";
        /**
         * A version suffix is part of the path. "/ModuleDevice/AddDeviceTypeActivity" and
         * "/ModuleDevice/AddDeviceTypeActivityV2" are two distinct routes, so changing one leaves
         * callers of the other untouched.
         */
        public static final String AddDeviceTypeActivityV2 = ModuleDevice + "/AddDeviceTypeActivityV2";
        public static final String AddDeviceTypeFengKangActivity = ModuleDevice + "/AddDeviceTypeFengKangActivity";
        public static final String SmartLinkDeviceActivity = ModuleDevice + "/SmartLinkDeviceActivity";
        public static final String SmartScanActivity = ModuleDevice + "/SmartScanActivity";
        public static final String SearchGuidedActivity = ModuleDevice + "/SearchGuidedActivity";
        public static final String SmartLinkActivity = ModuleDevice + "/SmartLinkActivity";
        public static final String PreConnectDeviceActivity = ModuleDevice + "/PreConnectDeviceActivity";
        public static final String PreViewDeviceVideoActivity = ModuleDevice + "/PreViewDeviceVideoActivity";
        public static final String AddDeviceSuccessDialogActivity = ModuleDevice + "/AddDeviceSuccessDialogActivity";
        public static final String WifiInfoSettingActivity = ModuleDevice + "/WifiInfoSettingActivity";
        public static final String DeviceHotSpotsActivity = ModuleDevice + "/DeviceHotSpotsActivity";
        public static final String SelectWifiActivity = ModuleDevice + "/SelectWifiActivity";
        /**
         * The Wi-Fi connection variants V2 and V4 map to "/ModuleDevice/ConnectWifiActivityV2" and
         * "/ModuleDevice/ConnectWifiActivityV4". A caller chooses the screen only by which
         * constant it reads.
         */
        public static final String ConnectWifiActivityV2 = ModuleDevice + "/ConnectWifiActivityV2";
        public static final String ConnectWifiActivityV4 = ModuleDevice + "/ConnectWifiActivityV4";
        public static final String ResetDeviceActivity = ModuleDevice + "/ResetDeviceActivity";
        public static final String ResetBleDeviceActivity = ModuleDevice + "/ResetBleDeviceActivity";

        /**
         * These routes continue in the same device group. Each is the root followed by a single
         * segment, such as "/ModuleDevice/GroupChannelSelectActivity".
         */
        public static final String GroupChannelSelectActivity = ModuleDevice + "/GroupChannelSelectActivity";
        public static final String AddIPDeviceActivity = ModuleDevice + "/AddIPDeviceActivity";
        public static final String AddIPDeviceV3Activity = ModuleDevice + "/AddIPDeviceV3Activity";
        public static final String AddIDDeviceActivity = ModuleDevice + "/AddIDDeviceActivity0";
        public static final String AddIDDeviceV3Activity = ModuleDevice + "/AddIDDeviceV3Activity";
        public static final String AddLanDeviceActivity = ModuleDevice + "/AddLanDeviceActivity";
        public static final String AddLanDeviceActivityV2 = ModuleDevice + "/AddLanDeviceActivityV2";
        public static final String AddBluetoothDeviceV2Activity = ModuleDevice + "/AddBluetoothDeviceV2Activity";
        public static final String AddPrepareActivity = ModuleDevice + "/AddPrepareActivity";
        public static final String AddDeviceSuccessV2Activity = ModuleDevice + "/AddDeviceSuccessV2Activity";
        public static final String AddDeviceSuccessV3Activity = ModuleDevice + "/AddDeviceSuccessV3Activity";
        /**
         * The five code-scan routes, CodeScanActivity through CodeScanV5Activity, are five
         * separate strings under the same group. Replacing one constant in a caller switches which
         * registered scan screen opens.
         */
        public static final String CodeScanActivity = ModuleDevice + "/CodeScanActivity";
        public static final String CodeScanV2Activity = ModuleDevice + "/CodeScanV2Activity";
        public static final String CodeScanV3Activity = ModuleDevice + "/CodeScanV3Activity";
        public static final String CodeScanV4Activity = ModuleDevice + "/CodeScanV4Activity";
        public static final String CodeScanV5Activity = ModuleDevice + "/CodeScanV5Activity";
        public static final String AddQrPairDeviceTypeActivity = ModuleDevice + "/AddQrPairDeviceTypeActivity";
        public static final String AddQrPairDeviceSuccessActivity = ModuleDevice + "/AddQrPairDeviceSuccessActivity";
        public static final String AddDeviceGuideTipVoiceV2Activity = ModuleDevice + "/AddDeviceGuideTipVoiceV2Activity";
        public static final String DeviceMatchActivity = ModuleDevice + "/DeviceMatchActivity";
        public static final String SelectWifiSetActivity = ModuleDevice + "/SelectWifiSetActivity";
        public static final String GroupNameInputActivity = ModuleDevice + "/GroupNameInputActivity";
        public static final String SelectWifiV2Activity = ModuleDevice + "/SelectWifiV2Activity";
        /**
         * Two QR-pair connection routes sit side by side:
         * "/ModuleDevice/ConnectQrPairDeviceActivity" and
         * "/ModuleDevice/ConnectQrPairDeviceODMActivity". They differ only in the final segment,
         * so each maps to its own registration.
         */
        public static final String ConnectQrPairDeviceActivity = ModuleDevice + "/ConnectQrPairDeviceActivity";
        public static final String ConnectQrPairDeviceODMActivity = ModuleDevice + "/ConnectQrPairDeviceODMActivity";
        public static final String ResetQrPairDeviceActivity = ModuleDevice + "/ResetQrPairDeviceActivity";
        public static final String AboutSmartLinkActivity = ModuleDevice + "/AboutSmartLinkActivity";
        public static final String SmartLinkConnectFailedActivity = ModuleDevice + "/SmartLinkConnectFailedActivity";
        public static final String QrPairCodeActivity = ModuleDevice + "/QrPairCodeActivity";
        public static final String QrPairFailedActivity = ModuleDevice + "/QrPairFailedActivity";
        public static final String QrPairOperationActivity = ModuleDevice + "/QrPairOperationActivity";
        public static final String SelectWifiForQrPairActivity = ModuleDevice + "/SelectWifiForQrPairActivity";
        public static final String AddCommonDeviceV4Activity = ModuleDevice + "/AddCommonDeviceV4Activity";
        public static final String ConfirmScanDeviceV4Activity = ModuleDevice + "/ConfirmScanDeviceV4Activity";
        /**
         * The cloud SIM flow routes all share the "/ModuleDevice/CloudSim" prefix of their final
         * segment. They are still independent keys, e.g. "/ModuleDevice/CloudSimCardHelpActivity"
         * and "/ModuleDevice/CloudSimCardApnActivity".
         */
        public static final String CloudSimCardHelpActivity = ModuleDevice + "/CloudSimCardHelpActivity";
        public static final String CloudSimCardApnActivity = ModuleDevice + "/CloudSimCardApnActivity";
        public static final String CloudSimConfigActivity = ModuleDevice + "/CloudSimConfigActivity";
        public static final String CloudSimPowerOnActivity = ModuleDevice + "/CloudSimPowerOnActivity";
        public static final String CloudSimPairQRCodeActivity = ModuleDevice + "/CloudSimPairQRCodeActivity";
        public static final String CloudSimQuestionActivity = ModuleDevice + "/CloudSimQuestionActivity";
        public static final String CloudSimAgainFailActivity = ModuleDevice + "/CloudSimAgainFailActivity";
        public static final String CloudSimSwitchSimActivity = ModuleDevice + "/CloudSimSwitchSimActivity";
        public static final String CloudPromotionActivity = ModuleDevice + "/CloudPromotionActivity";
        public static final String DeviceNotFoundActivity = ModuleDevice + "/DeviceNotFoundActivity";
        public static final String Add4GDeviceFailedActivity = ModuleDevice + "/Add4GDeviceFailedActivity";
        public static final String SearchWiredDeviceActivity = ModuleDevice +"/SearchWiredDeviceActivity";

        /**
         * The X35-prefixed routes use the same "/ModuleDevice" root as the rest of the class. The
         * prefix is only part of the last segment, e.g. "/ModuleDevice/X35SelectConnectActivity",
         * not a separate group.
         */
        public static final String X35SelectConnectActivity = ModuleDevice + "/X35SelectConnectActivity";
        public static final String X35DevPowerOnActivity = ModuleDevice + "/X35DevPowerOnActivity";
        public static final String X35DeviceNameActivity = ModuleDevice + "/X35DeviceNameActivity";
        public static final String X35DevTamperAlarmActivity = ModuleDevice + "/X35DevTamperAlarmActivity";
        public static final String X35BaseStationMatchActivity = ModuleDevice + "/X35BaseStationMatchActivity";
        public static final String X35ConnectQrPairDeviceActivity = ModuleDevice + "/X35ConnectQrPairDeviceActivity";
        public static final String X35QrPairCodeActivity = ModuleDevice + "/X35QrPairCodeActivity";
        /**
         * "/ModuleDevice/X35ConnectQrDeviceHostActivity" is a different key from the non-prefixed
         * "/ModuleDevice/ConnectQrDeviceHostActivity" above. Both can be registered at once
         * without a clash.
         */
        public static final String X35ConnectQrDeviceHostActivity = ModuleDevice + "/X35ConnectQrDeviceHostActivity";
        public static final String X35AddMultiNetFailedActivity = ModuleDevice + "/X35AddMultiNetFailedActivity";
        public static final String X35BaseStationPreviewActivity = ModuleDevice + "/X35BaseStationPreviewActivity";
        public static final String X35ConnectSpecialMonoDevActivity = ModuleDevice + "/X35ConnectSpecialMonoDevActivity";
        public static final String X35ConnectDeviceAPGuidedActivity = ModuleDevice + "/X35ConnectDeviceAPGuidedActivity";
        public static final String X35Connect4GDeviceActivity = ModuleDevice + "/X35Connect4GDeviceActivity";
        public static final String X35GatewayWiredActivity = ModuleDevice + "/X35GatewayWiredActivity";
        public static final String X35ConfigAPNActivity = ModuleDevice + "/X35ConfigAPNActivity";
        public static final String X35BaseStationAddChannelActivity = ModuleDevice + "/X35BaseStationAddChannelActivity";
        public static final String X35GuidePIRInfraredEffectiveActivity = ModuleDevice + "/X35GuidePIRInfraredEffectiveActivity";
        public static final String X35GuideLampStatusActivity = ModuleDevice + "/X35GuideLampStatusActivity";
        public static final String X35GuideAddBaseStationActivity = ModuleDevice + "/X35GuideAddBaseStationActivity";
        public static final String X35GuideStoreInstallCheckActivity = ModuleDevice + "/X35GuideStoreInstallCheckActivity";
        public static final String X35ManualConnectDeviceApGuideActivity = ModuleDevice + "/X35ManualConnectDeviceApGuideActivity";
        public static final String X35AutoConnectDeviceApGuideActivity = ModuleDevice + "/X35AutoConnectDeviceApGuideActivity";
        public static final String X35GuidePlacementActivity = ModuleDevice + "/X35GuidePlacementActivity";
        public static final String X35GuideChargeActivity = ModuleDevice + "/X35GuideChargeActivity";
        /**
         * This is the last device route. Any new device screen added here should keep the
         * root-plus-one-segment shape so that it stays in the "ModuleDevice" group.
         */
        public static final String X35DoorBellNotificationPermissionsActivity = ModuleDevice + "/X35DoorBellNotificationPermissionsActivity";
    }

    //HomeModule
    public static class ModuleMain {
        /**
         * ARouter路径的根目录
         */
        private static final String ModuleMain = "/ModuleMain";
        /**
         * Home-module paths are built from "/ModuleMain". MainActivity, for example, resolves to
         * "/ModuleMain/MainActivity", which is a different key from X35MainActivity further down
         * in this class.
         */
        public static final String MainActivity = ModuleMain + "/MainActivity";
        public static final String NetWorkMapActivity = ModuleMain + "/NetWorkMapActivity";
        public static final String TempActivity = ModuleMain + "/TempActivity";
        public static final String DemoCenterActivityV2 = ModuleMain + "/DemoCenterActivityV2";
        public static final String ShowDemoCenterActivity = ModuleMain + "/ShowDemoCenterActivity";
        public static final String TimerScheduleActivity = ModuleMain + "/TimerScheduleActivity";
        public static final String RecordScheduleActivity = ModuleMain + "/RecordScheduleActivity";
        public static final String PIRScheduleActivity = ModuleMain + "/PIRScheduleActivity";
        public static final String LtePackageActivity = ModuleMain + "/LtePackageActivity";
        public static final String AlertMessageDisplayActivity = ModuleMain + "/AlertMessageDisplayActivity";
        public static final String AnnouncementMessageActivity = ModuleMain + "/AnnouncementMessageActivity";
        public static final String AlertMessageHeadGalleryActivity = ModuleMain + "/AlertMessageHeadGalleryActivity";
        public static final String AlarmDisplayActivity = ModuleMain + "/AlarmDisplayActivity";
        public static final String DoorbellDisplayActivity = ModuleMain + "/DoorbellDisplayActivity";
        public static final String PushAlertMessageDisplayActivity = ModuleMain + "/PushAlertMessageDisplayActivity";
        public static final String SelectAddressActivity = ModuleMain + "/SelectAddressActivity";
        public static final String SelectCityActivity = ModuleMain + "/SelectCityActivity";
        public static final String CommonDisplayActivityV3 = ModuleMain + "/CommonDisplayActivityV3";
        public static final String AdjustCoordinateActivity = ModuleMain + "/AdjustCoordinateActivity";

        //--------------设备设置---------------
        public static final String DeviceVideoOSDSettingActivity = ModuleMain + "/DeviceVideoOSDSettingActivity";
        /**
         * The device-settings routes reuse the home module's root, so their group is "ModuleMain"
         * rather than "ModuleDevice". An example is "/ModuleMain/DeviceSettingManagerActivity".
         */
        public static final String DeviceSettingManagerActivity = ModuleMain + "/DeviceSettingManagerActivity";
        public static final String DeviceModifyPasswordActivity = ModuleMain + "/DeviceModifyPasswordActivity";
        public static final String DeviceWifiInfoActivity = ModuleMain + "/DeviceWifiInfoActivity";
        public static final String DeviceInfoActivity = ModuleMain + "/DeviceInfoActivity";
        public static final String TimeZoneActivity = ModuleMain + "/TimeZoneActivity";
        public static final String ShutDownActivity = ModuleMain + "/ShutDownActivity";
        public static final String DeviceMotionSettingManagerActivity = ModuleMain + "/DeviceMotionSettingManagerActivity";
        public static final String DeviceSettingLightAlarmActivity = ModuleMain + "/DeviceSettingLightAlarmActivity";
        public static final String TFCardSettingActivity = ModuleMain + "/TFCardSettingActivity";
        public static final String LTEManagerActivity = ModuleMain + "/LTEManagerActivity";
        public static final String VideoRecordSearchActivity = ModuleMain + "/VideoRecordSearchActivity";
        public static final String CloudVideoDownloadActivity = ModuleMain + "/CloudVideoDownloadActivity";
        public static final String TFCardVideoDownloadActivity = ModuleMain + "/TFCardVideoDownloadActivity";
        public static final String VideoDownloadProgressActivity = ModuleMain + "/VideoDownloadProgressActivity";
        public static final String VideoBackupConfigActivity = ModuleMain + "/VideoBackupConfigActivity";
        public static final String VideoBackupExploreActivity = ModuleMain + "/VideoBackupExploreActivity";
        public static final String VideoBackupExploreByDeviceActivity = ModuleMain + "/VideoBackupExploreByDeviceActivity";
        public static final String BindWeChatActivity = ModuleMain + "/BindWeChatActivity";
        public static final String RecordTypeActivity = ModuleMain + "/RecordTypeActivity";
        public static final String AlarmVoiceCustomActivity = ModuleMain + "/AlarmVoiceCustomActivity";
        public static final String CordonSettingActivity = ModuleMain + "/CordonSettingActivity";
        public static final String NetworkModeActivity = ModuleMain + "/NetworkModeActivity";
        public static final String PrivacyMaskActivity = ModuleMain + "/PrivacyMaskActivity";
        public static final String TalkModeActivity = ModuleMain + "/TalkModeActivity";
        public static final String RecordToneActivity = ModuleMain + "/RecordToneActivity";
        public static final String MotionDetectionToneActivity = ModuleMain + "/MotionDetectionToneActivity";
        public static final String RecordAlarmVoiceActivity = ModuleMain + "/RecordAlarmVoiceActivity";
        public static final String AddToneActivity = ModuleMain + "/AddToneActivity";
        public static final String AddToneActivityV2 = ModuleMain + "/AddToneActivityV2";
        public static final String SelectServiceProviderActivity = ModuleMain + "/SelectServiceProviderActivity";
        public static final String ServiceProviderDetailActivity = ModuleMain + "/ServiceProviderDetailActivity";
        public static final String ServiceProviderRegestActivity = ModuleMain + "/ServiceProviderRegestActivity";
        public static final String ScheduleSettingActivity = ModuleMain + "/ScheduleSettingActivity";
        public static final String SimCardStatusActivity = ModuleMain + "/SimCardStatusActivity";
        public static final String SimCardUnlockActivity = ModuleMain + "/SimCardUnlockActivity";
        /**
         * "/ModuleMain/BaseCommonH5Activity" is one fixed route. Any variation in what it shows
         * must come from data passed at navigation time, because the path itself carries none.
         */
        public static final String BaseCommonH5Activity = ModuleMain + "/BaseCommonH5Activity";
        public static final String ChangingHomeActivity = ModuleMain + "/ChangingHomeActivity";
        public static final String WorkModeActivity = ModuleMain + "/WorkModeActivity";
        public static final String PresetUsageActivity = ModuleMain + "/PresetUsageActivity";
        public static final String MessagePushBitScheduleActivity = ModuleMain + "/MessagePushBitScheduleActivity";
        public static final String CordonHelpActivity = ModuleMain + "/CordonHelpActivity";
        public static final String AudioVolumeActivity = ModuleMain + "/AudioVolumeActivity";
        public static final String DeviceShareActivity = ModuleMain + "/DeviceShareActivity";

        public static final String PlatformInActivity = ModuleMain + "/PlatformInActivity";
        public static final String DeviceAPInfoActivity = ModuleMain + "/DeviceAPInfoActivity";
        /**
         * "/ModuleMain/DeviceWifiInfoActivityV2" is distinct from
         * "/ModuleMain/DeviceWifiInfoActivity" declared earlier in this class. The two settings
         * screens are reached through separate constants.
         */
        public static final String DeviceWifiInfoActivityV2 = ModuleMain + "/DeviceWifiInfoActivityV2";
        public static final String SingleSettingActivityV2 = ModuleMain + "/SingleSettingActivityV2";
        public static final String GatewaySettingActivityV2 = ModuleMain + "/GatewaySettingActivityV2";
        public static final String GatewayChannelSettingActivityV2 = ModuleMain + "/GatewayChannelSettingActivityV2";
        /**
         * This route resolves to "/ModuleMain/GateWayFirmwareUpgradeActivity". It does not collide
         * with "/ModuleMain/X35GateWayFirmwareUpgradeActivity" declared later, because the last
         * segments differ.
         */
        public static final String GateWayFirmwareUpgradeActivity = ModuleMain + "/GateWayFirmwareUpgradeActivity";

        //--------------4G设备设置---------------
        public static final String X35DevSetting4gCardManagerActivity = ModuleMain + "/X35DevSetting4gCardManagerActivity";

        /**
         * The X35 settings routes stay in the "ModuleMain" group, e.g.
         * "/ModuleMain/X35DevSettingStorageActivity". Their prefix only distinguishes the last
         * segment.
         */
        public static final String X35DevSettingStorageActivity = ModuleMain + "/X35DevSettingStorageActivity";
        public static final String X35DevSettingLightControlActivity = ModuleMain + "/X35DevSettingLightControlActivity";
        public static final String X35DevSettingNightModeActivity = ModuleMain + "/X35DevSettingNightModeActivity";
        public static final String X35DevSettingBinocularDetectionAlarmActivity = ModuleMain + "/X35DevSettingBinocularDetectionAlarmActivity";
        public static final String X35DevSettingDownloadChanelActivity = ModuleMain + "/X35DevSettingDownloadChanelActivity";


        //--------------个人中心---------------
        public static final String X35BinocularMessageCentreActivity = ModuleMain + "/X35BinocularMessageCentreActivity";
        /**
         * These routes appear under the personal-centre heading, yet they are built from the home
         * module's root. "/ModuleMain/X35DemoCentreActivity" therefore belongs to the "ModuleMain"
         * group, not to "ModulePerson".
         */
        public static final String X35DemoCentreActivity = ModuleMain + "/X35DemoCentreActivity";
        public static final String X35GateWayFirmwareUpgradeActivity = ModuleMain + "/X35GateWayFirmwareUpgradeActivity";
        public static final String X35BinocularDeviceFirmwareUpgradeActivity = ModuleMain + "/X35BinocularDeviceFirmwareUpgradeActivity";

        public static final String SelectServiceRegTypeActivity = ModuleMain + "/SelectServiceRegTypeActivity";
        /**
         * "/ModuleMain/X35MainActivity" and "/ModuleMain/MainActivity" are two separate entries in
         * the same group.
         */
        public static final String X35MainActivity = ModuleMain + "/X35MainActivity";
        public static final String X35CommonDisplayActivity = ModuleMain + "/X35CommonDisplayActivity";
        public static final String X35DualCameraDeviceDisplayActivity = ModuleMain + "/X35DualCameraDeviceDisplayActivity";
        public static final String X35TripleCameraDeviceDisplayActivity = ModuleMain + "/X35TripleCameraDeviceDisplayActivity";
        //--------------云视频---------------//

        public static final String CloudServiceActivityV2 = ModuleMain + "/CloudServiceActivityV2";
        /**
         * The recharge routes resolve to "/ModuleMain/OfficialAccountRechargeActivity" and
         * "/ModuleMain/LteRechargeActivity". Both are in the "ModuleMain" group like the rest of
         * this class.
         */
        public static final String OfficialAccountRechargeActivity = ModuleMain + "/OfficialAccountRechargeActivity";
        public static final String LteRechargeActivity = ModuleMain + "/LteRechargeActivity";
        /**
         * "/ModuleMain/CloudStoreActivity03" lives in a different group from
         * ModulePerson.CloudStoreActivity02 ("/ModulePerson/CloudStoreActivity02"). The two store
         * routes are independent of each other.
         */
        public static final String CloudStoreActivity03 = ModuleMain + "/CloudStoreActivity03";
        public static final String AuditRecordsActivity = ModuleMain + "/AuditRecordsActivity";

    }

    //LoginModule
    public static class ModuleLogin {
        /**
         * ARouter路径的根目录
         */
        private static final String ModuleLogin = "/ModuleLogin";
        /**
         * The field name and the last path segment differ here: SplashActivity holds
         * "/ModuleLogin/MySplashActivity". The registered target must use that exact string, so
         * matching the field name alone is not enough.
         */
        public static final String SplashActivity = ModuleLogin + "/MySplashActivity";
        /**
         * The other login routes keep their field name as the last segment, e.g.
         * "/ModuleLogin/MainLoginActivity" and "/ModuleLogin/ThirdLoginActivity".
         */
        public static final String MainLoginActivity = ModuleLogin + "/MainLoginActivity";
        public static final String ThirdLoginActivity = ModuleLogin + "/ThirdLoginActivity";
        public static final String LoginTipActivity = ModuleLogin + "/LoginTipActivity";
        public static final String RegisterSecurityAuthActivity = ModuleLogin + "/RegisterSecurityAuthActivity";
        public static final String ForgotPswSecurityAuthActivity = ModuleLogin + "/ForgotPswSecurityAuthActivity";
        public static final String PswSettingsActivity = ModuleLogin + "/PswSettingsActivity";
        public static final String ProtocolActivity = ModuleLogin + "/ProtocolActivity";
        public static final String BindPhoneSecurityAuthActivity = ModuleLogin + "/BindPhoneSecurityAuthActivity";
        public static final String VerifyCodeTipActivity = ModuleLogin + "/VerifyCodeTipActivity";
        public static final String BindPhoneActivity = ModuleLogin + "/BindPhoneActivity";
        public static final String OneClickBindActivity = ModuleLogin + "/OneClickBindActivity";
    }


    //PersonModule
    public static class ModulePerson {
        /**
         * ARouter路径的根目录
         */
        private static final String ModulePerson = "/ModulePerson";
        /**
         * Personal-centre paths are built from "/ModulePerson". AboutActivity, for example,
         * resolves to "/ModulePerson/AboutActivity".
         */
        public static final String AboutActivity = ModulePerson + "/AboutActivity";

        //----------------个人中心---------------//
        public static final String CancellationActivity = ModulePerson + "/CancellationActivity";//注销帐号/停止
        /**
         * The password-based and code-based cancellation screens are separate routes:
         * "/ModulePerson/PswCancellationActivity" and "/ModulePerson/VerifyCancellationActivity".
         */
        public static final String PswCancellationActivity = ModulePerson + "/PswCancellationActivity";//输入密码注销帐号
        public static final String VerifyCancellationActivity = ModulePerson + "/VerifyCancellationActivity";//验证码注销帐号/停止
        public static final String ReasonsHelpV2Activity = ModulePerson + "/ReasonsHelpV2Activity";//无法连接设备帮助
        public static final String PersonalInformationActivity = ModulePerson + "/PersonalInformationActivity";//个人资料
        public static final String BindAccountActivity = ModulePerson + "/BindAccountActivity";//绑定帐号
        public static final String SettingActivity = ModulePerson + "/SettingActivity";//设置
        public static final String PrivacySettingActivity = ModulePerson + "/PrivacySettingActivity";//隐私设置
        public static final String HelpAndFeedBackActivity = ModulePerson + "/HelpAndFeedBackActivity";//帮助与反馈
        public static final String HelpPageActivity = ModulePerson + "/HelpPageActivity";
        public static final String CommonPreviewActivity = ModulePerson + "/CommonPreviewActivity";//通用预览页面
        /**
         * The same field name exists in ModuleDevice, but the values differ:
         * "/ModulePerson/AddDeviceHelpActivity" here versus "/ModuleDevice/AddDeviceHelpActivity"
         * there. The qualifying nested class decides which screen opens.
         */
        public static final String AddDeviceHelpActivity = ModulePerson + "/AddDeviceHelpActivity";//添加设备帮助页面
        /**
         * This route carries the same trailing comment as the one above, yet its value is a
         * different key, "/ModulePerson/AddHelpActivity".
         */
        public static final String AddHelpActivity = ModulePerson + "/AddHelpActivity";//添加设备帮助页面
        public static final String OfflineHelpActivity = ModulePerson + "/OfflineHelpActivity";
        /**
         * "/ModulePerson/X35OfflineHelpActivity" is separate from
         * "/ModulePerson/OfflineHelpActivity".
         */
        public static final String X35OfflineHelpActivity = ModulePerson + "/X35OfflineHelpActivity";
        public static final String DeviceShareManageActivity = ModulePerson + "/DeviceShareManageActivity";//设备分享管理页面
        public static final String SystemMessageActivity = ModulePerson + "/SystemMessageActivity";//系统消息Activity
        /**
         * This route shares its trailing comment with SystemMessageActivity, but it resolves to
         * its own key, "/ModulePerson/SystemMessageTypeActivity".
         */
        public static final String SystemMessageTypeActivity = ModulePerson + "/SystemMessageTypeActivity";//系统消息Activity
        public static final String JivoChatActivity = ModulePerson + "/JivoChatActivity";
        public static final String UsingHelpActivity = ModulePerson + "/UsingHelpActivity";
        public static final String TermsServiceActivity = ModulePerson + "/TermsServiceActivity";
        public static final String MessageAlertActivity = ModulePerson + "/MessageAlertActivity";
        public static final String DateSelectedActivity = ModulePerson + "/DateSelectedActivity";
        public static final String LoginRecordActivity = ModulePerson + "/LoginRecordActivity";
        public static final String ModifyPasswordActivity = ModulePerson + "/ModifyPasswordActivity";
        public static final String VerifyModifyPswActivity = ModulePerson + "/VerifyModifyPswActivity";
        public static final String InputVerifyCodeActivity = ModulePerson + "/InputVerifyCodeActivity";
        public static final String InputNewPasswordActivity = ModulePerson + "/InputNewPasswordActivity";
        public static final String MobileDataStatisticsActivity = ModulePerson + "/MobileDataStatisticsActivity";
        public static final String CommonProblemActivity = ModulePerson + "/CommonProblemActivity";
        public static final String BindMailActivity = ModulePerson + "/BindMailActivity";
        public static final String BindMobileActivity = ModulePerson + "/BindMobileActivity";
        public static final String MessageScreenInfoActivity = ModulePerson + "/MessageScreenInfoActivity";
        public static final String SystemMessageDetailActivity = ModulePerson + "/SystemMessageDetailActivity";

        /**
         * Four rebind routes sit together in this group, each with its own final segment.
         * CloudOfflineRebindActivity and CloudOfflineRebindActivityV2, for example, resolve to
         * "/ModulePerson/CloudOfflineRebindActivity" and
         * "/ModulePerson/CloudOfflineRebindActivityV2".
         */
        public static final String CloudOfflineRebindActivity = ModulePerson + "/CloudOfflineRebindActivity";
        public static final String CloudOfflineRebindActivityV2 = ModulePerson + "/CloudOfflineRebindActivityV2";
        public static final String CloudRebindActivity = ModulePerson + "/CloudRebindActivity";
        public static final String CloudRebindActivityV2 = ModulePerson + "/CloudRebindActivityV2";
        public static final String CloudServiceNotBuyActivity = ModulePerson + "/CloudServiceNotBuyActivity";
        public static final String CloudStoreActivity02 = ModulePerson + "/CloudStoreActivity02";
        /**
         * This field name has no "Activity" suffix, and its path follows the field exactly:
         * "/ModulePerson/CloudFunctionHelp". The registered target must use that string.
         */
        public static final String CloudFunctionHelp = ModulePerson + "/CloudFunctionHelp";
        public static final String CustomKnowledgeActivity = ModulePerson + "/CustomKnowledgeActivity";
        //云兑换
        public static final String CloudExchangeActivity = ModulePerson + "/CloudExchangeActivity";
        /**
         * Order and store routes stay in the "ModulePerson" group, e.g.
         * "/ModulePerson/MyOrderActivity".
         */
        public static final String MyOrderActivity = ModulePerson + "/MyOrderActivity";
        public static final String DianJiangStoreActivity = ModulePerson + "/DianJiangStoreActivity";

        //---------------云视频本地资源---------------
        public static final String NativeGalleryActivity = ModulePerson + "/NativeGalleryActivity";
        /**
         * The numeric suffix is part of the key: "/ModulePerson/NativeResourcesActivity02". A
         * registration without the "02" would not match this route.
         */
        public static final String NativeResourcesActivity02 = ModulePerson + "/NativeResourcesActivity02";
        public static final String NativePlayActivity = ModulePerson + "/NativePlayActivity";
        public static final String SupportCenterActivity = ModulePerson + "/SupportCenterActivity";
        public static final String IotGetSupportActivity = ModulePerson + "/IotGetSupportActivity";
        public static final String QuestHelpV2Activity = ModulePerson + "/QuestHelpV2Activity";
        /**
         * "/ModulePerson/UsingHelpActivity02" and "/ModulePerson/UsingHelpActivity" are separate
         * routes in the same group.
         */
        public static final String UsingHelpActivity02 = ModulePerson + "/UsingHelpActivity02";
        public static final String MoreHelpActivity = ModulePerson + "/MoreHelpActivity";

    }

    //PushModule
    public static class ModulePush {
        /**
         * ARouter路径的根目录
         */
        private static final String ModulePush = "/ModulePush";
        /**
         * This is the push module's only route, "/ModulePush/PushRouterActivity", and it is alone
         * in the "ModulePush" group.
         */
        public static final String PushRouterActivity = ModulePush + "/PushRouterActivity";
    }

    //CollocationModule
    public static class ModuleTuya {
        /**
         * ARouter路径的根目录
         */
        private static final String ModuleTuya = "/ModuleTuya";
        /**
         * The last nested class follows the same root-plus-segment rule, yielding
         * "/ModuleTuya/TuYaSharedMangerActivity". The field name is spelled the same way as the
         * path segment.
         */
        public static final String TuYaSharedMangerActivity = ModuleTuya + "/TuYaSharedMangerActivity";
        /**
         * "/ModuleTuya/SceneListActivity" is the second and last route in the "ModuleTuya" group.
         */
        public static final String SceneListActivity = ModuleTuya + "/SceneListActivity";
    }

}
