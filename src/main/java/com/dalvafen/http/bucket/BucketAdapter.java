/*
 * Base for cloud-bucket adapters that get short-lived STS tokens from the alarm host and cache one
 * for reading and one for writing. A caller asks initStsToken for a token by type. If the cached
 * one is null or expired, initStsToken runs a two-step exchange: initNonce fetches a request_id
 * and nonce, these are combined and encoded into a verify value, and obtainRequestTokenURL plus
 * assembleRequestTokenEntity build the token request. The parsed token replaces the cached field
 * for that type and is handed to the listener. Subclasses override getObjectRequest and
 * putObjectRequest, which do nothing here, and use the static context set by initialize.
 */
package com.dalvafen.http.bucket;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.bucket.bean.MessageStsToken;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储桶请求适配器，缓存sts_token，过期时通过request_id和nonce重新获取
 */
public abstract class BucketAdapter {

    /**
     * Shared by every adapter instance and passed to SDK clients by subclasses; it stays null
     * until initialize is called.
     */
    protected static Context mContext;

    /**
     * One cached token per permission: type 1 in initStsToken reads and writes
     * mWriteMessageStsToken, and any other type uses mReadMessageStsToken. Null means no token has
     * been fetched yet.
     */
    protected MessageStsToken mReadMessageStsToken;
    protected MessageStsToken mWriteMessageStsToken;

    /**
     * Path templates with one %s slot, filled by String.format with a device identifier; for
     * example, "cacheDeviceNetMode/%s/network.txt" with "A1" gives
     * cacheDeviceNetMode/A1/network.txt.
     */
    public static String MULTI_NET_PATH = "cacheDeviceNetMode/%s/network.txt";
    public static String IOT_FREE_4G_PACKAGE_USE_TIME = "cacheDeviceIOT/%s/Free4GPackageTime.txt";


    public static void initialize(Context context) {
        mContext = context;
    }

