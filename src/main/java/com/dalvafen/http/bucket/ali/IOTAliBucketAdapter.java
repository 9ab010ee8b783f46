/*
 * Obtains temporary STS credentials for reading or writing objects in an OSS bucket and builds OSS
 * clients and requests from them. One token is kept per direction, in mWriteIOTStsToken and
 * mReadIOTStsToken. Each token is mirrored as JSON in shared preferences and fetched again from
 * the IOT controller when it is missing or expired. Callers go through initIOTStsToken, which
 * tries memory, then the preference cache, then the network, and always answers through the
 * listener. A fetched token is stored in its field and persisted before the listener fires. The
 * preference manager is created lazily from the base class's mContext.
 */
package com.dalvafen.http.bucket.ali;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.bucket.BucketAdapter;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.bucket.bean.IOTStsTokenInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;

public abstract class IOTAliBucketAdapter extends BucketAdapter {
    private static final String TAG = "IOTAliBucket";

    protected IOTStsToken mWriteIOTStsToken;     // 上传iot sts token
    protected IOTStsToken mReadIOTStsToken;      // 下载iot sts token
    protected SettingSharePreferencesManager mTokenCacheManager;  // 缓存初始化上传下载的sts token

    /**
     * 初始化IOT OSS的临时授权
     *
     * @param type     0下载Token，1上传Token
     * @param listener 初始化临时授权的监听
     */
    protected void initIOTStsToken(final int type,
                                   final JAResultListener<Integer, IOTStsToken> listener) {
        // Passing false lets a still-valid cached token be reused; calling initIOTStsTokenInner
        // with true skips both memory and preferences and always asks the server.
        initIOTStsTokenInner(false, type, listener);
    }

