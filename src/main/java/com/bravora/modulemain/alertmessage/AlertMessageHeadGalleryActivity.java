/*
 * Shows a full-screen, swipeable gallery of the images in the static photoList, starting at the
 * page index passed with the intent, under a "current/total" label. onCreate binds the views, then
 * injects the index, then builds the pager and the label, because both of those steps read the
 * bound views and the injected index. Selecting a page updates the index and the label, and the
 * close button finishes the screen.
 */
package com.bravora.modulemain.alertmessage;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bradelor.moduleperson.event.ResourceRefreshEvent;
import com.bradelor.moduleperson.widget.GalleryViewPager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.HeadPagerAdapter;

import java.util.List;

/**
 * 类描述：告警消息头图画廊展示Activity
 */
public class AlertMessageHeadGalleryActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public static final String INTENT_FILE_INDEX = "INTENT_FILE_INDEX";
    private static final String TAG = "HeadGalleryActivity";
    @BindView(R2.id.page_tv)
    TextView mPageTv;
    @BindView(R2.id.gallery_vp)
    GalleryViewPager mGalleryVp;

    private HeadPagerAdapter mAdapter;

    @Autowired(name = INTENT_FILE_INDEX)
    int mCurrentIndex;

    /**
     * The caller must set this before launching the screen; initData and initView both read it,
     * and onDestroy clears it.
     */
    public static List<Integer> photoList;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_gallery);
        ButterKnife.bind(this);
        // Must run before initData so mCurrentIndex already holds the intent's index when the
        // pager is positioned.
        ARouter.getInstance().inject(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static list does not outlive this screen, so each launch must set it
        // again. Kept when the screen is only rebuilt for a configuration change.
        if (!isChangingConfigurations()) {
            photoList = null;
        }
        if (null != mHandler) {
            // Drops any pending posted work so that none of it runs after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initData() {
        mAdapter = new HeadPagerAdapter(this);
        mAdapter.setData(photoList);
        mGalleryVp.setAdapter(mAdapter);
        mGalleryVp.setCurrentItem(mCurrentIndex);
        mGalleryVp.setOnPageChangeListener(this);
    }

    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The label is 1-based: index 2 in a five-item list shows "3/5".
        mPageTv.setText((mCurrentIndex + 1) + "/" + photoList.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the field in step with the pager so the label follows the page being shown.
        mCurrentIndex = position;
        mPageTv.setText((mCurrentIndex + 1) + "/" + photoList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R2.id.window_close_iv)
    public void onCLickClose() {
        finish();
    }

    ResourceRefreshEvent.OnResourceRefreshListener listener;
}
