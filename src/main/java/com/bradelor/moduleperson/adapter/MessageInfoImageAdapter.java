/*
 * ViewPager adapter that shows one zoomable PhotoView per alert message image. instantiateItem
 * loads a placeholder when the message has no image URL. Otherwise it prefers a locally cached
 * copy named from the encoded URL without its query string. A successful network load is written
 * to that cache, and success or failure is recorded on the message. Taps on any page are forwarded
 * to the single GestureListener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bradelor.moduleperson.R;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.impl.BitmapCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MessageInfoImageAdapter extends PagerAdapter {

    /**
     * Shown both for messages without an image URL and as the placeholder while a real image
     * loads.
     */
    public static final int DEFAULT_DISPLAY_PICTURE = R.mipmap.picture_split_screen_1;

    private List<AlertMessageInfo> mAlertMessageInfoList = new ArrayList<>();

    private Context mContext;
    private GestureListener mGestureListener;

    public MessageInfoImageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the contents with a copy of the given list; null leaves the pager data empty.
     */
    public void setData(List<AlertMessageInfo> alertMessageInfoList) {
        mAlertMessageInfoList.clear();

        if (alertMessageInfoList != null) {
            mAlertMessageInfoList.addAll(alertMessageInfoList);
        }
    }

    @Override
    public int getCount() {
        return mAlertMessageInfoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the PhotoView itself, returned from instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Creates a new PhotoView on every call; pages are not reused, and destroyItem only
        // detaches them.
        PhotoView photoView = new PhotoView(mContext);
        final AlertMessageInfo alertMessageInfo = mAlertMessageInfoList.get(position);
        String ossImageUrl = alertMessageInfo.getOssImageUrl();
        if (TextUtils.isEmpty(ossImageUrl)) {
            Glide.with(mContext)
                    .load(DEFAULT_DISPLAY_PICTURE)
                    .into(photoView);
        } else {
            // 缓存 key 不含查询参数
            int queryIndex = ossImageUrl.indexOf("?");
            // For example "img.jpg?token=1" becomes "img.jpg", so the same image with a different
            // query maps to the same cache file.
            String urlKey = queryIndex >= 0 ? ossImageUrl.substring(0, queryIndex) : ossImageUrl;
            final String endoceImgKey = EncryptionUtil.encode(urlKey.getBytes());
            if (!TextUtils.isEmpty(endoceImgKey)) {
                // Cache file name is the encoded key appended to the message cache directory path.
                File file = new File(FileUtil.getCacheMessageDir() + endoceImgKey);
                if (file.exists()) {
                    // When a cached copy exists, Glide loads the local file instead of the URL.
                    ossImageUrl = file.getAbsolutePath();
                }
            }
            // SIZE_ORIGINAL loads the bitmap at full resolution so zooming in the PhotoView keeps
            // detail.
            Glide.with(mContext)
                    .asBitmap()
                    .load(ossImageUrl)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL)
                            .placeholder(DEFAULT_DISPLAY_PICTURE)
                            .dontAnimate())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Marks the message so other code can tell its image failed; returning
                            // false lets Glide handle the failure itself.
                            alertMessageInfo.setLoadImageException(true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource == null) {
                                alertMessageInfo.setLoadImageException(true);
                            } else {
                                alertMessageInfo.setLoadImageException(false);
                                if (endoceImgKey != null) {
                                    if (!TextUtils.isEmpty(endoceImgKey)) {
                                        String fileName = FileUtil.getCacheMessageDir() + endoceImgKey;
                                        File file = new File(fileName);
                                        // Writes only when no cached file exists, so an image
                                        // already loaded from cache is not rewritten.
                                        if (!file.exists()) {
                                            LocalCacheManager cacheManager = new LocalCacheManager.Builder()
                                                    .setCache(new BitmapCache())
                                                    .setMaxDuration(3 * 24 * 60 * 60 * 1000L)
                                                    .build();
                                            cacheManager.put(new BitmapCache.BitmapSource(file, resource), fileName, 11);
                                        }
                                    }
                                }
                            }
                            // Returning false lets Glide place the bitmap into the PhotoView as
                            // usual.
                            return false;
                        }
                    })
                    .into(photoView);
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
            }
        });
        // The view must be added to the container here; the ViewPager then matches it to this page
        // through isViewFromObject.
        container.addView(photoView);

        return photoView;
    }

    public GestureListener getGestureListener() {
        return mGestureListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.mGestureListener = gestureListener;
    }

    public interface GestureListener {
        void onSingleTap();
    }

}
