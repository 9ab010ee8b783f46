/*
 * Lets the user type a group name and sends it to the server. With a "uid_key" extra it renames
 * that group, prefilled from GroupListManager; otherwise it creates a group from the
 * "eseeid#channel" keys passed in the intent. save builds a form entity with the access token,
 * posts it to the host's path and, on the UI thread, either refreshes the group list and returns
 * to the main page on success or shows a failure toast.
 */
package com.dalvafen.device.activity.server;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 输入组合名称
 * <p>
 * Names a new group of the cameras chosen before ({@code /group/add}: name and list of
 * {"eseeid", "channel"}), or renames the group "uid_key" ({@code /group/modify}). The group list
 * is read again and the app goes home.
 */
public class GroupNameInputActivity extends BaseActivity {

    private EditText mNameEdt;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_group_name_input);
        bindBack();
        setBaseTitle(getString(R.string.device_group_name_title));

        mNameEdt = findViewById(R.id.group_name_edt);
        mGroupId = getIntent().getStringExtra("uid_key");
        // An empty or missing id means a new group, so nothing is prefilled.
        if (!TextUtils.isEmpty(mGroupId)) {
            DeviceWrapper group = GroupListManager.getDefault().findGroup(mGroupId);
            if (group != null && group.getGroupInfo() != null) {
                mNameEdt.setText(group.getGroupInfo().getName());
                // Puts the cursor after the prefilled name.
                mNameEdt.setSelection(mNameEdt.getText().length());
            }
        }
        findViewById(R.id.group_save_tv).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimmed, so a name of only spaces counts as empty and nothing is sent.
        String name = mNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.device_group_name_empty);
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("name", name);
        String path;
        if (!TextUtils.isEmpty(mGroupId)) {
            path = "/group/modify";
            entity.put("group_id", mGroupId);
        } else {
            path = "/group/add";
            JSONArray list = new JSONArray();
            ArrayList<String> channels = getIntent().getStringArrayListExtra(GroupChannelSelectActivity.EXTRA_GROUP_CHANNELS);
            // Without chosen channels there is nothing to create, so the page closes with no
            // request.
            if (channels == null || channels.isEmpty()) {
                finish();
                return;
            }
            try {
                for (String item : channels) {
                    // Splits at the last '#', so "ABC#2" becomes {"eseeid":"ABC","channel":2}. An
                    // item with no '#', or with something other than a number after it, throws,
                    // and save returns with no request and no message.
                    int split = item.lastIndexOf('#');
                    JSONObject channel = new JSONObject();
                    channel.put("eseeid", item.substring(0, split));
                    channel.put("channel", Integer.parseInt(item.substring(split + 1)));
                    list.put(channel);
                }
            } catch (Exception e) {
                return;
            }
            // The list goes as its JSON text inside the form entity.
            entity.put("list", list.toString());
        }
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setEntity(entity);
        showLoading(false);
        mHttpTag = BaseAPI.doCall(build, String.class, (code, body, e) -> runOnUiThread(() -> {
            // Clears the stored request tag once the answer arrives; a page that is finishing then
            // ignores the answer.
            mHttpTag = 0;
            if (isFinishing()) {
                return;
            }
            // A null code counts as failure, like any code other than RESULT_OK.
            if (code != null && code == BaseAPI.RESULT_OK) {
                GroupListManager.getDefault().refresh(null);
                dismissLoading();
                backToMain(1, true, SrcStringManager.SRC_devSetting_edit_success);
            } else {
                dismissLoading();
                showToast(SrcStringManager.SRC_setting_save_failed);
            }
        }));
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
