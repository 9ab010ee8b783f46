/*
 * Base activity that themes its screen from a shared configuration. onCreate parses the configured
 * theme color, tints the status bar with it and registers the activity with ApplicationHelper;
 * onDestroy undoes that registration. Each setContentView(int) paints the title background view
 * with the theme color. When ListConstants.X35_STYLE_ENABLED is set, it instead applies a light
 * style: a white navigation bar, a black back icon and fixed title text colors. In that style
 * getStatusBarColor() is used for the title bar and, if StatusBarUtils allows it, for the status
 * bar.
 */
package com.bravora.commonutils.base;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;

import java.util.Locale;

public abstract class CommonActivity extends AppCompatActivity {
    /**
     * ARGB theme color; it stays 0, which is fully transparent, until onCreate has run, so
     * setContentView must come after super.onCreate.
     */
    protected int themeColorId;
    /**
     * Read from the static JAODMManager.mJAODMManager, so all activities share one manager and its
     * config.
     */
    protected JAODMManager mODMManager;

    protected String getSourceString(int resId){
        return getResources().getString(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mODMManager = JAODMManager.mJAODMManager;
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse, which makes onCreate fail.
        themeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
        StatusBarCompatUtil.setStatusBarColor(this, themeColorId);
        ApplicationHelper.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The title view exists only after the layout is inflated, so coloring has to follow
        // super.setContentView.
        setActionBarColor(themeColorId);
    }


    protected void setActionBarColor(int color) {
        // Without a common_title_bg_fl view nothing is colored and setODMColor is skipped, so the
        // light X35 styling applies only to layouts that have this view.
        View view = findViewById(R.id.common_title_bg_fl);
        if (null != view) {
            view.setBackgroundColor(color);
            setODMColor(view);
        }
    }

    public void setODMColor(View view) {
        // With the flag off, the theme color set by setActionBarColor stays. With it on,
        // setToolBar repaints the same view with getStatusBarColor(), replacing that color.
        if (ListConstants.X35_STYLE_ENABLED) {
            Window window = this.getWindow();
            // The window must draw its own system bar backgrounds for setNavigationBarColor to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            /**
             * 改变底部导航栏颜色
             */
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                window.setNavigationBarContrastEnforced(false);
            }
            window.setNavigationBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // OR-ing keeps the existing system UI flags and adds the light navigation bar
                // flag, which gives dark navigation icons on the white bar.
                int optons = window.getDecorView().getSystemUiVisibility()|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                window.getDecorView().setSystemUiVisibility(optons);
            }
            setToolBar();
            setStatusBar();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarCompatUtil.removeStatusBarView(this);
        // Undoes the addActivity call made in onCreate.
        ApplicationHelper.getInstance().removeActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setToolBar() {
        ImageView imageView = findViewById(R.id.common_title_back_iv);
        // The RTL flip is nested in this check, so it happens only when the back ImageView exists.
        if (null != imageView) {
            imageView.setImageTintList(ColorStateList.valueOf(Color.BLACK));

            // 从右到左布局时镜像翻转返回箭头
            FrameLayout flBack =  findViewById(R.id.common_title_back_fl);
            if (flBack != null) {
                // The direction comes from the default locale, not from the view's own layout
                // direction.
                int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    // A 180-degree rotation turns a left-pointing arrow to point right; skipping
                    // the call when the view is already rotated keeps repeated styling from
                    // undoing the flip.
                    if (flBack.getRotation() != 180f) {
                        flBack.setRotation(180);
                    }
                }
            }
        }
        TextView textView = findViewById(R.id.common_title_tv);
        if (null != textView)
            textView.setTextColor(getResources().getColor(R.color.src_text_c1));
        TextView rightTV = findViewById(R.id.common_title_right_tv);
        if (null != rightTV)
            rightTV.setTextColor(getResources().getColor(R.color.src_c1));
        TextView leftTV = findViewById(R.id.common_title_left_tv);
        if (null != leftTV)
            leftTV.setTextColor(getResources().getColor(R.color.src_c1));
        FrameLayout frameLayout = findViewById(R.id.common_title_bg_fl);
        if (null != frameLayout) {
            frameLayout.setBackgroundColor(getStatusBarColor());
        }
    }

    protected void setStatusBar() {
        // When StatusBarUtils reports that the status bar cannot be styled, every step below is
        // skipped.
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        final boolean mRootViewFitsSystemWindows = true;

        StatusBarUtils.setRootViewFitsSystemWindows(this, mRootViewFitsSystemWindows);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getStatusBarColor());
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    /**
     * Supplies one color to both the title background in setToolBar and the status bar in
     * setStatusBar. Those run only in the X35 style, so overriding this changes nothing when that
     * flag is off.
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
