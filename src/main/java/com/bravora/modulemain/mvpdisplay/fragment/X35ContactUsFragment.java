/*
 * Contact screen with a title bar and three rows: one opens the dialer with a phone number, one
 * opens a web URL in a viewer, and one routes to the help and feedback activity. init() reads the
 * phone number and URL from the JAODMManager style data into two public static fields and
 * substitutes fixed defaults when either is empty. The click handlers read those fields later, so
 * init must run before any row is tapped. init also makes the title bar taller by the status bar
 * height and pads its top by the same amount. onResume turns the status bar dark-theme flag on,
 * and onPause turns it off again.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

/**
 * 联系我们 界面
 */
public class X35ContactUsFragment extends BaseMVPFragment {

    @BindView(R2.id.item_call_us_ll)
    LinearLayout mCallUsLl;
    @BindView(R2.id.item_facebook_ll)
    LinearLayout mFacebookLl;
    @BindView(R2.id.item_leave_message_ll)
    LinearLayout mMailLl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleBgFl;

    /**
     * Static, so the value from the latest init is shared by every instance and by any other class
     * that reads it.
     */
    public static String TARGET_FACEBOOK_URL;

    public static String TARGET_TELEPHONE_NUMBERS;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x35_contact_us;
    }

    @Override
    protected void addPresenters() {

    }

    @Override
    protected void init() {
        mTitleTv.setText("Contact US");
        mTitleTv.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));

        TARGET_TELEPHONE_NUMBERS = JAODMManager.mJAODMManager.getJaMe().getJingMaiStyle().getPhone();
        TARGET_FACEBOOK_URL = JAODMManager.mJAODMManager.getJaMe().getJingMaiStyle().getFacebookUrl();
        // A null or empty configured value falls back to a fixed number, so the dial intent always
        // carries some digits after the tel: prefix.
        if (TextUtils.isEmpty(TARGET_TELEPHONE_NUMBERS)) {
            TARGET_TELEPHONE_NUMBERS = "10086";
        }
        if (TextUtils.isEmpty(TARGET_FACEBOOK_URL)) {
            TARGET_FACEBOOK_URL = "http://www.facebook.com";
        }

        // Worked example: a 144 px title bar dimension and a 72 px status bar make the container
        // 216 px tall with 72 px of top padding, which leaves 144 px for the title content.
        ViewGroup.LayoutParams llp = mTitleBgFl.getLayoutParams();
        if (null != llp) {
            // Skipped when the fragment has no context, which leaves the layout's height as
            // declared.
            if (null != getContext()) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                llp.height = getResources().getDimensionPixelSize(R.dimen.common_utils_title_bar_height) + statusBarHeight;
                mTitleBgFl.setLayoutParams(llp);
                mTitleBgFl.setPaddingRelative(0, statusBarHeight, 0, 0);
            }
        }

    }

    /**
     * 打开拨号界面
     *
     * @param phoneNumber 拨号 URI，例如 "tel:" 加号码
     */
    public void call(String phoneNumber) {
        // ACTION_DIAL only fills in the number in the dialer and needs no call permission; the
        // argument must already carry the tel: scheme, which onClickCall adds.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber)));
    }

    @OnClick({R2.id.item_call_us_ll})
    public void onClickCall() {
        // For example, a configured number 5551234 becomes tel:5551234.
        call("tel:" + TARGET_TELEPHONE_NUMBERS);
    }

    /**
     * Facebook 网址访问
     */
    @OnClick(R2.id.item_facebook_ll)
    public void onClickFaceBook() {
        // Parsed as given with no scheme check; init guarantees the string is non-empty.
        Uri uri = Uri.parse(TARGET_FACEBOOK_URL);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 打开帮助与反馈界面
     */
    @OnClick(R2.id.item_leave_message_ll)
    public void onClickHelpAndFeedBack() {
        RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity").withBoolean("newhelpandfeedback",false).navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null) {
            // When status bar handling is disabled for the activity, the theme is left as it is.
            if (!StatusBarUtils.isStatusBarEnable(getActivity())) {
                return;
            }
            StatusBarUtils.setStatusBarDarkTheme(getActivity(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getActivity()!=null) {
            if (!StatusBarUtils.isStatusBarEnable(getActivity())) {
                return;
            }

            // Undoes the dark flag set in onResume and also makes the status bar fully
            // transparent.
            StatusBarUtils.setStatusBarDarkTheme(getActivity(), false);
            StatusBarCompatUtil.setStatusBarFullTransparent(getActivity(), true);
        }
    }

    @Override
    public void showToast(int textId) {

    }

    @Override
    public void showToast(int textId, boolean isLongTime) {

    }

    @Override
    public void showToast(String hintText) {

    }

    @Override
    public void showToast(String hintText, boolean isLongTime) {

    }

    @Override
    public void showToast(String hintText, boolean isLongTime, int yOffset) {

    }
}