    /**
     * 获取nonce
     *
     * @param listener 回调
     */
    protected void initNonce(final JAResultListener listener) {
        // Builds a plain GET, OkHttp's default method, to the nonce endpoint, tagged with the
        // current time in milliseconds.
        Request request = new Request.Builder()
                .url(VRCamOpenApi.getAlarmHostName() + "/message/nonce?method=get")
                .tag(System.currentTimeMillis())
                .build();
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as -1 with its exception. Any HTTP response,
                // whatever its status, is reported as 1 with the raw Response, so the caller reads
                // the body itself.
                if (listener != null) {
                    listener.onResultBack(-1, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    listener.onResultBack(1, response, null);
                }
            }
        });
    }

    /**
     * 检查sts_token
     *
     * @param listener 回调
     */
    protected void initStsToken(final int type, final JAResultListener<Integer, MessageStsToken> listener) {
        // Fast path: type 1 means write and anything else means read. A cached token that is
        // present and unexpired is returned at once, with no network call.
        if (type == 1) {
            if (!isWriteStsTokenExpired()) {
                if (listener != null) {
                    listener.onResultBack(1, mWriteMessageStsToken, null);
                }
                return;
            }
        } else {
            if (!isReadStsTokenExpired()) {
                if (listener != null) {
                    listener.onResultBack(1, mReadMessageStsToken, null);
                }
                return;
            }
        }

        // On a cache miss the nonce comes first, because the token request can only be built once
        // request_id and nonce are known.
        initNonce(new JAResultListener<Integer, Response>() {
            @Override
            public void onResultBack(Integer resultCode, Response nonceResp, final IOException e) {
                if (resultCode == 1) {
                    String url = "";
                    String requestId = "";
                    String verify = "";
                    HashMap<String, Object> params = null;
                    try {
                        // Reading the body consumes it. A body that is not JSON, or that lacks
                        // either key, throws JSONException, which the catch below turns into an
                        // IOException.
                        JSONObject jsonObject = new JSONObject(nonceResp.body().string());
                        requestId = jsonObject.getString("request_id");
                        String nonce = jsonObject.getString("nonce");
                        // If either value is empty, nothing is sent and the listener is not
                        // called.
                        if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(nonce)) {
                            // Both values are upper-cased and joined nonce first. For example,
                            // nonce "ab1" and request_id "x9" give "AB1X9", which is then encoded
                            // to form verify.
                            String sourceText = nonce.toUpperCase() + requestId.toUpperCase();
                            verify = EncryptionUtil.encodeWithKey(4, sourceText);
                            url = obtainRequestTokenURL();
                            params = assembleRequestTokenEntity(requestId, verify, type);

                            // The same applies here: an empty URL or a null entity skips the
                            // request and makes no callback.
                            if (!TextUtils.isEmpty(url) && params != null) {
                                // 发送请求
                                JARequestBuild builder = new JARequestBuild();
                                builder.setUrl(url);
                                builder.setEntity(params);

                                JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, builder.build(), new JAResponseListener<String>() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        if (listener != null) {
                                            listener.onResultBack(-1, null, e);
                                        }
                                    }

                                    @Override
                                    public void onResponse(Call call, int code, String response) {
                                        // Only status 200 counts as success. The body is parsed
                                        // into a MessageStsToken and stored in the cache slot for
                                        // this type, replacing the old token, before the listener
                                        // sees it.
                                        if (code == 200) {
                                            if (type == 1) {
                                                mWriteMessageStsToken = JAGson.getInstance().fromJson(response, MessageStsToken.class);
                                                if (listener != null) {
                                                    listener.onResultBack(1, mWriteMessageStsToken, null);
                                                }
                                            } else {
                                                mReadMessageStsToken = JAGson.getInstance().fromJson(response, MessageStsToken.class);
                                                if (listener != null) {
                                                    listener.onResultBack(1, mReadMessageStsToken, null);
                                                }
                                            }
                                        } else if (listener != null) {
                                            // A non-200 status reports -1 with no exception.
                                            listener.onResultBack(-1, null, null);
                                        }
                                    }
                                });
                            }
                        }
                    } catch (IOException | JSONException ex) {
                        if (listener != null) {
                            // JSONException is wrapped so that the listener's exception argument
                            // is an IOException on this path too.
                            listener.onResultBack(-1, null, ex instanceof IOException ? (IOException) ex : new IOException(ex));
                        }
                    }

                } else if (listener != null) {
                    // The nonce request failed at the network level, and its exception is passed
                    // through.
                    listener.onResultBack(-1, null, e);
                }
            }
        });
    }

    /**
     * sts_token过期检查
     *
     * @return true sts_token过期 / false sts_token未过期
     */
    protected boolean isReadStsTokenExpired() {
        // A missing token counts as expired, so the first call for each type goes to the network.
        return mReadMessageStsToken == null || mReadMessageStsToken.isExpired();
    }

    protected boolean isWriteStsTokenExpired() {
        return mWriteMessageStsToken == null || mWriteMessageStsToken.isExpired();
    }

    /**
     * 获取请求sts_token的url
     *
     * @return sts_token的url
     */
    protected String obtainRequestTokenURL() {
        // Subclasses can override this to send the token request to another endpoint.
        return VRCamOpenApi.getAlarmHostName() + "/message/sts";
    }

    /**
     * 组装请求sts_token被需要的参数实体
     *
     * @param requestId  基类的request_id
     * @param verify     校验参数
     * @param permission 访问权限
     * @return 请求sts_token被需要的参数实体
     */
    protected HashMap<String, Object> assembleRequestTokenEntity(String requestId, String verify, int permission) {
        // Entity for the token request: method is fixed to "token", and type carries the same
        // value that initStsToken used to pick its cache slot.
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "token");
        params.put("request_id", requestId);
        params.put("verify", verify);
        params.put("type", permission);

        return params;
    }

    /**
     * 请求文件内容的适配器
     *
     * @param path     云路径格式
     * @param eseeid   填入路径的标识
     * @param listener 结果回调
     */
    public void getObjectRequest(String path, String eseeid, final JAResultListener<Integer, String> listener) {
    }

    /**
     * 写入文件内容的适配器
     *
     * @param path     云路径格式
     * @param eseeid   填入路径的标识
     * @param content  写入的文件内容
     * @param listener 结果回调
     */
    public void putObjectRequest(String path, String eseeid, String content, final JAResultListener<Integer, String> listener) {

    }
}
