/*
 * Builds a custom toast view in the constructor and centres it on the screen; makeText creates a
 * toast and fills in its text, and setImageResource reveals the image view above it.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.R;

/**
 * Toast in the middle of the screen on a dark card: a message, with an image above it when one is
 * set.
 */
public class AlertToast extends Toast {

    private final ImageView mImageIv;
    private final TextView mTextTv;

    public AlertToast(Context context) {
        // The toast itself gets the application context, but the view is inflated with the given
        // context, so that context's theme still styles it.
        super(context.getApplicationContext());
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_toast_layout, null, false);
        mImageIv = view.findViewById(R.id.toast_image_iv);
        mTextTv = view.findViewById(R.id.toast_text_tv);
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
    }

    public static AlertToast makeText(Context context, CharSequence text, int duration) {
        AlertToast toast = new AlertToast(context);
        toast.mTextTv.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static AlertToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public void setImageResource(int resId) {
        mImageIv.setImageResource(resId);
        // This is the only place the image is made visible, and nothing hides it again, so once an
        // image is set it stays shown.
        mImageIv.setVisibility(View.VISIBLE);
    }

    public void setImageText(String text) {
        // Both overloads set the message line, the same view that makeText fills.
        mTextTv.setText(text);
    }

    public void setImageText(int resId) {
        mTextTv.setText(resId);
    }
}
