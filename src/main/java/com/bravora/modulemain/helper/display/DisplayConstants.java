/*
 * Holds constants shared by the display screens: split counts, preview flags, capture modes,
 * aspect codes, popup tags and string keys. The three fields without final can be changed at
 * runtime by any code that imports this class.
 */
package com.bravora.modulemain.helper.display;

public class DisplayConstants {

    /**
     * Ascending values from 1 to 16; code that uses an index into this array depends on the order.
     */
    public static final int[] SPLIT_MODE = { 1
            , 4
            , 6
            , 8
            , 9
            , 13
            , 16};

    /**
     * Not final, so these act as process-wide mutable switches, and a change made anywhere is seen
     * by every reader.
     */
    public static boolean TAG_PREVIEW_FLOW_TIPS_SHOW = true;
    public static boolean TAG_USE_TRAFFIC_2_MIN_SHOW = true;
    /**
     * 2 * 60 * 1000 = 120000 ms, which is two minutes.
     */
    public static long USE_TRAFFIC_2_MIN_SHOW_DURATION = 2 * 60 * 1000;

    //最大PTZ预置点编号
    public static final int MAX_PTZ_PRESET_NUMBER = 255;
    public static final int CAPTURE_ORIGIN_SOURCE = 0;
    public static final int CAPTURE_SURFACE = 1;
    public static final int CAPTURE_HARDWARE = 2;
    /**
     * 24 * 60 * 60 * 1000 = 86400000, which is one day in milliseconds.
     */
    public static final int DAY_TIME_MS = 86400000;
    public static final int MAX_PTZ_SPEED_VALUE = 8;

    /**
     * The aspect codes run from 0 to 3 in steps of one.
     */
    public static final int ASPECT_1_1 = 0;
    public static final int ASPECT_4_3 = 1;
    public static final int ASPECT_16_9 = 2;
    public static final int ASPECT_ORIGIN = 3;

    /**
     * 调整显示比例Pop
     */
    public static final int TAG_ASPECT_DIALOG = 88;
    /**
     * 拆分显示屏幕Pop
     */
    public static final int TAG_SPLIT_WINDOW = 89;
    /**
     * PTZ速度调整
     */
    public static final int TAG_PTZ_SPEED_DIALOG = 111;
    /**
     * 码流切换
     */
    public static final int TAG_DEFINITION_WINDOW = 112;
    /**
     * 亮度/对比度窗口
     */
    public static final int TAG_DISPLAY_MODE_WINDOW = 113;
    /**
     * 切换回放通道
     */
    public static final int TAG_PLAYBACK_CHANNEL = 114;
    /**
     * 切换实时监看通道
     */
    public static final int TAG_REAL_TIME_CHANNEL = 115;

    /**
     * PTZ速度调整
     */
    public static final int TAG_PTZ_SPEED_WINDOW = 117;

    /**
     * 回放模式调整窗口
     */
    public static final int TAG_REPLAY_MODE_WINDOW = 116;


    /**
     * String keys that must match exactly wherever they are read; renaming a value breaks every
     * match made on the old text.
     */
    public static final String THUMB_UPDATE_ACTION = "action_update_thumb";
    public static final String THUMB_UPDATE_DEVICE_KEY = "thumb_update_device_key";
    public static final String THUMB_UPDATE_FILE_NAME = "thumb_update_file_name";
    public static final String THUMB_UPDATE_FILE_NAMES = "thumb_update_file_names";
    public static final String UPDATE_4G_TRAFFIC = "update_4g_traffic";
}
