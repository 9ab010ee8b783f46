/*
 * Turns a layout resource id and an inflated root view into this module's generated binding object
 * for eight dialog and guide layouts. A resource id is first turned into a private number 1 to 8,
 * then the root view's tag must equal the expected layout tag string before the matching binding
 * class is built. getLayoutId maps the tag strings back to resource ids, and convertBrIdToString
 * maps ids to names. collectDependencies lists the other modules' mappers that can serve layouts
 * this one does not know.
 */
package com.dalvafen.device;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.databinding.DeviceDialogX35BleListBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35BleListOdmBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35OpenBltBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35OpenFunctionBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35PermissionManagerBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35WifiListBindingImpl;
import com.dalvafen.device.databinding.DialogNearbyEquipmentPermissionBindingImpl;
import com.dalvafen.device.databinding.X35MainActivityCommonGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this module".
   */
  private static final int LAYOUT_DEVICEDIALOGX35BLELIST = 1;

  private static final int LAYOUT_DEVICEDIALOGX35BLELISTODM = 2;

  private static final int LAYOUT_DEVICEDIALOGX35OPENBLT = 3;

  private static final int LAYOUT_DEVICEDIALOGX35OPENFUNCTION = 4;

  private static final int LAYOUT_DEVICEDIALOGX35PERMISSIONMANAGER = 5;

  private static final int LAYOUT_DEVICEDIALOGX35WIFILIST = 6;

  private static final int LAYOUT_DIALOGNEARBYEQUIPMENTPERMISSION = 7;

  private static final int LAYOUT_X35MAINACTIVITYCOMMONGUIDE = 8;

  /**
   * Sized for the eight layouts put in it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_dialog_x35_ble_list, LAYOUT_DEVICEDIALOGX35BLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_dialog_x35_ble_list_odm, LAYOUT_DEVICEDIALOGX35BLELISTODM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_dialog_x35_open_blt, LAYOUT_DEVICEDIALOGX35OPENBLT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_dialog_x35_open_function, LAYOUT_DEVICEDIALOGX35OPENFUNCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_dialog_x35_permission_manager, LAYOUT_DEVICEDIALOGX35PERMISSIONMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_dialog_x35_wifi_list, LAYOUT_DEVICEDIALOGX35WIFILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_nearby_equipment_permission, LAYOUT_DIALOGNEARBYEQUIPMENTPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_common_guide, LAYOUT_X35MAINACTIVITYCOMMONGUIDE);
  }

  /**
   * Returns null for any layout this mapper does not own, which tells the caller to look
   * elsewhere.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero here means the resource id was not registered above.
    if(localizedLayoutId > 0) {
      // The tag check needs a tagged root; an untagged view fails at once rather than being bound
      // wrongly.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICEDIALOGX35BLELIST: {
          // The tag must match exactly: inflating device_dialog_x35_wifi_list yields code 6, and
          // only the tag "layout/device_dialog_x35_wifi_list_0" builds
          // DeviceDialogX35WifiListBindingImpl.
          if("layout/device_dialog_x35_ble_list_0".equals(tag)) {
            return new DeviceDialogX35BleListBindingImpl(component, view);
          }
          // A known layout with a different tag is an error, and the message carries the received
          // tag.
          throw new IllegalArgumentException("The tag for device_dialog_x35_ble_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35BLELISTODM: {
          if("layout/device_dialog_x35_ble_list_odm_0".equals(tag)) {
            return new DeviceDialogX35BleListOdmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_ble_list_odm is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35OPENBLT: {
          if("layout/device_dialog_x35_open_blt_0".equals(tag)) {
            return new DeviceDialogX35OpenBltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_open_blt is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35OPENFUNCTION: {
          if("layout/device_dialog_x35_open_function_0".equals(tag)) {
            return new DeviceDialogX35OpenFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_open_function is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35PERMISSIONMANAGER: {
          if("layout/device_dialog_x35_permission_manager_0".equals(tag)) {
            return new DeviceDialogX35PermissionManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_permission_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35WIFILIST: {
          if("layout/device_dialog_x35_wifi_list_0".equals(tag)) {
            return new DeviceDialogX35WifiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_wifi_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEARBYEQUIPMENTPERMISSION: {
          if("layout/dialog_nearby_equipment_permission_0".equals(tag)) {
            return new DialogNearbyEquipmentPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_nearby_equipment_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYCOMMONGUIDE: {
          if("layout/x35_main_activity_common_guide_0".equals(tag)) {
            return new X35MainActivityCommonGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_common_guide is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for a layout inflated into several root views; the first view's tag is the one read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check above: from a tag string to the resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag, like an unknown one, yields 0, the same value used for "not found" in the
    // lookup.
    if (tag == null) {
      return 0;
    }
    // The boxed result may be null for a tag not in the table, so it is unboxed only after the
    // null test.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for any id missing from InnerBrLookup, since SparseArray.get gives null for
   * absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A new list is built on each call, sized for its three entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each entry is a mapper from another module, so layouts from those modules resolve through
    // them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table in a nested class, so it is built only the first time
   * convertBrIdToString is called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Built on first use by getLayoutId; its eight keys are the same tag strings that getDataBinder
   * checks, each tied to its resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/device_dialog_x35_ble_list_0", R.layout.device_dialog_x35_ble_list);
      sKeys.put("layout/device_dialog_x35_ble_list_odm_0", R.layout.device_dialog_x35_ble_list_odm);
      sKeys.put("layout/device_dialog_x35_open_blt_0", R.layout.device_dialog_x35_open_blt);
      sKeys.put("layout/device_dialog_x35_open_function_0", R.layout.device_dialog_x35_open_function);
      sKeys.put("layout/device_dialog_x35_permission_manager_0", R.layout.device_dialog_x35_permission_manager);
      sKeys.put("layout/device_dialog_x35_wifi_list_0", R.layout.device_dialog_x35_wifi_list);
      sKeys.put("layout/dialog_nearby_equipment_permission_0", R.layout.dialog_nearby_equipment_permission);
      sKeys.put("layout/x35_main_activity_common_guide_0", R.layout.x35_main_activity_common_guide);
    }
  }
}
