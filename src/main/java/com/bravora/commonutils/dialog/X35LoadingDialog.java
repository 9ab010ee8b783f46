/*
 * Shows a modal loading dialog with a spinning image and an optional message. onCreate inflates
 * the layout, looks up the views and starts an endless rotation. show resumes that rotation;
 * dismiss pauses it and clears and hides the text, so one instance can be shown many times. The
 * text helpers call show first, because the view fields stay null until onCreate runs during the
 * first show. In landscape, show keeps the system bars hidden while the dialog is up.
 */
package com.bravora.commonutils.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

public class X35LoadingDialog extends Dialog {

   private Context mContext;
   private ObjectAnimator mAnimator;
   private LinearLayout mRootLl;
   private ImageView mLoadingIv;
   private TextView mLoadingTv;

   public X35LoadingDialog(Context context) {
      super(context, R.style.common_utils_loading_dialog);
      mContext = context;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.common_loading_x35_layout);
      mRootLl = findViewById(R.id.root_ll);
      mLoadingIv = findViewById(R.id.loading_iv);
      mLoadingTv = findViewById(R.id.loading_tv);
      //创建动画
      mAnimator = ObjectAnimator.ofFloat(mLoadingIv, "rotation", 0f, 360f);
      mAnimator.setDuration(3000);
      mAnimator.setRepeatCount(ValueAnimator.INFINITE);
      mAnimator.start();

      setCanceledOnTouchOutside(false);
   }

   public void showWithText(String msg) {
      // show() must come first: on the first call it runs onCreate, which assigns mLoadingTv, so
      // otherwise the null check below would skip the text.
      show();
      if (mLoadingTv != null) {
         mLoadingTv.setText(msg);
         mLoadingTv.setVisibility(View.VISIBLE);
      }
   }

   /**
    * 只显示文字（不显示动画）
    * @param msg
    */
   public void showOnlyText(String msg) {
      // The image is hidden with GONE, so the text takes its place; dismiss does not make it
      // visible again, so it stays hidden on later shows of this instance.
      show();
      if (mLoadingIv != null) {
         mLoadingIv.setVisibility(View.GONE);
      }
      if (mLoadingTv != null) {
         mLoadingTv.setText(msg);
         mLoadingTv.setVisibility(View.VISIBLE);
         // The cast requires the text's parent to be a LinearLayout; zeroing the vertical margins
         // removes any spacing set in the layout around the text.
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoadingTv.getLayoutParams();
         if (params == null) {
            return;
         }
         params.topMargin = 0;
         params.bottomMargin = 0;
         mLoadingTv.setLayoutParams(params);
      }
   }

   /**
    * 设置dialog最小宽度
    * @param width
    */
   public void setMinWidth(int width) {
      // Has no effect before the first show, since mRootLl is only assigned in onCreate; the
      // minimum height is reset to 0 so only the width is forced.
      if(mRootLl != null) {
         mRootLl.setMinimumWidth(width);
         mRootLl.setMinimumHeight(0);
      }
   }

   /**
    * 设置显示文字的layout gravity
    * @param gravity
    */
   public void setTextLayoutGravity(int gravity) {
      if (mLoadingTv != null) {
         // Like setMinWidth, this does nothing before onCreate has run.
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoadingTv.getLayoutParams();
         if (params == null) {
            return;
         }
         params.gravity = gravity;
         mLoadingTv.setLayoutParams(params);
      }
   }

   /**
    * 判断Loading显示中，并返回显示中的提示文字
    * @return
    */
   public String getShowingText() {
      // Returns null both when hidden and before the views exist; after a dismiss the text has
      // been cleared to an empty string.
      if (isShowing() && mLoadingTv != null) {
         return mLoadingTv.getText().toString();
      }
      return null;
   }

   @Override
   public void show() {
      // The orientation is read from the constructor's context on each show.
      if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
         super.show();
      } else {//横屏
         // Adding the window while it cannot take focus, then clearing the flag right after, is
         // the usual way to stop the system bars from reappearing when a dialog opens over a
         // fullscreen screen.
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
         super.show();
         getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
               // On any system UI visibility change the bars are hidden again and the layout stays
               // fullscreen; IMMERSIVE_STICKY lets a swipe reveal them only briefly.
               getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
         });
         getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      }
      // Null only before onCreate; on the first show onCreate has already started the animator,
      // and resume has no effect on one that is running.
      if (mAnimator != null) {
         mAnimator.resume();
      }
   }

   @Override
   public void dismiss() {
      // The animator is paused, not cancelled, so the next show continues the rotation from its
      // current angle.
      super.dismiss();
      if (mAnimator != null) {
         mAnimator.pause();
      }
      if (mLoadingTv != null) {
         mLoadingTv.setText("");
         mLoadingTv.setVisibility(View.GONE);
      }
   }
}
