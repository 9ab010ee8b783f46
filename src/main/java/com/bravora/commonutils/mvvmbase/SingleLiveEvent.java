/*
 * Gates delivery with one pending flag: setValue raises the flag, and each observer is wrapped so
 * it fires only if it can clear the flag.
 */
package com.bravora.commonutils.mvvmbase;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events: each value set is delivered once, not again to an observer that
 * comes back (after a rotation, say).
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            // One flag serves all observers, so with several observers only the first one called
            // for a value receives it. A value set before anyone observes stays pending and goes
            // to the first observer that becomes active.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        mPending.set(true);
        super.setValue(value);
    }

    /**
     * Fires the event without data (main thread).
     */
    @MainThread
    public void call() {
        setValue(null);
    }

    /**
     * Fires the event without data, from any thread.
     */
    public void post() {
        // postValue hands the value to setValue on the main thread, so the pending flag gets set
        // there as well.
        postValue(null);
    }
}
