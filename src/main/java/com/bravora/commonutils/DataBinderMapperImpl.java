/*
 * Data-binding mapper for a module with no binding layouts: every layout lookup answers null or 0,
 * and only the id-to-name table has content. Name lookups go through InnerBrLookup, a table of BR
 * ids. Layouts that use the shared adapters are handled by the mapper returned from
 * collectDependencies.
 */
package com.bravora.commonutils;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of this module. It has no data-binding layouts of its own, so it binds nothing and only
 * names its BR ids; the shared adapters' mapper is its dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null means this mapper has no binding for layoutId, so the binding has to come from another
    // mapper, if any.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Gives the same answer for a layout with several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout id is known for the tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in the table: 88 gives "vm", while 89 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1, for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: the JVM initializes it, and so builds the table, the first time
   * convertBrIdToString touches sKeys, not when the mapper is created.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 89 matches ids 0 to 88, so the array never grows while being filled.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(89);

    static {
      // Id 0, "_all", is the data-binding id that stands for every property at once. Ids are put
      // in ascending order, so each put appends at the end instead of shifting entries.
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
      sKeys.put(88, "vm");
    }
  }
}
