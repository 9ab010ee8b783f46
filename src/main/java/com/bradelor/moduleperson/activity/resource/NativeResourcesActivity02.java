/*
 * Shows the locally saved photos and videos for a device in a grid grouped by day, and lets the
 * user select and delete them. A background thread lists the image, video and backup folders of
 * two download directories into mPhotoList and mVideoList. On the UI thread it then sorts them
 * newest first, points mResourceList at the list for the chosen tab, and rebuilds mLastPosList,
 * which holds the index of the last item of each day. That list drives the grid's span sizes, the
 * sticky header callbacks and the index shifts done after each deletion. mEditStatus moves between
 * normal, partial-selection and all-selected states through the edit button, item clicks and back.
 * Deletion goes through a bottom popup and a confirm dialog, or arrives through
 * ResourceRefreshEvent for single items.
 */
package com.bradelor.moduleperson.activity.resource;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.LocalResourcesRecycleAdapter03;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.StickyHeaderItemDecoration;
import com.bradelor.moduleperson.event.ResourceRefreshEvent;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 本地资源页面
 */
public class NativeResourcesActivity02 extends BaseActivity implements LocalResourcesRecycleAdapter03.OnItemClickListener,
        ResourceRefreshEvent.OnResourceRefreshListener{
    private static final String TAG = "NativeResourcesActivity";

    public static final String INTENT_DEVICE_ID = "intent_device_id";
    private static final int COL_RED = R.color.src_text_c5;
    private static final int COL_GREY = R.color.src_text_c3;
    private static final int DIMEN_TEXT_SIZE = R.dimen.src_font_14;

    /**
     * Confirm-delete dialog builder, created on the first delete press and reused after that; its
     * positive button runs onAlertDialogClick.
     */
    private MaterialTipDialog.Builder mAlertDialog;

    @BindView(R.id.person_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.title_right2_fl)
    FrameLayout mTitleRight2Fl;
    @BindView(R.id.edit_fl)
    FrameLayout mEditFl;
    @BindView(R.id.edit_tv)
    TextView mEditTv;

    /**
     * Bound to cancle_fl, whose clicks run OnClickCancel; initView and setNormalMode hide it.
     */
    @BindView(R.id.cancle_fl)
    FrameLayout mTitleCancleFl;
    @BindView(R.id.cancel_fl)
    FrameLayout mCancelFl;
    @BindView(R.id.cancle_tv)
    TextView mCancelTv;
    @BindView(R.id.cancle_iv)
    ImageView mTitleCancelIv;

    @BindView(R.id.title_bar_back_fl)
    FrameLayout mTitleBarBackFl;
    @BindView(R.id.title_bar_back_iv)
    ImageView mTitleBarBackIv;

    @BindView(R.id.empty_prompt_tv)
    TextView mEmptyTv;
    @BindView(R.id.prompt_ll)
    LinearLayout mPromptLl;
    //本地图片.视频选择
    @BindView(R.id.tab_photo)
    RadioButton mTabPhoto;
    @BindView(R.id.tab_video)
    RadioButton mTabVideo;

    @BindView(R.id.resource_recyclerview)
    JARecyclerView mResourceRecyclerView;
    /**
     * A new adapter is created by every initView call, so the refreshPage that follows each
     * rebuild hands it its data again.
     */
    private LocalResourcesRecycleAdapter03 mAdapter;
    //自定义删除按钮
    private PopupWindow mDeleteWindow;
    /**
     * Height animators for mResourceLl, built once by initAnim: the show animator shrinks the list
     * by the popup's height and the dismiss animator restores it.
     */
    private ValueAnimator mVpAnimDeleteWindowShow;
    private ValueAnimator mVpAnimDeleteWindowDismiss;
    @BindView(R.id.resource_ll)
    LinearLayout mResourceLl;

    /**
     * Null until the popup is first shown, which is why most callers check it before calling
     * updateDeleteView.
     */
    private DeleteHolder mDeleteHolder;

    /**
     * Index 0 is used for an enabled delete row and index 1 for a disabled one, in the same way as
     * mipmapIds.
     */
    private static final int[] colorIds = new int[] {
            R.color.common_utils_black_80_transparent,
            R.color.common_utils_black_20_transparent
    };

    private static final int[] mipmapIds = new int[] {
            R.mipmap.person_icon_profile_delete,
            R.mipmap.person_icon_profile_delete_gray
    };
    /**
     * mEditStatus moves from STATUS_EDIT to STATUS_CHECK_ALL when selection starts.
     * STATUS_CHECK_ALL and STATUS_CHECK_NOR then swap through the select-all button and item
     * clicks, and setNormalMode returns any of them to STATUS_EDIT.
     */
    private static final int STATUS_EDIT = 1;//普通状态(可点击编辑)
    private static final int STATUS_CHECK_ALL = 2;//编辑态(不全选)
    private static final int STATUS_CHECK_NOR = 3;//编辑态(全选)
    /**
     * Set to 3 in initData; the span lookup, the adapter, the sticky header and all the row
     * arithmetic take it as the column count.
     */
    private int spanCount;//recycleView 列
    private int mEditStatus;//当前编辑情况
    private Handler mHandler;
    //当前要显示的资源List (照片 or 视频)
    private List<LocalResourceInfo> mResourceList;
    //所有照片的List
    private List<LocalResourceInfo> mPhotoList;
    //所有视频的List
    private List<LocalResourceInfo> mVideoList;
    //当前查看页面的类型
    private boolean mIsPhotoPage = true;
    //所有图片数量
    private int imageSize;
    //所有视频数量
    private int videoSize;

    /**
     * Set once a scan starts with permission granted. While it is false, onResume schedules a
     * fresh scan, and the permission dialog's confirm resets it so that returning from the request
     * or from settings scans again.
     */
    private boolean mInitResource;//已初始化过本地资源
    /**
     * Read from the uid_key extra. When it is null, the file-name and backup-folder checks accept
     * every device.
     */
    private String mIDFilter;//设备ID
    /**
     * refreshPage always ends this list with size - 1, which is -1 for an empty list; the entries
     * are in ascending order.
     */
    private List<Integer> mLastPosList;//每天最后一张图的位置
    private CommonTipDialog mSDWriteDialog;//无权限弹窗
    private boolean mFirstRequestPermission = true;
    /**
     * Set by every deletion path; when it is true, leaving the page reports RESULT_OK to the
     * caller.
     */
    private boolean isHasDelete;//是否删除过数据当前页面

    /**
     * Two items belong to the same day when this format gives the same string for both; the
     * pattern keeps only day, month and year.
     */
    final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * Binds the views and sets up the tabs but does not build the grid. initView, the scan and
     * listener registration first run from onResume's delayed task or from onConfigurationChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_native_resources);
        ButterKnife.bind(this);

        View leftView = findViewById(com.bravora.commonutils.R.id.common_title_back_fl);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any selection state the back arrow only leaves selection. Otherwise it closes
                // the page, reporting RESULT_OK if something was deleted.
                if (mEditStatus != STATUS_EDIT) {
                    setNormalMode();
                } else {
                    if (isHasDelete) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        });
        mSubTitleTv.setVisibility(View.VISIBLE);
        //barview
        mTabPhoto.setText(getSourceString(SrcStringManager.SRC_person_photo));
        mTabVideo.setText(getSourceString(SrcStringManager.SRC_me_videos));
        // bundle_key_is_photo picks the starting tab and defaults to photos; the check states and
        // colors below follow it.
        mIsPhotoPage = getIntent().getBooleanExtra("bundle_key_is_photo",true);
        mTabVideo.setChecked(!mIsPhotoPage);
        mTabPhoto.setChecked(mIsPhotoPage);

        mTabVideo.setTextColor(mIsPhotoPage ? getResources().getColor(R.color.src_text_c1) : getResources().getColor(R.color.src_c1));
        mTabPhoto.setTextColor(mIsPhotoPage ? getResources().getColor(R.color.src_c1) : getResources().getColor(R.color.src_text_c1));

        // While selecting (mEditStatus is not STATUS_EDIT), a tab change is undone by unchecking
        // the tab, and refreshPage is not reached.
        mTabPhoto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //editStatus切换时放开限制
            if (mEditStatus != STATUS_EDIT) {
                mTabPhoto.setChecked(false);
                return;
            }
            // Only the newly checked tab acts: it unchecks the other tab, swaps the colors, and
            // refreshPage switches mResourceList to the matching list.
            if (isChecked) {
                mTabVideo.setChecked(false);
                mTabVideo.setTextColor(getResources().getColor(R.color.src_text_c1));
                mTabPhoto.setTextColor(getResources().getColor(R.color.src_c1));

                mIsPhotoPage = true;
                refreshPage();
            }
        });
        // Same handling as the photo tab listener, applied to the video tab.
        mTabVideo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mEditStatus != STATUS_EDIT) {
                mTabVideo.setChecked(false);
                return;
            }
            if (isChecked) {
                mTabPhoto.setChecked(false);
                mTabPhoto.setTextColor(getResources().getColor(R.color.src_text_c1));
                mTabVideo.setTextColor(getResources().getColor(R.color.src_c1));
                mIsPhotoPage = false;
                refreshPage();
            }
        });

        //右边返回按钮处理
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // The back arrow is flipped for right-to-left locales.
            leftView.setRotation(180);
        }
        //title
        findViewById(com.bravora.commonutils.R.id.common_title_bg_fl).setBackground(getDrawable(R.drawable.main_item_grey_bottom_shape));
        setThemeTitle(getSourceString(SrcStringManager.SRC_photo_album));
        // Main-looper handler for the delayed first load in onResume; its callbacks are cleared on
        // configuration change and on destroy.
        mHandler = new Handler(Looper.getMainLooper());
        initData();

        // The platform delivers the result of this request to onRequestPermissionsResult.
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            PermissionUtil.requestSDCardWrite(this);
        }
    }

    /**
     * For request code 101, a negative first grant result (the platform's denied value) opens the
     * storage explanation dialog with isNeverAsk false. Other codes and empty results get only the
     * superclass handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 101 &&
                    grantResults[0] < 0 ) {
                showSDWriteDialog(false);
            }
        }
    }

    /**
     * With either style flag set, the base class styles the title. Otherwise this applies white
     * title text, a visible bottom line and the src_c1 background. If the status bar helper is
     * enabled, it also applies a translucent status bar in the same color with the dark theme off.
     */
    @Override
    public void setODMColor(View odmTitleView) {
        if (ListConstants.ODM_STYLE || ListConstants.X35_STYLE_ENABLED) {
            super.setODMColor(odmTitleView);
        } else {
            ((TextView) odmTitleView.findViewById(R.id.common_title_tv)).setTextColor(getResources().getColor(R.color.src_white));
            findViewById(R.id.common_title_bottom_line).setVisibility(View.VISIBLE);
            odmTitleView.setBackgroundColor(getResources().getColor(R.color.src_c1));
            if (!StatusBarUtils.isStatusBarEnable(this))
                return;
            StatusBarUtils.setRootViewFitsSystemWindows(this, true);
            StatusBarUtils.setTranslucentStatus(this);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_c1));
            StatusBarUtils.setStatusBarDarkTheme(this, false);
        }
    }

    /**
     * Drops any pending delayed load, then rebuilds the grid with a new adapter and layout
     * manager, scans disk again and registers the refresh listener again. This does at once what
     * onResume schedules.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        initView();
        getResourceList();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mInitResource) {
            //重新尝试获取权限 回来或权限回来 重新去数据
            if (mHandler != null) {
                // Runs the same rebuild as onConfigurationChanged 500 ms later, unless the page is
                // finishing by then. Each resume before a successful scan posts another such task.
                mHandler.postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    initView();
                    getResourceList();
                    addListener();
                }, 500);
            }
        }
    }

    /**
     * Removes this activity from the ResourceRefreshEvent singleton so that later events do not
     * reach a destroyed page, cancels pending loads and dismisses the permission dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ResourceRefreshEvent.getInstance().setOnResourceRefreshListener(null);
        if (mEditFl != null) {
            mEditFl.setVisibility(View.GONE);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
    }

    /**
     * Back during selection leaves selection and consumes the key. Back in normal mode after a
     * deletion reports RESULT_OK and finishes. Without a deletion, the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEditStatus != STATUS_EDIT) {
                setNormalMode();
                return true;
            } else if (isHasDelete){
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Allocates the lists and sets the starting state: 3 columns, normal mode, the GMT formatter
     * and the device id filter.
     */
    private void initData() {
        mResourceList = new ArrayList<>();
        mLastPosList = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mPhotoList = new ArrayList<>();
        spanCount = 3;
        mEditStatus = STATUS_EDIT;
        // Day grouping and header dates are computed in GMT. The formatter and its time zone are
        // used on the UI thread.
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // mIDFilter is null when the extra is missing; getFileTimestamp, getBackupFileTimestamp
        // and getBackupDirFiles then skip the device check.
        mIDFilter = getIntent().getStringExtra("uid_key");
    }

    /**
     * Creates the adapter and grid layout and hides the selection controls. It runs again on every
     * rebuild, and each time it replaces the adapter and the span lookup.
     */
    private void initView() {
        mTitleRight2Fl.setVisibility(View.VISIBLE);
        mEditFl.setVisibility(View.GONE);
        if(ListConstants.ODM_STYLE){
            mEditTv.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
            mTitleCancelIv.setImageResource(R.mipmap.icon_cancel_edit);
        }else if(ListConstants.X35_STYLE_ENABLED){
            mTitleCancelIv.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
            mTitleCancelIv.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        }
        mEditTv.setText(getSourceString(SrcStringManager.SRC_edit));
        mTitleCancleFl.setVisibility(View.GONE);
        mEmptyTv.setText(getSourceString(SrcStringManager.SRC_me_nothing));

        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Widens the last item of each day group so that the group finishes its final row
                // and the next day starts on a new row. For the first group, the last item takes
                // the columns left in its row. For example, with 3 columns and last index 4, it
                // spans 3 - 4 % 3 = 2 next to item 3, and a lone item at 0 spans all 3.
                int spanSize = 1;
                int i = mLastPosList.indexOf(position);
                if (i != -1) {
                    //0号：普通的满列，不普通的倒着填满到满列
                    if (i == 0) {
                        spanSize = position == 0 ? spanCount : spanCount - position % spanCount;
                    } else {
                        // For later groups num is the group size, and the group starts on a fresh
                        // row. Sizes 2, 3 and 4 give 3 - 2 + 1 = 2, then 4 (clamped to 1 because
                        // the row is already full), then 3 - 1 + 1 = 3.
                        int num = mLastPosList.get(i) - mLastPosList.get(i - 1);
                        spanSize = spanCount - num % spanCount + 1;
                        if (spanSize > spanCount) {
                            spanSize = 1;
                        }
                    }
                }
                return spanSize;
            }
        });
        // The adapter also receives spanCount, and this activity as its item click listener.
        mAdapter = new LocalResourcesRecycleAdapter03(this, spanCount);
        mAdapter.setOnItemClickListener(this);
        mResourceRecyclerView.setLayoutManager(manager);
        mResourceRecyclerView.setAdapter(mAdapter);
        mResourceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide loads pause while a fling settles and resume when scrolling stops;
                // dragging leaves them as they are. An IllegalArgumentException from Glide.with is
                // printed and ignored.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(NativeResourcesActivity02.this).resumeRequests();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            Glide.with(NativeResourcesActivity02.this).pauseRequests();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Registers this activity with the ResourceRefreshEvent singleton, through which
     * onResourceRefresh receives single-item deletions.
     */
    private void addListener() {
        ResourceRefreshEvent.getInstance().setOnResourceRefreshListener(this);
    }

    //本地加载图片
    //sd卡无权限 控件隐藏 加载FAQ文本
    private void getResourceList() {
        // Without storage permission, refreshPage shows whatever the lists hold, which is nothing
        // before the first scan. The prompt appears and mInitResource stays false.
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            refreshPage();
            return;
        }
        mPromptLl.setVisibility(View.GONE);
        mResourceRecyclerView.setVisibility(View.VISIBLE);
        showLoading();
        // Marked before the thread starts, so onResume schedules no further scan unless the
        // permission dialog resets the flag.
        mInitResource = true;
        String path = FileUtil.getDownloadDir(null);
        String path1 = FileUtil.getExternalDownloadDir(null);
        // If the external directory is missing or FileUtil has not set it up yet,
        // FileUtil.initialize runs and the path is fetched again.
        if (!new File(path1).exists() || !FileUtil.isExternalDownloadFilesPathInit()) {
            FileUtil.initialize(this);
            path1 = FileUtil.getExternalDownloadDir(null);
        }
        final String tempFilePath = path;
        final File fileDir = new File(tempFilePath);
        final String[] dirList = fileDir.list();
        final String shareFilePath = path1;
        final File shareFileDir = new File(shareFilePath);
        final String[] shareDirList = shareFileDir.list();
        // A scan starts when either directory has any entry. When both are empty or cannot be
        // listed (list returns null), the else branch only refreshes with the current lists.
        if ((dirList != null && dirList.length != 0) || (shareDirList != null && shareDirList.length != 0)) {

            // A rescan (configuration change, permission retry) starts from empty lists.
            mPhotoList.clear();
            mVideoList.clear();
            imageSize = 0;
            videoSize = 0;
            // The scan runs off the UI thread and fills mPhotoList, mVideoList and the two
            // counters directly. Sorting, grouping and the view updates wait for the runOnUiThread
            // block at the end.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long timeStamp;
                    if (dirList != null && dirList.length > 0) {
                        for (String dir : dirList) {
                            Log.d(TAG, "run: dir-->" + dir);
                            // Only entries named image, video or backup are read; every other name
                            // in the directory is skipped.
                            if (dir.equals("image") || dir.equals("video") || dir.equals("backup")) {
                                boolean isBackupDir = dir.equals("backup");
                                File[] tempFile = (isBackupDir) ? (new File(tempFilePath + "/" + dir).listFiles()) : (new File(tempFilePath + "/" + dir).listFiles());
                                if (tempFile != null) {
                                    if (isBackupDir) {
                                        // Backup entries are first flattened to the files of
                                        // matching device folders, and then filtered like the
                                        // other entries.
                                        tempFile = getBackupDirFiles(mIDFilter, tempFile);
                                    }
                                    for (File f : tempFile) {
                                        // Files under 1024 bytes are skipped, and so are files
                                        // whose timestamp helper returns -1 because of a wrong
                                        // device or an unparsable name.
                                        if (f.length() >= 1024) {
                                            if (isBackupDir) {
                                                timeStamp = getBackupFileTimestamp(mIDFilter, f);
                                            } else {
                                                timeStamp = getFileTimestamp(mIDFilter, f.getName());
                                            }
                                            if (timeStamp != -1) {
                                                LocalResourceInfo localResourceInfo = new LocalResourceInfo();
                                                localResourceInfo.setFilePath(f.getAbsolutePath());
                                                localResourceInfo.setTimeMillis(timeStamp);

                                                // Files from image go to the photo list. Files from
                                                // video and backup go to the video list, with their
                                                // track duration read here on this thread.
                                                if (dir.equals("image")) {
                                                    imageSize++;
                                                    localResourceInfo.setImage(true);
                                                    mPhotoList.add(localResourceInfo);
                                                } else {
                                                    videoSize++;
                                                    long videoTime = MediaUtil.getVideoTrackDuration(localResourceInfo.getFilePath());
                                                    localResourceInfo.setImage(false);
                                                    localResourceInfo.setVideoDuration(videoTime);
                                                    mVideoList.add(localResourceInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //显示应用共享目录数据 shareDir
                    if ((shareDirList != null && shareDirList.length > 0)) {
                        // The shared external directory is read under the same rules. Its items
                        // are appended to the same lists, so matching files found in both
                        // directories both appear.
                        for (String dir : shareDirList) {
                            Log.d(TAG, "run: sahedir-->" + dir);
                            if (dir.equals("image") || dir.equals("video") || dir.equals("backup")) {
                                boolean isBackupDir = dir.equals("backup");
                                File[] tempFile = (isBackupDir) ? (new File(shareFilePath + "/" + dir).listFiles()) : (new File(shareFilePath + "/" + dir).listFiles());
                                if (tempFile != null) {
                                    if (isBackupDir) {
                                        tempFile = getBackupDirFiles(mIDFilter, tempFile);
                                    }
                                    for (File f : tempFile) {
                                        if (f.length() >= 1024) {
                                            if (isBackupDir) {
                                                timeStamp = getBackupFileTimestamp(mIDFilter, f);
                                            } else {
                                                timeStamp = getFileTimestamp(mIDFilter, f.getName());
                                            }
                                            if (timeStamp != -1) {
                                                LocalResourceInfo localResourceInfo = new LocalResourceInfo();
                                                localResourceInfo.setFilePath(f.getAbsolutePath());
                                                localResourceInfo.setTimeMillis(timeStamp);

                                                if (dir.equals("image")) {
                                                    imageSize++;
                                                    localResourceInfo.setImage(true);
                                                    mPhotoList.add(localResourceInfo);
                                                } else {
                                                    videoSize++;
                                                    long videoTime = MediaUtil.getVideoTrackDuration(localResourceInfo.getFilePath());
                                                    localResourceInfo.setImage(false);
                                                    localResourceInfo.setVideoDuration(videoTime);
                                                    mVideoList.add(localResourceInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Sorting must happen before refreshPage, because the day grouping compares
                    // neighbours only. Lists end up newest first.
                    // The sticky headers need mAdapter and the final mLastPosList, so they are
                    // added on the UI thread after the lists are built.
                    runOnUiThread(() -> {
                        sortList(mPhotoList);
                        sortList(mVideoList);
                        refreshPage();
                        dismissLoading();

                        // The sticky header decoration calls these methods per adapter position.
                        // They read mAdapter and mLastPosList at call time, so later deletions and
                        // rebuilds are reflected.
                        StickyHeaderItemDecoration.Callback callback = new StickyHeaderItemDecoration.Callback() {
                            @Override
                            public String getDate(int position) {
                                // Header date for a position, in the same day format used for
                                // grouping; -1 gives an empty string.
                                return (position != -1) ? mDateFormat.format(mAdapter.getData().get(position).getTimeMillis()) : "";
                            }

                            @Override
                            public int getPosCode(int position) {
                                // Classifies a position within its day group by its offset from
                                // the group start. The first item gives 0, the rest of the first
                                // row gives 11 plus the column, the first column of later rows
                                // gives 2, and all other positions give 31 plus the column. With 3
                                // columns and the first group ending at 4, positions 1, 3 and 4
                                // give 12, 2 and 32.
                                int pos = 0;
                                if (position <= mLastPosList.get(0)) {
                                    if (position == 0) {
                                        pos = 0;
                                    } else if (position < spanCount) {
                                        pos = position % spanCount + 11;
                                    } else {
                                        if (position % spanCount == 0) {
                                            pos = 2;
                                        } else {
                                            pos = position % spanCount + 31;
                                        }
                                    }
                                } else {
                                    // For later groups, this finds the i for which the position
                                    // lies after entry i and at or before entry i + 1. If no such
                                    // i exists, 3 is returned.
                                    int i = 0;
                                    for (i = 0; i < mLastPosList.size() - 1; i++) {
                                        if (position > mLastPosList.get(i) && position <= mLastPosList.get(i + 1)) {
                                            break;
                                        }
                                    }
                                    if (i == mLastPosList.size() - 1) {
                                        return 3;
                                    }
                                    if (position == mLastPosList.get(i) + 1) {
                                        return 0;
                                    }
                                    // Offsets count from mLastPosList.get(i) + 1, the group's
                                    // first item. For example, when the previous group ends at 4,
                                    // positions 6 and 8 have offsets 1 and 3 and give 12 and 2.
                                    if (position <= mLastPosList.get(i) + spanCount) {
                                        pos = (position - mLastPosList.get(i) - 1) % spanCount + 11;
                                    } else {
                                        if ((position - mLastPosList.get(i) - 1) % spanCount == 0) {
                                            pos = 2;
                                        } else {
                                            pos = (position - mLastPosList.get(i) - 1) % spanCount + 31;
                                        }
                                    }
                                    return pos;
                                }
                                return pos;
                            }

                            // Tells whether a position sits in the last row of its day group. For
                            // the first group, rowNum counts the full rows before the last one. 5
                            // items in 3 columns give rowNum 1, so the last row starts at position
                            // 3. 6 items give 2 - 1 = 1, so positions 3 to 5 are in it.
                            @Override
                            public boolean isLastRow(int position) {
                                //第一个日期的时间范围
                                if (position <= mLastPosList.get(0)) {
                                    int totalNum = mLastPosList.get(0) + 1;
                                    int rowNum = totalNum / spanCount;
                                    if (totalNum % spanCount == 0) {
                                        rowNum--;
                                    }
                                    int firstRowPos = rowNum * spanCount;
                                    if (position >= firstRowPos) {
                                        return true;
                                    }
                                    return false;
                                } else {
                                    // For later groups, the row start is offset by the previous
                                    // group's last index, hence the strict comparison. With groups
                                    // ending at 4 and 8, totalNum 4 gives rowNum 1 and firstRowPos
                                    // 7, so only position 8 is in the last row. Positions past the
                                    // final entry return false.
                                    int i = 1;
                                    for (i = 1; i < mLastPosList.size(); i++) {
                                        if (position <= mLastPosList.get(i)) {
                                            break;
                                        }
                                    }
                                    if (i == mLastPosList.size()) {
                                        return false;
                                    }
                                    int totalNum = mLastPosList.get(i) - mLastPosList.get(i - 1);
                                    int rowNum = totalNum / spanCount;
                                    if (totalNum % spanCount == 0) {
                                        rowNum--;
                                    }
                                    int firstRowPos = mLastPosList.get(i - 1) + rowNum * spanCount;
                                    if (position > firstRowPos) {
                                        return true;
                                    }
                                    return false;
                                }
                            }

                            // Formats the page-wide image and video totals into the string
                            // resource for any position except -1; if formatting throws, it
                            // returns an empty string.
                            @Override
                            public String getResourseSize(int position) {
                                if (position != -1) {
                                    String countPicAndVideo = null;
                                    try {
                                        countPicAndVideo = String.format(getSourceString(SrcStringManager.SRC_person_picture_video), imageSize, videoSize);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return "";
                                    }
                                    return countPicAndVideo;
                                }
                                return "";
                            }
                        };

                        // Walking from the end means a removal does not shift indexes still to be
                        // checked. Removing earlier sticky headers stops repeated scans from
                        // stacking decorations.
                        for (int d = mResourceRecyclerView.getItemDecorationCount() - 1; d >= 0; d--) {
                            if (mResourceRecyclerView.getItemDecorationAt(d) instanceof StickyHeaderItemDecoration) {
                                mResourceRecyclerView.removeItemDecorationAt(d);
                            }
                        }
                        mResourceRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(NativeResourcesActivity02.this, getResources().getColor(R.color.white), spanCount, callback, true));

                    });
                }
            }).start();
        } else {
            Log.d(TAG, "dirList is null");
            refreshPage();
            dismissLoading();
        }
    }

    //刷新平均所有本地图片 or 视频信息
    private void refreshPage() {
        // mResourceList becomes the same list object as mPhotoList or mVideoList, not a copy. This
        // runs on the UI thread, and the view updates go through runOnUiThread.
        mResourceList = (mIsPhotoPage) ? mPhotoList : mVideoList;
        // Rebuilds the group ends from scratch. An index is added wherever the next item's day
        // string differs, and then the last index is added. For example, days A, A, B, C, C give
        // [1, 2, 4], and an empty list gives [-1]. This grouping needs the list already sorted by
        // time.
        mLastPosList.clear();
        //最后节点的位置
        for (int i = 0; i < mResourceList.size() - 1; i++) {
            if (!mDateFormat.format(mResourceList.get(i).getTimeMillis()).equals(mDateFormat.format(mResourceList.get(i + 1).getTimeMillis()))) {
                mLastPosList.add(i);
            }
        }
        mLastPosList.add(mResourceList.size() - 1);
        //更新主题数量
        runOnUiThread(() -> {
            // The subtitle counts the whole photo or video list. An empty list hides the grid and
            // shows the prompt; only a non-empty list is handed to the adapter.
            mSubTitleTv.setText((mIsPhotoPage) ? String.format(getSourceString(SrcStringManager.SRC_me_photos), mPhotoList.size()) : String.format(getSourceString(SrcStringManager.SRC_deviceSetting_Videobackup_videos), mVideoList.size()));
            if (mResourceList.size() == 0) {
                mResourceRecyclerView.setVisibility(View.GONE);
                mPromptLl.setVisibility(View.VISIBLE);
            } else {
                mResourceRecyclerView.setVisibility(View.VISIBLE);
                mPromptLl.setVisibility(View.GONE);
                mAdapter.setData(mResourceList);
            }
        });
    }

    //list 按时间排序
    private void sortList(List<LocalResourceInfo> list) {
        // Sorts newest first by timeMillis. Collections.sort is stable, so items with equal times
        // keep their order; any exception is printed and swallowed.
        try {
            Collections.sort(list, new Comparator<LocalResourceInfo>() {
                @Override
                public int compare(LocalResourceInfo o1, LocalResourceInfo o2) {
                    return o1.getTimeMillis() > o2.getTimeMillis() ? -1 : (o1.getTimeMillis() == o2.getTimeMillis() ? 0 : 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the capture time from names such as id_time.ext or id_x_time.ext. It returns -1 when
     * the name is empty, the id does not match, there is no dot, or parsing fails. With deviceID
     * abc, abc_1024.jpg gives 1024 while xyz_1024.jpg gives -1.
     */
    private long getFileTimestamp(String deviceID, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            try {
                boolean deviceIDEqual = (deviceID == null);
                String timestampStr = fileName;

                // Names with no underscore, or with three or more underscores, keep the whole name
                // as the time text and count as matching only when deviceID is null.
                if (fileName.contains("_")) {
                    String[] split = fileName.split("_");
                    if (split.length == 2) {
                        deviceIDEqual = deviceID == null || split[0].equals(deviceID);
                        timestampStr = split[1];
                    } else if (split.length == 3) {
                        deviceIDEqual = deviceID == null || split[0].equals(deviceID);
                        timestampStr = split[2];
                    }
                } else {
                    deviceIDEqual = (deviceID == null);
                }

                if (deviceIDEqual) {
                    // The text up to the last dot is parsed, so the extension is dropped.
                    int dot = timestampStr.lastIndexOf('.');
                    if (-1 < dot && dot < timestampStr.length()) {
                        return Long.parseLong(timestampStr.substring(0, dot));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Names that split into 2 or 4 underscore parts use the file's modification time with no
     * device check. Names with 5 parts are matched on part 2, cut at its first dot, and timed by
     * parsing part 0. Any other part count, a mismatch or a bad number gives -1.
     */
    private long getBackupFileTimestamp(String deviceID, File backupFile) {
        String[] spt = backupFile.getName().split("_");
        if (spt.length == 2 || spt.length == 4) {
            return backupFile.lastModified();
        }
        else if (spt.length == 5) {

            boolean deviceIDEqual = true;
            if (deviceID != null) {
                String timestampStr = spt[2];
                int index = timestampStr.indexOf('.');
                if (index != -1) {
                    timestampStr = timestampStr.substring(0, index);
                }
                deviceIDEqual = timestampStr.equals(deviceID);
            }

            if (deviceIDEqual) {
                try {
                    return Long.parseLong(spt[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Flattens one level of the backup folder. Plain files are kept as they are. Each subfolder
     * whose name up to the first underscore equals deviceID, or every subfolder when deviceID is
     * null, contributes its contents. A matching subfolder with nothing in it is deleted from
     * disk.
     */
    private File[] getBackupDirFiles(String deviceID, File[] backupRecordFiles) {
        List<File> videoList = new ArrayList<>();
        for (File file : backupRecordFiles) {
            if (file.isDirectory()) {
                if (deviceID != null) {
                    String[] spt = file.getName().split("_");
                    if (spt.length > 0) {
                        if (!deviceID.equals(spt[0])) {
                            continue;
                        }
                    }
                }
                File[] files = file.listFiles();
                if (files.length == 0) {
                    file.delete();
                }
                else {
                    for (File f: files) {
                        videoList.add(f);
                    }
                }
            }
            else {
                videoList.add(file);
            }
        }
        File[] result = new File[videoList.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = videoList.get(i);
        }
        return result;
    }


    /**
     * Enters selection with nothing checked. The status becomes STATUS_CHECK_ALL, the edit button
     * reads select-all, the title shows a zero count (plain 0 if formatting throws), the popup
     * appears with its delete row disabled, and the adapter switches to check mode.
     */
    private void setEditMode() {
        mEditTv.setText(getSourceString(SrcStringManager.SRC_selectAll));
        mEditStatus = STATUS_CHECK_ALL;
        String chooseNum = getSourceString(SrcStringManager.SRC_chosen_number);//已选共xxx项
        mTitleRight2Fl.setVisibility(View.GONE);
        mEditFl.setVisibility(View.VISIBLE);
        String choice = "0";
        try {
            choice = String.format(chooseNum, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setThemeTitle(choice);
        // showDeleteWindow creates mDeleteHolder on first use, so it has to run before the holder
        // update below.
        showDeleteWindow(mEditTv);
        if (mDeleteHolder != null) {
            mDeleteHolder.updateDeleteView(false);
        }
        mAdapter.setMode(true);
    }

    /**
     * Leaves selection from any state. It restores the title and toolbar buttons, dismisses the
     * popup (whose dismiss listener restores the list height), and takes the adapter out of check
     * mode.
     */
    private void setNormalMode() {
        mEditTv.setText(getSourceString(SrcStringManager.SRC_edit));
        mEditStatus = STATUS_EDIT;
        mTitleRight2Fl.setVisibility(View.VISIBLE);
        mEditFl.setVisibility(View.GONE);
        mTitleBarBackFl.setVisibility(View.VISIBLE);
        mCancelFl.setVisibility(View.GONE);
        mTitleCancleFl.setVisibility(View.GONE);
        setThemeTitle(getSourceString(SrcStringManager.SRC_photo_album));
        dismissDeleteWindow();
        mAdapter.setMode(false);
    }

    /**
     * true checks every item and moves to STATUS_CHECK_NOR with a cancel label; false unchecks all
     * and returns to STATUS_CHECK_ALL. The count shown is setAllCheck's return value. If
     * String.format throws, setAllCheck runs again and its result is shown on its own.
     */
    private void setCheckChange(boolean isCheckAll) {
        if (isCheckAll) {
            mEditStatus = STATUS_CHECK_NOR;
            mEditTv.setText(getSourceString(SrcStringManager.SRC_cancel));
            String chooseNum = getSourceString(SrcStringManager.SRC_chosen_number);//已选共xxx项
            String choise = "";
            try {
                choise = String.format(chooseNum, mAdapter.setAllCheck(true));
            } catch (Exception e) {
                e.printStackTrace();
                choise += mAdapter.setAllCheck(true);
            }
            setThemeTitle(choise);
        } else {
            mEditStatus = STATUS_CHECK_ALL;
            mEditTv.setText(getSourceString(SrcStringManager.SRC_selectAll));
            String chooseNum = getSourceString(SrcStringManager.SRC_chosen_number);//已选共xxx项
            String choise = "";
            try {
                choise = String.format(chooseNum, mAdapter.setAllCheck(false));
            } catch (Exception e) {
                e.printStackTrace();
                choise += mAdapter.setAllCheck(false);
            }
            setThemeTitle(choise);
        }
        if (mDeleteHolder != null) {
            mDeleteHolder.updateDeleteView(isCheckAll);
        }
    }

    //重置选择状态
    private void resetEdit() {
        // Used after a bulk delete that leaves items behind. It clears the adapter's selection,
        // returns to STATUS_CHECK_ALL with the select-all label, titles the page with
        // setAllCheck(false)'s count, and keeps the popup open with the delete row disabled.
        mAdapter.resetEdit();
        mEditStatus = STATUS_CHECK_ALL;
        mEditTv.setText(getSourceString(SrcStringManager.SRC_selectAll));

        String chooseNum = getSourceString(SrcStringManager.SRC_chosen_number);//已选共xxx项
        String choise = "";
        try {
            choise = String.format(chooseNum, mAdapter.setAllCheck(false));
        } catch (Exception e) {
            e.printStackTrace();
            choise += mAdapter.setAllCheck(false);
        }
        setThemeTitle(choise);
        if(mDeleteHolder != null) {
            mDeleteHolder.updateDeleteView(false);
        }
    }

    //点击图片
    @Override
    public void onItemClick(View view, int position, int checkNum) {
        // In normal mode, the adapter's list is passed through the static
        // NativeGalleryActivity.photoList and the gallery opens at the clicked index. During
        // selection, checkNum is the number now checked. It updates the title, enables delete when
        // it is above zero, and selects STATUS_CHECK_NOR when every item is checked, otherwise
        // STATUS_CHECK_ALL.
        if (mEditStatus == STATUS_EDIT) {
            NativeGalleryActivity.photoList = mAdapter.getData();
            Bundle bundle = new Bundle();
            bundle.putInt("INTENT_FILE_INDEX",position);
            RouterUtil.navigation("/ModulePerson/NativeGalleryActivity",bundle);
        } else {
            String chooseNum = getSourceString(SrcStringManager.SRC_chosen_number);//已选共xxx项
            String choise = "";
            try {
                choise = String.format(chooseNum, checkNum);
            } catch (Exception e) {
                e.printStackTrace();
                choise += checkNum;
            }
            setThemeTitle(choise);
            mDeleteHolder.updateDeleteView(checkNum != 0);
            if (checkNum == mAdapter.getData().size()) {
                mEditStatus = STATUS_CHECK_NOR;
                mEditTv.setText(getSourceString(SrcStringManager.SRC_cancel));
            } else {
                if (mEditStatus != STATUS_CHECK_ALL) {
                    mEditStatus = STATUS_CHECK_ALL;
                    mEditTv.setText(getSourceString(SrcStringManager.SRC_selectAll));
                }
            }
        }
    }

    /**
     * Does nothing while the popup is showing. Otherwise it builds the popup on first use, shows
     * it at the bottom of the anchor's window, and starts shrinking the list by the popup's
     * height.
     */
    private void showDeleteWindow(final View view) {
        if (mDeleteWindow != null && mDeleteWindow.isShowing()) {
            return;
        }
        if (mDeleteWindow == null) {
            initWindow();
        }
        mDeleteWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mVpAnimDeleteWindowShow.start();
    }

    /**
     * Dismissing fires the OnDismissListener set in initWindow, which runs the animation that
     * restores the height.
     */
    private void dismissDeleteWindow() {
        if (mDeleteWindow != null && mDeleteWindow.isShowing()) {
            mDeleteWindow.dismiss();
        }
    }

    /**
     * Measuring the inflated view with no constraint gives its natural height, and the list's
     * current height minus that height becomes the show animation's target. For example, a 1600 px
     * list and a 200 px popup animate from 1600 to 1400 and back.
     */
    private void initWindow(){
        View popView = LayoutInflater.from(this).inflate(R.layout.person_popup_bottom_dialog,null);
        mDeleteHolder = new DeleteHolder(popView);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popView.measure(w, h);
        int viewHeight = popView.getMeasuredHeight();
        int height = mResourceLl.getHeight();
        Log.d(TAG, "height is " + height + ", and view height is " + viewHeight);
        initAnim(height, height - viewHeight);
        mDeleteWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeleteWindow.setBackgroundDrawable(new BitmapDrawable());
        mDeleteWindow.setOutsideTouchable(true);
        mDeleteWindow.setTouchable(true);
        mDeleteWindow.setAnimationStyle(R.style.common_dialog_fragment_bottom_default);

        // Consuming ACTION_OUTSIDE stops outside touches from dismissing the popup even though
        // outside touches are enabled, so the popup closes through setNormalMode.
        mDeleteWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mVpAnimDeleteWindowDismiss.start();
            }
        });
    }

    /**
     * Only the first call builds the pair; later calls keep the heights captured at that time.
     */
    private void initAnim(int start, int end) {
        if (mVpAnimDeleteWindowShow != null) {
            return;
        }
        mVpAnimDeleteWindowShow = AnimatorUtil.getHeightTransactionAni(start, end, 200, mResourceLl);
        mVpAnimDeleteWindowDismiss = AnimatorUtil.getHeightTransactionAni(end, start, 200, mResourceLl);
    }

    /**
     * Deletes every checked item. If none remain, the empty prompt shows and selection ends;
     * otherwise the selection is reset for further choices. The subtitle is then set from the
     * adapter's item count, and isHasDelete is set even if no file was removed.
     */
    private void onAlertDialogClick(View view) {
        showLoading();
        if (deleteFile() == 0) {
            mPromptLl.setVisibility(View.VISIBLE);
            mResourceRecyclerView.setVisibility(View.GONE);
            setNormalMode();
        } else {
            resetEdit();
        }
        dismissLoading();
        mSubTitleTv.setText(String.format(mIsPhotoPage ? getSourceString(SrcStringManager.SRC_me_photos) : getSourceString(SrcStringManager.SRC_deviceSetting_Videobackup_videos), mAdapter.getItemCount()));
        isHasDelete = true;
    }

    /**
     * Called through ResourceRefreshEvent with an adapter position. It deletes that one item and
     * shows the empty prompt when none remain, without changing the selection state.
     */
    @Override
    public void onResourceRefresh(int position) {
        if (deleteFile(position) == 0) {
            mPromptLl.setVisibility(View.VISIBLE);
            mResourceRecyclerView.setVisibility(View.GONE);
        }
        isHasDelete = true;
        mSubTitleTv.setText(String.format(mIsPhotoPage ? getSourceString(SrcStringManager.SRC_me_photos) : getSourceString(SrcStringManager.SRC_deviceSetting_Videobackup_videos), mAdapter.getItemCount()));
    }

    /**
     * The builder is created once with the strings current at that time. onPositive is attached
     * after build, and the same builder is shown on later presses.
     */
    private void showConfirmDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new MaterialTipDialog.Builder(this);
                    mAlertDialog.title(getSourceString(SrcStringManager.SRC_delete))
                    .content(getSourceString(SrcStringManager.SRC_me_sure_delete_items))
                    .positiveText(getSourceString(SrcStringManager.SRC_confirm))
                    .negativeText(getSourceString(SrcStringManager.SRC_cancel))
                    .image(R.mipmap.edit_delete)
                    .autoDismiss(true)
                    .build();
            mAlertDialog.onPositive(this::onAlertDialogClick);
        }
        mAlertDialog.show();
    }

    /**
     * Removes each checked file that exists from disk and from the lists, and returns how many
     * items remain in the adapter. An item whose file is missing or fails to delete stays and
     * counts as remaining.
     */
    private int deleteFile() {
        int checkComplete = mAdapter.getData().size();//剩余数量
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            LocalResourceInfo resourceInfo = mAdapter.getData().get(i);
            if (resourceInfo.isChecked()) {
                String path = resourceInfo.getFilePath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        boolean isDelete = file.delete();
                        // Group ends after the removed index move down by one. In the first group
                        // every entry shifts. In a later group, entries from the item's group
                        // onward shift, and an entry that lands on its predecessor means the group
                        // is now empty, so it is dropped. For example, [1, 2, 4] after deleting
                        // index 2 becomes [1, 3].
                        if (isDelete) {
                            //更新每天最后一张图的位置
                            if (i <= mLastPosList.get(0)) {
                                for (int j = 0; j < mLastPosList.size(); j++) {
                                    mLastPosList.set(j, mLastPosList.get(j) - 1);
                                }
                            } else {
                                for (int j = 1; j < mLastPosList.size(); j++) {
                                    if (i <= mLastPosList.get(j)) {
                                        mLastPosList.set(j, mLastPosList.get(j) - 1);
                                        if (mLastPosList.get(j).compareTo(mLastPosList.get(j - 1)) == 0) {
                                            mLastPosList.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            }
                            // The list that holds the item is chosen by substrings of its path,
                            // and the item is removed from that list at the same index i.
                            if (resourceInfo.getFilePath().contains("image")) {
                                imageSize--;
                                mPhotoList.remove(i);
                            }
                            if (resourceInfo.getFilePath().contains("video") ||
                                    resourceInfo.getFilePath().contains("backup")) {
                                videoSize--;
                                mVideoList.remove(i);
                            }
                            mAdapter.getData().remove(i);
                            mAdapter.notifyItemRemoved(i);
                            // Stepping i back makes the loop examine the index that the next item
                            // moved into after the removal.
                            i--;
                            checkComplete--;
                            clearSystemGalleryImg(file);
                        }
                    }
                }
            }
        }
        return checkComplete;
    }

    /**
     * Single-item form. It deletes the file at position and, on success, shifts every group end at
     * or after it down by one, dropping ends that land on the previous one outside the first
     * group. It returns the adapter size before the call, minus one if the deletion succeeded.
     */
    private int deleteFile(int position) {
        int checkComplete = mAdapter.getData().size();//剩余数量
        String path = mAdapter.getData().get(position).getFilePath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                boolean isDelete = file.delete();
                if (isDelete) {
                    Log.d(TAG, "testDelete: 删除成功");
                    for (int i = 0; i < mLastPosList.size(); i++) {
                        if (position == -1) {
                            return 0;
                        }
                        if (position <= mLastPosList.get(i)) {
                            int firstRowPosition = mLastPosList.get(0);
                            mLastPosList.set(i, mLastPosList.get(i) - 1);
                            if (position > firstRowPosition) {
                                if (mLastPosList.get(i).compareTo(mLastPosList.get(i - 1)) == 0) {
                                    mLastPosList.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    if (path.contains("image")) {
                        imageSize--;
                        mPhotoList.remove(position);
                    }
                    if (path.contains("video") || path.contains("backup")) {
                        videoSize--;
                        mVideoList.remove(position);
                    }
                    mAdapter.getData().remove(position);
                    mAdapter.notifyItemRemoved(position);
                    checkComplete--;
                    clearSystemGalleryImg(file);
                }
            }
        }
        return checkComplete;
    }

    /**
     * Acts only when ODM_USE_APP_PRIVATE_STORAGE_DIR is set, and only for names that do not end in
     * .mp4 in any letter case. It finds MediaStore image rows with the same display name and
     * deletes the first one by its id; with no match, nothing is deleted.
     */
    private void clearSystemGalleryImg(File imgFile) {
        if (CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR) {
            if (imgFile != null && !imgFile.getName().toLowerCase().endsWith(".mp4")) { //需要清理系统图库
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{imgFile.getName()}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        Uri dualUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
                        contentResolver.delete(dualUri, null, null);
                    }
                    cursor.close();
                }
            }
        }
    }

    public void notifyDelete(int position) {

    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_text_c52);
    }

    /**
     * Ignored when the list is empty. From normal mode it enters selection. During selection it
     * toggles: STATUS_CHECK_ALL selects all, and STATUS_CHECK_NOR clears all.
     */
    @OnClick(R.id.edit_fl)
    void onClickMode(View v) {
        if (0 == mAdapter.getData().size()) {
            return;
        }
        if (mEditStatus == STATUS_EDIT) {
            setEditMode();
        } else {
            setCheckChange(mEditStatus == STATUS_CHECK_ALL);
        }
    }

    /**
     * The right title icon only enters selection and has no effect once selection has started.
     */
    @OnClick(R.id.title_right2_fl)
    void onClickEditIv(View v) {
        if (0 == mAdapter.getData().size()) {
            return;
        }
        if (mEditStatus == STATUS_EDIT) {
            setEditMode();
        }
    }

    @OnClick(R.id.cancle_fl)
    void OnClickCancel(View v) {
        setNormalMode();
    }

    /**
     * The dialog is built and configured once and cannot be closed by an outside touch or by back.
     * The click listener is replaced on each call, so confirm sees the latest isNeverAsk.
     */
    private void showSDWriteDialog(final boolean isNeverAsk) {
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(this);
            mSDWriteDialog.show();
            mSDWriteDialog.mTitleTv.setVisibility(View.VISIBLE);
            mSDWriteDialog.mTitleTv.setText(getSourceString(SrcStringManager.SRC_access_readAndWrite));
            mSDWriteDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_person_to_use_function_properly));
            mSDWriteDialog.mContentTv.setTextColor(getResources().getColor(R.color.common_utils_black_40_transparent));
            mSDWriteDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.src_font_13));
            mSDWriteDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mSDWriteDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mSDWriteDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mSDWriteDialog.setCanceledOnTouchOutside(false);
            mSDWriteDialog.setCancelable(false);
        }
        mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // Clearing mInitResource lets the next onResume schedule a new scan after the
                // request or the settings page returns.
                mInitResource = false;
                // Asks again when isNeverAsk is true or the platform still allows a rationale for
                // reading storage; otherwise it opens the app's permission settings page.
                if (isNeverAsk) {
                    PermissionUtil.requestSDCardWrite(NativeResourcesActivity02.this);
                } else if (PermissionUtil.shouldShowSDReadRequest(NativeResourcesActivity02.this)) {
                    PermissionUtil.requestSDCardWrite(NativeResourcesActivity02.this);
                } else {
                    PermissionUtil.gotoPermissionPage(NativeResourcesActivity02.this);
                }
            }

            @Override
            public void cancel(View v) {
                // Declining shows the empty prompt in place of the grid.
                mPromptLl.setVisibility(View.VISIBLE);
                mResourceRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void dismiss(boolean isDismiss) {
            }
        });
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * Holds the delete row of the bottom popup. The constructor binds its views with ButterKnife,
     * which also routes row clicks to onClickDelete.
     */
    public class DeleteHolder {
        @BindView(R.id.delete_ll)
        LinearLayout mDeleteLl;
        @BindView(R.id.delete_iv)
        ImageView mDeleteIv;
        @BindView(R.id.delete_tv)
        TextView mDeleteTv;

        DeleteHolder(View view) {
            ButterKnife.bind(this, view);
            mDeleteTv.setText(getSourceString(SrcStringManager.SRC_delete));
        }

        @OnClick(R.id.delete_ll)
        public void onClickDelete(View v) {
            showConfirmDialog();
        }

        /**
         * Enabled uses index 0 of mipmapIds and colorIds, and disabled uses index 1. Disabling
         * mDeleteLl also stops row clicks from reaching onClickDelete.
         */
        public void updateDeleteView(boolean enable) {
            if (enable) {
                mDeleteIv.setImageResource(mipmapIds[0]);
                mDeleteTv.setTextColor(getResources().getColor(colorIds[0]));
            } else {
                mDeleteIv.setImageResource(mipmapIds[1]);
                mDeleteTv.setTextColor(getResources().getColor(colorIds[1]));
            }
            mDeleteLl.setEnabled(enable);
        }
        /**
         * Reports the enabled state last set on the row, either by updateDeleteView or at
         * inflation.
         */
        public boolean getDeleteViewStatus(){
            return mDeleteLl.isEnabled();
        }
    }
}
