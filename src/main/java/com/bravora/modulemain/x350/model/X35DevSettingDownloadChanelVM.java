/*
 * Lists the channels of mDeviceWrapper as rows tagged with the prefix plus the zero-based index.
 * onItemClick parses that index back out of the tag and routes to a download page, carrying this
 * page's extras.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

/**
 * Channel choice before downloading recordings of a gateway / NVR: one row per channel; a row
 * opens the cloud or TF-card download page ("key_download_type" 0 or 1) of that channel with the
 * extras this page was started with.
 */
public class X35DevSettingDownloadChanelVM extends X35BaseSettingCommonListVM {

    private static final String TAG_PREFIX = "download_channel_";
    private Bundle mExtras;

    public X35DevSettingDownloadChanelVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Falls back to an empty bundle when the intent has no extras, so onItemClick always has a
        // bundle to copy.
        mExtras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        for (int channel = 0; channel < mDeviceWrapper.getChannelCount(); channel++) {
            // Labels count from 1 while tags count from 0: channel 0 shows as channel 1 and is
            // tagged download_channel_0.
            addCommonItem(getString(R.string.settings_channel_n, channel + 1)).withItemTag(TAG_PREFIX + channel);
        }
        postItems();
    }

    public void onItemClick(X35SettingItem item) {
        String tag = item.getItemTag();
        // Rows without this prefix are ignored.
        if (tag == null || !tag.startsWith(TAG_PREFIX)) {
            return;
        }
        // Works on a copy, so the stored extras stay unchanged from one click to the next.
        Bundle bundle = new Bundle(mExtras);
        // The digits after the prefix become the channel: download_channel_2 gives 2.
        bundle.putInt("channel", Integer.parseInt(tag.substring(TAG_PREFIX.length())));
        // A missing key defaults to 1, which opens the TF-card page; only 0 picks the cloud page.
        boolean isCloud = bundle.getInt("key_download_type", 1) == 0;
        RouterUtil.build(isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity")
                .with(bundle)
                .navigation();
    }
}
