/*
 * Base for players attached to a MonitorDevice: it supplies the shared property keys, negative
 * error codes and replay modes, stores per-channel frame sizes, and refuses to start without a
 * bound device. release() detaches the player from its device before the base release clears views
 * and listeners, so a later start() from a stopped state throws. A per-instance counter lets
 * reuse() defer release: each reuse() makes shouldRelease() return false once.
 */
package com.dalvafen.bussiness.player;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.bravora.commonutils.pojo.Size;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DevicePlayer extends Player {

    public static final String PROP_STREAM_TYPE = "PROP_STREAM_TYPE";
    public static final String PROP_STREAM_MODE = "PROP_STREAM_MODE";
    public static final String PROP_STREAM_STATE = "PROP_STREAM_STATE";
    public static final String PROP_PLAYBACK_STATE = "PROP_PLAYBACK_STATE";
    public static final String PROP_PLAYBACK_TIME = "PROP_PLAYBACK_TIME";
    public static final String PROP_PLAYBACK_LOCAL_TIME = "PROP_PLAYBACK_LOCAL_TIME";
    public static final String PROP_CHANNEL = "PROP_CHANNEL";

    public static final int FIRST_FRAME_TYPE_LIVE = 0;
    public static final int FIRST_FRAME_TYPE_CLOUD = 1;
    public static final int FIRST_FRAME_TYPE_OTHER = 2;

    public static final int ERR_FAILED = -10;
    public static final int ERR_AUTH_FAILED = -20;
    public static final int ERR_CONNECTION_FULL = -30;
    public static final int ERR_STREAM_DISABLED = -40;
    public static final int ERR_DISCONNECTED = -50;
    public static final int ERR_DORMANCY = -60;
    public static final int ERR_BROKEN = -70;
    public static final int ERR_BATTERY_5_LESS = -90;
    public static final int ERR_EXPIRED = -100;
    public static final int ERR_TIMEOUT = -110;
    public static final int ERR_ACTIVECLOSE = -120;
    public static final int ERR_NOFLOW = -130;
    public static final int ERR_CACHE_FAILED = -140;
    public static final int ERR_P2P_CONNECTOR_FULL = -150;
    public static final int ERR_LTE_CARD_STATE_DEACTIVATE = -160;
    public static final int ERR_LTE_CARD_STATE_EXPIRED  = -170;
    public static final int ERR_LTE_CARD_LIMIT_OTHER  = -180;
    public static final int ERR_LTE_FLOW_PACKAGE_EXCEPTION  = -190;
    public static final int ERR_LTE_CARD_ON_TRAIL_CNT_STOP  = -200; // 试用卡暂停使用
    public static final int ERR_LTE_CARD_ON_TRAIL_DAY_STOP  = -210;
    public static final int ERR_LTE_CARD_ON_TRAIL_CNT_TIME_OUT  = -220;
    public static final int ERR_LTE_CARD_STATE_EXCEPTION  = -230;
    public static final int ERR_PRIVACY_MODE_OPEN  = -240;

    public static final int REPLAY_MODE_NORMAL = 0;
    public static final int REPLAY_MODE_FAST = 1;

    /**
     * Static, so one SparseArray is shared by every DevicePlayer instance.
     */
    protected static SparseArray<Object> sRenders = new SparseArray<>();

    protected MonitorDevice mMonitorDevice;

    protected int mAudioSampleRate = -1;
    /**
     * Keyed by channel id; getFrameSize returns null for a channel with no entry.
     */
    protected final SparseArray<Size> mFrameSizes;

    private final AtomicInteger mLockNum = new AtomicInteger(0);
    private int mCreatedLockNum;

    protected int mCurrentReplayMode = REPLAY_MODE_NORMAL;

    public DevicePlayer(@NonNull final MonitorDevice monitorDevice) {
        // Enforced at runtime because the NonNull annotation alone does not reject null.
        if (monitorDevice == null) {
            throw new IllegalArgumentException("device is null!");
        }
        mMonitorDevice = monitorDevice;

        mFrameSizes = new SparseArray<>();
        // The counter starts at 0, so mCreatedLockNum is always 1 and marks the unreused state.
        mCreatedLockNum = mLockNum.incrementAndGet();
    }

    @Override
    public void release(boolean disconnect) {
        if (mMonitorDevice != null) {
            // Must run before super.release(), which nulls mSurfaceView. With no SurfaceView bound
            // the player is looked up under every key.
            mMonitorDevice.detachPlayer(mSurfaceView != null ? mSurfaceView.hashCode() : -1, this);
            mMonitorDevice = null;
        }
        super.release(disconnect);
    }

    @Override
    public boolean start() {
        boolean oldStopped = super.start();
        // super.start() returns true on the first start or when the player was stopped, so only
        // those transitions require a bound device; a released player throws here after the base
        // flags have already changed.
        if (oldStopped) {
            if (mMonitorDevice == null) {
                throw new IllegalStateException("device not bind!");
            }
        }

        return oldStopped;
    }

    @Override
    public Size getFrameSize(int channelId) {
        return mFrameSizes.get(channelId);
    }

    public void reuse() {
        mLockNum.incrementAndGet();
    }

    protected boolean shouldRelease() {
        // Example: after two reuse() calls the counter is 3; the first two calls decrement it to 2
        // and then 1 and return false, and the third returns true.
        if (mCreatedLockNum != mLockNum.get()) {
            mLockNum.decrementAndGet();
            return false;
        }
        return true;
    }

    public void setReplayMode(int mode) {
        // Any other mode value is ignored and the current mode kept.
        if (mode == REPLAY_MODE_FAST || mode == REPLAY_MODE_NORMAL) {
            mCurrentReplayMode = mode;
        }
    }

    public int getCurrentReplayMode() {
        return mCurrentReplayMode;
    }

    public boolean isHardwareOn() {
        return false;
    }

    public boolean isPlaying(int channelId) {
        return true;
    }
}
