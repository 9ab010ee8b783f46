/*
 * onCreate reads the current input and output volumes from mDeviceOption, supplied by
 * BaseSettingActivity, and setUp wires one bar per volume. While a bar is dragged only its label
 * changes. On release, save builds a fresh set session carrying just that one value and commits
 * it. A failure only shows a toast; the bar keeps the new value.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import butterknife.ButterKnife;

/**
 * Microphone and speaker volume of a camera (route /ModuleMain/AudioVolumeActivity): a bar for
 * each volume the device reports, 0 to 100; releasing a bar sends its value.
 */
public class AudioVolumeActivity extends BaseSettingActivity {

    TextView mInputTv;
    TextView mOutputTv;
    SeekBar mInputBar;
    SeekBar mOutputBar;
    LinearLayout mInputLayout;
    LinearLayout mOutputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have finished the page in its onCreate; returning here avoids
        // touching views that were never set.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_audio_volume);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.settings_audio_volume));
        // A null volume means the device did not report it, and setUp then hides that row.
        setUp(mInputLayout, mInputBar, mInputTv, mDeviceOption.getInputVolume(false), true);
        setUp(mOutputLayout, mOutputBar, mOutputTv, mDeviceOption.getOutputVolume(false), false);
    }

    private void setUp(LinearLayout layout, SeekBar bar, TextView value, Integer volume, boolean input) {
        if (volume == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        // setProgress clamps to 0..100, but the label below shows the device's raw number, so an
        // out-of-range value can show a label that differs from the bar.
        bar.setMax(100);
        bar.setProgress(volume);
        value.setText(String.valueOf(volume));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending only on release means one request per gesture instead of one per
                // progress step.
                save(seekBar.getProgress(), input);
            }
        });
    }

    private void save(int volume, boolean input) {
        // Each release gets its own session holding only the volume just changed.
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().enableCombine(true);
        if (input) {
            session.setInputVolume(volume);
        } else {
            session.setOutputVolume(volume);
        }
        // The answer may arrive off the UI thread, so the toast is shown through runOnUiThread;
        // success is silent.
        session.addListener((device, resultCode, id, paramInt) -> runOnUiThread(() -> {
            if (resultCode != 0) {
                Toast.makeText(this, getString(SrcStringManager.SRC_devicesetting_setup_fail), Toast.LENGTH_SHORT).show();
            }
        })).commit();
    }

    public void onClickBack(View view) {
        finish();
    }
}
