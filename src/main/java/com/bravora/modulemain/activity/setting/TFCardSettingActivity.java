/*
 * Forwards at once to the device's storage page, handing on every extra this page was started
 * with, and closes itself.
 */
package com.bravora.modulemain.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;

/**
 * TF card of a device (route /ModuleMain/TFCardSettingActivity, from the device list): the storage
 * page of the device with this page's extras.
 */
public class TFCardSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, X35DevSettingStorageActivity.class).putExtras(getIntent()));
        // Finishing right after the start keeps this empty page off the back stack, so Back from
        // the storage page goes past it.
        finish();
    }
}
