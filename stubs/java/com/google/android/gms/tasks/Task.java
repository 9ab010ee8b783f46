package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task (play-services-tasks, brought in by Firebase Messaging,
 * not served). The stand-in Firebase work finishes at once, so a Task is born complete; listeners
 * are called on the main thread, as the real Task does.
 */
public class Task<TResult> {
    private final TResult mResult;

    Task(TResult result) {
        mResult = result;
    }

    /**
     * Always true here, whereas a real Task can fail or be cancelled.
     */
    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return mResult;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
