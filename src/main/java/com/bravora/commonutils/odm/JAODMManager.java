/*
 * Builds every brand bean once, in the field initialisers of a single static instance. Each bean
 * is served through a getter that always returns that same object. A change made to one of these
 * objects is therefore seen by every screen that reads it.
 */
package com.bravora.commonutils.odm;

import com.bravora.commonutils.odm.round2.JAAddDeviceKinds;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;

/**
 * The brand (ODM) configuration every screen reads. This build ships one brand, whose values are
 * the defaults of the config beans; the manager exists from class load on, so screens may read it
 * before anything has called initManager.
 */
public class JAODMManager {

    /**
     * Public and not final. initManager builds a new manager only when this field has been set to
     * null, and a new manager starts again from the bean defaults.
     */
    public static JAODMManager mJAODMManager = new JAODMManager();

    /**
     * All the beans are final and never null, so getter chains need no null checks at this level.
     */
    private final JAODMConfigInfo mJaodmConfigInfo = new JAODMConfigInfo();
    private final JAMe mJaMe = new JAMe();
    private final JAGeneral mJaGeneral = new JAGeneral();
    private final JAIndex mJaIndex = new JAIndex();
    private final JAAddDeviceKinds mJaAddDeviceKinds = new JAAddDeviceKinds();
    private final JAPreviewPlayback mJaPreviewPlayback = new JAPreviewPlayback();
    private final JALoginRegisterForgot mJaLoginRegisterForgot = new JALoginRegisterForgot();

    public static void initManager() {
        if (mJAODMManager == null) {
            mJAODMManager = new JAODMManager();
        }
    }

    public JAODMConfigInfo getJaodmConfigInfo() {
        return mJaodmConfigInfo;
    }

    public JAMe getJaMe() {
        return mJaMe;
    }

    public JAGeneral getJaGeneral() {
        return mJaGeneral;
    }

    public JAIndex getJaIndex() {
        return mJaIndex;
    }

    public JAAddDeviceKinds getJaAddDeviceKinds() {
        return mJaAddDeviceKinds;
    }

    public JAPreviewPlayback getJaPreviewPlayback() {
        return mJaPreviewPlayback;
    }

    public JALoginRegisterForgot getJaLoginRegisterForgot() {
        return mJaLoginRegisterForgot;
    }
}
