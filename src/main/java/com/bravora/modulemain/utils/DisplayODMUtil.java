/*
 * Keeps one brand-wide clarity string in a static field: initialize overwrites it from the
 * resources, and getVideoClarity returns it without looking at the wrapper.
 */
package com.bravora.modulemain.utils;

import android.content.Context;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * The brand's default live-view clarity ("HD" or "SD"), read from the brand resources once.
 */
public class DisplayODMUtil {

    private static String sVideoClarity = "HD";

    /**
     * A null context keeps the default "HD", and so does any call made before initialize.
     */
    public static void initialize(Context context) {
        if (context != null) {
            sVideoClarity = context.getResources().getString(R.string.main_odm_video_clarity);
        }
    }

    /**
     * The same for every device of the brand.
     */
    public static String getVideoClarity(DeviceWrapper wrapper) {
        return sVideoClarity;
    }
}
