/*
 * Writes and reads small text objects in an Alibaba Cloud OSS bucket using a BucketAdapter STS
 * token. Each call gets a token through initStsToken(1, ...), builds a fresh OSSClient from the
 * token's endpoint and credentials, and formats the object key from the path template and the
 * given id. It then calls the SDK synchronously inside the token callback. The listener receives 1
 * with the text on success, -1 on failure, or -2 when reading the object stream fails partway. One
 * instance is shared through getInstance.
 */
package com.dalvafen.http.bucket.ali;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dalvafen.http.bucket.BucketAdapter;
import com.dalvafen.http.bucket.bean.MessageStsToken;
import com.dalvafen.http.http.response.JAResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 阿里云OSS的适配器，已废弃
 */
@Deprecated
public class AliBucketAdapter extends BucketAdapter {

    /**
     * 操作云文件的适配器
     **/
    private AliBucketAdapter() {
    }

    /**
     * Lazily created singleton. getInstance checks and assigns it while holding the class lock, so
     * concurrent first calls create one instance.
     */
    private static AliBucketAdapter mInstance = null;

    private static final String TAG = "AliBucketAdapter";

    public static AliBucketAdapter getInstance() {
        synchronized (AliBucketAdapter.class) {
            if (mInstance == null) {
                mInstance = new AliBucketAdapter();
            }
        }
        return mInstance;
    }

    @Override
    public void putObjectRequest(final String path, final String iccid, final String content, final JAResultListener<Integer, String> listener) {
        // Type 1 selects the cached write token.
        initStsToken(1, new JAResultListener<Integer, MessageStsToken>() {
            @Override
            public void onResultBack(Integer resultCode, MessageStsToken messageStsToken, IOException e) {
                if (resultCode == 1 && messageStsToken != null) {
                    OSSClient ossClient = new OSSClient(mContext, messageStsToken.getEndpoint(), new OSSStsTokenCredentialProvider(messageStsToken.getDevice_access_key_id(), messageStsToken.getDevice_access_key_secret(), messageStsToken.getDevice_security_token()));
                    // The key is path with its single %s replaced by iccid; for example,
                    // MULTI_NET_PATH with "X1" gives cacheDeviceNetMode/X1/network.txt. The
                    // content is uploaded as bytes in the platform default charset.
                    PutObjectRequest putRequest = new PutObjectRequest(messageStsToken.getDevice_bucket(), String.format(path, iccid), content.getBytes());
                    try {
                        PutObjectResult putObjectResult = ossClient.putObject(putRequest);
                        // Only status 200 counts as success, and the listener then gets back the
                        // content that was sent.
                        if (putObjectResult != null && putObjectResult.getStatusCode() == 200) {
                            if (listener != null) {
                                listener.onResultBack(1, content, null);
                            }
                            return;
                        }
                    } catch (ClientException | ServiceException e1) {
                    }
                }
                // Reached on token failure, a non-200 status or an SDK exception. The exception
                // passed on comes from the token step, so it is null whenever a token was
                // obtained.
                if (listener != null) {
                    listener.onResultBack(-1, null, e);
                }
            }
        });
    }

    @Override
    public void getObjectRequest(final String path, final String iccid, final JAResultListener<Integer, String> listener) {
        // Reads also request type 1, so they use the same cache slot as writes.
        initStsToken(1, new JAResultListener<Integer, MessageStsToken>() {
            @Override
            public void onResultBack(Integer resultCode, MessageStsToken messageStsToken, IOException e) {
                StringBuffer readTxt = new StringBuffer();
                if (resultCode == 1 && messageStsToken != null) {
                    OSSClient ossClient = new OSSClient(mContext, messageStsToken.getEndpoint(), new OSSStsTokenCredentialProvider(messageStsToken.getDevice_access_key_id(), messageStsToken.getDevice_access_key_secret(), messageStsToken.getDevice_security_token()));
                    GetObjectRequest getRequest = new GetObjectRequest(messageStsToken.getDevice_bucket(), String.format(path, iccid));
                    try {
                        GetObjectResult getObjectResult = ossClient.getObject(getRequest);
                        if (getObjectResult != null && getObjectResult.getStatusCode() == 200) {
                            try (InputStreamReader inputReader = new InputStreamReader(getObjectResult.getObjectContent());
                                 BufferedReader reader = new BufferedReader(inputReader);) {
                                String line;
                                // Lines are joined without separators, and reading stops at the
                                // first empty line or at end of stream; for example, "a\nb\n\nc"
                                // yields "ab".
                                while (!TextUtils.isEmpty(line = reader.readLine())) {
                                    readTxt.append(line);
                                }
                            } catch (IOException s) {
                                if (listener != null) {
                                    // Reports -2 with whatever text was read before the stream
                                    // failed.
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
                    } catch (ServiceException e2) {
                        // A service error puts its HTTP status and then its error code into the
                        // failure text, with no separator.
                        readTxt.append(e2.getStatusCode());
                        readTxt.append(e2.getErrorCode());
                    }
                }
                if (listener != null) {
                    // A client exception leaves the text empty.
                    listener.onResultBack(-1, readTxt.toString(), e);
                }
            }
        });
    }
}
