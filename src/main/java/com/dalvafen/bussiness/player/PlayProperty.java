/*
 * Batches property changes for a player and reads values back through a PlayPropertyOperator. put
 * and commit may run on different threads, since both take the map's lock.
 */
package com.dalvafen.bussiness.player;

import com.dalvafen.bussiness.player.listener.PlayPropertyOperator;

import java.util.HashMap;
import java.util.Map;

/**
 * Properties of a player. put() collects changes, commit() hands them to the player in one go;
 * get() reads the player's current value.
 */
public class PlayProperty {

    /**
     * Holds pending changes. A later put of the same key overwrites the earlier one, so
     * put("a",1).put("a",2) commits a=2.
     */
    private final Map<String, Object> mChanged = new HashMap<>();
    private PlayPropertyOperator mOperator;

    public void setOnPropertyOperator(PlayPropertyOperator operator) {
        mOperator = operator;
    }

    public PlayProperty put(String key, Object value) {
        synchronized (mChanged) {
            mChanged.put(key, value);
        }
        return this;
    }

    public void commit() {
        Map<String, Object> changed;
        synchronized (mChanged) {
            // When nothing is pending, the operator is not called.
            if (mChanged.isEmpty()) {
                return;
            }
            // Copying and clearing happen under the lock and the operator is called outside it, so
            // puts made during the callback wait for the next commit.
            changed = new HashMap<>(mChanged);
            mChanged.clear();
        }
        // Without an operator, the batch has already been cleared and is lost.
        if (mOperator != null) {
            mOperator.onPropertyChanged(changed);
        }
    }

    public Object get(String key) {
        // -1 is the channel used when none is given.
        return get(key, -1);
    }

    public Object get(String key, int channel) {
        // Returns null when no operator is set.
        return mOperator != null ? mOperator.get(key, channel) : null;
    }
}
