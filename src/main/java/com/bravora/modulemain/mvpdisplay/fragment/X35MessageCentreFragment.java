package com.bravora.modulemain.mvpdisplay.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.IgnoreMessageSelectTimeDialog;
import com.bravora.modulemain.dialog.X35MessageMorePopupWindow;
import com.bravora.modulemain.mvpdisplay.contact.X35MessageCentreContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35MessageCentrePresenter;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 消息中心-仅适用于X35
 */
public class X35MessageCentreFragment extends BaseMVPFragment implements X35MessageCentreContact.IView {

    private static final String TAG = "X35MsgCentreFragment";

    private static final String TAB_ALERT_MESSAGE = "alert_message";
    private static final String TAB_SYSTEM_MESSAGE = "system_message";

    @BindView(R2.id.title_fl)
    FrameLayout mTitleFl;
    @BindView(R2.id.type_tl)
    TabLayout mTypeTl;
    @BindView(R2.id.more_iv)
    ImageView mMoreIv;
    @BindView(R2.id.mode_iv)
    ImageView mModeIv;

    // 当前直接显示的Tab选项
    private int mSelectIndex;
    private X35MessageMorePopupWindow mMorePopupWindow;
    private IgnoreMessageSelectTimeDialog mIgnoreMessageSelectTimeDialog;
    // 是否开启免打扰，通过LiveDataBus观察其变化
    private boolean mIgnoreMessageEnable;

    private SettingSharePreferencesManager mSettingManager;

    private final X35MessageCentreContact.Presenter mPresenter = new X35MessageCentrePresenter();

    private final UserCache mUserCache = UserCache.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_x35_message_centre;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    public void setArguments(Bundle args) {
        if (args != null && args.containsKey("system_push_action")) {
            mSelectIndex = 0;
            if (mTypeTl != null) {
                mTypeTl.selectTab(mTypeTl.getTabAt(mSelectIndex));
            }
        } else {
            super.setArguments(args);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null || !StatusBarUtils.isStatusBarEnable(getActivity())) {
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarCompatUtil.setStatusBarFullTransparent(getActivity(), true);
        StatusBarUtils.setStatusBarDarkTheme(getActivity(), true);

        // 消息全局开关设为关，图标隐藏，无论是否全局免打扰
        if (mTypeTl.getSelectedTabPosition() == 0) {
            boolean globalPushEquipment = PermissionUtil.isNotificationEnabled(getContext()) && mSettingManager.isGlobalInternalMsgPopEnable();
            mModeIv.setVisibility(globalPushEquipment ? View.VISIBLE : View.INVISIBLE);
            updateIgnoreMessageStatus(
                    globalPushEquipment && mUserCache.getIgnoreMessageTime() > System.currentTimeMillis()
            );

            // 当关闭系统推送时，需要取消免打扰
            if (!PermissionUtil.isNotificationEnabled(getContext())) {
                if (mUserCache.getIgnoreMessageTime() != 0) {
                    mUserCache.setIgnoreMessageTime(0);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() == null || !StatusBarUtils.isStatusBarEnable(getActivity())) {
            return;
        }

        // 离开本页时恢复状态栏设置
        StatusBarUtils.setStatusBarDarkTheme(getActivity(), false);
        StatusBarCompatUtil.setStatusBarFullTransparent(getActivity(), true);
    }

    @Override
    public void onDestroyView() {
        mTypeTl.clearOnTabSelectedListeners();
        LiveDataBus.getInstance().remove(TAB_ALERT_MESSAGE);
        LiveDataBus.getInstance().remove("ignore_message");
        super.onDestroyView();
    }

    @Override
    protected void init() {
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        if (mSettingManager == null) {
            mSettingManager = new SettingSharePreferencesManager(getContext(), "setting");
        }
    }

    private void initView() {
        if (getContext() != null) {
            // 标题栏下移状态栏高度加3dp
            int statusBarHeight = StatusBarCompatUtil.getStatusBarHeight(getContext());
            int spaceDp = (int) DisplayUtil.dip2px(getContext(), 3);
            ((ViewGroup.MarginLayoutParams) mTitleFl.getLayoutParams()).topMargin = statusBarHeight + spaceDp;
        }

        TabLayout.Tab alertMessageTab = mTypeTl.newTab();
        alertMessageTab.setTag(TAB_ALERT_MESSAGE);
        alertMessageTab.setCustomView(R.layout.main_mesage_type_tab_x35);
        ((TextView) alertMessageTab.getCustomView().findViewById(R.id.tab_text)).setText(SrcStringManager.SRC_Alarm_message);
        mTypeTl.addTab(alertMessageTab);

        mTypeTl.selectTab(mTypeTl.getTabAt(mSelectIndex));
    }

    private void initEvent() {
        mTypeTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.src_c1));
                textView.setTextSize(18.86f);
                textView.setTypeface(Typeface.DEFAULT_BOLD);

                boolean isAlarmMsg = TAB_ALERT_MESSAGE.equals(tab.getTag());
                mMoreIv.setVisibility(isAlarmMsg ? View.VISIBLE : View.INVISIBLE);
                // 消息全局开关设为关，图标隐藏
                boolean isPushEnable = PermissionUtil.isNotificationEnabled(getContext()) && mSettingManager.isGlobalInternalMsgPopEnable();
                mModeIv.setVisibility(isAlarmMsg && isPushEnable ? View.VISIBLE : View.INVISIBLE);

                Fragment alarmMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_ALERT_MESSAGE);
                Fragment systemMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_SYSTEM_MESSAGE);
                if (alarmMsgFragment == null || systemMsgFragment == null) {
                    return;
                }

