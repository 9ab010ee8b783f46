/*
 * Shows and edits a camera's on-screen display settings: a date/time stamp and a name label, each
 * with an on/off switch, a format or text, and one of four corner positions. A header above the
 * settings list mimics the video frame, and each change is mirrored there by rebuilding the label
 * text or its ConstraintLayout anchors. Taps on list rows open lazily built bottom-sheet dialogs
 * whose selections go to the view model, which answers through numbered actions handled in
 * dealAction. dealAction also writes the chosen positions back into the view model's percentage
 * lists. The title-bar confirm button hands saving to the view model, and a later action either
 * closes the screen or shows a failure toast.
 */
package com.bravora.modulemain.x350.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBinding;
import com.bravora.modulemain.databinding.X35MainHeaderOsdDisplayPositionBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulemain.x350.model.X35DevSettingOSDVM;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * Relies on the base list activity for binding, viewModel, mAdapter and mCommonItemDecoration;
 * dealAction uses mHeadBinding without a null check in most branches, so initData must have
 * created the header before those actions arrive.
 */
public class X35DevSettingOSDActivity extends X35DevSettingCommonListActivity<X35DevSettingOSDVM> {

    /**
     * Header view holding rlOsdRoot with the tvDate and tvName preview labels; inflated in
     * initData and added to the adapter as a list header.
     */
    private X35MainHeaderOsdDisplayPositionBinding mHeadBinding;
    /**
     * Scratch formatter, replaced for each date or time pattern; its last pattern is not read
     * anywhere else.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Date and time parts are cached separately so a change to one format re-renders tvDate as
     * mDateStr + " " + mTimeStr without recomputing the other; both start empty, so an early
     * change of only one shows just that part.
     */
    private String mDateStr = "";
    private String mTimeStr = "";

