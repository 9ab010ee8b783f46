/*
 * Shows a new-version prompt and, once the listener starts a download, its progress. onCreate
 * builds the views and fills the title and text from the version info, using empty or default text
 * when the info or its fields are missing. onUpdateProgress may be called any number of times
 * after that; each call disables the update button and shows the bar and percent. The listener
 * decides what both buttons do, except that in the optional case the second button simply closes
 * the dialog.
 */
package com.dalvafen.modulelogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;

/**
 * Tells of a new app version. Update reports onClickUpdate and then shows the download progress.
 * The other button leaves the app for a forced update (onClickExit) and closes the dialog
 * otherwise. A forced update cannot be cancelled.
 */
public class VersionUpdateDialog2 extends Dialog {

    private final LoginUserInfo mVersionInfo;
    private final boolean mIsForceUpdate;
    private OnDialogClickListener mListener;

    private TextView mUpdateTv;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    public VersionUpdateDialog2(Context context, LoginUserInfo versionInfo, boolean isForceUpdate) {
        super(context);
        mVersionInfo = versionInfo;
        mIsForceUpdate = isForceUpdate;
    }

    public void setDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update);
        // A forced update ignores the back key; touching outside never closes the dialog in either
        // case.
        setCancelable(!mIsForceUpdate);
        setCanceledOnTouchOutside(false);

        TextView titleTv = findViewById(R.id.version_title_tv);
        TextView contentTv = findViewById(R.id.version_content_tv);
        TextView exitTv = findViewById(R.id.version_exit_tv);
        mUpdateTv = findViewById(R.id.version_update_tv);
        mProgressBar = findViewById(R.id.version_progress_pb);
        mProgressTv = findViewById(R.id.version_progress_tv);

        String version = mVersionInfo != null ? mVersionInfo.getVersion() : null;
        // A null version leaves an empty slot in the title rather than the text "null".
        titleTv.setText(getContext().getString(R.string.login_new_version_found, version == null ? "" : version));
        String description = mVersionInfo != null ? mVersionInfo.getDescription() : null;
        contentTv.setText(TextUtils.isEmpty(description) ? getContext().getString(R.string.login_new_version_install) : description);
        // The second button reads as exit for a forced update and as not-yet otherwise.
        exitTv.setText(mIsForceUpdate ? R.string.login_exit_app : R.string.not_yet);

        mUpdateTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickUpdate();
            }
        });
        exitTv.setOnClickListener(v -> {
            if (mIsForceUpdate) {
                if (mListener != null) {
                    mListener.onClickExit();
                }
            } else {
                dismiss();
            }
        });
    }

    /**
     * Download progress in percent.
     */
    public void onUpdateProgress(int progress) {
        // The views exist only after onCreate, so progress reported earlier is dropped.
        if (mProgressBar == null) {
            return;
        }
        // Disabled so that a second tap during the download cannot report onClickUpdate again.
        mUpdateTv.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressTv.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
        // A progress of 42 sets the bar to 42 and shows "42%".
        mProgressTv.setText(progress + "%");
    }

    public interface OnDialogClickListener {
        void onClickUpdate();

        void onClickExit();
    }
}
