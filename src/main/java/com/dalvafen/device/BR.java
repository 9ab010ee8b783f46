/*
 * Holds one int id per bindable name, numbered consecutively from 0 in case-sensitive alphabetical
 * order of the names. Code that binds or notifies a named property refers to it through these
 * constants.
 */
package com.dalvafen.device;

/**
 * Only static constants, so nothing here needs an instance.
 */
public class BR {
  /**
   * Id 0 is reserved for the all-properties entry; in androidx data binding, notifying with it
   * means every property may have changed.
   */
  public static final int _all = 0;

  public static final int afterV2Tips = 1;

  public static final int alpha = 2;

  public static final int borderIcon = 3;

  public static final int borderIconBottom = 4;

  public static final int btnAction = 5;

  public static final int bundle = 6;

  public static final int buttonText = 7;

  public static final int canEdit = 8;

  public static final int checkable = 9;

  public static final int checked = 10;

  public static final int clickable = 11;

  public static final int data = 12;

  public static final int desText = 13;

  /**
   * desText sorts before description_1 because uppercase letters order before lowercase ones, so
   * the numbering follows character codes, not dictionary order.
   */
  public static final int description_1 = 14;

  public static final int description_2 = 15;

  public static final int devId = 16;

  public static final int devModelText = 17;

  public static final int devName = 18;

  public static final int deviceBaseInfoText = 19;

  public static final int deviceIDText = 20;

  public static final int deviceImgUrl = 21;

  public static final int deviceName = 22;

  public static final int deviceStatusText = 23;

  public static final int deviceStatusTitle = 24;

  public static final int deviceVersionText = 25;

  public static final int errorDrawable = 26;

  public static final int hasBought = 27;

  public static final int hasNewVersion = 28;

  public static final int image = 29;

  public static final int imgId = 30;

  public static final int info = 31;

  public static final int isRecordItem = 32;

  public static final int item = 33;

  public static final int key = 34;

  public static final int level = 35;

  public static final int model = 36;

  public static final int networkRemind = 37;

  public static final int networkType4G = 38;

  /**
   * A name that is a prefix of another sorts first, so networkType4G takes 38 and networkType4GTag
   * takes 39.
   */
  public static final int networkType4GTag = 39;

  public static final int networkTypeAuto = 40;

  public static final int networkTypeAutoTag = 41;

  /**
   * networkTypeWiFi (42) precedes networkTypeWifiTag (43) because capital F orders before
   * lowercase f.
   */
  public static final int networkTypeWiFi = 42;

  public static final int networkTypeWifiTag = 43;

  public static final int onClickAdd = 44;

  public static final int onClickCancel = 45;

  public static final int onClickConfirm = 46;

  public static final int onClickPTZ = 47;

  public static final int onProgressChanged = 48;

  public static final int onStopTrackingTouch = 49;

  /**
   * The five option names run 50 to 54 in a row, since their digits are their only difference.
   */
  public static final int option1 = 50;

  public static final int option2 = 51;

  public static final int option3 = 52;

  public static final int option4 = 53;

  public static final int option5 = 54;

  public static final int placeDrawable = 55;

  public static final int progress = 56;

  public static final int progressStr = 57;

  public static final int rightIconId = 58;

  public static final int rightIconMax = 59;

  public static final int rightIconSubtitle = 60;

  public static final int rightImage = 61;

  public static final int rightText = 62;

  public static final int rightTextBg = 63;

  public static final int rightTextColor = 64;

  public static final int rightTextName = 65;

  /**
   * rtlDirection falls after every right-prefixed name because i orders before t.
   */
  public static final int rtlDirection = 66;

  public static final int sensLevel = 67;

  public static final int showCheckBox = 68;

  public static final int showDevModel = 69;

  public static final int showErr = 70;

  public static final int showHelpIcon = 71;

  public static final int showNext = 72;

  public static final int showStatus = 73;

  public static final int spannableString = 74;

  public static final int storageStatus = 75;

  public static final int subTitle = 76;

  public static final int subTitleOnline = 77;

  public static final int supportSwitchNetworkType = 78;

  public static final int time = 79;

  public static final int title = 80;

  public static final int titleBarName = 81;

  public static final int titleColor = 82;

  public static final int titleRightIcon = 83;

  public static final int titleRightImage = 84;

  public static final int titleRightText = 85;

  public static final int viewModel = 86;

  public static final int visibility = 87;

  /**
   * vm is the last and highest id, 88, so there are 89 ids in all, 0 included.
   */
  public static final int vm = 88;
}
