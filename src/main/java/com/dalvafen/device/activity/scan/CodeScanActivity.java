/*
 * Opens the code scanner with the Bluetooth search off and its own title.
 */
package com.dalvafen.device.activity.scan;

import android.os.Bundle;

import com.bravora.modulesrc.SrcStringManager;

/**
 * 扫一扫
 * <p>
 * Plain scan of a device code, without looking for cameras over Bluetooth.
 */
public class CodeScanActivity extends CodeScanV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which reads it to decide on the Bluetooth search.
        mScanBleDev = false;
        super.onCreate(savedInstanceState);
        setBaseTitle(getSourceString(SrcStringManager.SRC_add_scan_add));
    }
}
