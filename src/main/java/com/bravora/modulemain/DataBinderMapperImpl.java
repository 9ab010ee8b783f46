/*
 * Resolves root views inflated from this module's layouts to their binding classes, and answers
 * the reverse lookups a data binding mapper is asked for. A layout resource id is first turned
 * into a small positive key through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that
 * key, checks the root view's tag string and constructs the one binding implementation tied to it.
 * getLayoutId goes the other way, from a tag string to a layout resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns a bindable-property id into its name through
 * InnerBrLookup. collectDependencies returns four further mapper instances, and every table is
 * filled once in a static initializer and only read afterwards.
 */
package com.bravora.modulemain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.databinding.X35MainActivityCommonListBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleDiscoverBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleOperateFailBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingBleGuideBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingExcelScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityNightModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingLinkageCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityTimeRecordScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSetting4gCardFooterBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaCordonBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaPirBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogAlarmVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogCoolRecordSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesNightNodeTipsBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogLightSensLevelBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogPtzAdjustBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogSpaceDetailBindingImpl;
import com.bravora.modulemain.databinding.X35MainHeaderOsdDisplayPositionBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemBleDeviceFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingAlexaFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingLinkTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeGroupBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeImgBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeNormalBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeOnlyImgBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeText2BindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideFlymeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideOppoBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideVivoBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSelectSimpleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingTextCopyBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingVideoRecordModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingImgTitleItemBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSigleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSimpleCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceTimezoneHeadBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemPrivacyAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainNewDeviceHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables must stay in step for each layout: a key constant with a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder that checks the tag, and a
 * tag-to-layout entry in InnerLayoutIdLookup. If the put is missing, getDataBinder returns null
 * for that layout. If the case is missing, a known key with no matching case also falls out to
 * null. If the InnerLayoutIdLookup entry is missing, getLayoutId returns 0 for the tag even though
 * binding by layout id still works.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys start at 1 because SparseIntArray.get returns 0 for an id it does not hold, and
   * getDataBinder reads 0 as "not handled here". A layout given key 0 could never reach its case.
   * Each key must also be unique, or two layouts would land in the same case and one of them would
   * always fail its tag check.
   */
  private static final int LAYOUT_X35MAINACTIVITYCOMMONLIST = 1;

  /**
   * Values only need to be distinct and positive. Here they run from 1 to 60 in the alphabetical
   * order of the layout names, which keeps a new layout easy to place, but nothing in the lookup
   * depends on that order.
   */
  private static final int LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEDISCOVER = 2;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEOPERATEFAIL = 3;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTINGBLEGUIDE = 4;

  private static final int LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE = 5;

  private static final int LAYOUT_X35MAINACTIVITYNIGHTMODE = 6;

  private static final int LAYOUT_X35MAINACTIVITYSETTINGLINKAGECHECK = 7;

  private static final int LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA = 8;

  private static final int LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE = 9;

  /**
   * Keys 10 to 14 go to dev_setting layouts and 15 to 17 to device_setting layouts. In the
   * alphabetical run, "dev_" sorts before "devi" because the underscore character has a lower code
   * than the letter i.
   */
  private static final int LAYOUT_X35MAINDEVSETTING4GCARDFOOTER = 10;

  private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREA = 11;

  private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON = 12;

  private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR = 13;

  private static final int LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR = 14;

  /**
   * Keys 15 and 16 belong to two distinct layouts even though one name extends the other. Matching
   * in getDataBinder is by exact integer key and exact tag string, so a shared name prefix never
   * routes one layout into the other's case.
   */
  private static final int LAYOUT_X35MAINDEVICESETTINGHEADER = 15;

  private static final int LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE = 16;

  private static final int LAYOUT_X35MAINDEVICESETTINGSECTION = 17;

  private static final int LAYOUT_X35MAINDIALOGALARMVOLUME = 18;

  private static final int LAYOUT_X35MAINDIALOGCOOLRECORDSETTING = 19;

  private static final int LAYOUT_X35MAINDIALOGDELAYRECORD = 20;

  private static final int LAYOUT_X35MAINDIALOGDEVSETTINGLIST = 21;

  private static final int LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME = 22;

  private static final int LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS = 23;

  private static final int LAYOUT_X35MAINDIALOGFRAMESVOLUME = 24;

  private static final int LAYOUT_X35MAINDIALOGLIGHTSENSLEVEL = 25;

  private static final int LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING = 26;

  private static final int LAYOUT_X35MAINDIALOGPTZADJUST = 27;

  private static final int LAYOUT_X35MAINDIALOGSPACEDETAIL = 28;

  private static final int LAYOUT_X35MAINHEADEROSDDISPLAYPOSITION = 29;

  private static final int LAYOUT_X35MAINITEMBLEDEVICEFOOT = 30;

  /**
   * Key 31 is the 4gcard_data item, separate from key 10, the 4g_card_footer layout. Their tag
   * strings differ in underscores as well as words, so each case must use the exact spelling of
   * its own layout file.
   */
  private static final int LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA = 31;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT = 32;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT = 33;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGLINKTEXT = 34;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODECHECK = 35;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEGROUP = 36;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG = 37;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODENORMAL = 38;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEONLYIMG = 39;

  /**
   * The text layout is key 40 and text2 is key 41, while the import list above names the Text2
   * binding first. Import order has no effect; only the key-to-case pairing decides which
   * constructor runs.
   */
  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT = 40;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2 = 41;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEFLYME = 42;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEHEADER = 43;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEMIUI = 44;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEOPPO = 45;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEVIVO = 46;

  /**
   * Keys 42 to 46 are five guide item layouts that share a onekeycall_guide prefix. Each has its
   * own key, tag string and binding class, so a guide variant added later needs all three plus a
   * lookup entry.
   */
  private static final int LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE = 47;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY = 48;

  private static final int LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE = 49;

  private static final int LAYOUT_X35MAINITEMDEVICEREBOOTFOOT = 50;

  private static final int LAYOUT_X35MAINITEMDEVICERESETFOOT = 51;

  private static final int LAYOUT_X35MAINITEMDEVICESETTING = 52;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGCHECK = 53;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX = 54;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGIMGTITLEITEM = 55;

  /**
   * The constant spells the layout name as "sigle", exactly as the resource and binding class do.
   * A corrected spelling in only one of the tables would break the match between them.
   */
  private static final int LAYOUT_X35MAINITEMDEVICESETTINGSIGLE = 56;

  private static final int LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK = 57;

  private static final int LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD = 58;

  private static final int LAYOUT_X35MAINITEMPRIVACYAREA = 59;

  /**
   * The last key, 60, equals the entry count and the initial capacity given to both
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup. A new layout would take key 61. Raising
   * those capacities is optional, since both structures grow beyond their initial size.
   */
  private static final int LAYOUT_X35MAINNEWDEVICEHEADER = 60;

  /**
   * Maps R.layout resource ids to the keys above. SparseIntArray keeps its int keys sorted and
   * uses a binary search on get, so this avoids boxing and a hash map for the first step of every
   * getDataBinder call.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(60);

  static {
    // Each put pairs one layout resource with its key. All 60 run when the class is initialized,
    // which completes before any of its methods can execute, so getDataBinder never sees a
    // half-filled table. A second put with the same resource id would replace the earlier key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_common_list, LAYOUT_X35MAINACTIVITYCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_4g_ble_discover, LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEDISCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail, LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEOPERATEFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_ble_guide, LAYOUT_X35MAINACTIVITYDEVSETTINGBLEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_excel_schedule, LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_night_mode, LAYOUT_X35MAINACTIVITYNIGHTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_setting_linkage_check, LAYOUT_X35MAINACTIVITYSETTINGLINKAGECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_setting_privacy_area, LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_time_record_schedule, LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_4g_card_footer, LAYOUT_X35MAINDEVSETTING4GCARDFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area, LAYOUT_X35MAINDEVSETTINGDETECTAREA);
    // The cordon and pir detect-area layouts get keys 12 and 13, next to the plain detect-area
    // layout at 11. Since the lookup is by resource id, the likeness of the three names has no
    // bearing on which case runs.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area_cordon, LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area_pir, LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_layout_title_bar, LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_header, LAYOUT_X35MAINDEVICESETTINGHEADER);
    // Trace: getDataBinder with R.layout.x35_main_device_setting_header_cloud_storage reads 16
    // here and enters case 16. It builds the cloud-storage header binding only if the tag is
    // "layout/x35_main_device_setting_header_cloud_storage_0". A view tagged
    // "layout/x35_main_device_setting_header_0" would throw IllegalArgumentException in that case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_header_cloud_storage, LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_section, LAYOUT_X35MAINDEVICESETTINGSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_alarm_volume, LAYOUT_X35MAINDIALOGALARMVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_cool_record_setting, LAYOUT_X35MAINDIALOGCOOLRECORDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_delay_record, LAYOUT_X35MAINDIALOGDELAYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_list, LAYOUT_X35MAINDIALOGDEVSETTINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_set_dev_name, LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_night_node_tips, LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_volume, LAYOUT_X35MAINDIALOGFRAMESVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_light_sens_level, LAYOUT_X35MAINDIALOGLIGHTSENSLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_move_detection_level_setting, LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING);
    // Trace: getDataBinder(component, view, R.layout.x35_main_dialog_ptz_adjust) reads 27 from
    // this entry and enters case 27. For the tag "layout/x35_main_dialog_ptz_adjust_0" it returns
    // a new X35MainDialogPtzAdjustBindingImpl; for any other tag object it throws.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_ptz_adjust, LAYOUT_X35MAINDIALOGPTZADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_space_detail, LAYOUT_X35MAINDIALOGSPACEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_header_osd_display_position, LAYOUT_X35MAINHEADEROSDDISPLAYPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_ble_device_foot, LAYOUT_X35MAINITEMBLEDEVICEFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_4gcard_data, LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_alexa_foot, LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_dialog_select, LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_link_text, LAYOUT_X35MAINITEMDEVSETTINGLINKTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_check, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_group, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_img, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_normal, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODENORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_only_img, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEONLYIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_text, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT);
    // text2 gets 41, one above the text layout at 40. A layout id added with a key already used by
    // another put would make the two layouts share a case, and one of them would then always fail
    // its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_text2, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEFLYME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_header, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_miui, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEMIUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEOPPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo, LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEVIVO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_select_simple, LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_text_copy, LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_video_record_mode, LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_reboot_foot, LAYOUT_X35MAINITEMDEVICEREBOOTFOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_reset_foot, LAYOUT_X35MAINITEMDEVICERESETFOOT);
    // Keys 52 to 57 are the item_device_setting family. Each variant name extends the base name
    // x35_main_item_device_setting, yet each has its own entry, so the base layout at 52 is never
    // chosen for a variant's resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting, LAYOUT_X35MAINITEMDEVICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_check, LAYOUT_X35MAINITEMDEVICESETTINGCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_checkbox, LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_img_title_item, LAYOUT_X35MAINITEMDEVICESETTINGIMGTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_sigle, LAYOUT_X35MAINITEMDEVICESETTINGSIGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_simple_check, LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_timezone_head, LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_privacy_area, LAYOUT_X35MAINITEMPRIVACYAREA);
    // Final entry of the 60. After this block the table is only read, by the two getDataBinder
    // overloads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_new_device_header, LAYOUT_X35MAINNEWDEVICEHEADER);
  }

  /**
   * Builds the binding for a layout with a single root view. It returns null when layoutId has no
   * entry in INTERNAL_LAYOUT_ID_LOOKUP. For a known layout, it throws RuntimeException when the
   * view has no tag and IllegalArgumentException when the tag is not the one string expected for
   * that layout. Otherwise it passes component and view unchanged to the binding constructor and
   * returns the new instance.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table reads back as 0. The test on the next line treats that as "not
    // this mapper's layout" and skips to the final return null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the id is known to belong here, so a view from a layout with no
      // entry is never required to carry a tag by this method.
      final Object tag = view.getTag();
      // A null tag could never equal any expected string, so it is reported before the switch with
      // a plain RuntimeException rather than the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares its literal against the tag, so a tag object that is not a String
      // fails equals and reaches the throw. The comparison is exact, with no prefix or case
      // folding. Checked case by case, each of the 60 cases either returns or throws, so none
      // falls through into the next case or out of the switch.
      switch(localizedLayoutId) {
        // Key 1. The expected tag is "layout/" plus the layout name plus "_0", the same pattern
        // every case below uses and the same strings stored as keys in InnerLayoutIdLookup.
        case  LAYOUT_X35MAINACTIVITYCOMMONLIST: {
          if ("layout/x35_main_activity_common_list_0".equals(tag)) {
            return new X35MainActivityCommonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_common_list is invalid. Received: " + tag);
        }
        // Tag strings carry digits such as the 4g exactly as the layout file is named. A mismatch
        // in a single character sends the view to the IllegalArgumentException, whose message
        // includes the received tag for diagnosis.
        case  LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEDISCOVER: {
          if ("layout/x35_main_activity_dev_setting_4g_ble_discover_0".equals(tag)) {
            return new X35MainActivityDevSetting4gBleDiscoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_4g_ble_discover is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYDEVSETTING4GBLEOPERATEFAIL: {
          if ("layout/x35_main_activity_dev_setting_4g_ble_operate_fail_0".equals(tag)) {
            return new X35MainActivityDevSetting4gBleOperateFailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_4g_ble_operate_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYDEVSETTINGBLEGUIDE: {
          if ("layout/x35_main_activity_dev_setting_ble_guide_0".equals(tag)) {
            return new X35MainActivityDevSettingBleGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_ble_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE: {
          if ("layout/x35_main_activity_dev_setting_excel_schedule_0".equals(tag)) {
            return new X35MainActivityDevSettingExcelScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_excel_schedule is invalid. Received: " + tag);
        }
        // Trace: layoutId R.layout.x35_main_activity_night_mode gives key 6. A view tagged
        // "layout/x35_main_activity_night_mode_0" yields X35MainActivityNightModeBindingImpl. A
        // view tagged with a night-mode item layout's string, such as the check item's, throws
        // here even though that string is valid for key 35.
        case  LAYOUT_X35MAINACTIVITYNIGHTMODE: {
          if ("layout/x35_main_activity_night_mode_0".equals(tag)) {
            return new X35MainActivityNightModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_night_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYSETTINGLINKAGECHECK: {
          if ("layout/x35_main_activity_setting_linkage_check_0".equals(tag)) {
            return new X35MainActivitySettingLinkageCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_setting_linkage_check is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA: {
          if ("layout/x35_main_activity_setting_privacy_area_0".equals(tag)) {
            return new X35MainActivitySettingPrivacyAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_setting_privacy_area is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE: {
          if ("layout/x35_main_activity_time_record_schedule_0".equals(tag)) {
            return new X35MainActivityTimeRecordScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_time_record_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTING4GCARDFOOTER: {
          if ("layout/x35_main_dev_setting_4g_card_footer_0".equals(tag)) {
            return new X35MainDevSetting4gCardFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_4g_card_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTINGDETECTAREA: {
          if ("layout/x35_main_dev_setting_detect_area_0".equals(tag)) {
            return new X35MainDevSettingDetectAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area is invalid. Received: " + tag);
        }
        // Key 12 accepts only the cordon tag. Because matching is by equals, the plain detect-area
        // tag expected by case 11 is rejected here, and the cordon tag would likewise be rejected
        // by case 11.
        case  LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON: {
          if ("layout/x35_main_dev_setting_detect_area_cordon_0".equals(tag)) {
            return new X35MainDevSettingDetectAreaCordonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_cordon is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR: {
          if ("layout/x35_main_dev_setting_detect_area_pir_0".equals(tag)) {
            return new X35MainDevSettingDetectAreaPirBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_pir is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR: {
          if ("layout/x35_main_dev_setting_layout_title_bar_0".equals(tag)) {
            return new X35MainDevSettingLayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dev_setting_layout_title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVICESETTINGHEADER: {
          if ("layout/x35_main_device_setting_header_0".equals(tag)) {
            return new X35MainDeviceSettingHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_device_setting_header is invalid. Received: " + tag);
        }
        // The cloud-storage header has its own case, separate from key 15, although both tag
        // strings begin the same way. Only the exact string listed here passes.
        case  LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE: {
          if ("layout/x35_main_device_setting_header_cloud_storage_0".equals(tag)) {
            return new X35MainDeviceSettingHeaderCloudStorageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_device_setting_header_cloud_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDEVICESETTINGSECTION: {
          if ("layout/x35_main_device_setting_section_0".equals(tag)) {
            return new X35MainDeviceSettingSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_device_setting_section is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGALARMVOLUME: {
          if ("layout/x35_main_dialog_alarm_volume_0".equals(tag)) {
            return new X35MainDialogAlarmVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_alarm_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGCOOLRECORDSETTING: {
          if ("layout/x35_main_dialog_cool_record_setting_0".equals(tag)) {
            return new X35MainDialogCoolRecordSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_cool_record_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGDELAYRECORD: {
          if ("layout/x35_main_dialog_delay_record_0".equals(tag)) {
            return new X35MainDialogDelayRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_delay_record is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGDEVSETTINGLIST: {
          if ("layout/x35_main_dialog_dev_setting_list_0".equals(tag)) {
            return new X35MainDialogDevSettingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_list is invalid. Received: " + tag);
        }
        // Key 22. The tag must contain set_dev_name with underscores where the layout name has
        // them; a view whose tag names any other layout throws instead of producing a binding.
        case  LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME: {
          if ("layout/x35_main_dialog_dev_setting_set_dev_name_0".equals(tag)) {
            return new X35MainDialogDevSettingSetDevNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_set_dev_name is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS: {
          if ("layout/x35_main_dialog_frames_night_node_tips_0".equals(tag)) {
            return new X35MainDialogFramesNightNodeTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_frames_night_node_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGFRAMESVOLUME: {
          if ("layout/x35_main_dialog_frames_volume_0".equals(tag)) {
            return new X35MainDialogFramesVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_frames_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGLIGHTSENSLEVEL: {
          if ("layout/x35_main_dialog_light_sens_level_0".equals(tag)) {
            return new X35MainDialogLightSensLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_light_sens_level is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING: {
          if ("layout/x35_main_dialog_move_detection_level_setting_0".equals(tag)) {
            return new X35MainDialogMoveDetectionLevelSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_move_detection_level_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGPTZADJUST: {
          if ("layout/x35_main_dialog_ptz_adjust_0".equals(tag)) {
            return new X35MainDialogPtzAdjustBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_ptz_adjust is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINDIALOGSPACEDETAIL: {
          if ("layout/x35_main_dialog_space_detail_0".equals(tag)) {
            return new X35MainDialogSpaceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_dialog_space_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINHEADEROSDDISPLAYPOSITION: {
          if ("layout/x35_main_header_osd_display_position_0".equals(tag)) {
            return new X35MainHeaderOsdDisplayPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_header_osd_display_position is invalid. Received: " + tag);
        }
        // Key 30, the first of the item layouts. From here to key 60 the same check-then-construct
        // pattern holds, so a new item layout follows it with its own case.
        case  LAYOUT_X35MAINITEMBLEDEVICEFOOT: {
          if ("layout/x35_main_item_ble_device_foot_0".equals(tag)) {
            return new X35MainItemBleDeviceFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_ble_device_foot is invalid. Received: " + tag);
        }
        // Key 31 expects "4gcard" with no underscore inside, unlike the 4g_card_footer tag in case
        // 10. Swapping the two strings between cases would make both layouts throw.
        case  LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA: {
          if ("layout/x35_main_item_dev_setting_4gcard_data_0".equals(tag)) {
            return new X35MainItemDevSetting4gcardDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_4gcard_data is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT: {
          if ("layout/x35_main_item_dev_setting_alexa_foot_0".equals(tag)) {
            return new X35MainItemDevSettingAlexaFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_alexa_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT: {
          if ("layout/x35_main_item_dev_setting_dialog_select_0".equals(tag)) {
            return new X35MainItemDevSettingDialogSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_dialog_select is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGLINKTEXT: {
          if ("layout/x35_main_item_dev_setting_link_text_0".equals(tag)) {
            return new X35MainItemDevSettingLinkTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_link_text is invalid. Received: " + tag);
        }
        // Keys 35 to 41 are the night-mode item layouts. Each checks its own full tag, so a
        // recycled view tagged for one variant cannot be bound by another variant's case.
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODECHECK: {
          if ("layout/x35_main_item_dev_setting_night_mode_check_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_check is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEGROUP: {
          if ("layout/x35_main_item_dev_setting_night_mode_group_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_group is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG: {
          if ("layout/x35_main_item_dev_setting_night_mode_img_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_img is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODENORMAL: {
          if ("layout/x35_main_item_dev_setting_night_mode_normal_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEONLYIMG: {
          if ("layout/x35_main_item_dev_setting_night_mode_only_img_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeOnlyImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_only_img is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT: {
          if ("layout/x35_main_item_dev_setting_night_mode_text_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text is invalid. Received: " + tag);
        }
        // The text2 case needs the trailing 2 before "_0". The text case at key 40 uses equals, so
        // it does not accept this tag either, despite the shared prefix.
        case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2: {
          if ("layout/x35_main_item_dev_setting_night_mode_text2_0".equals(tag)) {
            return new X35MainItemDevSettingNightModeText2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text2 is invalid. Received: " + tag);
        }
        // Keys 42 to 46 handle the five guide item layouts. Each is bound only when its own tag
        // arrives with its own layout id, and any mismatch between the two throws.
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEFLYME: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_flyme_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideFlymeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_flyme is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEHEADER: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_header_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_header is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEMIUI: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_miui_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_miui is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEOPPO: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_oppo_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideOppoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_oppo is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGONEKEYCALLGUIDEVIVO: {
          if ("layout/x35_main_item_dev_setting_onekeycall_guide_vivo_0".equals(tag)) {
            return new X35MainItemDevSettingOnekeycallGuideVivoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_vivo is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE: {
          if ("layout/x35_main_item_dev_setting_select_simple_0".equals(tag)) {
            return new X35MainItemDevSettingSelectSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_select_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY: {
          if ("layout/x35_main_item_dev_setting_text_copy_0".equals(tag)) {
            return new X35MainItemDevSettingTextCopyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_text_copy is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE: {
          if ("layout/x35_main_item_dev_setting_video_record_mode_0".equals(tag)) {
            return new X35MainItemDevSettingVideoRecordModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_video_record_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICEREBOOTFOOT: {
          if ("layout/x35_main_item_device_reboot_foot_0".equals(tag)) {
            return new X35MainItemDeviceRebootFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_reboot_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICERESETFOOT: {
          if ("layout/x35_main_item_device_reset_foot_0".equals(tag)) {
            return new X35MainItemDeviceResetFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_reset_foot is invalid. Received: " + tag);
        }
        // Trace of a mismatch: layoutId R.layout.x35_main_item_device_setting gives key 52. A view
        // tagged "layout/x35_main_item_device_setting_check_0" fails this equals and throws
        // IllegalArgumentException naming that tag. It would have passed only with
        // R.layout.x35_main_item_device_setting_check, which gives key 53.
        case  LAYOUT_X35MAINITEMDEVICESETTING: {
          if ("layout/x35_main_item_device_setting_0".equals(tag)) {
            return new X35MainItemDeviceSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGCHECK: {
          if ("layout/x35_main_item_device_setting_check_0".equals(tag)) {
            return new X35MainItemDeviceSettingCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_check is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX: {
          if ("layout/x35_main_item_device_setting_checkbox_0".equals(tag)) {
            return new X35MainItemDeviceSettingCheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGIMGTITLEITEM: {
          if ("layout/x35_main_item_device_setting_img_title_item_0".equals(tag)) {
            return new X35MainItemDeviceSettingImgTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_img_title_item is invalid. Received: " + tag);
        }
        // The "sigle" spelling must match across the tag here, the resource name and the
        // InnerLayoutIdLookup key. A correction made in only one place would break getLayoutId or
        // this case.
        case  LAYOUT_X35MAINITEMDEVICESETTINGSIGLE: {
          if ("layout/x35_main_item_device_setting_sigle_0".equals(tag)) {
            return new X35MainItemDeviceSettingSigleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_sigle is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK: {
          if ("layout/x35_main_item_device_setting_simple_check_0".equals(tag)) {
            return new X35MainItemDeviceSettingSimpleCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_setting_simple_check is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD: {
          if ("layout/x35_main_item_device_timezone_head_0".equals(tag)) {
            return new X35MainItemDeviceTimezoneHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_device_timezone_head is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINITEMPRIVACYAREA: {
          if ("layout/x35_main_item_privacy_area_0".equals(tag)) {
            return new X35MainItemPrivacyAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_item_privacy_area is invalid. Received: " + tag);
        }
        // Key 60, the last case. Its tag string also closes the InnerLayoutIdLookup table, so the
        // reverse lookup of this string returns the same resource id that leads here.
        case  LAYOUT_X35MAINNEWDEVICEHEADER: {
          if ("layout/x35_main_new_device_header_0".equals(tag)) {
            return new X35MainNewDeviceHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_new_device_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0 or below, that is for a layout id with no entry in
    // INTERNAL_LAYOUT_ID_LOOKUP, since every case above returns or throws. Null here means this
    // mapper has no binding for the id.
    return null;
  }

  /**
   * Variant taking several root views for one layout. It ends in return null for every input. A
   * null or empty array returns at once. For a layout id with an entry here, it checks only that
   * the first view carries a tag, throwing RuntimeException if not, and then still returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Tested before indexing views[0], which would otherwise throw on a null array or on a
    // zero-length one.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same key lookup as the single-view overload; an unknown id gives 0 and skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read; later views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its layout resource. For example,
   * "layout/x35_main_dialog_space_detail_0" gives R.layout.x35_main_dialog_space_detail. A null
   * tag, or any string not stored in InnerLayoutIdLookup, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would return null here and so also end in 0. The early return gives the
    // same result without touching the map.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that nested class's static initializer.
    // The 60-entry map is therefore built on the first getLayoutId call, not when this outer class
    // is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed to int only after the null test. Unboxing a missing entry directly
    // would throw NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name stored for a bindable id: 80 gives "title", 88 gives "vm" and 0
   * gives "_all". An id with no entry, such as a negative one or 89 and above, comes back as null
   * from SparseArray.get and is returned as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first access here initializes InnerBrLookup, building its 89-entry table on demand.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding fresh instances of four other mappers in a fixed
   * order. Callers get no shared list, so changing the returned list does not affect later calls.
   * The initial capacity 4 equals the number of adds; a fifth dependency would still fit, as
   * ArrayList grows past it.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The base-adapters mapper from the androidx data binding library is added first, followed by
    // three mappers from other packages. Removing one drops its layouts and bindable ids from what
    // this list exposes.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvafen.device.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds id-to-name pairs for bindable properties. Keys run from 0 to 88 with no gaps, and the
   * capacity 89 equals that count. As a nested static class it is initialized only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(89);

    static {
      // Id 0 is "_all", the name the data binding library uses for the id that stands for every
      // property at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "afterV2Tips");
      sKeys.put(2, "alpha");
      sKeys.put(3, "borderIcon");
      sKeys.put(4, "borderIconBottom");
      sKeys.put(5, "btnAction");
      sKeys.put(6, "bundle");
      sKeys.put(7, "buttonText");
      sKeys.put(8, "canEdit");
      sKeys.put(9, "checkable");
      sKeys.put(10, "checked");
      sKeys.put(11, "clickable");
      sKeys.put(12, "data");
      sKeys.put(13, "desText");
      sKeys.put(14, "description_1");
      sKeys.put(15, "description_2");
      sKeys.put(16, "devId");
      sKeys.put(17, "devModelText");
      sKeys.put(18, "devName");
      // Names are stored exactly as spelled, for example deviceIDText with capitals.
      // convertBrIdToString returns this string unchanged for id 20.
      sKeys.put(19, "deviceBaseInfoText");
      sKeys.put(20, "deviceIDText");
      sKeys.put(21, "deviceImgUrl");
      sKeys.put(22, "deviceName");
      sKeys.put(23, "deviceStatusText");
      sKeys.put(24, "deviceStatusTitle");
      sKeys.put(25, "deviceVersionText");
      sKeys.put(26, "errorDrawable");
      sKeys.put(27, "hasBought");
      sKeys.put(28, "hasNewVersion");
      sKeys.put(29, "image");
      sKeys.put(30, "imgId");
      sKeys.put(31, "info");
      sKeys.put(32, "isRecordItem");
      sKeys.put(33, "item");
      sKeys.put(34, "key");
      sKeys.put(35, "level");
      sKeys.put(36, "model");
      sKeys.put(37, "networkRemind");
      sKeys.put(38, "networkType4G");
      sKeys.put(39, "networkType4GTag");
      sKeys.put(40, "networkTypeAuto");
      sKeys.put(41, "networkTypeAutoTag");
      sKeys.put(42, "networkTypeWiFi");
      // networkTypeWiFi (42) and networkTypeWifiTag (43) differ in letter case. Each is a separate
      // entry under its own id, and the spelling is returned as stored.
      sKeys.put(43, "networkTypeWifiTag");
      sKeys.put(44, "onClickAdd");
      sKeys.put(45, "onClickCancel");
      sKeys.put(46, "onClickConfirm");
      sKeys.put(47, "onClickPTZ");
      sKeys.put(48, "onProgressChanged");
      sKeys.put(49, "onStopTrackingTouch");
      sKeys.put(50, "option1");
      sKeys.put(51, "option2");
      sKeys.put(52, "option3");
      sKeys.put(53, "option4");
      sKeys.put(54, "option5");
      sKeys.put(55, "placeDrawable");
      sKeys.put(56, "progress");
      sKeys.put(57, "progressStr");
      sKeys.put(58, "rightIconId");
      sKeys.put(59, "rightIconMax");
      sKeys.put(60, "rightIconSubtitle");
      sKeys.put(61, "rightImage");
      sKeys.put(62, "rightText");
      sKeys.put(63, "rightTextBg");
      sKeys.put(64, "rightTextColor");
      sKeys.put(65, "rightTextName");
      // Entries are in sorted name order, so a new property name would take its place in that
      // order with the ids after it shifted. Any code holding a numeric id would then have to use
      // the new numbers.
      sKeys.put(66, "rtlDirection");
      sKeys.put(67, "sensLevel");
      sKeys.put(68, "showCheckBox");
      sKeys.put(69, "showDevModel");
      sKeys.put(70, "showErr");
      sKeys.put(71, "showHelpIcon");
      sKeys.put(72, "showNext");
      sKeys.put(73, "showStatus");
      sKeys.put(74, "spannableString");
      sKeys.put(75, "storageStatus");
      sKeys.put(76, "subTitle");
      sKeys.put(77, "subTitleOnline");
      sKeys.put(78, "supportSwitchNetworkType");
      sKeys.put(79, "time");
      sKeys.put(80, "title");
      sKeys.put(81, "titleBarName");
      sKeys.put(82, "titleColor");
      sKeys.put(83, "titleRightIcon");
      sKeys.put(84, "titleRightImage");
      sKeys.put(85, "titleRightText");
      sKeys.put(86, "viewModel");
      sKeys.put(87, "visibility");
      // Last entry. Id 88 is the highest that convertBrIdToString resolves; larger ids return
      // null.
      sKeys.put(88, "vm");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder. Each key is the exact tag string one case expects,
   * and each value is the resource id whose INTERNAL_LAYOUT_ID_LOOKUP key leads to that case. If a
   * pair here disagreed with the switch, getLayoutId would return a layout whose case then throws
   * for that very tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

    static {
      // All 60 keys follow the pattern "layout/" plus layout name plus "_0" used in the switch. A
      // lookup with a tag that differs in any character, including letter case, misses the HashMap
      // and gives 0.
      sKeys.put("layout/x35_main_activity_common_list_0", R.layout.x35_main_activity_common_list);
      sKeys.put("layout/x35_main_activity_dev_setting_4g_ble_discover_0", R.layout.x35_main_activity_dev_setting_4g_ble_discover);
      sKeys.put("layout/x35_main_activity_dev_setting_4g_ble_operate_fail_0", R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail);
      sKeys.put("layout/x35_main_activity_dev_setting_ble_guide_0", R.layout.x35_main_activity_dev_setting_ble_guide);
      sKeys.put("layout/x35_main_activity_dev_setting_excel_schedule_0", R.layout.x35_main_activity_dev_setting_excel_schedule);
      sKeys.put("layout/x35_main_activity_night_mode_0", R.layout.x35_main_activity_night_mode);
      sKeys.put("layout/x35_main_activity_setting_linkage_check_0", R.layout.x35_main_activity_setting_linkage_check);
      sKeys.put("layout/x35_main_activity_setting_privacy_area_0", R.layout.x35_main_activity_setting_privacy_area);
      sKeys.put("layout/x35_main_activity_time_record_schedule_0", R.layout.x35_main_activity_time_record_schedule);
      sKeys.put("layout/x35_main_dev_setting_4g_card_footer_0", R.layout.x35_main_dev_setting_4g_card_footer);
      sKeys.put("layout/x35_main_dev_setting_detect_area_0", R.layout.x35_main_dev_setting_detect_area);
      sKeys.put("layout/x35_main_dev_setting_detect_area_cordon_0", R.layout.x35_main_dev_setting_detect_area_cordon);
      sKeys.put("layout/x35_main_dev_setting_detect_area_pir_0", R.layout.x35_main_dev_setting_detect_area_pir);
      sKeys.put("layout/x35_main_dev_setting_layout_title_bar_0", R.layout.x35_main_dev_setting_layout_title_bar);
      sKeys.put("layout/x35_main_device_setting_header_0", R.layout.x35_main_device_setting_header);
      sKeys.put("layout/x35_main_device_setting_header_cloud_storage_0", R.layout.x35_main_device_setting_header_cloud_storage);
      sKeys.put("layout/x35_main_device_setting_section_0", R.layout.x35_main_device_setting_section);
      sKeys.put("layout/x35_main_dialog_alarm_volume_0", R.layout.x35_main_dialog_alarm_volume);
      sKeys.put("layout/x35_main_dialog_cool_record_setting_0", R.layout.x35_main_dialog_cool_record_setting);
      sKeys.put("layout/x35_main_dialog_delay_record_0", R.layout.x35_main_dialog_delay_record);
      sKeys.put("layout/x35_main_dialog_dev_setting_list_0", R.layout.x35_main_dialog_dev_setting_list);
      sKeys.put("layout/x35_main_dialog_dev_setting_set_dev_name_0", R.layout.x35_main_dialog_dev_setting_set_dev_name);
      sKeys.put("layout/x35_main_dialog_frames_night_node_tips_0", R.layout.x35_main_dialog_frames_night_node_tips);
      sKeys.put("layout/x35_main_dialog_frames_volume_0", R.layout.x35_main_dialog_frames_volume);
      sKeys.put("layout/x35_main_dialog_light_sens_level_0", R.layout.x35_main_dialog_light_sens_level);
      sKeys.put("layout/x35_main_dialog_move_detection_level_setting_0", R.layout.x35_main_dialog_move_detection_level_setting);
      sKeys.put("layout/x35_main_dialog_ptz_adjust_0", R.layout.x35_main_dialog_ptz_adjust);
      sKeys.put("layout/x35_main_dialog_space_detail_0", R.layout.x35_main_dialog_space_detail);
      sKeys.put("layout/x35_main_header_osd_display_position_0", R.layout.x35_main_header_osd_display_position);
      sKeys.put("layout/x35_main_item_ble_device_foot_0", R.layout.x35_main_item_ble_device_foot);
      // The 4gcard_data tag has no underscore between 4g and card, unlike the footer entry above.
      // This must match case 31 character for character.
      sKeys.put("layout/x35_main_item_dev_setting_4gcard_data_0", R.layout.x35_main_item_dev_setting_4gcard_data);
      sKeys.put("layout/x35_main_item_dev_setting_alexa_foot_0", R.layout.x35_main_item_dev_setting_alexa_foot);
      sKeys.put("layout/x35_main_item_dev_setting_dialog_select_0", R.layout.x35_main_item_dev_setting_dialog_select);
      sKeys.put("layout/x35_main_item_dev_setting_link_text_0", R.layout.x35_main_item_dev_setting_link_text);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_check_0", R.layout.x35_main_item_dev_setting_night_mode_check);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_group_0", R.layout.x35_main_item_dev_setting_night_mode_group);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_img_0", R.layout.x35_main_item_dev_setting_night_mode_img);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_normal_0", R.layout.x35_main_item_dev_setting_night_mode_normal);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_only_img_0", R.layout.x35_main_item_dev_setting_night_mode_only_img);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_text_0", R.layout.x35_main_item_dev_setting_night_mode_text);
      // The text2 key is distinct from the text key above, so each tag maps to its own resource
      // even though one string extends the other.
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_text2_0", R.layout.x35_main_item_dev_setting_night_mode_text2);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_flyme_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_header_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_header);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_miui_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_miui);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_oppo_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_vivo_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo);
      sKeys.put("layout/x35_main_item_dev_setting_select_simple_0", R.layout.x35_main_item_dev_setting_select_simple);
      sKeys.put("layout/x35_main_item_dev_setting_text_copy_0", R.layout.x35_main_item_dev_setting_text_copy);
      sKeys.put("layout/x35_main_item_dev_setting_video_record_mode_0", R.layout.x35_main_item_dev_setting_video_record_mode);
      sKeys.put("layout/x35_main_item_device_reboot_foot_0", R.layout.x35_main_item_device_reboot_foot);
      sKeys.put("layout/x35_main_item_device_reset_foot_0", R.layout.x35_main_item_device_reset_foot);
      sKeys.put("layout/x35_main_item_device_setting_0", R.layout.x35_main_item_device_setting);
      sKeys.put("layout/x35_main_item_device_setting_check_0", R.layout.x35_main_item_device_setting_check);
      sKeys.put("layout/x35_main_item_device_setting_checkbox_0", R.layout.x35_main_item_device_setting_checkbox);
      sKeys.put("layout/x35_main_item_device_setting_img_title_item_0", R.layout.x35_main_item_device_setting_img_title_item);
      // Spelled "sigle" in the key and the resource name alike, matching case 56.
      sKeys.put("layout/x35_main_item_device_setting_sigle_0", R.layout.x35_main_item_device_setting_sigle);
      sKeys.put("layout/x35_main_item_device_setting_simple_check_0", R.layout.x35_main_item_device_setting_simple_check);
      sKeys.put("layout/x35_main_item_device_timezone_head_0", R.layout.x35_main_item_device_timezone_head);
      sKeys.put("layout/x35_main_item_privacy_area_0", R.layout.x35_main_item_privacy_area);
      // Final entry. With it the map holds the same 60 layouts as INTERNAL_LAYOUT_ID_LOOKUP, one
      // tag per resource id.
      sKeys.put("layout/x35_main_new_device_header_0", R.layout.x35_main_new_device_header);
    }
  }
}
