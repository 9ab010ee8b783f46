/*
 * Base view model for device setting screens. initData must run first: it reads the channel and
 * from extras (0 when absent), the access token and the device found by the uid_key extra, and
 * fills the protected fields. When no device is found those fields stay as they were, null on a
 * first call, so subclasses must check them. Four LiveData streams carry state to the screen,
 * mostly through postValue, so they can be fed from any thread. A cancellable loading comes back
 * through performLoadingOperation to the onLoadingOperation hook.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Base of the device setting view models. initData finds the device of the "uid_key" extra and
 * keeps it with its options, info, the "channel" and "from" extras and the user's token. Commands
 * for the screen go out through getAction, the loading dialog through getLoading and error texts
 * through getErrorMsg and notices through getTipsMsg.
 */
public class X35BaseSettingVM extends AndroidViewModel {

    /**
     * Null when uid_key matched no device; mDevice, mDeviceOption and mDeviceInfo then stay unset
     * too.
     */
    protected DeviceWrapper mDeviceWrapper;
    protected MonitorDevice mDevice;
    protected Options mDeviceOption;
    protected DeviceInfo mDeviceInfo;
    /**
     * Comes from the channel extra; 0 when it is missing.
     */
    protected int mCurrentChannel;
    protected int mFrom;
    protected String mAccessToken;

    /**
     * Every update to these four replaces the previous value; a screen that subscribes later
     * receives only the latest one.
     */
    private final MutableLiveData<IViewAction> mAction = new MutableLiveData<>();
    private final MutableLiveData<Loading> mLoading = new MutableLiveData<>();
    private final MutableLiveData<String> mErrorMsg = new MutableLiveData<>();
    private final MutableLiveData<String> mTipsMsg = new MutableLiveData<>();

    public X35BaseSettingVM(@NonNull Application application) {
        super(application);
    }

    public void initData(Intent intent) {
        mCurrentChannel = intent.getIntExtra("channel", 0);
        mFrom = intent.getIntExtra("from", 0);
        mAccessToken = UserCache.getInstance().getAccessToken();
        mDeviceWrapper = DeviceListManager.getDefault().findDevice(intent.getStringExtra("uid_key"));
        if (mDeviceWrapper != null) {
            mDeviceInfo = mDeviceWrapper.getInfo();
            mDevice = mDeviceWrapper.getDevice();
            if (mDevice != null) {
                mDeviceOption = mDevice.getOptions();
            }
        }
    }

    /**
     * Handed out mutable, so the screen can also write commands into it.
     */
    public MutableLiveData<IViewAction> getAction() {
        return mAction;
    }

    /**
     * Hands a command to the screen at once; call on the main thread.
     */
    protected void setAction(IViewAction action) {
        // setValue delivers at once, and LiveData throws if this runs off the main thread.
        mAction.setValue(action);
    }

    /**
     * Hands a command to the screen from any thread.
     */
    protected void postAction(IViewAction action) {
        // postValue lands later on the main thread; when several are posted before it runs, only
        // the last is delivered.
        mAction.postValue(action);
    }

    public LiveData<Loading> getLoading() {
        return mLoading;
    }

    public LiveData<String> getErrorMsg() {
        return mErrorMsg;
    }

    protected void showLoading() {
        showLoading(null);
    }

    protected void showLoading(String msg) {
        // Posted, so a show followed quickly by dismissLoading may collapse into the dismiss
        // alone.
        mLoading.postValue(new Loading(true, msg, null, 0));
    }

    /**
     * A loading dialog the user can cancel; cancelling it comes back as
     * onLoadingOperation(operation).
     */
    protected void showLoading(String msg, String cancelText, int operation) {
        // operation is the code handed back to onLoadingOperation when the user cancels.
        mLoading.postValue(new Loading(true, msg, cancelText, operation));
    }

    protected void dismissLoading() {
        // Operation 0 and null texts mark the hidden state.
        mLoading.postValue(new Loading(false, null, null, 0));
    }

    protected void showErrorMsg(String msg) {
        mErrorMsg.postValue(msg);
    }

    public LiveData<String> getTipsMsg() {
        return mTipsMsg;
    }

    protected void showTipsMsg(String msg) {
        // Tips and success notices share one stream, so the screen cannot tell them apart.
        mTipsMsg.postValue(msg);
    }

    protected void showSuccessMsg(String msg) {
        mTipsMsg.postValue(msg);
    }

    protected int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28.
        return (int) (dp * getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The user cancelled the loading dialog shown with this operation code.
     */
    protected void onLoadingOperation(int operation) {
    }

    /**
     * Called by the screen when the user cancels a cancellable loading dialog.
     */
    public void performLoadingOperation(int operation) {
        onLoadingOperation(operation);
    }

    protected String getString(int resId) {
        // The Application context is used, so no Activity is held by the view model.
        return getApplication().getString(resId);
    }

    protected String getString(int resId, Object... formatArgs) {
        return getApplication().getString(resId, formatArgs);
    }

    /**
     * State of the loading dialog: shown or not, its text, and for a cancellable one the cancel
     * text and the operation code handed back on cancel.
     */
    public static class Loading {

        private final boolean show;
        private final String msg;
        private final String cancelText;
        private final int operation;

        public Loading(boolean show, String msg, String cancelText, int operation) {
            this.show = show;
            this.msg = msg;
            this.cancelText = cancelText;
            this.operation = operation;
        }

        public boolean isShow() {
            return show;
        }

        public String getMsg() {
            return msg;
        }

        public String getCancelText() {
            return cancelText;
        }

        public int getOperation() {
            return operation;
        }
    }
}
