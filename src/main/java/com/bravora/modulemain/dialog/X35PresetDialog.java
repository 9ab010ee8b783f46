/*
 * Shows a bottom-sheet dialog for managing a PTZ camera's preset positions, in one of two modes.
 * The normal mode is a grid of slots where a preset can be captured and named, called or deleted.
 * The fast mode takes a typed preset number and calls, sets or deletes it. Adding runs in a chain:
 * onClickAdd records the slot in mPosition, capture4PTZ asks the presenter for a snapshot,
 * showNewPresetCapture receives it and opens the naming dialog, and confirming calls addPreset,
 * updateItemInfo and then notifyPresetValueChange. That change goes out through ContactBridge
 * under the "PTZ_VALUE" tag, and onContactAvailable answers it by reloading presets. The
 * registration made in init stays until release is called.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35PresetAdapter;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35SurfaceConfigContact;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Implements the PTZ view callbacks so the presenter can push preset lists and capture results
 * here, and ContactBridge.Bridge so it can receive the preset-change bundles it also sends.
 */
public class X35PresetDialog extends X35BottomSheetDialog implements PTZControlContact.IView, ContactBridge.Bridge {

    /**
     * Default number of grid slots; init replaces it with the presenter's custom count when that
     * count is positive.
     */
    public static final int PRESET_LIST_SIZE = 6; //固定预置点数量

    /**
     * Used for resources, the input-method service and constructing the child dialogs.
     */
    private Context mContext;

    /**
     * PTZ控制器Presenter实例
     */
    private PTZControlContact.Presenter mPTZControlPresenter;

    /**
     * 显示View实例
     */
    private X35SurfaceConfigContact.IView mIDisplayView;

    @BindView(R2.id.preset_type_normal_rb)
    RadioButton presetTypeNormalRb;
    @BindView(R2.id.preset_typ_fast_rb)
    RadioButton presetTypFastRb;
    @BindView(R2.id.preset_type_rg)
    RadioGroup presetTypeRg;
    @BindView(R2.id.preset_help_iv)
    ImageView presetHelpIv;
    @BindView(R2.id.preset_edit_iv)
    ImageView presetEditIv;
    @BindView(R2.id.preset_normal_layout)
    FrameLayout presetNormalLayout;
    @BindView(R2.id.preset_num_et)
    EditText presetNumEt;
    @BindView(R2.id.preset_fast_del_tv)
    TextView presetFastDelTv;
    @BindView(R2.id.preset_fast_set_tv)
    TextView presetFastSetTv;
    @BindView(R2.id.preset_fast_call_tv)
    TextView presetFastCallTv;
    @BindView(R2.id.preset_fast_layout)
    LinearLayout presetFastLayout;
    @BindView(R2.id.preset_rv)
    RecyclerView presetRv;

    /**
     * 预置点提示弹框
     */
    private X35PresetHintDialog    mPTZPresetAddDialog;
    /**
     * Delete-confirmation dialog, created once and reused; its listener is replaced on every open.
     */
    private X35PresetHintDialog    mPTZPresetRemoveDialog;
    /**
     * 预置点帮助弹框
     */
    private X35PresetHelpDialog    mHelpDialog;
    /**
     * 预置点适配器
     */
    private X35PresetAdapter       mPresetAdapter;
    /**
     * 编辑模式
     */
    private boolean                isEditMode;
    /**
     * 预置点列表长度
     */
    private int                    presetListSize;
    /**
     * Bound to the main looper so the capture callback can open the naming dialog on the UI
     * thread.
     */
    private Handler                mHandler;
    /**
     * Adapter index of the last accepted add tap, or -1 before any; showPTZPresetAddDialog passes
     * it to the presenter and uses it to prefill the name.
     */
    private int                    mPosition = -1;
    /**
     * Cleared when a capture succeeds and set back inside the posted runnable once the naming
     * dialog is opened, so onClickAdd ignores taps in between; volatile so the write is visible
     * across threads.
     */
    private volatile boolean mShouldAddNewPreset = true;
    /**
     * Optional listener told the stored magnification when a preset with non-zero magnification is
     * called.
     */
    private OnPresetClick onPresetClick;

