/*
 * Narrows the live configuration contract for the landscape screen. The presenter adds two device
 * checks, and the view turns the three-flag PTZ call into a plain show or hide of one pad.
 */
package com.bravora.modulemain.mvpdisplay.contact;

/**
 * Contract of the landscape live view: the live-view configuration of X35LiveConfigContact, shown
 * with the landscape keys, plus the paid-service and triple-camera checks the landscape layout
 * asks for.
 */
public class X35LiveConfig4LandContact {

    public interface Presenter extends X35LiveConfigContact.Presenter {

        /**
         * A single-channel device of one's own with cloud service bought on the current channel.
         */
        boolean isPayService();

        boolean isTripleCameraDevice();
    }

    public interface IView extends X35LiveConfigContact.IView {

        /**
         * Shows the PTZ pad of the landscape view.
         */
        void bindPTZFunction();

        /**
         * The landscape view has the PTZ pad only: it shows when the channel has PTZ.
         */
        @Override
        default void bindPTZFunction(boolean hasPtz, boolean hasPTZPro, boolean showProfessionBtn) {
            // When hasPtz is false the pad is removed, so switching from a PTZ channel to a plain
            // one hides it. hasPTZPro and showProfessionBtn are never read.
            if (hasPtz) {
                bindPTZFunction();
            } else {
                unbindPTZFunction();
            }
        }
    }
}
