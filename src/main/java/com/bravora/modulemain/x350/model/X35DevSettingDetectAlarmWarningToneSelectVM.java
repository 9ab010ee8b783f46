/*
 * Keeps the tone rows in mTones and republishes that same list through mItems after every change.
 * The other LiveData each carry a one-off Event: a position to check, a save result, a changed
 * recording name or an intent that opens the recorder. initData must run first, because it fills
 * the list and stores the starting intent that the recorder receives. The built-in tone is always
 * first and the record row always last, with at most one recorded tone between them. Item type 0
 * is a tone that can be chosen and type 1 is the record row.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.RecordToneActivity;
import com.bravora.modulemain.x350.bean.X35DevAlarmWarningTone;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the alarm warning tone: the device's built-in tone, the tone recorded on the phone
 * (when there is one; it can be deleted) and "record a new tone", which opens the recorder. The
 * chosen tone is handed back as "tone_name"; "tone_name" in the starting intent is the current
 * one, "record_tone_name" a tone recorded before.
 */
public class X35DevSettingDetectAlarmWarningToneSelectVM extends X35BaseSettingVM {

    private final MutableLiveData<Event<List<X35DevAlarmWarningTone>>> mItems = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer>> mCheckedPosition = new MutableLiveData<>();
    private final MutableLiveData<Event<Intent>> mSaveSuccess = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> mChangedRecord = new MutableLiveData<>();
    private final MutableLiveData<Event<Intent>> mGoRecordVoice = new MutableLiveData<>();

    private final List<X35DevAlarmWarningTone> mTones = new ArrayList<>();
    /**
     * Kept so the recorder is started with every extra this page received.
     */
    private Intent mStartIntent;

    public X35DevSettingDetectAlarmWarningToneSelectVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        mStartIntent = intent;
        String current = intent.getStringExtra("tone_name");
        String recorded = intent.getStringExtra("record_tone_name");
        mTones.clear();
        mTones.add(new X35DevAlarmWarningTone(0, getString(R.string.settings_default_tone)));
        if (recorded != null && !recorded.isEmpty()) {
            X35DevAlarmWarningTone tone = new X35DevAlarmWarningTone(0, recorded);
            tone.setRecordItem(true);
            mTones.add(tone);
        }
        mTones.add(new X35DevAlarmWarningTone(1, getString(R.string.settings_record_tone)));
        // Starts at 0, so the built-in tone is checked when "tone_name" is missing or matches no
        // row. The loop keeps the last match: with rows [built-in, "Rec1", record] and current
        // "Rec1", checked ends at 1.
        int checked = 0;
        for (int i = 0; i < mTones.size(); i++) {
            if (mTones.get(i).getItemType() == 0 && mTones.get(i).getName().equals(current)) {
                checked = i;
            }
        }
        mTones.get(checked).setChecked(true);
        mItems.postValue(new Event<>(mTones));
    }

    public void onItemClick(int position) {
        X35DevAlarmWarningTone tone = mTones.get(position);
        // The record row never changes the selection; it opens RecordToneActivity with the
        // starting extras.
        if (tone.getItemType() == 1) {
            mGoRecordVoice.postValue(new Event<>(new Intent(getApplication(), RecordToneActivity.class)
                    .putExtras(mStartIntent)));
            return;
        }
        // Only the position is posted; saveTone reads the isChecked flags in mTones, which this
        // method leaves as they are.
        mCheckedPosition.postValue(new Event<>(position));
    }

    /**
     * Deleting the recorded tone falls back to the built-in one.
     */
    public void onDeleteClick(int position) {
        X35DevAlarmWarningTone tone = mTones.get(position);
        // Only the recorded tone can be deleted; other rows return here.
        if (!tone.isRecordItem()) {
            return;
        }
        boolean wasChecked = tone.isChecked();
        mTones.remove(position);
        // When the deleted row was checked, the built-in tone at index 0 takes the check, so one
        // row stays checked.
        if (wasChecked) {
            mTones.get(0).setChecked(true);
        }
        mItems.postValue(new Event<>(mTones));
        // An empty name tells the screen that no recording remains.
        mChangedRecord.postValue(new Event<>(""));
    }

    /**
     * A tone recorded in RecordToneActivity comes back as "tone_name" and replaces the earlier
     * recording.
     */
    public void onRecordResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        String name = result.getData().getStringExtra("tone_name");
        if (name == null) {
            return;
        }
        // Walks backward so that removing an entry does not shift the entries still to be visited.
        for (int i = mTones.size() - 1; i >= 0; i--) {
            if (mTones.get(i).isRecordItem()) {
                mTones.remove(i);
            }
        }
        // Every row is unchecked before the new recording is added.
        for (X35DevAlarmWarningTone t : mTones) {
            t.setChecked(false);
        }
        X35DevAlarmWarningTone tone = new X35DevAlarmWarningTone(0, name, true);
        tone.setRecordItem(true);
        // Inserted at size() - 1, just before the record row, which stays last: [built-in, record]
        // becomes [built-in, new, record].
        mTones.add(mTones.size() - 1, tone);
        mItems.postValue(new Event<>(mTones));
        mChangedRecord.postValue(new Event<>(name));
    }

    public void saveTone() {
        // Posts the first checked tone only; when none is checked, nothing is posted.
        for (X35DevAlarmWarningTone tone : mTones) {
            if (tone.isChecked()) {
                // Uses the same "tone_name" key as the incoming intent, so the caller reads the
                // result the same way it passed the current tone in.
                mSaveSuccess.postValue(new Event<>(new Intent().putExtra("tone_name", tone.getName())));
                return;
            }
        }
    }

    public MutableLiveData<Event<List<X35DevAlarmWarningTone>>> getItems() {
        return mItems;
    }

    public MutableLiveData<Event<Integer>> getCheckedPosition() {
        return mCheckedPosition;
    }

    public MutableLiveData<Event<Intent>> getSaveSuccess() {
        return mSaveSuccess;
    }

    public MutableLiveData<Event<String>> getChangedRecord() {
        return mChangedRecord;
    }

    public MutableLiveData<Event<Intent>> getGoRecordVoice() {
        return mGoRecordVoice;
    }
}
