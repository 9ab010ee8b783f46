/*
 * Adds nothing to GLSurfaceView. Its two constructors pass the context and layout attributes
 * straight on, so it can be created from code or from XML.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface the players draw video into; the device SDK's view builds on it.
 */
public class GLSurfaceViewOrg extends GLSurfaceView {

    public GLSurfaceViewOrg(Context context) {
        super(context);
    }

    public GLSurfaceViewOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
