/*
 * Links a grid tile to a preset and keeps the tile's position in step with it: binding a preset
 * copies its position, and a negative position unbinds it.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.ptz.PTZPreset;

/**
 * A tile of the preset grid: the camera preset bound to it (null for an empty tile), its
 * snapshot on the phone and its name.
 */
public class PresetItemInfo {

    private PTZPreset preset;
    private String imagePath;
    private String presetName;
    /**
     * -1 marks an empty tile, which is also what bindPreset(null) sets.
     */
    private int position = -1;

    /**
     * Position follows the preset, so a bound tile always reports the preset's own position.
     */
    public void bindPreset(PTZPreset preset) {
        this.preset = preset;
        this.position = preset == null ? -1 : preset.getPosition();
    }

    public PTZPreset getPreset() {
        return preset;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only a negative value clears the preset. A non-negative value keeps the bound preset even if
     * it differs from the preset's own position.
     */
    public void setPosition(int position) {
        this.position = position;
        if (position < 0) {
            preset = null;
        }
    }
}
