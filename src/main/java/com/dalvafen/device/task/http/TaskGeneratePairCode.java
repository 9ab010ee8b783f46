/*
 * Builds the pairing text for a camera from the setup info and stores it as the setup's pair code.
 * onExec decides whether a cloud session must be fetched first. When one is needed, it asks the
 * device controller for a session id, saves it in the setup info and then calls finish; otherwise
 * finish runs at once. finish appends the version part, the network part, the password, the time
 * zone and the language. The language comes from a JSON asset read by loadLanguages and mapped by
 * LanguageTool.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanguageComparison;
import com.dalvafen.device.utils.LanguageTool;
import com.dalvafen.device.utils.TimeZoneTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * GENERATE_PAIR_QRCODE (setup info, with session): the pairing text the camera takes (over BLE or
 * as a QR code) — "V=1&A=&lt;session&gt;" (a session is asked for when the setup has none), or
 * "V=2&M=0" without session, then "&E=&lt;base64 SSID&gt;" (or "&B=&lt;BSSID&gt;") "&P=&lt;base64
 * password&gt;&T=&lt;time zone&gt;&L=&lt;language&gt;". Answers the setup info holding it.
 */
public class TaskGeneratePairCode extends HttpTask {

    public TaskGeneratePairCode(Context context, DeviceSetupTag tag, long timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected void onExec(Object... params) {
        DeviceSetupInfo info = find(params, DeviceSetupInfo.class);
        // The second argument picks the text version; the default of true means a session text is
        // built unless the caller passes false.
        boolean withSession = arg(params, 1, Boolean.class, true);
        if (info == null) {
            notifyError(-1);
            return;
        }
        // A session text reuses a session the setup already holds, so the cloud is asked only when
        // none is stored; a sessionless text ignores any stored session.
        if (!withSession || !TextUtils.isEmpty(info.getQrSession())) {
            finish(info, withSession);
            return;
        }
        keepCall(OpenAPIManager.getInstance().getDeviceController().getSessionId(UserCache.getInstance().getAccessToken(),
                DeviceSessionInfo.class, new JAResultListener<Integer, DeviceSessionInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceSessionInfo answer, IOException e) {
                        // The retry given to checkAnswer reruns onExec with the same params, so
                        // the stored-session check is made again.
                        if (checkAnswer(code, answer, e, () -> onExec(params))) {
                            info.setQrSession(answer.getSession_id());
                            finish(info, true);
                        }
                    }
                }));
    }

    private void finish(DeviceSetupInfo info, boolean withSession) {
        StringBuilder builder = new StringBuilder("V=");
        if (withSession) {
            builder.append("1&A=").append(info.getQrSession());
        } else {
            builder.append("2&M=0");
        }
        DeviceSetupInfo.UserWifi wifi = info.getUserWifi();
        // Example: SSID "Home" gives "&E=SG9tZQ==" and the BSSID is ignored; with an empty SSID a
        // BSSID "aa:bb:cc:dd:ee:ff" gives "&B=AABBCCDDEEFF"; with neither, no network part is
        // written.
        if (!TextUtils.isEmpty(wifi.getSSID())) {
            builder.append("&E=").append(base64(wifi.getSSID()));
        } else if (!TextUtils.isEmpty(wifi.getBSSID())) {
            builder.append("&B=").append(wifi.getBSSID().replaceAll(":", "").toUpperCase());
        }
        // A null password is encoded as an empty string, so "&P=" is always present, followed by
        // the time zone and language parts.
        builder.append("&P=").append(base64(wifi.getPassword() == null ? "" : wifi.getPassword()))
                .append("&T=").append(TimeZoneTool.getTimezoneStr())
                .append("&L=").append(LanguageTool.getLanguageCountry(loadLanguages()));
        info.setPairCode(builder.toString());
        notifyChanged(info, true);
    }

    private static String base64(String text) {
        // NO_WRAP keeps the Base64 output on one line, so no line break lands inside the key=value
        // text.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private List<LanguageComparison> loadLanguages() {
        // Reads the asset with one read sized by available(); Math.max turns a -1 from read into
        // an empty string. A missing asset, a read error or malformed JSON returns null, which
        // getLanguageCountry turns into its default.
        try (InputStream in = mContext.getAssets().open("language_comparison_table.json")) {
            byte[] data = new byte[in.available()];
            int read = in.read(data);
            return new Gson().fromJson(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8),
                    new TypeToken<List<LanguageComparison>>() {
                    }.getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
