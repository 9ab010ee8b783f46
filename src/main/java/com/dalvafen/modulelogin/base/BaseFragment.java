/*
 * Abstract base for the login module's fragments. It inflates the layout a subclass names and
 * binds its views with ButterKnife. Once the view exists it builds a loading dialog, then calls
 * initView and initData in that order. Subclasses get helpers for toasts, network-error text,
 * resource strings and toggling that dialog. onDestroyView releases the view bindings and closes
 * the dialog.
 */
package com.dalvafen.modulelogin.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvafen.http.utils.IOExceptionUtil;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public abstract class BaseFragment extends Fragment {

    /**
     * Bound to the main looper at construction, so posted runnables run on the UI thread whichever
     * thread posts them.
     */
    protected Handler mHandler;

    /**
     * Built anew in each onViewCreated and null before that, which showLoadingDialog treats as
     * nothing to do.
     */
    protected Dialog mLoadingDialog;

    private Unbinder mUnbinder;

    public BaseFragment() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would give the view a parent too early.
        View view = inflater.inflate(layoutId(), container, false);
        // Binding must follow inflation, since ButterKnife looks the ids up in this view; the
        // Unbinder is kept so onDestroyView can clear those fields.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // The global X35_STYLE_ENABLED flag picks which of the two dialog classes is built; both
        // take the view's context.
        mLoadingDialog = ListConstants.X35_STYLE_ENABLED ? new X35LoadingDialog(context) : new LoadingDialog(context);
        // initView runs before initData, so data callbacks can assume the views and the dialog are
        // ready.
        initView();
        initData();
    }

    protected abstract int layoutId();

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Fragment.getString needs an attached context and throws IllegalStateException otherwise.
     */
    protected void showToast2(int stringId){
        showToast2(getString(stringId));
    }

    protected void showToast2(String msg){
        JAToast2.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Appends a code from IOExceptionUtil to the generic network text: a non-negative code such as
     * 404 gives "...(404)", -2 gives "(UnknownHost)", and any other negative value or a null
     * exception leaves the text as is. requireContext throws if the fragment is detached.
     */
    protected void showNetworkError(IOException e) {
        Context context = requireContext();
        String message = context.getString(SrcStringManager.SRC_network_anomalies);
        if (null != e) {
            int promptCode = IOExceptionUtil.getPromptCode(e);
            if (promptCode >= 0) {
                message += "(" + promptCode + ")";
            } else if (promptCode == -2) {
                message += "(UnknownHost)";
            }
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    protected String getSourceString(int stringID){
        return getResources().getString(stringID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
        // Closing the dialog here keeps it from outliving the view it was built for.
        showLoadingDialog(false);
    }

    /**
     * Shows only when hidden and dismisses only when showing, so repeated calls with the same flag
     * do nothing; before onViewCreated every call is a no-op.
     */
    protected void showLoadingDialog(final boolean isShow) {
        if (null == mLoadingDialog) {
            return;
        }
        if (isShow) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

}
