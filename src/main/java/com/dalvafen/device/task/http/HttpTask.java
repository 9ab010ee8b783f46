/*
 * Gives cloud steps two ways to call: post builds a JARequestBuild against the API host itself,
 * and keepCall records the tag of a call made elsewhere. Either way only the latest tag is held in
 * mCallTag, which onStop uses to remove the call from JAHttpManager. Subclasses pass every answer
 * through checkAnswer, which either lets them go on or has already ended or rescheduled the step.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.HashMap;

/**
 * A setup step that asks the cloud. A call that gets no answer is tried again after
 * RETRY_DELAY (its IOException is what the next timeout reports); an answer with an error ends the
 * step with that answer (BaseInfo, error code and description).
 */
public abstract class HttpTask extends BaseTask {

    /**
     * In ms; after a network failure the call is retried 2 s later.
     */
    protected static final long RETRY_DELAY = 2000;

    /**
     * Tag of the most recent call; 0 means there is nothing to cancel. Each new call replaces it.
     */
    private long mCallTag;

    public HttpTask(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    /**
     * POSTs key, value pairs (null values left out) to the path on the API host.
     */
    protected <T> void post(String path, Class<T> clazz, JAResultListener<Integer, T> listener, Object... keyValues) {
        HashMap<String, Object> entity = new HashMap<>();
        // Pairs are read two at a time and an odd trailing key is dropped; e.g. (a, 1, b, null, c)
        // sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // Keys are cast to String, so a key of another type throws ClassCastException.
                entity.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setEntity(entity);
        mCallTag = BaseAPI.doCall(build, clazz, listener);
    }

    /**
     * Keeps the tag of a call made through the app's controllers, so stopping the step cancels it.
     */
    protected void keepCall(long tag) {
        mCallTag = tag;
    }

    /**
     * True when the answer is good. Otherwise the step ends with the server's error, or (no
     * answer) the call is made again by retry after RETRY_DELAY.
     */
    protected boolean checkAnswer(Integer code, BaseInfo info, java.io.IOException e, Runnable retry) {
        // Good only with RESULT_OK, a parsed body and error 0.
        if (code != null && code == BaseAPI.RESULT_OK && info != null && info.getError() == 0) {
            return true;
        }
        if (code != null && code == BaseAPI.RESULT_NETWORK_ERROR) {
            keepError(e);
            postRetry(retry, RETRY_DELAY);
        } else {
            // The BaseInfo is reported when there is one, so the caller sees the server's code;
            // otherwise the IOException is reported.
            notifyError(info != null ? info : e);
        }
        return false;
    }

    @Override
    protected void onStop() {
        // The tag is cleared, so a second stop does nothing.
        if (mCallTag != 0) {
            JAHttpManager.getInstance().removeCall(mCallTag);
            mCallTag = 0;
        }
    }
}
