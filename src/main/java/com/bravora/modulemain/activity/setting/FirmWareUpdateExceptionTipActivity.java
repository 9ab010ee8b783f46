/*
 * Shows a help screen for a failed firmware update. It has two titled tips, whose bodies are built
 * by joining localized strings with line breaks, and a button that returns to the main activity.
 * onCreate sets the layout, binds the annotated fields with ButterKnife and then fills them, so
 * initView depends on that binding having run first. The title bar and status bar are styled
 * together in doTitleBarAndStatusBar, which hands the window and status-bar work to
 * showSystemStatus.
 */
package com.bravora.modulemain.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

public class FirmWareUpdateExceptionTipActivity extends AppCompatActivity {

  @BindView(R.id.tip1_title_tv)
  TextView mTip1TitleTv;
  @BindView(R.id.tip2_title_tv)
  TextView mTip2TitleTv;
  @BindView(R.id.tip1_content_tv)
  TextView mTip1ContentTv;
  @BindView(R.id.tip2_content_tv)
  TextView mTip2ContentTv;
  @BindView(R.id.exit_update_bt)
  Button mEditUpdateBt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_firm_ware_update_exception_tip);
    // Binding must come before initView, since every annotated field stays null until this call.
    ButterKnife.bind(this);
    initView();

  }

  public void initView() {
    doTitleBarAndStatusBar(true, SrcStringManager.SRC_deviceSetting_firmware_update_excep);
    mTip1TitleTv.setText(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_1);
    mTip2TitleTv.setText(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_4);
    // Each tip body is its strings joined by newlines in order: help_2 and help_3 become two lines
    // for tip 1, and tip 2 repeats help_2 as its first line, followed by help_5 and help_6.
    String tip1Content = String.format("%1$s\n%2$s", getString(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_2), getString(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_3));
    String tip2Content = String.format("%1$s\n%2$s\n%3$s", getString(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_2)
      , getString(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_5), getString(SrcStringManager.SRC_deviceSetting_firmware_excepn_help_6));
    mTip1ContentTv.setText(tip1Content);
    mTip2ContentTv.setText(tip2Content);
    mEditUpdateBt.setText(SrcStringManager.SRC_deviceSetting_Exit_update);
  }

  private void doTitleBarAndStatusBar(boolean blackFont, int titleResource) {

    showSystemStatus(blackFont);
    TextView titleText = (TextView) this.findViewById(com.dalvafen.device.R.id.common_title_tv);
    titleText.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
    titleText.setText(titleResource);
    ImageView backIv = (ImageView) findViewById(com.dalvafen.device.R.id.common_title_back_iv);
    backIv.setImageTintList(ColorStateList.valueOf(Color.BLACK));
    View titleBgFl = findViewById(com.dalvafen.device.R.id.common_title_bg_fl);
    // The title background frame is optional, so it is recolored only when the layout has one; the
    // title text and back icon are used without that check.
    if (titleBgFl != null) {
      titleBgFl.setBackgroundColor(getResources().getColor(R.color.src_c4));
    }
    // The back icon only closes this screen, unlike the exit button, which navigates to the main
    // activity.
    backIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * With the clear-top flag, if the main activity is already in the back stack, the activities
   * above it, including this one, are closed.
   */
  @OnClick(R.id.exit_update_bt)
  public void exitUpdate() {
    RouterUtil.build("/ModuleMain/X35MainActivity").withInt("from", 2)
      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      .navigation(getApplication());
  }

  private void showSystemStatus(boolean isFirstStyle) {
    WindowManager.LayoutParams attrs = getWindow().getAttributes();
    // Fullscreen is cleared first so the status bar is visible before it is recolored below.
    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setAttributes(attrs);

    // Under the X35 style the navigation bar also gets the page color. Contrast enforcement is
    // turned off on Q and later so the system draws no scrim over it, and the light-navigation-bar
    // flag, which gives dark icons, is set only on O and later, where it exists.
    if (ListConstants.X35_STYLE_ENABLED) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getWindow().setNavigationBarContrastEnforced(false);
      }
      getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c4));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        int ui = getWindow().getDecorView().getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(ui);
      }
    }

    Activity activity = this;
    // When the status bar is not enabled, the rest of the status-bar styling is skipped, but the
    // fullscreen and navigation-bar changes above have already taken effect.
    if (!StatusBarUtils.isStatusBarEnable(activity)) {
      return;
    }
    StatusBarUtils.setRootViewFitsSystemWindows(activity, true);
    StatusBarUtils.setTranslucentStatus(activity);
    // The only call in this file passes true, so the bar gets the src_c4 color and the dark-theme
    // setting true; false would give a black bar.
    StatusBarUtils.setStatusBarColor(activity, isFirstStyle ? getResources().getColor(R.color.src_c4) : Color.BLACK);
    StatusBarUtils.setStatusBarDarkTheme(activity, isFirstStyle);
  }
}
