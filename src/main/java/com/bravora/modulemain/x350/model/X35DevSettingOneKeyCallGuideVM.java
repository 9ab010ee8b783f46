/*
 * Runs the base class's shared list setup unchanged and lets the view ask the device wrapper
 * whether the device is binocular.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

public class X35DevSettingOneKeyCallGuideVM extends X35BaseSettingCommonListVM {

    public X35DevSettingOneKeyCallGuideVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
    }

    /**
     * 是否双目设备
     * @return
     */
    public boolean isBinocularDevice() {
        return mDeviceWrapper.isBinocularDevice();
    }
}
