/*
 * A single callback a hardware decoder invokes when its first picture is ready.
 */
package com.app.jagles.HWCodec;

/**
 * The hardware decoder produced its first picture.
 */
public interface DecoderCallback {

    void onDecoderAvailable();
}
