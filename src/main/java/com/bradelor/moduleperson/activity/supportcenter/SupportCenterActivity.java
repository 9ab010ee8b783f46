/*
 * Works out which company's help centre to show, asks the cloud for that company's service
 * channels, and lists an online chat row when one is found plus a feedback row that is always
 * there. onCreate either hands off to the feedback page at once, or reads the intent, builds the
 * list and starts loadServices. The loadServices callback stores the reply in HelpCenterInfoCache
 * and falls back to that cache on failure. It then derives mChatUrl with findChatUrl and redraws
 * through refreshItems. The chat row, the header text and the automatic jump to chat all depend on
 * mChatUrl being non-null.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.JivoChatActivity;
import com.bradelor.moduleperson.adapter.PersonSettingAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The help centre of the company that serves the user's device: its online service chat and the
 * feedback form. Opened for a target (go_uri) it goes straight on: "HelpCenter_Chat" (or
 * is_on_line_service) to the chat, "HelpCenter_Ticket" to the feedback form. The chat page gets
 * the parameters of extra_bundle (device id, what the user was doing).
 */
public class SupportCenterActivity extends BaseActivity {

    public static final String BUNDLE_GO_URI = "go_uri";
    /**
     * Also used as a key inside the extra bundle, so through openChat it becomes a query parameter
     * name of the chat URL.
     */
    public static final String BUNDLE_DEVICE_ID = "esee_id";
    public static final String BUNDLE_COMPANY_ID = "company_id";
    public static final String BUNDLE_IS_ONLINE_SERVICE = "is_on_line_service";
    /**
     * Bundle whose non-null entries openChat appends to the chat URL as query parameters.
     */
    public static final String BUNDLE_EXTRA = "extra_bundle";
    public static final String BUNDLE_DESCRIPTION = "description";

    /**
     * Values of go_uri; SystemMessageActivity also matches message targets against them.
     */
    public static final String URI_CHAT = "HelpCenter_Chat";
    public static final String URI_TICKET = "HelpCenter_Ticket";

    /**
     * Channel types of a company's service list.
     */
    private static final int PLATFORM_ONLINE_CHAT = 2;

    /**
     * Keys of the two list items; the click listener set up in onCreate dispatches on them.
     */
    private static final int KEY_CHAT = 1;
    private static final int KEY_FEEDBACK = 2;

    private PersonSettingAdapter mAdapter;
    private String mCompanyId;
    private String mDeviceId;
    /**
     * Request URL of the first online chat channel; null until a reply or a cache entry provides
     * one.
     */
    private String mChatUrl;
    /**
     * Pending jump to chat, taken once by the loadServices callback and then cleared.
     */
    private boolean mGoChat;

    /**
     * Opened from a notification: the company's help centre, or its chat when the message came
     * from the chat (isChat) or names it.
     */
    public static Intent intentMessagePush(Context context, String companyId, String uri, boolean isChat) {
        return new Intent(context, SupportCenterActivity.class)
                .putExtra(BUNDLE_COMPANY_ID, companyId)
                .putExtra(BUNDLE_GO_URI, uri)
                .putExtra(BUNDLE_IS_ONLINE_SERVICE, isChat);
    }

    /**
     * The online service about a device; description tells the service what state it is in.
     */
    public static Intent intentOnlineService(Context context, String eseeId, String description, boolean isOnlineService) {
        // The extra bundle carries the device id and description into the chat URL. The device id
        // is also put on the intent itself, where findCompanyId and openFeedback read it.
        Bundle extra = new Bundle();
        extra.putString(BUNDLE_DEVICE_ID, eseeId);
        extra.putString(BUNDLE_DESCRIPTION, description);
        return new Intent(context, SupportCenterActivity.class)
                .putExtra(BUNDLE_GO_URI, URI_CHAT)
                .putExtra(BUNDLE_DEVICE_ID, eseeId)
                .putExtra(BUNDLE_IS_ONLINE_SERVICE, isOnlineService)
                .putExtra(BUNDLE_EXTRA, extra);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_list);
        bindBack();
        setThemeTitle(getString(R.string.person_help_centre));
        Intent intent = getIntent();
        String goUri = intent.getStringExtra(BUNDLE_GO_URI);
        // A ticket target never shows this page: the feedback page starts and this one finishes
        // before any list or cloud call is set up.
        if (URI_TICKET.equals(goUri)) {
            openFeedback();
            finish();
            return;
        }
        // Either a chat target or the boolean flag asks for the jump. For example,
        // intentMessagePush with HelpCenter_Ticket never gets here, while one with no uri and
        // isChat true does.
        mGoChat = URI_CHAT.equals(goUri) || intent.getBooleanExtra(BUNDLE_IS_ONLINE_SERVICE, false);
        mDeviceId = intent.getStringExtra(BUNDLE_DEVICE_ID);
        mCompanyId = intent.getStringExtra(BUNDLE_COMPANY_ID);
        // Without a company in the intent, the devices decide; the id may stay null, and the
        // request then sends a null company_id.
        if (TextUtils.isEmpty(mCompanyId)) {
            mCompanyId = findCompanyId();
        }

