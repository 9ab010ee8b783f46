/*
 * Relays a SwitchButton's checked change to the owning listener, adding the source id fixed at
 * construction, so one listener can serve several switches and tell them apart by that id. All
 * three callback arguments are passed through unchanged and in the same order.
 */
package com.bravora.modulemain.generated.callback;

import com.bravora.commonutils.weight.SwitchButton;

/**
 * Switch listener of a data-binding layout: hands the change back to the binding with the id of
 * the view's expression.
 */
public final class OnCheckedChangeListener implements SwitchButton.OnCheckedChangeListener {

    final Listener mListener;
    final int mSourceId;

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(SwitchButton callbackArg_0, boolean callbackArg_1, boolean callbackArg_2) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, SwitchButton callbackArg_0, boolean callbackArg_1, boolean callbackArg_2);
    }
}
