/*
 * A preset handle. The controller fills position, value, name and magnification, and go() and
 * delete() send only the position back to the same PTZ.
 */
package com.dalvafen.bussiness.device.ptz.base;

import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;

/**
 * A preset of a PTZ controller; the controller fills the fields.
 */
public class BasePTZPreset implements PTZPreset {

    /**
     * The owner that every action returns to; it is fixed at construction.
     */
    private final PTZ mPTZ;
    /**
     * These fields are 0 or null until the controller sets them, so an unfilled preset's go and
     * delete use position 0.
     */
    protected int mPosition;
    protected int mValue;
    protected String mName;
    protected double mMagnification;

    public BasePTZPreset(PTZ ptz) {
        mPTZ = ptz;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int getValue() {
        return mValue;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public double getMagnification() {
        return mMagnification;
    }

    @Override
    public void go() {
        mPTZ.go(mPosition);
    }

    @Override
    public void delete() {
        mPTZ.removePreset(mPosition);
    }
}
