/*
 * Holds the page state in three LiveData that the screen observes. mode starts at region, and the
 * two click handlers switch it with setValue, so they must run on the main thread. Clear and
 * select-all keep no state here; each sends an IViewAction lambda that returns the matching action
 * constant.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.IViewAction;

/**
 * State of the detection-area page: whether a custom area is used, whether the device can also
 * take a warning line, and which of the two ("region" or "line") is being drawn. Clearing and
 * selecting the whole picture are drawn by the screen's grid, so they go out as actions.
 */
public class X35DevSettingDetectCordonAreaVM extends X35BaseSettingVM {

    public static final String MODE_REGION = "region";
    public static final String MODE_LINE = "line";

    public static final int ACTION_CLEAR = 1;
    public static final int ACTION_SELECT_ALL = 2;

    public final MutableLiveData<String> mode = new MutableLiveData<>(MODE_REGION);
    /**
     * Both start false until a caller sets them.
     */
    public final MutableLiveData<Boolean> supportLineMode = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> customEnabled = new MutableLiveData<>(false);

    public X35DevSettingDetectCordonAreaVM(@NonNull Application application) {
        super(application);
    }

    public void onClickArea() {
        mode.setValue(MODE_REGION);
    }

    public void onClickCordon() {
        mode.setValue(MODE_LINE);
    }

    public void onClickClear() {
        // The lambda returns the same constant each time it is read, ACTION_CLEAR here.
        setAction((IViewAction) () -> ACTION_CLEAR);
    }

    public void onClickSelectAll() {
        setAction((IViewAction) () -> ACTION_SELECT_ALL);
    }

    /**
     * Only a change made by the user switches the custom area; a change set from code is the
     * state being shown.
     */
    public void onCustomCheckedChanged(boolean isChecked, boolean fromCode) {
        // A change with fromCode true is ignored, so showing the saved state does not write it
        // back as a user change.
        if (!fromCode) {
            customEnabled.setValue(isChecked);
        }
    }
}
