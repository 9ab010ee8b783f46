/*
 * Holds constant format sets used to build the reader's hints. The private constructor prevents
 * instances.
 */
package com.bradelor.moduleperson.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * The code formats the scan page looks for: QR codes and the one-dimensional industrial codes
 * printed on device labels.
 */
public final class DecodeFormatManager {

    /**
     * A public, mutable EnumSet shared by all callers, so a change made through one reference is
     * seen by every user.
     */
    public static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);

    private DecodeFormatManager() {
    }
}
