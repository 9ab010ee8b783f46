/*
 * Provides the shared pieces of the person-centre pages on top of CommonActivity: title bar
 * wiring, one lazily built loading dialog, and a single toast slot. Subclasses store the tag of
 * their current cloud call in mHttpTag and reset it to 0 in the callback. onDestroy then removes
 * any call still pending, closes the dialog and cancels the toast before the superclass tears
 * down.
 */
package com.bradelor.moduleperson.base;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;

import com.bradelor.moduleperson.R;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.ListConstants;

import java.util.Locale;

/**
 * Base of the person-centre pages: title and back button of the common title bar, the loading
 * dialog, image toasts, and the pending cloud call (mHttpTag) that is cancelled with the page.
 */
public abstract class BaseActivity extends CommonActivity {

    /**
     * Tag of the cloud call in flight, 0 when there is none.
     */
    protected long mHttpTag;

    private X35LoadingDialog mLoadingDialog;
    private Toast mToast;

    /**
     * The back button of the title bar closes the page; in right-to-left locales it is mirrored.
     */
    protected void bindBack() {
        // Layouts may use either a frame or an image as the back control; a page with neither gets
        // no back handling.
        View back = findViewById(R.id.common_title_back_fl);
        if (back == null) {
            back = findViewById(R.id.common_title_back_iv);
        }
        if (back == null) {
            return;
        }
        back.setOnClickListener(v -> onBackPressed());
        // The rotation turns the back arrow around for right-to-left languages.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            back.setRotation(180);
        }
    }

    protected void setThemeTitle(String title) {
        TextView titleTv = findViewById(R.id.common_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    protected void showLoading() {
        // A finishing page shows no dialog. The dialog style follows
        // ListConstants.X35_STYLE_ENABLED at first use, and a dialog already showing is not shown
        // again, so repeated calls show it only once.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = ListConstants.X35_STYLE_ENABLED ? new X35LoadingDialog(this) : new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showImageToast(int imageResId, int textResId) {
        if (isDestroyed()) {
            return;
        }
        // Cancelling the previous toast keeps only the newest message on screen.
        if (mToast != null) {
            mToast.cancel();
        }
        AlertToast toast = new AlertToast(this);
        toast.setImageResource(imageResId);
        toast.setImageText(textResId);
        toast.setDuration(Toast.LENGTH_SHORT);
        mToast = toast;
        toast.show();
    }

    protected void showToast(String text) {
        if (isDestroyed()) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = AlertToast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        // A non-zero tag means the callback has not run yet, so the call is handed to removeCall
        // before the page goes.
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
        dismissLoading();
        if (mToast != null) {
            mToast.cancel();
        }
        super.onDestroy();
    }
}
