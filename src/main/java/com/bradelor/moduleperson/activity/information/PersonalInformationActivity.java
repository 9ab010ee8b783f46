/*
 * Shows the account's profile as a settings list and keeps it current with the cloud. onCreate
 * sets up the list and its click routing. onResume first draws the list from cached values, then
 * asks the server for the bound phone, e-mail and register time. The reply updates the fields and
 * the cache, then redraws the list. mHttpTag prevents overlapping requests, and refreshItems
 * always rebuilds the whole list from the fields, so it can run any number of times.
 */
package com.bradelor.moduleperson.activity.information;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.PersonSettingAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.JARecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's profile: name, bound phone and e-mail, when it was registered (read from the
 * cloud each time the page shows), and the ways to change the password or cancel the account.
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Keys identify rows in click callbacks; only KEY_PASSWORD and KEY_CANCELLATION act on a
     * click.
     */
    private static final int KEY_ACCOUNT = 1;
    private static final int KEY_MOBILE = 2;
    private static final int KEY_MAIL = 3;
    private static final int KEY_REGISTER = 4;
    private static final int KEY_PASSWORD = 5;
    private static final int KEY_CANCELLATION = 6;

    private PersonSettingAdapter mAdapter;
    /**
     * Seeded from the cache in onCreate, so the list shows the last known phone before the server
     * replies; mMail and mRegisterTime stay null until a reply arrives.
     */
    private String mMobile;
    private String mMail;
    private String mRegisterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_list);
        bindBack();
        setThemeTitle(getString(R.string.person_information));
        JARecyclerView recyclerView = findViewById(R.id.person_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, true));
        mAdapter = new PersonSettingAdapter();
        mAdapter.setOnItemClickListener(new PersonSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PersonSettingAdapter.Item item) {
                // Both targets open by router path; all other rows are marked not clickable in
                // refreshItems.
                if (item.key == KEY_PASSWORD) {
                    RouterUtil.navigation("/ModulePerson/ModifyPasswordActivity");
                } else if (item.key == KEY_CANCELLATION) {
                    RouterUtil.navigation("/ModulePerson/CancellationActivity");
                }
            }

            @Override
            public void onSwitchChanged(PersonSettingAdapter.Item item, boolean checked) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        mMobile = UserCache.getInstance().getBindMobile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing before the request means the page is never blank while waiting; a second draw
        // follows a successful reply.
        refreshItems();
        loadBindInformation();
    }

    private void loadBindInformation() {
        // If a request is still pending, for example after a quick pause and resume, no second one
        // is sent.
        if (mHttpTag != 0) {
            return;
        }
        mHttpTag = OpenAPIManager.getInstance().getUserController().getBindInformation(
                UserCache.getInstance().getAccessToken(), LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException e) {
                        mHttpTag = 0;
                        // Code 1 is the only success. Failures, a null body and a finishing screen
                        // are ignored silently, and what is shown stays as it was.
                        if (code == null || code != 1 || info == null || isFinishing()) {
                            return;
                        }
                        mMobile = info.getMobile();
                        mMail = info.getEmail();
                        // Cached so that the next opening of the page, through onCreate's seed,
                        // starts from these values.
                        UserCache.getInstance().setBindMobile(mMobile);
                        UserCache.getInstance().setBindMail(mMail);
                        String register = info.getUserRegisterTime();
                        // The register time must arrive as a string of digits, which DateUtil
                        // formats as a long. Anything else, such as an empty string or one with a
                        // minus sign, leaves the field null, and the register row is omitted.
                        mRegisterTime = register != null && register.matches("\\d+")
                                ? DateUtil.longToYMdDate(Long.parseLong(register)) : null;
                        refreshItems();
                    }
                });
    }

    private void refreshItems() {
        // An empty phone or mail shows the "not bound" text instead of a blank value.
        String notBound = getString(R.string.person_not_bound);
        List<PersonSettingAdapter.Item> items = new ArrayList<>();
        PersonSettingAdapter.Item account = new PersonSettingAdapter.Item(KEY_ACCOUNT,
                getString(R.string.person_account), UserCache.getInstance().getUserName());
        account.clickable = false;
        items.add(account);
        PersonSettingAdapter.Item mobile = new PersonSettingAdapter.Item(KEY_MOBILE,
                getString(R.string.person_mobile), TextUtils.isEmpty(mMobile) ? notBound : mMobile);
        mobile.clickable = false;
        items.add(mobile);
        PersonSettingAdapter.Item mail = new PersonSettingAdapter.Item(KEY_MAIL,
                getString(R.string.person_mail), TextUtils.isEmpty(mMail) ? notBound : mMail);
        mail.clickable = false;
        items.add(mail);
        // The register row exists only after a reply that carried a numeric time.
        if (mRegisterTime != null) {
            PersonSettingAdapter.Item register = new PersonSettingAdapter.Item(KEY_REGISTER,
                    getString(R.string.person_register_time), mRegisterTime);
            register.clickable = false;
            items.add(register);
        }
        // Login types 1, 2 and 3 get no change-password row; every other value, unknown ones
        // included, does.
        int loginType = UserCache.getInstance().getLoginType();
        if (loginType != 1 && loginType != 2 && loginType != 3) {
            items.add(new PersonSettingAdapter.Item(KEY_PASSWORD, getString(R.string.person_modify_password), null));
        }
        // Cancellation is always the last row.
        items.add(new PersonSettingAdapter.Item(KEY_CANCELLATION, getString(R.string.person_cancellation_title), null));
        mAdapter.setItems(items);
    }
}