        JARecyclerView recyclerView = findViewById(R.id.person_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, true));
        mAdapter = new PersonSettingAdapter();
        mAdapter.setOnItemClickListener(new PersonSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PersonSettingAdapter.Item item) {
                if (item.key == KEY_CHAT) {
                    openChat();
                } else if (item.key == KEY_FEEDBACK) {
                    openFeedback();
                }
            }

            @Override
            public void onSwitchChanged(PersonSettingAdapter.Item item, boolean checked) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        // First draw before any reply: mChatUrl is still null, so only the feedback row and the
        // no-service header show until loadServices returns.
        refreshItems();
        loadServices();
    }

    /**
     * The company serving the given device, else the one serving any device of the list.
     */
    private String findCompanyId() {
        // The given device is tried first, then every device of the list in list order, and the
        // first one the cache knows a company for wins. A device that appears twice only costs a
        // second lookup. Returns null when no device has an entry.
        HelpCenterInfoCache.Cache cache = HelpCenterInfoCache.getInstance().cache(this);
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(mDeviceId)) {
            ids.add(mDeviceId);
        }
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            ids.add(wrapper.getUID());
        }
        for (String id : ids) {
            SupportCenterInfo.DataBean.DeviceBelongListBean belong = cache.getSingleDeviceCompanyInfo(id);
            if (belong != null) {
                return String.valueOf(belong.getCompany_id());
            }
        }
        return null;
    }

    private void loadServices() {
        // Country of the current locale in upper case; together with the company id it forms the
        // cache key for the reply.
        final String area = getResources().getConfiguration().locale.getCountry().toUpperCase(Locale.US);
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("area", area);
        entity.put("company_id", mCompanyId);
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/helpcenter/app/service");
        build.setEntity(entity);
        showLoading();
        // The tag lets BaseActivity drop the call if the page is destroyed first; the callback
        // clears it once the reply arrives.
        mHttpTag = BaseAPI.doCall(build, String.class, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                mHttpTag = 0;
                // A page already finishing does no UI work with the reply.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                HelpCenterInfoCache.Cache cache = HelpCenterInfoCache.getInstance().cache(SupportCenterActivity.this);
                // A null company id is cached under the empty key, so a later failure finds the
                // same entry again.
                String companyKey = mCompanyId == null ? "" : mCompanyId;
                AppServiceInfo info = null;
                // Only a RESULT_OK code with a body refreshes the cache. Any other outcome,
                // including an IOException, falls back to the last cached body for this area and
                // company, which may be null.
                if (code != null && code == BaseAPI.RESULT_OK && body != null) {
                    cache.putAppServiceInfo(area, companyKey, body);
                    info = JAGson.getInstance().fromJson(body, AppServiceInfo.class);
                } else {
                    info = cache.getAppServiceInfo(area, companyKey);
                }
                mChatUrl = findChatUrl(info);
                refreshItems();
                // Cleared before acting so the jump happens at most once. With a chat URL the chat
                // opens and this page finishes, so back returns to the caller. Without one the
                // user stays here with the toast and the feedback row.
                if (mGoChat) {
                    mGoChat = false;
                    if (mChatUrl != null) {
                        openChat();
                        finish();
                    } else {
                        showToast(getString(R.string.person_no_online_service));
                    }
                }
            }
        });
    }

    /**
     * Scans the channels in reply order and returns the request URL of the first one with platform
     * type 2 and a non-empty URL. Other types and entries without config are skipped, and a null
     * reply or null data gives null.
     */
    private static String findChatUrl(AppServiceInfo info) {
        if (info == null || info.getData() == null) {
            return null;
        }
        for (AppServiceInfo.DataBean bean : info.getData()) {
            if (bean.getPlatform_type() == PLATFORM_ONLINE_CHAT && bean.getPlatform_config() != null
                    && !TextUtils.isEmpty(bean.getPlatform_config().getReqUrl())) {
                return bean.getPlatform_config().getReqUrl();
            }
        }
        return null;
    }

    private void refreshItems() {
        List<PersonSettingAdapter.Item> items = new ArrayList<>();
        // The chat row exists only while a chat URL is known, so a click can never run openChat
        // with a null URL.
        if (mChatUrl != null) {
            items.add(new PersonSettingAdapter.Item(KEY_CHAT, getSourceString(SrcStringManager.SRC_person_online_service), null));
        }
        // The null value selects the String constructor of Item, so both rows are plain clickable
        // rows with an arrow.
        items.add(new PersonSettingAdapter.Item(KEY_FEEDBACK, getString(R.string.person_feedback), null));
        mAdapter.setItems(items);
        TextView header = findViewById(R.id.person_list_header_tv);
        header.setText(mChatUrl != null ? getString(R.string.person_support_online)
                : getString(R.string.person_no_online_service));
        header.setVisibility(View.VISIBLE);
    }

    private void openChat() {
        // Requires a non-null mChatUrl. Each non-null entry of the extra bundle is added through
        // String.valueOf, then user with the account name. For example, esee_id 123 and
        // description offline add esee_id=123 and description=offline to the query. Their order
        // follows the bundle's key set.
        Uri.Builder builder = Uri.parse(mChatUrl).buildUpon();
        Bundle extra = getIntent().getBundleExtra(BUNDLE_EXTRA);
        if (extra != null) {
            for (String key : extra.keySet()) {
                Object value = extra.get(key);
                if (value != null) {
                    builder.appendQueryParameter(key, String.valueOf(value));
                }
            }
        }
        builder.appendQueryParameter("user", UserCache.getInstance().getUserName());
        startActivity(new Intent(this, JivoChatActivity.class)
                .putExtra(JivoChatActivity.BUNDLE_JIVO_WEB_URL, builder.build().toString()));
    }

    private void openFeedback() {
        // Passes the device id from the intent, which is null when the page was opened from a
        // message.
        startActivity(new Intent(this, HelpAndFeedBackActivity.class)
                .putExtra(HelpAndFeedBackActivity.BUNDLE_DEVICE_ID, getIntent().getStringExtra(BUNDLE_DEVICE_ID)));
    }
}
