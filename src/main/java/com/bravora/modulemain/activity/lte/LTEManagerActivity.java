/*
 * Opens X35DevSetting4gCardManagerActivity with every extra of this intent copied over, then
 * finishes at once, so this page never shows anything of its own.
 */
package com.bravora.modulemain.activity.lte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;

/**
 * 4G card of a device (route /ModuleMain/LTEManagerActivity, from the device list and the
 * floating widget): the SIM card page of the device with this page's extras.
 */
public class LTEManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(getIntent()));
        // Finishing right after starting keeps this page out of the back stack, so back returns to
        // the caller.
        finish();
    }
}
