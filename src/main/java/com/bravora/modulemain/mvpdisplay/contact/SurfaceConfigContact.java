/*
 * Gives the older display fragments a view contract that adds nothing to IDisplayView, so every
 * display method comes from that interface.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.mvpdisplay.view.IDisplayView;

/**
 * Contract of the display screen seen by the older display fragments (DisplayFragment): the
 * screen's surface, play button, capture and record results, and its channel, aspect and
 * display-mode dialogs.
 */
public class SurfaceConfigContact {

    public interface IView extends IDisplayView {
    }
}
