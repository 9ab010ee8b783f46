/*
 * Shows local photos and videos as full-screen pages you can swipe through, starting at a chosen
 * index, with a title and an "n/total" counter that follow the current page. onCreate reads the
 * static photoList, which must be set before the activity starts, and finishes at once when it is
 * null or empty. GalleryAdapter builds one page per item: a zoomable PhotoView for an image, or a
 * video layout whose play button starts playback in place. A delete fires ResourceRefreshEvent and
 * then reads the same shared list to see whether the item is gone, then rebuilds the pages and
 * counter from what is left. The static list survives a configuration change and is cleared on a
 * real finish.
 */
package com.bradelor.moduleperson.activity.resource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.event.ResourceRefreshEvent;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;
import com.bradelor.moduleperson.widget.GalleryViewPager;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

/**
 * The album's photos and videos full screen, from the one tapped (INTENT_FILE_INDEX): photos
 * zoom, videos play on the page. The album hands its list over in photoList. Delete asks the
 * album page to delete the file shown (ResourceRefreshEvent), which keeps the album in step.
 * INTENT_NAME_BY_TIMESTAMP titles a page with the time it was taken instead of the file name.
 */
public class NativeGalleryActivity extends BaseActivity {

    /**
     * Holds the page to open first; onCreate clamps values that are out of range.
     */
    public static final String INTENT_FILE_INDEX = "INTENT_FILE_INDEX";
    public static final String INTENT_NAME_BY_TIMESTAMP = "INTENT_NAME_BY_TIMESTAMP";

    /**
     * The album's list, set before the page is opened.
     */
    public static List<LocalResourceInfo> photoList;

