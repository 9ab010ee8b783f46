/*
 * Static adapters that data binding calls for custom layout attributes: loading an image from a
 * resource or a drawable, setting the enabled state, and attaching the SwitchButton listener.
 */
package com.bravora.commonutils.mvvmbase;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bravora.commonutils.weight.SwitchButton;

/**
 * Binding adapters of the data-binding layouts.
 */
public class MyViewBindingAdapter {

    /**
     * Shows the image resource; 0 shows the placeholder.
     */
    @BindingAdapter(value = {"imageRes", "placeholder", "error"}, requireAll = false)
    public static void loadImage(ImageView view, int resId, Drawable placeholder, Drawable error) {
        // With requireAll false, data binding calls this when any of the attributes is set and
        // passes 0 or null for the others. For example, a layout that gives only placeholder gets
        // resId 0 and so shows the placeholder.
        if (resId == 0) {
            view.setImageDrawable(placeholder);
        } else {
            view.setImageResource(resId);
        }
    }

    /**
     * Shows the drawable; null shows the error image.
     */
    @BindingAdapter(value = {"imageDrawable", "placeholder", "error"}, requireAll = false)
    public static void loadImage(ImageView view, Drawable drawable, Drawable placeholder, Drawable error) {
        // If error is also null, null is set and the view shows no image.
        view.setImageDrawable(drawable != null ? drawable : error);
    }

    @BindingAdapter("enable")
    public static void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
    }

    @BindingAdapter("onCheckedChanged")
    public static void setSwitchButtonCheckedChangedListener(SwitchButton view, SwitchButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }
}
