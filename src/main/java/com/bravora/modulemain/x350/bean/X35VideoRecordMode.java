/*
 * Turns the detect work-mode type reported by a device's options into a localized label. Three
 * type strings map to string resources, and anything else, including null, gives an empty text.
 */
package com.bravora.modulemain.x350.bean;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Recording mode text of battery and multi-channel devices, from the detection work mode the
 * device reports: standard, real-time (live view) or custom; an empty text when the device does
 * not report one.
 */
public class X35VideoRecordMode {

    public static String getCurrentWorkModeDesc(Context context, DeviceWrapper wrapper) {
        // The wrapper and its device must be non-null here, or this line throws.
        Options options = wrapper.getDevice().getOptions();
        String type = options.getDetectWorkModeType(false);
        // Comparing from the literal side keeps a null type from throwing.
        if ("standard".equals(type)) {
            return context.getString(SrcStringManager.SRC_deviceSetting_Standard_mode);
        } else if ("realtime".equals(type)) {
            return context.getString(SrcStringManager.SRC_deviceSetting_Live_view_mode);
        } else if ("custom".equals(type)) {
            return context.getString(SrcStringManager.SRC_deviceSetting_Custom_Mode);
        }
        return "";
    }
}