    /**
     * Holds the same list object as photoList, not a copy. A removal made while the delete event
     * is handled therefore shows up here and in getCount.
     */
    private List<LocalResourceInfo> mList;
    private GalleryViewPager mViewPager;
    private GalleryAdapter mAdapter;
    private TextView mTitleTv;
    private TextView mPageTv;
    /**
     * When true, each title comes from the item's time in milliseconds, formatted with the
     * device's default locale and time zone. Otherwise the title is the file name without its
     * folder.
     */
    private boolean mNameByTimestamp;
    private CommonTipDialog mDeleteDialog;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_native_gallery);
        mList = photoList;
        // With nothing to show, the activity closes before any view or adapter is set up.
        // Everything after this point may assume that mList has at least one item.
        if (mList == null || mList.isEmpty()) {
            finish();
            return;
        }
        mNameByTimestamp = getIntent().getBooleanExtra(INTENT_NAME_BY_TIMESTAMP, false);
        mTitleTv = findViewById(R.id.native_gallery_title_tv);
        mPageTv = findViewById(R.id.native_gallery_page_tv);
        findViewById(R.id.native_gallery_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.native_gallery_delete_ll).setOnClickListener(v -> showDeleteDialog());
        mViewPager = findViewById(R.id.native_gallery_vp);
        mAdapter = new GalleryAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
        });
        // Clamps the requested index into 0..size-1. With 4 items, -3 becomes 0 and 10 becomes 3,
        // so mList.get never goes out of range.
        int index = Math.min(Math.max(getIntent().getIntExtra(INTENT_FILE_INDEX, 0), 0), mList.size() - 1);
        mViewPager.setCurrentItem(index, false);
        // The first page's title and counter are set directly rather than left to onPageSelected.
        showPageInfo(index);
    }

    /**
     * Fills the title and the counter for one position. The counter is 1-based, so position 0 of 3
     * items reads "1/3".
     */
    private void showPageInfo(int position) {
        LocalResourceInfo info = mList.get(position);
        mTitleTv.setText(mNameByTimestamp ? mDateFormat.format(new Date(info.getTimeMillis()))
                : new File(info.getFilePath()).getName());
        mPageTv.setText((position + 1) + "/" + mList.size());
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. The isShowing check keeps a second
     * tap from opening it twice.
     */
    private void showDeleteDialog() {
        if (mDeleteDialog == null) {
            mDeleteDialog = new CommonTipDialog(this);
            mDeleteDialog.setContentText(getSourceString(SrcStringManager.SRC_me_sure_delete_items));
            mDeleteDialog.setConfirmText(getString(R.string.person_delete));
            mDeleteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    deleteCurrent();
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean negative) {
                }
            });
        }
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    /**
     * Notes the current page and the list size, then fires the refresh event for that position.
     * The delete counts as done only if mList is shorter once notifyResourceRefresh returns. If
     * the size is unchanged, the failure toast shows and the pages stay as they were.
     */
    private void deleteCurrent() {
        int position = mViewPager.getCurrentItem();
        int before = mList.size();
        ResourceRefreshEvent.getInstance().notifyResourceRefresh(position);
        if (mList.size() == before) {
            showToast(getString(R.string.person_delete_failed));
            return;
        }
        // Deleting the last item leaves nothing to show, so the activity closes instead of showing
        // an empty pager.
        if (mList.isEmpty()) {
            finish();
            return;
        }
        // Works together with getItemPosition returning POSITION_NONE, so every page is rebuilt
        // from the shortened list.
        mAdapter.notifyDataSetChanged();
        // Stays on the same index, which now holds the next item, or steps back one if the last
        // item was deleted. Deleting index 2 of 3 leaves 2 items and shows index 1 as "2/2".
        int current = Math.min(position, mList.size() - 1);
        mViewPager.setCurrentItem(current, false);
        showPageInfo(current);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog so its window does not outlive the activity.
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
        // After a rotation, the recreated activity reads photoList again in onCreate. The list is
        // therefore cleared only when the activity is really going away.
        if (!isChangingConfigurations()) {
            photoList = null;
        }
        super.onDestroy();
    }

    /**
     * Builds pages straight from mList. Each page view is also its own key object, which is what
     * isViewFromObject compares.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are rebuilt after a delete
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LocalResourceInfo info = mList.get(position);
            View page;
            // An image becomes a PhotoView page that Glide fills from the file path; any other
            // item is handled as a video.
            if (info.isImage()) {
                PhotoView photoView = new PhotoView(container.getContext());
                Glide.with(NativeGalleryActivity.this).load(new File(info.getFilePath())).into(photoView);
                page = photoView;
            } else {
                // Inflated with attachToRoot false because addView below attaches it.
                page = LayoutInflater.from(container.getContext()).inflate(R.layout.person_item_gallery_video, container, false);
                VideoView videoView = page.findViewById(R.id.gallery_video_vv);
                ImageView coverIv = page.findViewById(R.id.gallery_video_cover_iv);
                ImageView playIv = page.findViewById(R.id.gallery_video_play_iv);
                // The cover is what Glide loads from the video file. It stays over the VideoView
                // until play is tapped.
                Glide.with(NativeGalleryActivity.this).load(new File(info.getFilePath())).into(coverIv);
                // When playback ends only the play button comes back, so another tap plays the
                // video again while the cover stays hidden.
                videoView.setOnCompletionListener(mp -> playIv.setVisibility(View.VISIBLE));
                playIv.setOnClickListener(v -> {
                    coverIv.setVisibility(View.GONE);
                    playIv.setVisibility(View.GONE);
                    // The source is set only when play is tapped, so a page that is never played
                    // opens no player.
                    videoView.setVideoPath(info.getFilePath());
                    videoView.start();
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View page = (View) object;
            // Photo pages have no view with this id, so the lookup gives null for them. A video
            // page stops playback before removal, so a video swiped away does not keep playing.
            VideoView videoView = page.findViewById(R.id.gallery_video_vv);
            if (videoView != null) {
                videoView.stopPlayback();
            }
            container.removeView(page);
        }
    }
}