    /**
     * Values go into the view model's position lists in pairs: a horizontal value (2 with start
     * anchoring, 98 with end anchoring) then a vertical one. The date always sits at 0 or 100; the
     * name uses the _1 values when alone in its corner, and the _2 values (4.44 under a top date,
     * 91.12 above a bottom date) when it shares the date's corner.
     */
    private static final double OSD_TITLE_TOP_PERCENT_1 = 0.00;
    private static final double OSD_TITLE_TOP_PERCENT_2 = 4.44;
    private static final double OSD_TITLE_BOTTOM_PERCENT_1 = 100.00;
    private static final double OSD_TITLE_BOTTOM_PERCENT_2 = 91.12;
    private static final double OSD_DATE_TOP_PERCENT = 0.00;
    private static final double OSD_DATE_BOTTOM_PERCENT = 100.00;
    private static final double OSD_COMMON_LEFT_PERCENT = 2.00;
    private static final double OSD_COMMON_RIGHT_PERCENT = 98.00;

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_camera_OSD);
    }


    /**
     * Wires the title-bar confirm button, the action observer, row clicks and switches, then adds
     * the preview header. The header is inflated against rvContent with attachToParent false, so
     * it gets list layout params but the adapter does the adding.
     */
    @Override
    protected void initData(X35DevSettingOSDVM model) {
        binding.setTitleRightText(getString(SrcStringManager.SRC_confirm));
        binding.titleBar.tvTitleRight.setVisibility(View.VISIBLE);
        binding.titleBar.tvTitleRight.setTextColor(getResources().getColor(R.color.src_c1));
        // Confirm only forwards to the view model; the outcome comes back later through action
        // 4103.
        binding.titleBar.tvTitleRight.setOnClickListener(view -> viewModel.onClickConfirm());
        viewModel.getAction().observe(this, this::dealAction);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            X35SettingItem item = mAdapter.getItem(position);
            // Untagged rows are ignored; a switch on a null String would throw.
            if (item.getItemTag() == null) {
                return;
            }
            switch (item.getItemTag()) {
                // Each dialog row first asks the view model to fill the matching dialog model,
                // then shows the dialog built from that same model field.
                case "osd_setting_item_date_type":
                    viewModel.setDateFormatTypeDialogData();
                    showDateTypeDialog(viewModel._DateFormatTypeData);
                    break;
                case "osd_setting_item_date_time_format":
                    viewModel.setDateTimeFormatTypeDialogData();
                    showTimeFormatDialog(viewModel._DateTimeFormatData);
                    break;
                case "osd_setting_item_date_area":
                    viewModel.setDateAreaTypeDialogData();
                    showDataOsdAreaDialog(viewModel._DateAreaData);
                    break;
                case "osd_setting_item_name_area":
                    viewModel.setNameAreaTypeDialogData();
                    showNameOsdAreaDialog(viewModel._NameAreaData);
                    break;
                case "osd_setting_item_name_edit":
                    showRenameDialog();
                    break;
                default:break;
            }
        });
        // Switch changes update the view model and hide or show the matching preview label at
        // once, without waiting for an action.
        mAdapter.setSwitchButtonListener((button, position, isOpen) -> {
            X35SettingItem item = mAdapter.getItem(position);
            if ("osd_setting_item_date_switch".equals(item.getItemTag())) {
                viewModel.onOSDDateSwitchChecked(isOpen);
                mHeadBinding.tvDate.setVisibility(isOpen ? View.VISIBLE: View.GONE);
            }
            if ("osd_setting_item_name_switch".equals(item.getItemTag())) {
                viewModel.onOSDTitleSwitchChecked(isOpen);
                mHeadBinding.tvName.setVisibility(isOpen ? View.VISIBLE: View.GONE);
            }

        });

        mHeadBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_header_osd_display_position, binding.rvContent, false);
        mAdapter.addHeaderView(mHeadBinding.getRoot());
    }

    @Override
    protected void bindViewModelEvent(X35DevSettingOSDVM model) {
        super.bindViewModelEvent(model);
    }

    /**
     * Dispatches the view model's numbered actions: 4101 carries a dialog model that is matched
     * against the four model fields to pick what to re-render, 4102 renders the initial preview,
     * 4103 carries a Boolean result, 4104 refreshes the name and closes the rename dialog, and
     * 4105 carries a message to toast. Any other code is ignored. One timestamp is taken up front
     * so the date and time parts come from the same instant.
     */
    private void dealAction(IViewAction action) {
        Long time = System.currentTimeMillis();
        if (action.getAction() == 4101) {
            ViewAction viewAction = (ViewAction) action;
            X35BottomCheckDialogModel mode = (X35BottomCheckDialogModel) viewAction.getData();
            // The models are matched with equals; the date branch rebuilds only mDateStr and keeps
            // the cached time part.
            if (mode.equals(viewModel._DateFormatTypeData)) {
                // SimpleDateFormat reads D as day-of-year and d as day-of-month, so a stored
                // "MM/DD/yyyy" becomes "MM/dd/yyyy" before use; Locale.US keeps the digits and the
                // AM/PM marker fixed.
                String format = Objects.requireNonNull(viewModel.mOSDDateFormat.getValue()).replace("DD", "dd");
                mDateFormat = new SimpleDateFormat(format, Locale.US);
                mDateStr = mDateFormat.format(time);
                mHeadBinding.tvDate.setText(mDateStr + " " + mTimeStr);
            } else if (mode.equals(viewModel._DateTimeFormatData)) {
                // A value of 12 selects "hh:mm:ss a", so 14:05:09 renders as "02:05:09 PM"; any
                // other value gives "HH:mm:ss", rendering "14:05:09".
                if (viewModel.mOSDDateTimeFormat.getValue() == 12) {
                    mDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                } else {
                    mDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                }
                mTimeStr = mDateFormat.format(time);
                mHeadBinding.tvDate.setText(mDateStr + " " + mTimeStr);
            } else if (mode.equals(viewModel._DateAreaData)) {
                // The name is re-laid after the date moves. The date pass clears the name only
                // when both now share a corner, so a name that was stacked against the date would
                // otherwise keep that anchor after the date leaves.
                updateOSDPositionTypeView(true);
                updateOSDPositionTypeView(false);
            } else if (mode.equals(viewModel._NameAreaData)) {
                // Moving the name never changes the date's anchors, so one pass is enough.
                updateOSDPositionTypeView(false);
            }
        } else if (action.getAction() == 4102) {//初始化数据显示

            // The support flags are Boolean objects and may be null; null counts as unsupported
            // and hides the label.
            if (viewModel.isSupportDataOSD != null && viewModel.isSupportDataOSD) {
                String format = Objects.requireNonNull(viewModel.mOSDDateFormat.getValue()).replace("DD", "dd");
                mDateFormat = new SimpleDateFormat(format, Locale.US);
                mDateStr = mDateFormat.format(time);
                if (viewModel.mOSDDateTimeFormat.getValue() == 12) {
                    mDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                } else {
                    mDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                }
                mTimeStr = mDateFormat.format(time);
                mHeadBinding.tvDate.setText(mDateStr + " " + mTimeStr);
                mHeadBinding.tvDate.setVisibility(View.VISIBLE);
                // The date pass runs first; the name pass below then lays the name out from its
                // own side, including stacking it against the date when they share a corner.
                updateOSDPositionTypeView(true);
            } else {
                mHeadBinding.tvDate.setVisibility(View.GONE);
            }

            if (viewModel.isSupportTitleOSD != null && viewModel.isSupportTitleOSD) {
                mHeadBinding.tvName.setVisibility(View.VISIBLE);
                // The label text comes from the view model's observable title field.
                mHeadBinding.tvName.setText(viewModel.getOSDTitleName().get());
                updateOSDPositionTypeView(false);
            } else {
                mHeadBinding.tvName.setVisibility(View.GONE);
            }

        } else if (action.getAction() == 4103) {
            // A null payload is ignored; true closes the screen, false keeps it open and shows a
            // failure toast.
            Boolean isOk = (Boolean) ((ViewAction) action).getData();

            if (isOk == null) {
                return;
            }

            if (isOk) {
                finish();
            } else {
                JAToast2.makeText(this, getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
            }
        } else if (action.getAction() == 4104) {
            // Refreshes the preview name from the view model's title before closing the rename
            // dialog; the label update is skipped if the header or the name is missing.
            if (mHeadBinding != null && viewModel.getOSDTitleName().get() != null) {
                mHeadBinding.tvName.setText(viewModel.getOSDTitleName().get());
            }
            dismissRenameDialog();
        } else if (action.getAction() == 4105) {
            // The payload is the text itself, shown centered for a short duration.
            String content = (String) ((ViewAction) action).getData();
            JAToast.show(this, content, Gravity.CENTER, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Swaps the base class's divider for one drawn in src_line_c9; the old decoration is removed
     * first, otherwise both would draw.
     */
    @Override
    protected void bindListAdapter() {
        super.bindListAdapter();
        binding.rvContent.removeItemDecoration(mCommonItemDecoration);
        mCommonItemDecoration = new CommonItemDecoration(this, R.color.src_line_c9, true);
        binding.rvContent.addItemDecoration(mCommonItemDecoration);
    }

    /**
     * 设置OSD显示位置
     *
     * @param isDate true代表设置日期位置，false代表设置设备名称位置
     */
    private void updateOSDPositionTypeView(boolean isDate) {
        // Rebuilds one label's constraints for its corner type and records the matching percent
        // pair in the view model. Types 4097 to 4100 map to top-start, top-end, bottom-start and
        // bottom-end; when date and name share a type, the name is stacked against the date and
        // gets the _2 percentages. Any other type falls to default, which skips applyTo, so the
        // layout keeps its old constraints.
        int dateType = viewModel.mOSDDatePositionType.getValue();
        int titleType = viewModel.mOSDTitlePositionType.getValue();
        ConstraintLayout layout = mHeadBinding.rlOsdRoot;
        TextView date = mHeadBinding.tvDate;
        TextView name = mHeadBinding.tvName;
        // Cloning copies the current constraints of rlOsdRoot's children, so only the views
        // cleared below change when applyTo writes the set back.
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        if (isDate) {
            clearConstrain(set, date.getId());
            // If the name shares the date's corner, its old anchors are dropped too, because it is
            // chained to the date below.
            if (dateType == titleType) {
                clearConstrain(set, name.getId());
            }
            switch (dateType) {
                // Example: date 4097 with name 4097 puts the date at top-start with pair [2.00,
                // 0.00] and the name under it with [2.00, 4.44].
                case 4097:
                    set.connect(date.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(date.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    viewModel.osdDatePositionList.clear();
                    viewModel.osdDatePositionList.add(OSD_COMMON_LEFT_PERCENT);
                    viewModel.osdDatePositionList.add(OSD_DATE_TOP_PERCENT);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_LEFT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_TOP_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.TOP, date.getId(), ConstraintSet.BOTTOM);
                        set.connect(name.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    }
                    set.applyTo(layout);
                    break;
                case 4098:
                    // Top-end mirrors top-start with END anchors and a horizontal value of 98.00.
                    set.connect(date.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(date.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    viewModel.osdDatePositionList.clear();
                    viewModel.osdDatePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                    viewModel.osdDatePositionList.add(OSD_DATE_TOP_PERCENT);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_TOP_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.TOP, date.getId(), ConstraintSet.BOTTOM);
                        set.connect(name.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    }
                    set.applyTo(layout);
                    break;
                case 4099:
                    // Bottom corners anchor the BOTTOM edge; when shared, the name's bottom is
                    // tied to the date's top so the name sits above it, with a vertical value of
                    // 91.12.
                    set.connect(date.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(date.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    viewModel.osdDatePositionList.clear();
                    viewModel.osdDatePositionList.add(OSD_COMMON_LEFT_PERCENT);
                    viewModel.osdDatePositionList.add(OSD_DATE_BOTTOM_PERCENT);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_LEFT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_BOTTOM_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.BOTTOM, date.getId(), ConstraintSet.TOP);
                        set.connect(name.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    }
                    set.applyTo(layout);
                    break;
                case 4100:
                    set.connect(date.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(date.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    viewModel.osdDatePositionList.clear();
                    viewModel.osdDatePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                    viewModel.osdDatePositionList.add(OSD_DATE_BOTTOM_PERCENT);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_BOTTOM_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.BOTTOM, date.getId(), ConstraintSet.TOP);
                        set.connect(name.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    }
                    set.applyTo(layout);
                    break;
                default:break;
            }
        } else {//切换设备名称位置
            // Only the name's anchors are cleared; the date stays where the date pass left it.
            clearConstrain(set, name.getId());
            switch (titleType) {
                case 4097:
                    // The parent anchors and the lone-corner pair are written first; when the date
                    // shares the corner, the connect to the date's edge replaces the TOP or BOTTOM
                    // anchor and the pair is rewritten with the _2 value.
                    set.connect(name.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(name.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    viewModel.osdTitlePositionList.clear();
                    viewModel.osdTitlePositionList.add(OSD_COMMON_LEFT_PERCENT);
                    viewModel.osdTitlePositionList.add(OSD_TITLE_TOP_PERCENT_1);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_LEFT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_TOP_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.TOP, date.getId(), ConstraintSet.BOTTOM);
                        set.connect(name.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    }
                    set.applyTo(layout);
                    break;
                case 4098:
                    set.connect(name.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(name.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    viewModel.osdTitlePositionList.clear();
                    viewModel.osdTitlePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                    viewModel.osdTitlePositionList.add(OSD_DATE_TOP_PERCENT);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_TOP_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.TOP, date.getId(), ConstraintSet.BOTTOM);
                        set.connect(name.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    }
                    set.applyTo(layout);
                    break;
                case 4099:
                    set.connect(name.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(name.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    viewModel.osdTitlePositionList.clear();
                    viewModel.osdTitlePositionList.add(OSD_COMMON_LEFT_PERCENT);
                    viewModel.osdTitlePositionList.add(OSD_TITLE_BOTTOM_PERCENT_1);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_LEFT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_BOTTOM_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.BOTTOM, date.getId(), ConstraintSet.TOP);
                        set.connect(name.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    }
                    set.applyTo(layout);
                    break;
                case 4100:
                    set.connect(name.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    set.connect(name.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    viewModel.osdTitlePositionList.clear();
                    viewModel.osdTitlePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                    viewModel.osdTitlePositionList.add(OSD_TITLE_BOTTOM_PERCENT_1);
                    if (dateType == titleType) {
                        viewModel.osdTitlePositionList.clear();
                        viewModel.osdTitlePositionList.add(OSD_COMMON_RIGHT_PERCENT);
                        viewModel.osdTitlePositionList.add(OSD_TITLE_BOTTOM_PERCENT_2);
                        set.connect(name.getId(), ConstraintSet.BOTTOM, date.getId(), ConstraintSet.TOP);
                        set.connect(name.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    }
                    set.applyTo(layout);
                    break;
                default:break;
            }
        }
    }

    /**
     * Removes all four edge anchors before new connects; leaving an old TOP beside a new BOTTOM,
     * for example, would center the label between both instead of pinning it to a corner.
     */
    private void clearConstrain(ConstraintSet set, int id) {
        set.clear(id, ConstraintSet.TOP);
        set.clear(id, ConstraintSet.BOTTOM);
        set.clear(id, ConstraintSet.START);
        set.clear(id, ConstraintSet.END);
    }

    /**
     * Each bottom dialog below is built on first use and then reused. setData and the item
     * listener are set only at creation, so later calls show the model passed the first time, and
     * the argument only serves the null check. Item taps go to viewModel.onClickBottomItem with
     * the dialog's own model and the tapped position.
     */
    private X35DevSettingBottomCheckboxDialog mDateTypeDialog;
    private void showDateTypeDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            return;
        }
        if (mDateTypeDialog == null) {
            mDateTypeDialog = new X35DevSettingBottomCheckboxDialog(this);
            mDateTypeDialog.setData(model);
            mDateTypeDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onClickBottomItem(mDateTypeDialog.getData(), position);
            });
        }

        // The left button is registered again on every show here, while the name-area and
        // time-format dialogs register it once at creation; in each case it only dismisses.
        mDateTypeDialog.setOnLeftButtonOnClickListener(view -> mDateTypeDialog.dismiss());
        mDateTypeDialog.show();
    }


    private X35DevSettingBottomCheckboxDialog mDataOsdAreaDialog;
    private void showDataOsdAreaDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            return;
        }
        if (mDataOsdAreaDialog == null) {
            mDataOsdAreaDialog = new X35DevSettingBottomCheckboxDialog(this);
            mDataOsdAreaDialog.setData(model);
            mDataOsdAreaDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onClickBottomItem(mDataOsdAreaDialog.getData(), position);
            });
        }
        mDataOsdAreaDialog.setOnLeftButtonOnClickListener(view -> mDataOsdAreaDialog.dismiss());
        mDataOsdAreaDialog.show();
    }

    private X35DevSettingBottomCheckboxDialog mTimeFormatDialog;
    private void showTimeFormatDialog(X35BottomCheckDialogModel model) {
        if (model == null) {
            return;
        }
        if (mTimeFormatDialog == null) {
            mTimeFormatDialog = new X35DevSettingBottomCheckboxDialog(this);
            mTimeFormatDialog.setData(model);
            mTimeFormatDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
            });
            mTimeFormatDialog.setOnLeftButtonOnClickListener(view -> mTimeFormatDialog.dismiss());
            mTimeFormatDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onClickBottomItem(mTimeFormatDialog.getData(), position);
            });
        }
        mTimeFormatDialog.show();
    }

    private X35DevSettingBottomCheckboxDialog mNameOsdAreaDialog;
    private void showNameOsdAreaDialog(X35BottomCheckDialogModel model) {
        if(model == null) {
            return;
        }
        if (mNameOsdAreaDialog == null) {
            mNameOsdAreaDialog = new X35DevSettingBottomCheckboxDialog(this);
            mNameOsdAreaDialog.setData(model);
            mNameOsdAreaDialog.setOnLeftButtonOnClickListener(view -> mNameOsdAreaDialog.dismiss());
            mNameOsdAreaDialog.getAdapter().setOnItemClickListener((adapter, view, position) -> {
                viewModel.onClickBottomItem(mNameOsdAreaDialog.getData(), position);
            });
        }

        mNameOsdAreaDialog.show();
    }

    /**
     * The rename dialog and its binding are kept as a pair and rebuilt together if either is
     * missing.
     */
    private X35BottomSheetDialog mRenameDialog;
    private X35MainDialogDevSettingSetDevNameBinding mRenameBinding;

    /**
     * Called from action 4104; a dialog that is absent or already hidden is left alone.
     */
    private void dismissRenameDialog(){
        if(mRenameDialog != null && mRenameDialog.isShowing()){
            mRenameDialog.dismiss();
        }
    }

    private void showRenameDialog() {
        if (mRenameDialog == null || mRenameBinding == null) {
            mRenameBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_dialog_dev_setting_set_dev_name,
                    null, false);
            mRenameDialog = new X35BottomSheetDialog(this, mRenameBinding.getRoot());
            mRenameBinding.titleTv.setText(getSourceString(SrcStringManager.SRC_deviceSetting_channel_name));

            mRenameBinding.tvCancel.setOnClickListener((view) -> mRenameDialog.cancel());
            // Confirm does not close the dialog itself; it stays open until action 4104 calls
            // dismissRenameDialog.
            mRenameBinding.tvConfirm.setOnClickListener((view) -> viewModel.doDeviceRename());
            mRenameDialog.setOnCancelListener((dialog) -> mRenameDialog.cancel());
        }

        // Bound on every show, so the edit field reflects the view model's current title each time
        // the dialog opens.
        mRenameBinding.setDeviceName(viewModel.getOSDTitleName());
        mRenameDialog.show();
    }

    /**
     * Dismisses every dialog still held and drops its reference, so no dialog window outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDateTypeDialog != null) {
            mDateTypeDialog.dismiss();
            mDateTypeDialog = null;
        }

        if (mTimeFormatDialog != null) {
            mTimeFormatDialog.dismiss();
            mTimeFormatDialog = null;
        }

        if (mDataOsdAreaDialog != null) {
            mDataOsdAreaDialog.dismiss();
            mDataOsdAreaDialog = null;
        }

        if (mNameOsdAreaDialog != null) {
            mNameOsdAreaDialog.dismiss();
            mNameOsdAreaDialog = null;
        }

        if (mRenameDialog != null) {
            mRenameDialog.dismiss();
            mRenameDialog = null;
        }
    }
}
