/*
 * Lists only the devices in DeviceListManager marked as shared from another account, one row each,
 * with the DeviceWrapper stored on the row. setEditMode is the single place that switches between
 * browsing and selection and shows or hides the title buttons to match. Giving back sends one
 * delete per checked row; mPendingDeletes counts the replies so the list reloads once after the
 * last one.
 */
package com.bradelor.moduleperson.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.PersonRowAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices other accounts share with this one. The edit button turns the list into a
 * selection; the selected shares are given back (the devices leave this account's list).
 */
public class DeviceShareManageActivity extends BaseActivity {

    JARecyclerView mShareRecyclerView;
    LinearLayout mPromptLl;
    TextView mEmptyTv;
    FrameLayout mTitleRight2Fl;
    FrameLayout mEditFl;
    TextView mEditTv;
    FrameLayout mCancelFl;
    TextView mCancelTv;
    FrameLayout mTitleBarBackFl;

    private PersonRowAdapter mAdapter;
    private boolean mEditMode;
    private CommonTipDialog mConfirmDialog;
    /**
     * The number of delete replies still expected. It is set in giveBack and counted down in each
     * callback.
     */
    private int mPendingDeletes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_device_share_manage);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_share_management));
        mEditTv.setText(R.string.person_share_give_back);
        mCancelTv.setText(R.string.person_cancel);
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShareRecyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, false));
        mAdapter = new PersonRowAdapter();
        // In select mode, give back is enabled only while at least one row is checked, and is
        // dimmed to 0.4 alpha otherwise.
        mAdapter.setOnRowClickListener((row, position, selectMode) -> {
            if (selectMode) {
                mEditFl.setEnabled(!mAdapter.getCheckedRows().isEmpty());
                mEditTv.setAlpha(mEditFl.isEnabled() ? 1f : 0.4f);
            }
        });
        mShareRecyclerView.setAdapter(mAdapter);
        refreshList();
    }

    private void refreshList() {
        List<PersonRowAdapter.Row> rows = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            // Devices this account owns are skipped. Only shares from others are listed.
            if (!wrapper.isFromShare()) {
                continue;
            }
            PersonRowAdapter.Row row = new PersonRowAdapter.Row(wrapper.getInfo().getNickname(), wrapper);
            row.sub = getString(R.string.person_share_device_id, wrapper.getUID());
            row.state = getString(R.string.person_share_from_other);
            rows.add(row);
        }
        mAdapter.setRows(rows);
        // Every reload leaves edit mode, including the reload after a give-back.
        setEditMode(false);
    }

    /**
     * Edit mode can't be entered on an empty list. Browsing shows the edit icon and the back
     * button; edit mode shows give back and cancel and hides back. Give back always starts
     * disabled here, and the row listener enables it once a row is checked.
     */
    private void setEditMode(boolean editMode) {
        boolean empty = mAdapter.getItemCount() == 0;
        mEditMode = editMode && !empty;
        mAdapter.setSelectMode(mEditMode);
        mPromptLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        mTitleRight2Fl.setVisibility(!mEditMode && !empty ? View.VISIBLE : View.GONE);
        mEditFl.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mEditFl.setEnabled(false);
        mEditTv.setAlpha(0.4f);
        mCancelFl.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mTitleBarBackFl.setVisibility(mEditMode ? View.GONE : View.VISIBLE);
    }

    void onClickEditIv(View view) {
        setEditMode(true);
    }

    void OnClickCancel(View view) {
        setEditMode(false);
    }

    void onClickEdit(View view) {
        // Repeats the enabled check, so a click outside edit mode or with nothing checked does
        // nothing.
        if (!mEditMode || mAdapter.getCheckedRows().isEmpty()) {
            return;
        }
        if (mConfirmDialog == null) {
            mConfirmDialog = new CommonTipDialog(this);
            mConfirmDialog.setContentText(getString(R.string.person_share_give_back_confirm));
            mConfirmDialog.setConfirmText(getString(R.string.person_share_give_back));
            mConfirmDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    giveBack();
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean negative) {
                }
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    private void giveBack() {
        List<PersonRowAdapter.Row> checked = mAdapter.getCheckedRows();
        // The counter is set before any delete starts, so a reply that comes back early can't
        // reach zero too soon. With 3 rows checked and one failing, one toast is shown and the
        // list reloads once, after the third reply.
        mPendingDeletes = checked.size();
        showLoading();
        for (PersonRowAdapter.Row row : checked) {
            DeviceListManager.getDefault().delete((DeviceWrapper) row.data, new ListChangedCallback() {
                @Override
                public void onCommandResult(int result) {
                    // Any nonzero result is treated as a failure. The reply still counts toward
                    // the total.
                    if (result != 0 && !isFinishing()) {
                        showToast(getSourceString(SrcStringManager.SRC_network_anomalies));
                    }
                    // While the page is finishing, the count still goes down but no loading
                    // dismissal or reload happens.
                    if (--mPendingDeletes == 0 && !isFinishing()) {
                        dismissLoading();
                        refreshList();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second back closes the page.
        if (mEditMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the page.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        super.onDestroy();
    }
}