                if (isAlarmMsg) {
                    getChildFragmentManager().beginTransaction().show(alarmMsgFragment).hide(systemMsgFragment).commit();
                } else {
                    getChildFragmentManager().beginTransaction().show(systemMsgFragment).hide(alarmMsgFragment).commit();

                    // 点击进入系统通知页自动将红点消失
                    UserCache.getInstance().setUnReadMessageNum(0);
                    updateTabNumber(TAB_SYSTEM_MESSAGE, 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.src_text_c19));
                textView.setTextSize(16.77f);
                textView.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        Fragment systemMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_SYSTEM_MESSAGE);
        if (systemMsgFragment instanceof X35SystemMessageFragment) {
            ((X35SystemMessageFragment) systemMsgFragment).registerMessageTagCallback(
                    () -> updateTabNumber(TAB_SYSTEM_MESSAGE, mUserCache.getUnReadMessageNum()));
        }

        // Tab刷新未读数目
        LiveDataBus.getInstance().with(TAB_ALERT_MESSAGE, Integer.class)
                .observe(this, (unReadCount) -> updateTabNumber(TAB_ALERT_MESSAGE, unReadCount));

        // 观察免打扰状态的变化
        LiveDataBus.getInstance().with("ignore_message", Boolean.class)
                .observe(this, this::updateIgnoreMessageStatus);
    }

    private void updateIgnoreMessageStatus(boolean isOpen) {
        mIgnoreMessageEnable = isOpen;
        if (mModeIv.getVisibility() == View.VISIBLE) {
            mModeIv.setImageResource(isOpen ? R.mipmap.news_icon_nodisturb : R.mipmap.news_icon_disturb);
        }

        Fragment alarmMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_ALERT_MESSAGE);
        if (alarmMsgFragment != null) {
            Bundle args = new Bundle();
            args.putInt("action", isOpen ? 6 : 7);
            alarmMsgFragment.setArguments(args);
        }
    }

    @OnClick(R2.id.more_iv)
    public void clickMore(View v) {
        if (mMorePopupWindow == null) {
            mMorePopupWindow = new X35MessageMorePopupWindow(getContext(), v);
            mMorePopupWindow.setClickItemListener(new X35MessageMorePopupWindow.ClickItemListener() {
                @Override
                public void clickClear(View v) {
                    Fragment alarmMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_ALERT_MESSAGE);
                    if (alarmMsgFragment != null) {
                        Bundle args = new Bundle();
                        args.putInt("action", 5);
                        alarmMsgFragment.setArguments(args);
                    }

                    Fragment systemMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_SYSTEM_MESSAGE);
                    if (systemMsgFragment != null) {
                        Bundle args = new Bundle();
                        args.putInt("action", 5);
                        systemMsgFragment.setArguments(args);
                    }

                    UserCache.getInstance().setUnReadMessageNum(0);
                    updateTabNumber(TAB_SYSTEM_MESSAGE, mUserCache.getUnReadMessageNum());

                    JAToast2.makeText(getContext(),  getString(SrcStringManager.SRC_message_Marked_all_read)).show();
                }

                @Override
                public void clickFilter(View v) {
                    Fragment alarmMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_ALERT_MESSAGE);
                    if (alarmMsgFragment != null && !alarmMsgFragment.isHidden()) {
                        Bundle args = new Bundle();
                        args.putInt("action", 4);
                        alarmMsgFragment.setArguments(args);
                    }
                }
            });
        }

        if (!mMorePopupWindow.isShowing()) {
            mMorePopupWindow.show();
        }
    }

    @OnClick(R2.id.mode_iv)
    public void clickMode(View v) {
        if (mIgnoreMessageEnable) {
            Fragment alarmMsgFragment = getChildFragmentManager().findFragmentByTag(TAB_ALERT_MESSAGE);
            if (alarmMsgFragment != null) {
                ((X35AlertMessageFragment) alarmMsgFragment).clickIgnoreMessageClose(null);
            }
        } else {
            if (mIgnoreMessageSelectTimeDialog == null) {
                mIgnoreMessageSelectTimeDialog = new IgnoreMessageSelectTimeDialog(getContext());
            }

            if (!mIgnoreMessageSelectTimeDialog.isShowing()) {
                mIgnoreMessageSelectTimeDialog.show();
                mIgnoreMessageSelectTimeDialog.initData();
            }
        }
    }

    /******************* View<-Presenter *******************/

    /**
     * 提示Toast
     *
     * @param stringId 字符串id
     */
    @Override
    public void showToast(int stringId) {
        showToast(getString(stringId));
    }

    /**
     * 提示Toast
     *
     * @param msg 提示信息
     */
    @Override
    public void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * 提示Toast
     *
     * @param stringId         字符串id
     * @param isLengthLongest 是否显示过程为最长
     */
    @Override
    public void showToast(int stringId, boolean isLengthLongest) {
        showToast(getString(stringId), isLengthLongest);
    }

    /**
     * 提示Toast
     *
     * @param msg             提示信息
     * @param isLengthLongest 是否显示过程为最长
     */
    @Override
    public void showToast(String msg, boolean isLengthLongest) {
        showToast(msg, isLengthLongest, -1);
    }

    /**
     * 提示Toast
     *
     * @param msg             提示信息
     * @param isLengthLongest 是否显示过程为最长
     * @param bgColor         传给JAToast的颜色参数
     */
    @Override
    public void showToast(String msg, boolean isLengthLongest, int bgColor) {
        if (getContext() == null || TextUtils.isEmpty(msg)) {
            return;
        }

        if (isLengthLongest) {
            JAToast.show(getContext(), msg, bgColor, 1);
        } else {
            JAToast.show(getContext(), msg, bgColor, 0);
        }
    }

    /**
     * 更新未读消息数目Tab显示，仅适用于X35的消息页面
     *
     * @param tabTag         对应Tab的Tag
     * @param unReadCount    未读数目，记录在数目控件的Tag中
     */
    private void updateTabNumber(String tabTag, int unReadCount) {
        if (mTypeTl != null) {
            for (int i = 0; i < mTypeTl.getTabCount(); ++i) {
                TabLayout.Tab tab = mTypeTl.getTabAt(i);
                if (tab == null) {
                    continue;
                }

                TextView numberView = tab.getCustomView().findViewById(R.id.tab_num);
                if (tabTag.equals(tab.getTag())) {
                    numberView.setText("");
                    numberView.setVisibility(View.GONE);

                    numberView.setTag(unReadCount);
                } else {
                    int recordCount = 0;
                    Object record = numberView.getTag();
                    if (record instanceof Integer) {
                        recordCount = (int) record;
                    }
                }
            }
        }
    }
}
