package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task callback (play-services-tasks, brought in by Firebase
 * Messaging, not served): told when a Task has finished.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
