/*
 * Both constructors pass straight to X35JARemoteSensor and the class adds nothing, so changes
 * there apply here.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PTZ joystick of the older PTZ panel (PTZControlFragment): the same joystick as
 * X35JARemoteSensor.
 */
public class JARemoteSensorV2 extends X35JARemoteSensor {

    public JARemoteSensorV2(Context context) {
        super(context);
    }

    public JARemoteSensorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
