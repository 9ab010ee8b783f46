/*
 * Bottom sheet that lists saved login phone entries from the caller's list. Picking a row hands
 * that entry to the caller's listener and closes the sheet. Removing a row schedules a database
 * delete on a background thread and closes the sheet once no rows remain. onCreate uses the
 * recycler and cancel views captured in createDialogView, so those views must already be set when
 * it runs.
 */
package com.dalvafen.modulelogin.business.login.mobile.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDB;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDao;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneEntity;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.List;

public class LoginPhoneDialog extends X35BottomSheetDialog {

    private static final String TAG = "LoginPhoneDialog";

    /**
     * Taken from the LoginPhoneDB instance for the constructor's context; used here only to delete
     * rows the user removes.
     */
    private final LoginPhoneDao mLoginPhoneDao;

    private final OnItemSelectedListener mOnItemSelectedListener;

    private TextView mCancelTv;

    private JARecyclerView mRecyclerView;
    private LoginPhoneAdapter mPhoneAdapter;
    /**
     * The caller's list is handed to the adapter as the same reference, so it backs the rows
     * shown.
     */
    private List<LoginPhoneEntity> mDataList;

    public LoginPhoneDialog(Context context, List<LoginPhoneEntity> dataList, OnItemSelectedListener itemSelectedListener) {
        super(context);
        mOnItemSelectedListener = itemSelectedListener;
        mDataList = dataList;
        mLoginPhoneDao = LoginPhoneDB.instance(context).loginPhoneDao();
    }

    @Override
    protected View createDialogView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_usual_login_user, null, false);
        mRecyclerView = dialogView.findViewById(R.id.recycler_view);
        mCancelTv = dialogView.findViewById(R.id.cancel_action_tv);
        return dialogView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRecyclerView();

        // Cancel only closes the sheet; the caller's listener is not told.
        mCancelTv.setOnClickListener(v -> dismiss());
    }

    private void initRecyclerView() {
        mPhoneAdapter = new LoginPhoneAdapter(mDataList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mPhoneAdapter);

        mPhoneAdapter.setOnItemActionListener(new LoginPhoneAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(LoginPhoneEntity item) {
                // The caller is notified before the sheet closes; a null listener would fail here.
                mOnItemSelectedListener.onItemSelected(item);
                dismiss();
            }

            @Override
            public void onItemRemoved(LoginPhoneEntity item) {
                // The sheet closes as soon as the adapter reports zero rows, but the delete below
                // is still scheduled for the removed entry.
                if (mPhoneAdapter.getItemCount() == 0) {
                    dismiss();
                }

                // The delete is handed to ThreadManager and not awaited, so the database write
                // stays off the calling thread and may finish after the dialog is gone.
                ThreadManager.getInstance().execute(() -> mLoginPhoneDao.delete(item));
            }
        });
    }

    public interface OnItemSelectedListener{
        void onItemSelected(LoginPhoneEntity loginPhoneEntity);
    }
}
