/*
 * Shows one list of privacy rows, each tagged with an integer key that the click and switch
 * callbacks switch on. The rows are rebuilt in every onResume, not once in onCreate, so the grant
 * states from PermissionUtil and the ad switch from GlobalCache are current when the user comes
 * back. All permission rows share one key and one action. The ad row is the only one handled
 * through onSwitchChanged: its new value is stored and then reported.
 */
package com.bradelor.moduleperson.activity.privacy;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.PersonSettingAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.http.log.ans.AdPersonalizationLogger;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtil;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy: the personalised-ads switch, what the app is allowed to use on the phone (camera,
 * microphone, location, storage, notifications; a tap opens the system's page for the app), and
 * the user agreement and privacy policy.
 */
public class PrivacySettingActivity extends BaseActivity {

    /**
     * Keys only tell rows apart inside the callbacks. All five permission rows share
     * KEY_PERMISSION, so the click handler cannot tell them apart and sends every one to the same
     * system page.
     */
    private static final int KEY_PERSONAL_AD = 1;
    private static final int KEY_PERMISSION = 2;
    private static final int KEY_USER_POLICY = 3;
    private static final int KEY_PRIVACY_POLICY = 4;

    private PersonSettingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_list);
        bindBack();
        setThemeTitle(getString(R.string.person_privacy_setting));
        JARecyclerView recyclerView = findViewById(R.id.person_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, true));
        mAdapter = new PersonSettingAdapter();
        mAdapter.setOnItemClickListener(new PersonSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PersonSettingAdapter.Item item) {
                // KEY_PERSONAL_AD has no case here and falls to default. The ad row reacts only
                // through onSwitchChanged.
                switch (item.key) {
                    case KEY_PERMISSION:
                        PermissionUtil.gotoPermissionPage(PrivacySettingActivity.this);
                        break;
                    case KEY_USER_POLICY:
                        ProtocolUtil.showUserPolicy(PrivacySettingActivity.this);
                        break;
                    case KEY_PRIVACY_POLICY:
                        ProtocolUtil.showPrivacyPolicy(PrivacySettingActivity.this);
                        break;
                    default:
                }
            }

            @Override
            public void onSwitchChanged(PersonSettingAdapter.Item item, boolean checked) {
                // The value is stored before the logger is created. A new AdPersonalizationLogger
                // is made and uploaded on each change, so every toggle sends one upload.
                if (item.key == KEY_PERSONAL_AD) {
                    GlobalCache.getADSetting().putPersonAdSwitch(checked);
                    new AdPersonalizationLogger().upload();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the permissions may have been changed on the system's page
        List<PersonSettingAdapter.Item> items = new ArrayList<>();
        // The third Item argument differs by row kind: the stored Boolean for the ad row, a status
        // string for permission rows (see permission), and null for the two policy rows.
        items.add(new PersonSettingAdapter.Item(KEY_PERSONAL_AD, getString(R.string.person_personal_ad),
                GlobalCache.getADSetting().getPersonAdSwitch()));
        items.add(permission(R.string.person_permission_camera, PermissionUtil.isHasCameraPermission(this)));
        items.add(permission(R.string.person_permission_microphone, PermissionUtil.isHasRecordPermission(this)));
        items.add(permission(R.string.person_permission_location, PermissionUtil.isHasLocationPermission(this)));
        items.add(permission(R.string.person_permission_storage, PermissionUtil.isHasSDCardWritePermission(this)));
        items.add(permission(R.string.person_permission_notification, PermissionUtil.isNotificationEnabled(this)));
        items.add(new PersonSettingAdapter.Item(KEY_USER_POLICY, getString(R.string.person_user_policy), null));
        items.add(new PersonSettingAdapter.Item(KEY_PRIVACY_POLICY, getString(R.string.person_privacy_policy), null));
        // The whole list is handed over again on each resume, so a grant changed on the system
        // page shows when the user returns.
        mAdapter.setItems(items);
    }

    /**
     * Builds a KEY_PERMISSION row whose third value is the allowed or not-allowed text. For
     * example, isHasCameraPermission returning false gives the camera title with
     * person_permission_not_allowed.
     */
    private PersonSettingAdapter.Item permission(int titleRes, boolean granted) {
        return new PersonSettingAdapter.Item(KEY_PERMISSION, getString(titleRes),
                getString(granted ? R.string.person_permission_allowed : R.string.person_permission_not_allowed));
    }
}