    public X35PresetDialog(Context context,
                           PTZControlContact.Presenter mPTZControlPresenter,
                           X35SurfaceConfigContact.IView pDisplayView) {
        super(context);
        mContext = context;
        this.mPTZControlPresenter = mPTZControlPresenter;
        mIDisplayView = pDisplayView;

        // Attached before init because init queries the presenter (custom count, third-party flag,
        // max preset) and triggers the first preset load, whose results come back to this view.
        this.mPTZControlPresenter.onAttach(this, mContext);

        // init works on the ButterKnife-bound views, so it depends on createDialogView having
        // bound them.
        init();
    }

    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.preview_preset_pop, null);

        // Binds the @BindView fields and @OnClick handlers to this inflated layout; any use of
        // those views before this would hit null fields.
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void updateSpeedDialog(int speed) {

    }

    @Override
    public void unbindPTZAdjustFunction() {

    }

    @Override
    public void configHorizontalPTZ() {

    }

    @Override
    public void configVerticalPTZ() {

    }

    /**
     * 初始化
     */
    public void init() {
        setCanceledOnTouchOutside(false);
        //去除背景透明度
        getWindow().setDimAmount(0.0F);
        // On dismiss, leaves edit mode, logs the current preset count and closes a naming dialog
        // that may still be open.
        setOnDismissListener(dialog -> {
            if (isEditMode) {
                // onEditClicked toggles the mode, so calling it only while isEditMode is true
                // turns edit mode off.
                onEditClicked();
            }
            if (mPTZControlPresenter != null) {
                int presetCnt = mPTZControlPresenter.getPresetSize();
                mIDisplayView.getLogger().presetCnt(presetCnt);
            }
            if (mPTZPresetAddDialog != null && mPTZPresetAddDialog.isShowing()) {
                mPTZPresetAddDialog.dismiss();
            }
        });

        // Slot count selection: with a custom count of 8 the grid gets 8 slots and the fast tab is
        // hidden; with 0 it stays at 6 and both tabs remain.
        presetListSize = PRESET_LIST_SIZE; //固定长度为6个
        int customPresetCnt = mPTZControlPresenter.getCustomPresetCnt();
        if (customPresetCnt > 0){
            presetListSize = customPresetCnt; // 既然有这个参数就用上来
            presetTypFastRb.setVisibility(View.GONE);
        }

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size; with empty bounds the underline indicator would not appear.
        Drawable drawable_up = mContext.getDrawable(R.mipmap.preview_preset_ic_higlight);
        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
        // Keeps the tab styling, the visible layout and the edit button in step with the checked
        // tab; the edit button exists only for the slot grid.
        presetTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.preset_type_normal_rb) {
                    presetTypeNormalRb.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                    presetTypFastRb.setTextColor(mContext.getResources().getColor(R.color.src_text_c1));
                    presetTypeNormalRb.setCompoundDrawables(null, null, null, drawable_up);
                    presetTypFastRb.setCompoundDrawables(null, null, null, null);
                    presetNormalLayout.setVisibility(View.VISIBLE);
                    presetFastLayout.setVisibility(View.GONE);
                    presetEditIv.setVisibility(View.VISIBLE);
                    // The number field lives in the fast layout, so the keyboard opened for it is
                    // hidden when switching back to the grid.
                    final View view = presetNumEt;
                    try {
                        IBinder iBinder = view.getWindowToken();
                        if (null != iBinder) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (null != imm)
                                imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Exception e) {
                        //并不是所有情况下调用InputMethodManager的hideSoftInputFromWindow()都不会类型崩溃
                    }
                } else {
                    presetTypeNormalRb.setTextColor(mContext.getResources().getColor(R.color.src_text_c1));
                    presetTypFastRb.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                    presetTypFastRb.setCompoundDrawables(null, null, null, drawable_up);
                    presetTypeNormalRb.setCompoundDrawables(null, null, null, null);
                    presetFastLayout.setVisibility(View.VISIBLE);
                    presetNormalLayout.setVisibility(View.GONE);
                    presetEditIv.setVisibility(View.GONE);
                }
            }
        });

        //如果是第三方机型，提供点配机制不一样
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            // The listener is registered above, so this check runs it and applies the fast-only
            // layout before the tab group is hidden.
            presetTypFastRb.setChecked(true);
            presetTypeRg.setVisibility(View.GONE);
            presetNumEt.setHint(SrcStringManager.SRC_person_setting_preview_ODM);
        } else {
            // Same here for the normal tab; without the listener already set, the two layouts
            // would keep their XML visibility.
            presetTypeNormalRb.setChecked(true);
            presetTypeRg.setVisibility(View.VISIBLE);
            presetNumEt.setHint(SrcStringManager.SRC_person_setting_preview_enterpreset);
        }

        // Puts the device maximum in place of the literal "255" in the hint, e.g. a maximum of 128
        // makes that part read 128; if the hint has no "255", it is unchanged.
        String hint = presetNumEt.getHint().toString().replace("255", String.valueOf(mPTZControlPresenter.getMaxPreset()));
        presetNumEt.setHint(hint);
        presetFastDelTv.setText(mContext.getResources().getString(SrcStringManager.SRC_delete));
        presetFastSetTv.setText(mContext.getResources().getString(SrcStringManager.SRC_preset_setting_simplify));
        presetFastCallTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_transfer));
        // Three columns, so the default six slots form two rows.
        presetRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mPresetAdapter = new X35PresetAdapter(mContext);
        mPresetAdapter.setIsSupportGuardPosition(mPTZControlPresenter.isSupportGuardPosition());
        presetRv.setAdapter(mPresetAdapter);
        mPresetAdapter.setOnClickListener(new X35PresetAdapter.OnClickListener() {
            // Time of the last accepted add tap, used for the 300 ms debounce.
            private long mLastClickAddTime;

            @Override
            public void onClickAdd(int position) {
                // A second tap 200 ms after an accepted one is dropped; rejected taps do not move
                // the timestamp, so the window is measured from the last accepted tap.
                if (System.currentTimeMillis() - mLastClickAddTime < 300) {
                    return;
                }
                // Skips while an earlier capture is still waiting for its naming dialog to open.
                if (!mShouldAddNewPreset) {
                    return;
                }
                mLastClickAddTime = System.currentTimeMillis();
                mPosition = position;
                // The snapshot result arrives later through showNewPresetCapture, which reads
                // mPosition set just above.
                capture4PTZ(position);
            }

            @Override
            public void onClickCall(int position) {
                // Calling only acts on slots bound to a device preset; empty slots do nothing.
                PresetItemInfo itemInfo = mPresetAdapter.getData(position);
                if (itemInfo.getPreset() != null) {
                    itemInfo.getPreset().go();
                    // A magnification of 0 is treated as "none stored", so the listener is not
                    // told.
                    if (itemInfo.getPreset().getMagnification() != 0 && onPresetClick != null){
                        onPresetClick.onMagnificationChange(itemInfo.getPreset().getMagnification());
                    }
                    mIDisplayView.getLogger().presetCtrlCnt();
                }
            }

            @Override
            public void onClickDel(int position) {
                showPTZPresetRemoveDialog(position);
            }
        });

        // Handler created after the adapter and listeners, before the first load.
        mHandler = new Handler(Looper.getMainLooper());

        /**
         * 首次进入加载预置点
         */
        mPTZControlPresenter.loadPresetIfChanged();

        //注册一个通知中心观察者
        ContactBridge.register(this);
    }

    /**
     * @param position 截图存入本地
     */
    private void capture4PTZ(int position) {
        // Needs 50 × 1024 × 1024 = 52,428,800 bytes free; otherwise the tap is dropped without a
        // message.
        if (Memory.hasEnoughMemory(50 * 1024 * 1024) == false) {
            return;
        }
        // Passes the slot index so the presenter can tie the snapshot to that slot.
        mPTZControlPresenter.capture4PresetX35(position);
    }

    @Override
    public void showToast(int resId) {
        // Toasts from this view are dropped while the dialog is hidden.
        if (!isShowing()) {
            return;
        }
        mIDisplayView.showToast(resId);
    }

    @Override
    public void showToast(String text, boolean slowly, int timeout) {

    }

    /**
     * 显示预置点添加dialog
     */
    private void showPTZPresetAddDialog(String imagePath) {
        // A capture can complete after the dialog closed; nothing is opened then.
        if (!isShowing()) {
            return;
        }
        // The naming dialog and its listener are built once; later calls only refresh image,
        // position and text below.
        if (mPTZPresetAddDialog == null) {
            X35PresetHintDialog.DialogItemListener addDialogListener = new X35PresetHintDialog.DialogItemListener() {
                @Override
                public boolean onClickItem(boolean confirm, String presetName, String imagePath) {
                    // Empty names and names the presenter already has are rejected with a toast,
                    // and false is returned instead of true.
                    if (confirm) {
                        if (TextUtils.isEmpty(presetName)) {
                            //名称为空，提示
                            showToast(SrcStringManager.SRC_preset_name_cnanot_empty);
                            return false;
                        }
                        if (mPTZControlPresenter.checkPresetNameExit(presetName)) {
                            showToast(SrcStringManager.SRC_preview_preset_name_unsame);
                            return false;
                        }

                        // The target slot was given to the presenter through
                        // setPresetPosition(mPosition) before this dialog was shown.
                        PTZPreset preset = mPTZControlPresenter.addPreset(presetName);
                        // Returns true without touching the grid when the presenter creates no
                        // preset.
                        if (preset == null) {
                            return true;
                        }

                        //如果是guard位置
                        if (preset.getPosition() == 0 && mPTZControlPresenter.isSupportGuardPosition()) {
                            mPTZControlPresenter.settingGuard(true, 0);
                        }

                        //更新数据
                        updateItemInfo(preset, presetName, imagePath, preset.getPosition());
                        //局部刷新
                        mPresetAdapter.notifyItemChanged(preset.getPosition());

                        //通知每个PTZ做刷新
                        notifyPresetValueChange(true);
                    }
                    return true;
                }
            };

            mPTZPresetAddDialog = new X35PresetHintDialog(mContext);
            // Shown once on creation before its setters run; later opens go through the isShowing
            // check at the end.
            mPTZPresetAddDialog.show();
            mPTZPresetAddDialog.setDialogItemListener(addDialogListener);
            mPTZPresetAddDialog.setEditVisible(true);
            mPTZPresetAddDialog.setEditHint(SrcStringManager.SRC_preview_preset_name);
            String title = mContext.getString(SrcStringManager.SRC_preset_add_new);
            mPTZPresetAddDialog.setTitleText(title);
            mPTZPresetAddDialog.setConfirmText(mContext.getString(SrcStringManager.SRC_confirm));
            mPTZPresetAddDialog.setConfirmTextColor(R.color.src_c1);
        }
        // Runs on every open, so the image, the presenter's target slot and the prefilled name
        // always match the latest capture.
        mPTZPresetAddDialog.setPresetImage(imagePath);
        mPTZControlPresenter.setPresetPosition(mPosition);
        // Prefills the slot's current name, e.g. the default label plus "3" for slot index 2.
        mPTZPresetAddDialog.setEditText(mPresetAdapter.getPresetName(mPosition));
        if (!mPTZPresetAddDialog.isShowing()) {
            mPTZPresetAddDialog.show();
        }
    }

    /**
     * 显示预置点取消dialog
     */
    private void showPTZPresetRemoveDialog(int position) {
        // Built once with the edit field hidden and the delete wording and colour.
        if (mPTZPresetRemoveDialog == null) {
            mPTZPresetRemoveDialog = new X35PresetHintDialog(mContext);
            mPTZPresetRemoveDialog.show();
            mPTZPresetRemoveDialog.setEditVisible(false);
            mPTZPresetRemoveDialog.setTitleText(mContext.getString(SrcStringManager.SRC_preview_delete_preset));
            mPTZPresetRemoveDialog.setConfirmText(mContext.getString(SrcStringManager.SRC_delete));
            mPTZPresetRemoveDialog.setConfirmTextColor(R.color.src_c32);
        }
        // A new listener is made on each open so it captures the current position; keeping the
        // first one would delete the first slot chosen every time.
        X35PresetHintDialog.DialogItemListener removeDialogListener = new X35PresetHintDialog.DialogItemListener() {
            @Override
            public boolean onClickItem(boolean confirm, String presetName, String imagePath) {
                if (confirm) {
                    remove(position);
                }
                return true;
            }
        };
        mPTZPresetRemoveDialog.setDialogItemListener(removeDialogListener);

        if (!mPTZPresetRemoveDialog.isShowing()) {
            mPTZPresetRemoveDialog.show();
        }
    }

    /**
     * 根据预置点号，删除预置点
     *
     * @param position
     */
    private void remove(int position) {
        // Removes the device preset if bound, deletes the snapshot file, clears the guard for slot
        // 0, resets the slot and broadcasts the change.
        PresetItemInfo itemInfo = mPresetAdapter.getData(position);
        PTZPreset preset = itemInfo.getPreset();
        if (preset != null) {
            // Empty slots have no preset, so only the local data is reset.
            preset.delete();
        }

        //删除本地的图片
        FileUtil.deletePresetImage(itemInfo.getImagePath());

        //如果删的是预置点Guard
        if (position == 0 && mPTZControlPresenter.isSupportGuardPosition()) {
            mPTZControlPresenter.settingGuard(false, 0);
        }
        //数据暂时置空
        removeItemInfo(position);

        // onEditClicked toggles, so this leaves edit mode only if it is currently on.
        if (mPresetAdapter.isNoPreset()) {
            //如果没有预置点，自动关闭编辑模式
            onEditClicked();
        }

        //通知每个PTZ做刷新
        notifyPresetValueChange(true);
    }

    /**
     * 添加空的预置点item信息
     */
    public PresetItemInfo addDefaultItemInfo(int presetCount) {
        // A position of -1 marks the slot as empty; the name is the default label plus
        // presetCount, e.g. presetCount 3 gives the label followed by 3.
        PresetItemInfo itemInfo = new PresetItemInfo();
        itemInfo.setImagePath(null);
        itemInfo.setPosition(-1);
        itemInfo.setPresetName(mContext.getString(SrcStringManager.SRC_preview_Preset) + presetCount);
        mPresetAdapter.addData(itemInfo);
        return itemInfo;
    }

    /**
     * 更新预置点item信息
     *
     * @param preset
     */
    public void updateItemInfo(PTZPreset preset, String presetName, String imagePath, int position) {
        // Indexes outside the adapter's data yield null here and are ignored.
        PresetItemInfo itemInfo = mPresetAdapter.getData(position);
        if (itemInfo == null) {
            return;
        }
        itemInfo.setImagePath(imagePath);//本地路径
        itemInfo.setPresetName(presetName);
        // Binding the preset is what makes the slot callable and deletable with a device preset.
        itemInfo.bindPreset(preset);
    }

    /**
     * 删除预置点item
     *
     * @param position
     */
    public void removeItemInfo(int position) {
        // Resets the slot to the same empty state addDefaultItemInfo creates; the label uses
        // position + 1, so index 0 becomes the label followed by 1.
        PresetItemInfo itemInfo = mPresetAdapter.getData(position);
        itemInfo.setImagePath(null);
        itemInfo.setPosition(-1);
        itemInfo.setPresetName(mContext.getString(SrcStringManager.SRC_preview_Preset) + (position + 1));
        //局部刷新
        mPresetAdapter.notifyItemChanged(position);
    }

    @Override
    public void show() {
        // Re-attaches the presenter on every show and reloads, so a reused dialog reflects presets
        // changed while it was hidden.
        super.show();
        if (mPTZControlPresenter != null) {
            PTZControlContact.Presenter presenter= mPTZControlPresenter;
            Context context = mContext;
            if(context != null) {
                presenter.onAttach(this, context);
            }

            mPTZControlPresenter.loadPresetIfChanged();
        }
    }

    /**
     * The only place the ContactBridge registration from init is undone; the owner calls this when
     * the dialog is no longer needed.
     */
    public void release() {
        //取消通知中心观察者
        ContactBridge.unregister(this);
    }

    /////////////////////////////接口回调//////////////////////////////

    /**
     * 显示预置点结果
     *
     * @param presetList
     * @param presetPath
     */
    @Override
    public void showPresetResult(List<PTZPreset> presetList, String presetPath) {
        //初始化
        mPresetAdapter.clearData();

        /**
         * 默认添加几条空数据
         */
        for (int i = 0; i < presetListSize; i++) {
            // Starts from presetListSize empty slots numbered from 1, so unmatched slots show
            // default labels.
            addDefaultItemInfo(i + 1);
        }
        // A null list counts as zero presets.
        int cnt = presetList != null ? presetList.size() : 0;
        if (cnt != 0) {
            for (int i = 0; i < presetList.size(); i++) {
                PTZPreset preset = presetList.get(i);
                // Stops at the first preset whose position exceeds the slot count; with 6 slots, a
                // preset at position 7 ends the loop and any later entries are skipped.
                if (preset.getPosition() > presetListSize) {
                    //超出列表长度的预置点不显示
                    break;
                }
                // Snapshot file name is presetPath + "_" + position + ".jpeg", e.g. position 2
                // gives "<presetPath>_2.jpeg".
                String imagePath = FileUtil.getPresetImage(presetPath + "_" + preset.getPosition() + ".jpeg");
                /**
                 * 更新预置点item信息
                 */
                updateItemInfo(preset, preset.getName(), imagePath, preset.getPosition());
            }
        }
        // One full refresh after all slots are updated.
        mPresetAdapter.notifyDataSetChanged();
        // Logs the size of the whole list, including presets beyond the grid.
        mIDisplayView.getLogger().presetCnt(cnt);
    }

    @Override
    public void showSpeedLevelDialog() {

    }

    /**
     * 当前位置预置点截图回调
     *
     * @param success
     * @param imagePath
     */
    @Override
    public void showNewPresetCapture(boolean success, String imagePath) {
        // Failure only toasts, and showToast(int) itself does nothing while the dialog is hidden.
        if (!success) {
            showToast(SrcStringManager.SRC_preset_current_location_fail);
            return;
        }

        //如果执行到这里的时候，这个页面已经被销毁，那么就不需要做后面的操作了
        if (!isShowing()) {
            return;
        }

        // Blocks new add taps until the posted runnable opens the naming dialog.
        mShouldAddNewPreset = false;

        if (!TextUtils.isEmpty(imagePath)) {
            //进行二次截图
            if (mPTZControlPresenter.isDualCameraDevice()) {
                try {
                    File imgFile = new File(imagePath);
                    Bitmap captureBmp = BitmapFactory.decodeFile(imagePath);
                    if (captureBmp != null) {
                        // The original file is deleted before the cropped bitmap is written under
                        // its name.
                        FileUtil.deleteFile(imgFile.getAbsolutePath());
                        //截取上半部分画面
                        Bitmap cutBmp = Bitmap.createBitmap(captureBmp, 0, 0, captureBmp.getWidth(), captureBmp.getHeight() / 2, new Matrix(), true);
                        if (cutBmp != null) {
                            cutBmp.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(imgFile));
                            cutBmp.recycle();
                        }
                        captureBmp.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Posted to the main looper so the dialog opens on the UI thread; the flag is reset only
        // after the dialog opens.
        mHandler.post(() -> {
            if (!isShowing()) {
                return;
            }
            showPTZPresetAddDialog(imagePath);
            mShouldAddNewPreset = true;
        });


    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingDialogWithText(int resid) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void switchCruise(boolean isOn) {

    }

    @Override
    public void updatePtzGesture(boolean isEnable) {

    }

    @Override
    public void showToast(String msg) {
        // Text toasts are passed straight to the display view without the visibility check used by
        // showToast(int).
        mIDisplayView.showToast(msg);
    }

    @Override
    public void notSupportPTZAF() {

    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        // The render surface belongs to the display view; this dialog only forwards it.
        return mIDisplayView.getGLSurfaceView();
    }

    @Override
    public void showToast(int strResId, boolean slowly) {
        mIDisplayView.showToast(strResId, slowly);
    }

    @Override
    public void showToast(String strMsg, boolean slowly) {
        mIDisplayView.showToast(strMsg, slowly);
    }

    @Override
    public void updatePtzGuard(int position, boolean open) {

    }

    @Override
    public void showHideSelfCheck(boolean success, boolean needUpdate) {

    }

    /**
     * 通知中心
     *
     * @param isEdit 是否编辑
     */
    private void notifyPresetValueChange(boolean isEdit) {
        // Receivers read this key in onContactAvailable; the bundle is sent under this view's
        // bridge tag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_preset_change", isEdit);
        ContactBridge.send(this, bundle);
    }

    /*******************事件处理*********************/

    /**
     * 快速呼叫预置点
     */
    @OnClick(R2.id.preset_fast_call_tv)
    void onClickFastCall() {
        // Valid numbers run from minNumber + 1 to the device maximum: 7..max for own devices and
        // 1..max for third-party ones. Input 10 calls go(9) because the presenter index is
        // zero-based.
        int minNumber = mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6;
        int stringRes;
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            stringRes = SrcStringManager.SRC_person_setting_preview_enter_number_ODM;
        } else {
            stringRes = SrcStringManager.SRC_person_setting_preview_enter_number_between;
        }

        String numberStr = presetNumEt.getText().toString().trim();
        int maxPresetCnt = mPTZControlPresenter.getMaxPreset();
        // Same "255" substitution as the hint, so the error text shows the real maximum.
        String maxString = mContext.getString(stringRes).replace("255", String.valueOf(maxPresetCnt));
        if (TextUtils.isEmpty(numberStr)) {
            JAToast2.makeText(mContext, maxString).show();
            return;
        }
        int presetNumber = Integer.parseInt(numberStr);
        if (presetNumber > minNumber && presetNumber <= maxPresetCnt) {
            presetNumEt.setText("");
            String success = String.format(mContext.getString(SrcStringManager.SRC_preview_preset_activated), "" + presetNumber);
            JAToast2.makeText(mContext, success).show();
            //去预置点
            mPTZControlPresenter.go(presetNumber - 1);
        } else {
            JAToast2.makeText(mContext, maxString).show();
        }
    }

    /**
     * 快速设置预置点
     */
    @OnClick(R2.id.preset_fast_set_tv)
    void onClickFastSetting() {
        // Same range and zero-based mapping as fast call; input 10 adds preset index 9.
        int minNumber = mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6;
        int stringRes;
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            stringRes = SrcStringManager.SRC_person_setting_preview_enter_number_ODM;
        } else {
            stringRes = SrcStringManager.SRC_person_setting_preview_enter_number_between;
        }

        String numberStr = presetNumEt.getText().toString().trim();
        int maxPresetCnt = mPTZControlPresenter.getMaxPreset();
        String maxString = mContext.getString(stringRes).replace("255", String.valueOf(maxPresetCnt));
        if (TextUtils.isEmpty(numberStr)) {
            JAToast2.makeText(mContext, maxString).show();
            return;
        }
        int presetNumber = Integer.parseInt(numberStr);
        if (presetNumber > minNumber && presetNumber <= maxPresetCnt) {
            presetNumEt.setText("");
            String success = String.format(mContext.getString(SrcStringManager.SRC_preview_preset_created), "" + presetNumber);
            JAToast2.makeText(mContext, success).show();
            // 添加到设备
            mPTZControlPresenter.addPreset(presetNumber - 1);
        } else {
            JAToast2.makeText(mContext, maxString).show();
        }
    }

    /**
     * 快速删除预置点
     */
    @OnClick(R2.id.preset_fast_del_tv)
    void onClickFastDel() {
        // Same lower bound as call and set.
        int minNumber = mPTZControlPresenter.isThirdPartyPtz() ? 0 : 6;
        int stringRes;
        if (mPTZControlPresenter.isThirdPartyPtz()) {
            stringRes = SrcStringManager.SRC_person_setting_preview_enter_number_ODM;
        } else {
            stringRes = SrcStringManager.SRC_person_setting_preview_enter_number_between;
        }
        String numberStr = presetNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)) {
            JAToast2.makeText(mContext, mContext.getString(stringRes)).show();
            return;
        }
        int presetNumber = Integer.parseInt(numberStr);
        // The upper bound here is the fixed 255, not getMaxPreset, and the message shown is the
        // raw resource text without substitution.
        if (presetNumber > minNumber && presetNumber <= 255) {
            presetNumEt.setText("");
            JAToast2.makeText(mContext, mContext.getString(SrcStringManager.SRC_preview_preset_deleted)).show();
            //删除预置点数据
            mPTZControlPresenter.removePreset(presetNumber - 1);
        } else {
            JAToast2.makeText(mContext, mContext.getString(stringRes)).show();
        }
    }

    /**
     * 帮助
     * 预置点使用帮助
     */
    @OnClick({R2.id.preset_help_iv})
    public final void onHelpClicked() {
        // Created lazily on first use and reused afterwards.
        if (mHelpDialog == null) {
            mHelpDialog = new X35PresetHelpDialog(mContext);
            mHelpDialog.show();
        }
        if (!mHelpDialog.isShowing()) {
            mHelpDialog.show();
        }
    }

    /**
     * 编辑
     */
    @OnClick({R2.id.preset_edit_iv})
    public final void onEditClicked() {
        // In edit mode the help icon is made invisible but keeps its space, and the edit icon
        // switches to a finish icon.
        isEditMode = !isEditMode; //切换模式
        presetHelpIv.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
        presetEditIv.setImageResource(isEditMode ? R.mipmap.location_icon_finish : R.mipmap.location_icon_edit);
        mPresetAdapter.setEditMode(isEditMode);
    }

    /**
     * 关闭
     */
    @OnClick({R2.id.preset_close_iv})
    public final void onCloseClicked() {
        dismiss();
    }

    @Override
    public String bridgeTag() {
        // Must match the tag senders use, so notifyPresetValueChange reaches every registered view
        // under it, including this one.
        return "PTZ_VALUE";
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Reloads only when the preset-change flag is true; other bundles are ignored.
        if (bundle.getBoolean("ptz_preset_change", false)) {
            mPTZControlPresenter.loadPresetIfChanged();
        }
        return null;
    }

    /**
     * Called by the owner to receive magnification changes when presets are called.
     */
    public void setOnPresetClick(OnPresetClick onPresetClick) {
        this.onPresetClick = onPresetClick;
    }

    /**
     * Receives the stored magnification of a called preset when it is non-zero.
     */
    public interface OnPresetClick {
        void onMagnificationChange(double magnification);
    }
}
