/*
 * Reads and writes device files in an OSS bucket using IOT STS tokens, and retries once when a
 * token looks stale. Each public call enters an Inner method with hasRepeat false. That method
 * asks initIOTStsTokenInner for a token, type 1 to write and 2 to read, then runs the SDK call
 * synchronously. If getting the token fails, or the service error text matches BucketTool's
 * expired-token or invalid-key checks, the Inner method runs again with hasRepeat true, and a
 * second failure goes to the listener. Codes are 1 for success, -1 for an SDK or status failure,
 * and -2 for a token failure on the retry or a broken read stream.
 */
package com.dalvafen.http.bucket.ali;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dalvafen.http.bucket.BucketTool;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.http.response.JAResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CardOnTrailBucketAdapter extends IOTAliBucketAdapter {

    private static CardOnTrailBucketAdapter mInstance = null;

    private static final String TAG = "CardOnTrailBucket";

    /**
     * Template with one %s slot for the device id, with the same text as
     * BucketAdapter.IOT_FREE_4G_PACKAGE_USE_TIME.
     */
    public static final String CARD_INFO_PATH = "cacheDeviceIOT/%s/Free4GPackageTime.txt";

    private CardOnTrailBucketAdapter() {
    }

    public static CardOnTrailBucketAdapter getInstance() {
        synchronized (CardOnTrailBucketAdapter.class) {
            if (mInstance == null) {
                mInstance = new CardOnTrailBucketAdapter();
            }
        }
        return mInstance;
    }

    /**************************** 文件上传部分接口及实现 ***********************************/

    @Override
    public void putObjectRequest(String projectPath, String eseeid, String content, final JAResultListener<Integer, String> listener) {
        // Starts with hasRepeat false, so one retry remains available.
        putObjectRequestInner(false, projectPath, eseeid, content, listener);
    }

    /**
     * hasRepeat marks the second attempt. It is what stops the recursion, so every retry path
     * passes true.
     */
    private void putObjectRequestInner(final boolean hasRepeat, final String projectPath, final String eseeid, final String content, final JAResultListener<Integer, String> listener) {
        //获取IOT权限的sts_token
        initIOTStsTokenInner(hasRepeat, 1, new JAResultListener<Integer, IOTStsToken>() {
            @Override
            public void onResultBack(Integer resultCode, IOTStsToken stsToken, IOException e) {
                // The inner listener forwards putBucketObject's result to the caller unchanged.
                if (1 == resultCode && stsToken != null) {
                    //成功
                    putBucketObject(hasRepeat, stsToken, projectPath, eseeid, content, new JAResultListener<Integer, String>() {
                        @Override
                        public void onResultBack(Integer resultCode, String msg, IOException e) {
                            if (listener != null) {
                                listener.onResultBack(resultCode, msg, e);
                            }
                        }
                    });
                } else if (!hasRepeat) {
                    // First token failure: run the whole flow once more with hasRepeat true.
                    putObjectRequestInner(true, projectPath, eseeid, content, listener);
                } else if (listener != null) {
                    // The token step failed on the retry too, so this reports -2 with the token
                    // step's exception.
                    listener.onResultBack(-2, null, e);
                }
            }
        });
    }

    //用Sts_Token，上传内容到云端
    private void putBucketObject(final boolean hasRepeat, final IOTStsToken stsToken, final String projectPath, final String eseeid, final String content, final JAResultListener<Integer, String> listener) {
        OSSClient ossClient = getOSSClient(stsToken);
        PutObjectRequest putRequest = obtainPutObjectRequest(stsToken, projectPath, eseeid, content);
        // Collects the error text for the failure callback; it stays empty when the status is not
        // 200 and no exception was thrown.
        StringBuilder readTxt = new StringBuilder();
        try {
            PutObjectResult putObjectResult = ossClient.putObject(putRequest);
            if (putObjectResult != null && putObjectResult.getStatusCode() == 200) {
                if (listener != null) {
                    listener.onResultBack(1, content, null);
                }
                return;
            }
        } catch (ClientException e1) {
            // A client-side error is reported with its message and is not retried.
            readTxt.append(e1.getMessage());
        } catch (ServiceException e2) {
            // Status and error code are joined with no separator, and this text is what BucketTool
            // checks for an expired token or an invalid key id.
            readTxt.append(e2.getStatusCode());
            readTxt.append(e2.getErrorCode());
            if (!hasRepeat) { // 是否repeat
                if (BucketTool.maybeTokenExpired(readTxt.toString())
                        || BucketTool.maybeAccessKeyIdInvalid(readTxt.toString())) {
                    // On a match, restart from the token step with hasRepeat true. The same
                    // listener is handed on, so the caller receives only the final result.
                    putObjectRequestInner(true, projectPath, eseeid, content, listener);
                    return;
                }
            }
        }
        if (listener != null) {
            // Reports -1 with the collected error text and no exception.
            listener.onResultBack(-1, readTxt.toString(), null);
        }
    }

    /**************************** 文件下载部分接口及实现 ***********************************/

    @Override
    public void getObjectRequest(String projectPath, String eseeid, final JAResultListener<Integer, String> listener) {
        // Starts with hasRepeat false, so one retry remains available.
        getObjectRequestInner(false, projectPath, eseeid, listener);
    }

    private void getObjectRequestInner(final boolean hasRepeat, final String projectPath, final String eseeid, final JAResultListener<Integer, String> listener) {
        //获取IOT权限的sts_token
        initIOTStsTokenInner(hasRepeat, 2, new JAResultListener<Integer, IOTStsToken>() {
            @Override
            public void onResultBack(Integer resultCode, IOTStsToken stsToken, IOException e) {
                if (1 == resultCode && stsToken != null) {
                    //成功
                    getBucketObject(hasRepeat, stsToken, projectPath, eseeid, new JAResultListener<Integer, String>() {
                        @Override
                        public void onResultBack(Integer resultCode, String msg, IOException e) {
                            if (listener != null) {
                                listener.onResultBack(resultCode, msg, e);
                            }
                        }
                    });
                } else if (!hasRepeat) {
                    // First token failure: run the download flow once more with hasRepeat true.
                    getObjectRequestInner(true, projectPath, eseeid, listener);
                } else if (listener != null) {
                    // The token step failed on the retry too, so this reports -2 with its
                    // exception.
                    listener.onResultBack(-2, null, e);
                }
            }
        });
    }

    //使用stsToken，从云端获取数据
    private void getBucketObject(final boolean hasRepeat, final IOTStsToken stsToken, final String projectPath, final String eseeid, final JAResultListener<Integer, String> listener) {
        OSSClient ossClient = getOSSClient(stsToken);
        GetObjectRequest getRequest = obtainGetObjectRequest(stsToken, projectPath, eseeid);
        StringBuilder readTxt = new StringBuilder();
        try {
            GetObjectResult getObjectResult = ossClient.getObject(getRequest);
            if (getObjectResult != null && getObjectResult.getStatusCode() == 200) {
                try (final InputStreamReader inputReader = new InputStreamReader(getObjectResult.getObjectContent());
                     BufferedReader reader = new BufferedReader(inputReader);) {
                    String line;
                    // Same reading rule as the other adapter: lines are joined without separators,
                    // and reading stops at the first empty line or end of stream.
                    while (!TextUtils.isEmpty((line = reader.readLine()))) {
                        readTxt.append(line);
                    }
                } catch (IOException s) {
                    if (listener != null) {
                        // Reports -2 with the partial text read before the stream failed.
                        listener.onResultBack(-2, readTxt.toString(), s);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onResultBack(1, readTxt.toString(), null);
                }
                return;
            }
        } catch (ClientException e1) {
            readTxt.append(e1.getMessage());
        } catch (ServiceException e2) {
            readTxt.append(e2.getStatusCode());
            readTxt.append(e2.getErrorCode());
            // Only the first attempt may retry, so a second stale-token error falls through to -1.
            if (!hasRepeat) {
                if (BucketTool.maybeTokenExpired(readTxt.toString())
                        || BucketTool.maybeAccessKeyIdInvalid(readTxt.toString())) {
                    getObjectRequestInner(true, projectPath, eseeid, listener);
                    return;
                }
            }

        }
        if (listener != null) {
            // Reports -1 with the client message, or the status plus error code, and no exception;
            // the text is empty when the status alone was not 200.
            listener.onResultBack(-1, readTxt.toString(), null);
        }
    }
}
