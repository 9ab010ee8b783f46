/*
 * The layout is set only in onCreate, so setCloudPackageName works before or after show: showDays
 * does nothing while the text view is missing, and onCreate then shows the stored days.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * Tells the user a free cloud storage package was added to the device, and for how many days.
 */
public class CloudStoragePackageDialog extends CommonDialog {

    private TextView mContentTv;
    private int mDays;

    public CloudStoragePackageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_cloud_storage_package_dialog_layout);
        mContentTv = findViewById(R.id.content_tv);
        // The confirm button only closes the dialog.
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> dismiss());
        showDays();
    }

    /**
     * Length of the package in days.
     */
    public void setCloudPackageName(int days) {
        mDays = days;
        showDays();
    }

    private void showDays() {
        if (mContentTv != null) {
            // The day count fills a format argument of the string resource; it is 0 until set.
            mContentTv.setText(getContext().getString(R.string.common_cloud_package_received, mDays));
        }
    }
}