    /**
     * Type 1 selects the write token and any other value selects the read token. The listener may
     * be null; on success it receives 1 and the token, otherwise the server's code, a null token
     * and the exception.
     */
    protected void initIOTStsTokenInner(boolean immediately, final int type,
                                        final JAResultListener<Integer, IOTStsToken> listener) {
        if (!immediately) {
            if (type == 1) {
                // initTokenFromCache only fills an empty field, so an expired in-memory token
                // stays in place and the expiry check below falls through to a network request.
                initTokenFromCache(true);
                if (!isWriteStsTokenExpired()) {
                    if (listener != null) {
                        listener.onResultBack(1, mWriteIOTStsToken, null);
                    }
                    return;
                }
            } else {
                initTokenFromCache(false);
                if (!isReadStsTokenExpired()) {
                    if (listener != null) {
                        listener.onResultBack(1, mReadIOTStsToken, null);
                    }
                    return;
                }
            }
        }
        String bundleId = VRCamOpenApi.REAL_APP_BUNDLE;
        String accessToken = UserCache.getInstance().getAccessToken();
        // The request is identical for both types; only the callback decides which field receives
        // the result.
        OpenAPIManager.getInstance().getIOTController().getStsToken(
                accessToken,
                bundleId,
                2,
                1,
                1,
                IOTStsTokenInfo.class, new JAResultListener<Integer, IOTStsTokenInfo>() {
                    @Override
                    public void onResultBack(Integer what, IOTStsTokenInfo retObj, IOException e) {
                        // Both what == 1 and a non-null data body are needed; a response with what
                        // == 1 but null data reaches the else branch and is reported as (1, null,
                        // e), so callers must also check the token.
                        if (what == 1 && retObj != null && retObj.getData() != null) {
                            if (type == 1) {
                                mWriteIOTStsToken = retObj.getData();
                                // Persisting before notifying lets a later initTokenFromCache
                                // reuse this token after the field has been lost.
                                saveToken(true, JAGson.getInstance().toJson(mWriteIOTStsToken));
                                if (listener != null) {
                                    listener.onResultBack(1, mWriteIOTStsToken, null);
                                }
                            } else {
                                mReadIOTStsToken = retObj.getData();
                                saveToken(false, JAGson.getInstance().toJson(mReadIOTStsToken));
                                if (listener != null) {
                                    listener.onResultBack(1, mReadIOTStsToken, null);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onResultBack(what, null, e);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean isReadStsTokenExpired() {
        // A null token counts as expired, so a never-loaded read token always triggers a fetch.
        return mReadIOTStsToken == null || mReadIOTStsToken.isExpired();
    }

    @Override
    protected boolean isWriteStsTokenExpired() {
        return mWriteIOTStsToken == null || mWriteIOTStsToken.isExpired();
    }

    /***
     * 从本地数读取sts token
     *
     * @param isUpload true:上传token,false:下载token
     */
    protected void initTokenFromCache(boolean isUpload) {
        // An in-memory token is kept even if it has expired; preferences are read only for an
        // empty field.
        if (isUpload && mWriteIOTStsToken != null) {
            return;
        }
        if (!isUpload && mReadIOTStsToken != null) {
            return;
        }
        IOTStsToken iotStsToken = null;
        String localToken = getLocalToken(isUpload);
        if (!TextUtils.isEmpty(localToken)) {
            try {
                // Malformed or unreadable JSON is swallowed, leaving the field null so the caller
                // sees an expired token.
                iotStsToken = JAGson.getInstance().fromJson(localToken, IOTStsToken.class);
            } catch (Exception ignored) {
            }
        }
        if (iotStsToken != null) {
            if (isUpload) {
                mWriteIOTStsToken = iotStsToken;
            } else {
                mReadIOTStsToken = iotStsToken;
            }
        }
    }

    /***
     * 将token存储到本地
     *
     * @param isUpload 是否上传token
     * @param data     存储的数据
     */
    protected void saveToken(boolean isUpload, String data) {
        // Both saveToken and getLocalToken create the manager on demand, so either may run first,
        // but mContext must already be set.
        if (mTokenCacheManager == null) {
            mTokenCacheManager = new SettingSharePreferencesManager(mContext, "setting");
        }
        if (isUpload) {
            mTokenCacheManager.setKeyIotStsTokenWrite(data);
        } else {
            mTokenCacheManager.setKeyIotStsTokenRead(data);
        }
    }

    /***
     * 获取本地存储的token数据
     *
     * @param isUpload 是否上传token
     */
    protected String getLocalToken(boolean isUpload) {
        if (mTokenCacheManager == null) {
            mTokenCacheManager = new SettingSharePreferencesManager(mContext, "setting");
        }
        if (isUpload) {
            return mTokenCacheManager.getKeyIotStsTokenWrite();
        } else {
            return mTokenCacheManager.getKeyIotStsTokenRead();
        }
    }

    /**
     * 生成进行文件上传下载操作的OSSClient对象
     *
     * @param ossToken 已获取的临时授权
     * @return OSS对象
     */
    protected OSSClient getOSSClient(IOTStsToken ossToken) {
        // A new client is built on every call, using the token's endpoint and its three credential
        // parts.
        return new OSSClient(mContext, ossToken.getEndpoint(),
                new OSSStsTokenCredentialProvider(ossToken.getAccessKeyId(),
                        ossToken.getAccessKeySecret(), ossToken.getSecurityToken()));
    }

    /**
     * 根据已设置好的参数，生成对象下载的request对象
     *
     * @param ossToken   已获取的临时授权
     * @param objectKey  对象在bucket中的key的格式
     * @param fileSource 填入key格式的参数
     * @return 对象下载的request对象
     */
    protected GetObjectRequest obtainGetObjectRequest(IOTStsToken ossToken, String objectKey,
                                                      String fileSource) {
        // objectKey is a String.format pattern filled with one argument; for example "pic/%s.jpg"
        // with "abc" gives the key "pic/abc.jpg" in the token's bucket.
        return new GetObjectRequest(ossToken.getBucket(), String.format(objectKey, fileSource));
    }

    /**
     * 根据已设置好的参数，生成对象上传的request对象
     *
     * @param ossToken      已获取的临时授权
     * @param objectKeyForm 对象在bucket中的key的格式
     * @param fileSource    填入key格式的参数
     * @param content       将要上传的内容
     * @return 对象上传的request对象
     */
    protected PutObjectRequest obtainPutObjectRequest(IOTStsToken ossToken, String objectKeyForm,
                                                      String fileSource, String content) {
        // getBytes() encodes the content with the platform default charset.
        return new PutObjectRequest(ossToken.getBucket(), String.format(objectKeyForm, fileSource), content.getBytes());
    }
}
