/*
 * Holds the demo centre's videos grouped by named section, filled by an asynchronous request to
 * the server's demo list. refresh() sends the phone's language (or "en" without a context), parses
 * the answer's sections into two maps keyed by section name, and tells the callback. The getters
 * read those maps under this object's lock and hand out copies, so callers never see the maps
 * change under them. DeviceListManager builds demo device wrappers from these lists.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.ListChangedCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The demo videos of the demo centre, by section, as the server lists them
 * ({@code /demo/list}: {"sections": [{"name", "icon", "list": [demo, ...]}]}).
 */
public class DemoListManager {

    /**
     * Both maps use section names as keys and keep the server's section order.
     */
    private final Map<String, String> mSectionIcons = new LinkedHashMap<>();
    private final Map<String, List<DemosInfo>> mSections = new LinkedHashMap<>();

    public void refresh(final ListChangedCallback callback, Context context) {
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("language", context != null ? context.getResources().getConfiguration().locale.getLanguage() : "en");
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/demo/list");
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                boolean ok = code != null && code == BaseAPI.RESULT_OK;
                if (ok) {
                    try {
                        // A missing "sections" array is not an error: the maps are emptied and the
                        // refresh still reports success.
                        JSONArray sections = new JSONObject(body).optJSONArray("sections");
                        // Clearing and refilling happen under one lock, so a getter sees the
                        // previous content or the new one.
                        synchronized (DemoListManager.this) {
                            mSections.clear();
                            mSectionIcons.clear();
                            for (int i = 0; sections != null && i < sections.length(); i++) {
                                JSONObject section = sections.getJSONObject(i);
                                // A section without a name is stored under the empty string; a
                                // name that repeats replaces the earlier list but keeps its first
                                // position.
                                String name = section.optString("name");
                                List<DemosInfo> demos = new ArrayList<>();
                                JSONArray list = section.optJSONArray("list");
                                for (int j = 0; list != null && j < list.length(); j++) {
                                    demos.add(JAGson.getInstance().fromJson(list.getJSONObject(j).toString(), DemosInfo.class));
                                }
                                mSections.put(name, demos);
                                mSectionIcons.put(name, section.optString("icon"));
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse error, including a demo Gson cannot read, reports the refresh
                        // as failed.
                        ok = false;
                    }
                }
                if (callback != null) {
                    // Reports 1 on success and -1 otherwise, never from cache.
                    callback.onRefreshCompleted(ok ? 1 : -1, false);
                }
            }
        });
    }

    public synchronized List<String> getVideoSectionList() {
        return new ArrayList<>(mSections.keySet());
    }

    public synchronized String getVideoSectionIcon(String section) {
        return mSectionIcons.get(section);
    }

    public synchronized List<DemosInfo> getVideoList(String section) {
        List<DemosInfo> list = mSections.get(section);
        // An unknown section gives an empty list rather than null.
        return list != null ? new ArrayList<>(list) : new ArrayList<DemosInfo>();
    }
}
