/*
 * Broadcasts a text as a looping series of non-connectable BLE advertisements. The constructor
 * cuts the UTF-8 bytes into pieces, each with a two-byte header. run() checks the adapter and
 * posts mNextPiece on the main looper, which advertises the current piece, moves the index on and
 * re-posts itself every mInterval ms. stop() ends the loop and the advertisement, but the pieces
 * stay, so a later run() starts over at piece 0.
 */
package com.dalvafen.device.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Advertises the pairing text over BLE for a camera that pairs by Bluetooth. The text is cut in
 * pieces that fit an advertisement (manufacturer data: piece number, piece count, bytes); the
 * pieces are advertised in turn, one every interval ms, until stop().
 */
public class BLEPeripheralService {

    /** Manufacturer id of the pairing advertisements. */
    private static final int MANUFACTURER_ID = 0x4A41;
    /**
     * Text bytes per piece; with the two header bytes, a piece is at most 20 bytes of manufacturer
     * data.
     */
    private static final int PIECE_SIZE = 18;

    private final Context mContext;
    /**
     * Built once in the constructor and always holding at least one piece, so the modulo in
     * mNextPiece never divides by zero.
     */
    private final List<byte[]> mPieces = new ArrayList<>();
    private final int mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothLeAdvertiser mAdvertiser;
    private int mCurrent;
    private boolean mRunning;

    private final AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            // the next piece tries again
        }
    };

    private final Runnable mNextPiece = new Runnable() {
        @Override
        public void run() {
            // advertise() calls stop() on a SecurityException, and this runnable still re-posts
            // itself below; this check ends that last post.
            if (!mRunning) {
                return;
            }
            advertise(mPieces.get(mCurrent));
            // Wraps around, so with three pieces the order is 0, 1, 2, 0, 1, ... until stopped.
            mCurrent = (mCurrent + 1) % mPieces.size();
            mHandler.postDelayed(this, mInterval);
        }
    };

    private BLEPeripheralService(Builder builder) {
        mContext = builder.mContext.getApplicationContext();
        // Intervals under 100 ms are raised to 100, so interval(50) gives 100.
        mInterval = Math.max(100, builder.mInterval);
        byte[] text = builder.mCodeText == null ? new byte[0] : builder.mCodeText.getBytes(StandardCharsets.UTF_8);
        // Ceiling division with a floor of one, and a null text counts as empty. 40 bytes give (40
        // + 17) / 18 = 3 pieces of 18, 18 and 4 bytes, while 0 bytes still give one piece with
        // only the header.
        int count = Math.max(1, (text.length + PIECE_SIZE - 1) / PIECE_SIZE);
        for (int i = 0; i < count; i++) {
            byte[] part = Arrays.copyOfRange(text, i * PIECE_SIZE, Math.min(text.length, (i + 1) * PIECE_SIZE));
            byte[] piece = new byte[part.length + 2];
            // The header is the piece number, then the piece count, each stored as a single byte.
            piece[0] = (byte) i;
            piece[1] = (byte) count;
            System.arraycopy(part, 0, piece, 2, part.length);
            mPieces.add(piece);
        }
    }

    public void run() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // With no manager, no adapter or Bluetooth off, run() returns without setting mRunning, so
        // nothing is advertised.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        mAdvertiser = adapter.getBluetoothLeAdvertiser();
        if (mAdvertiser == null) {
            return;
        }
        // mRunning is set before the first post so that mNextPiece passes its check; the first
        // piece goes out on the next main-loop turn, not after an interval.
        mRunning = true;
        mCurrent = 0;
        mHandler.post(mNextPiece);
    }

    @SuppressLint("MissingPermission")
    public void stop() {
        mRunning = false;
        // Removes the pending next piece, so the loop cannot advertise again after stop() returns.
        mHandler.removeCallbacks(mNextPiece);
        if (mAdvertiser != null) {
            try {
                mAdvertiser.stopAdvertising(mAdvertiseCallback);
            } catch (SecurityException e) {
                // the permission is gone: nothing is advertised any more
            }
            mAdvertiser = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void advertise(byte[] piece) {
        try {
            // Stops the previous piece first, with the same callback object that started it, so
            // only one piece is advertised at a time.
            mAdvertiser.stopAdvertising(mAdvertiseCallback);
            mAdvertiser.startAdvertising(new AdvertiseSettings.Builder()
                            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                            .setConnectable(false).build(),
                    new AdvertiseData.Builder().addManufacturerData(MANUFACTURER_ID, piece).build(),
                    mAdvertiseCallback);
        } catch (SecurityException e) {
            stop();
        }
    }

    public static class Builder {
        private Context mContext;
        private String mCodeText;
        private int mInterval = 300;

        public Builder with(Context context) {
            mContext = context;
            return this;
        }

        public Builder configCodeText(String codeText) {
            mCodeText = codeText;
            return this;
        }

        public Builder interval(int interval) {
            mInterval = interval;
            return this;
        }

        public BLEPeripheralService build() {
            return new BLEPeripheralService(this);
        }
    }
}
