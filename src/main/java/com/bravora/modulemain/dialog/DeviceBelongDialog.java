/*
 * Shows a remote image in a dialog, resized to keep the image's aspect ratio, with a close icon
 * that appears once the image has loaded. setImage must be called before show, and show does
 * nothing when the URL is null or empty. After the dialog is shown, Glide loads the URL as a
 * bitmap with all disk caching, and the ready callback posts a resize through a Handler while
 * Glide still puts the bitmap into the image view.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;

public class DeviceBelongDialog extends CommonDialog {

    private ImageView mCloseIv;
    public ImageView mImageIv;

    /**
     * Created in the constructor with no Looper given, so it posts to the thread that built the
     * dialog.
     */
    private Handler mHandler;

    private String mImageUrl;

    public DeviceBelongDialog(@NonNull Context context) {
        super(context);
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_belong);
        initView();
    }

    private void initView() {
        mCloseIv = findViewById(R.id.dialog_close_iv);
        mImageIv = findViewById(R.id.dialog_image_iv);

        // The close icon stays hidden until a bitmap arrives.
        mCloseIv.setVisibility(View.GONE);

        mCloseIv.setOnClickListener(v -> dismiss());
    }

    public void setImage(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    @Override
    public void show() {
        // Without an image URL the dialog is never shown.
        if (TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        // super.show comes first so onCreate has found the views before Glide targets mImageIv.
        super.show();

        Glide.with(getContext())
                .asBitmap()
                .load(mImageUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its usual failure handling; the
                        // close icon stays hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        mHandler.post(() -> {
                            mCloseIv.setVisibility(View.VISIBLE);
                            // weight is bitmap pixels per view pixel across the width; dividing
                            // the bitmap height by it gives the view height that keeps the image's
                            // aspect ratio.
                            float weight = resource.getWidth()*1f / mImageIv.getWidth();
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImageIv.getLayoutParams();
                            // A 1000x500 bitmap in a 500 px wide view gives weight 2 and height
                            // 250.
                            params.height = (int) (resource.getHeight() / weight);
                            mImageIv.setLayoutParams(params);
                        });

                        // Returning false lets Glide still set the bitmap into mImageIv itself.
                        return false;
                    }
                })
                .into(mImageIv);
    }
}
