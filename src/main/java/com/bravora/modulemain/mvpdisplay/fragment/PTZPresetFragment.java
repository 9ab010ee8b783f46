/*
 * Builds its own PTZControlPresenter from the arguments and channel. It turns the typed preset
 * number into a zero-based position and sends set, call or delete for it. Each action does nothing
 * when the number is invalid or no presenter exists. The mode button swaps which of the two panels
 * is visible.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;

/**
 * Preset panel of the older display screen. In the convenient mode a preset number is typed and
 * set to the lens's place, called or deleted; the mode button switches to the normal preset list.
 */
public class PTZPresetFragment extends DisplayFragment {

    LinearLayout mDisplayPtzPresetRootLl;
    TextView mDisplayPtzPresetModeTv;
    TextView mCurrentModeTv;
    ImageView mDisplayPtzPresetModeIv;
    EditText mDisplayPtzConvenientPresetNumEdt;
    TextView mDisplayPtzConvenientPresetDeleteTv;
    TextView mDisplayPtzConvenientPresetSettingTv;
    TextView mDisplayPtzConvenientPresetCallTv;
    ScrollView mDisplayPtzConvenientPresetSv;
    JARecyclerView mDisplayPtzNormalPresetRv;
    View mDivider;

    /**
     * Null when the fragment has no arguments; the preset actions then do nothing.
     */
    private PTZControlPresenter mPTZControlPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_ptz_preset;
    }

    @Override
    protected void addPresenters() {
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }
    }

    /**
     * The typed preset number (1 .. MAX_PTZ_PRESET_NUMBER) as the device's position, -1 when none
     * is typed or it is out of range.
     */
    private int typedPosition() {
        String text = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        // Trimming accepts surrounding spaces. isDigitsOnly rejects signs and other characters.
        // More than three digits are refused before parsing, so parseInt never sees a number too
        // big for an int.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 3) {
            return -1;
        }
        int number = Integer.parseInt(text);
        // Example: "5" gives position 4 when 5 is within MAX_PTZ_PRESET_NUMBER. "0", or any number
        // above the maximum, gives -1.
        return number >= 1 && number <= PTZControlContact.MAX_PTZ_PRESET_NUMBER ? number - 1 : -1;
    }

    void onConvenientSettingClicked() {
        int position = typedPosition();
        // All three handlers share this guard, so a bad number is dropped with no message.
        if (position >= 0 && mPTZControlPresenter != null) {
            mPTZControlPresenter.addPreset(position);
        }
    }

    void onConvenientCallClicked() {
        int position = typedPosition();
        if (position >= 0 && mPTZControlPresenter != null) {
            mPTZControlPresenter.go(position);
        }
    }

    void onConvenientDeleteClicked() {
        int position = typedPosition();
        if (position >= 0 && mPTZControlPresenter != null) {
            mPTZControlPresenter.removePreset(position);
        }
    }

    /**
     * Switches between the convenient mode (number entry) and the normal preset list.
     */
    void onModeClicked() {
        // The convenient panel's visibility is the only mode state. Example: with the convenient
        // panel showing, convenient is false, so the list shows, the icon is unselected and the
        // label reads the normal mode.
        boolean convenient = mDisplayPtzConvenientPresetSv.getVisibility() != View.VISIBLE;
        mDisplayPtzConvenientPresetSv.setVisibility(convenient ? View.VISIBLE : View.GONE);
        mDisplayPtzNormalPresetRv.setVisibility(convenient ? View.GONE : View.VISIBLE);
        mDisplayPtzPresetModeIv.setSelected(convenient);
        mCurrentModeTv.setText(convenient ? R.string.ptz_preset_mode_convenient : R.string.ptz_preset_mode_normal);
    }
}
