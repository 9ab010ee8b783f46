/*
 * Hosts the device list fragment in main_content_fl and forwards each new intent to it while it is
 * added. After recreation the fragment manager has already restored the fragment, so the one found
 * under TAG_DEVICE_LIST is reused instead of adding a second. The title switch sends a local
 * broadcast for the list to act on, and onResume relabels it from the cached home side.
 */
package com.bravora.modulemain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.fragment.DeviceListFragmentV2;

/**
 * The older home screen: the device list (DeviceListFragmentV2). Screens that finish with a
 * result come back here with from/action/result extras, which the list handles. The title row's
 * home / away switch asks the list to change the side (START_CHANGING_HOME).
 */
public class MainActivity extends CommonActivity {

    private static final String TAG_DEVICE_LIST = "device_list";

    private DeviceListFragmentV2 mDeviceListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);
        // Looking the fragment up by tag prevents a duplicate list after a configuration change or
        // process restore.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(TAG_DEVICE_LIST);
        if (existing instanceof DeviceListFragmentV2) {
            mDeviceListFragment = (DeviceListFragmentV2) existing;
        } else {
            mDeviceListFragment = new DeviceListFragmentV2();
            // commitNow attaches the fragment synchronously, so isAdded is already true by the
            // time onNewIntent can run.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_fl, mDeviceListFragment, TAG_DEVICE_LIST)
                    .commitNow();
        }
        findViewById(R.id.main_home_side_tv).setOnClickListener(v -> LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("START_CHANGING_HOME")));
    }

    @Override
    protected void onResume() {
        // Relabelled on every resume so the text follows a side changed on another screen; side 1
        // offers switching to away, and any other value offers switching to home.
        super.onResume();
        ((TextView) findViewById(R.id.main_home_side_tv)).setText(HabitCache.getHomeSide() == 1
                ? R.string.main_switch_to_away : R.string.main_switch_to_home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras rather than the launching
        // intent.
        setIntent(intent);
        if (mDeviceListFragment != null && mDeviceListFragment.isAdded()) {
            mDeviceListFragment.onNewIntent(intent);
        }
    }
}
