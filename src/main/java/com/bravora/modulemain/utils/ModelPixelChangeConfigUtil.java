/*
 * Maps a camera model to an output size from a JSON config string kept in HabitCache, and
 * otherwise falls back to the size the caller passes in. Both public methods run the same lookup.
 * The config is read and parsed again on every call, so a newly stored config takes effect at
 * once.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.pojo.Size;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Some camera models send frames whose size is not the size their pictures should have. The
 * server lists them (customApp "modelPixelChangeConfig", kept in HabitCache) as
 * {"model": "widthxheight", …}; snapshots and recordings of those models are written at the
 * listed size, every other model keeps the frame size.
 */
public class ModelPixelChangeConfigUtil {

    /**
     * @return the size to write for this model, or frameSize when the model is not listed
     */
    public static Size getOutputSize(String model, Size frameSize) {
        Size size = findConfigSize(model);
        return size == null ? frameSize : size;
    }

    /**
     * @return the listed size of the model, or template when the model is not listed
     */
    public static Size getPixelChangeCfgSize(String model, Size template) {
        Size size = findConfigSize(model);
        return size == null ? template : size;
    }

    /**
     * Returns null for an empty config or model, for a model that is not listed, and for any value
     * that is not a primitive of the form "WxH".
     */
    private static Size findConfigSize(String model) {
        String config = HabitCache.getModelPixelChangeConfig();
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(model)) {
            return null;
        }
        try {
            JsonObject object = JsonParser.parseString(config).getAsJsonObject();
            JsonElement value = object.get(model);
            if (value == null || !value.isJsonPrimitive()) {
                return null;
            }
            // Case is ignored, so "1280X720" gives 1280 and 720; "1280x720x2" splits into three
            // parts and is refused.
            String[] parts = value.getAsString().toLowerCase().split("x");
            if (parts.length != 2) {
                return null;
            }
            return new Size(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
