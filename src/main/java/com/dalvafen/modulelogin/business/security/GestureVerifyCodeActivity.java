/*
 * Runs a slide-to-fit image captcha and hands its answer to whichever screen listens on the
 * VerifyEvent bus. On creation it fetches a captcha bitmap over HTTP, keeps the token from the
 * response header and shows the bitmap in a VerifySurfaceView; the first successful load also
 * triggers a guide overlay. When a drag ends, the final x offset is scaled from view pixels to
 * image pixels and posted with the token as EVENT_REQUEST_SMS. It then waits for
 * EVENT_CODE_SUCCESS (closes) or EVENT_CODE_FAIL (reloads for two codes, otherwise closes and
 * posts EVENT_REQUEST_CANCEL).
 */
package com.dalvafen.modulelogin.business.security;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dalvafen.bussiness.widget.VerifySurfaceView;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.ANSPageTitleTool;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GestureVerifyCodeActivity extends BaseActivity implements VerifyEvent.OnEventListener {

    /**
     * Both launchers put the caller's action type under "action_type"; onCreate reads it back with
     * -1 as the default when the extra is absent.
     */
    public static void startActivity(Activity thisAct, int type) {
        thisAct.startActivity(new Intent(thisAct, GestureVerifyCodeActivity.class)
                .putExtra("action_type", type));
    }

    public static void startActivity(Fragment thisFragment, int type) {
        thisFragment.startActivity(new Intent(thisFragment.requireContext(), GestureVerifyCodeActivity.class)
                .putExtra("action_type", type));
    }

    /**
     * KEY_CAPTCHA_TOKEN names both the HTTP response header read in getCaptchaImage and a result
     * extra; KEY_CAPTCHA_VALUE names only the result extra for the scaled x offset.
     */
    public static final String KEY_CAPTCHA_TOKEN = "captcha_token";
    public static final String KEY_CAPTCHA_VALUE = "captcha_value";


    private VerifySurfaceView mVerifyView;

    // 0 - reg 1- forget pwd
    private int mActionType;
    private LoadingDialog mLoadingDialog;
    /**
     * Pixel width of the last decoded captcha bitmap; written on the HTTP callback thread and used
     * in requestSmsCode to scale the drag offset, so it is 0 until an image has loaded.
     */
    private int mCaptchaImageWidth = 0;
    /**
     * Set once the movable and box images are handed to the view, so they are assigned only the
     * first time the view becomes visible.
     */
    private boolean locImageIsSet = false;
    /**
     * Cleared after the first successful image load so the guide overlay is triggered once per
     * activity instance; reloads from resetAll find it already false.
     */
    private boolean isFirstLoad = true;
    /**
     * Token from the header of the latest captcha response; it is replaced on each reload and sent
     * along with the drag result.
     */
    private String mImageToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_auth);
        mActionType = getIntent().getIntExtra("action_type", -1);
        initView();
        initData();
        setStatusBar();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c9));

        // Page-title tracking label: action type 0 maps to "_reg", every other value, including
        // the -1 default, to "_pwd".
        ANSPageTitleTool.getInstance().addPageByObjName(this, mActionType == 0 ? "_reg" : "_pwd");
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c9);
    }

    private void initView() {
        mVerifyView = (VerifySurfaceView) findViewById(R.id.verify_view);
        mLoadingDialog = new LoadingDialog(this);
        findViewById(R.id.dialog_close_iv).setOnClickListener(view -> {
            VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
            finish();
        });

        showSystemStatus(true);
        setActionBarColor(Color.WHITE);

        // Kept hidden until a captcha bitmap arrives; showCaptchaImage makes it visible.
        mVerifyView.setVisibility(View.INVISIBLE);
        // Only the x of the last point in the array is used; an empty array is ignored, so nothing
        // is posted for that drag.
        mVerifyView.setOnVerifyListener((centerPoint, rigthPoints) -> {
            if (rigthPoints.length == 0) {
                return;
            }
            requestSmsCode(rigthPoints[rigthPoints.length - 1].x);

        });
    }

    @Override
    public void onBackPressed() {
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
        super.onBackPressed();
    }

    private void sendResultEvent() {
    }

    private void initData() {
        showLoading();
        getCaptchaImage();
        // Removing before adding keeps this activity registered only once on the shared event bus.
        VerifyEvent.getInstance().removeListener(this);
        VerifyEvent.getInstance().addListener(this);
    }

    /**
     * Reload path used by onEvent for certain failure codes: it fetches a fresh image and token,
     * and showCaptchaImage then resets the view's drag state.
     */
    private void resetAll() {
        showLoading();
        getCaptchaImage();
    }


    private void showCaptchaImage(Bitmap middle) {
        if (mVerifyView.getVisibility() != View.VISIBLE) {
            if (!locImageIsSet) {
                // Sizes are given in dp and converted to pixels for the current display, e.g. 71
                // dp at density 2.0 becomes 142 px.
                mVerifyView.setMoveImageRes(R.drawable.safety_img_cam, dp(71.0f), dp(96.0f));
                mVerifyView.setBoxImageRes(R.drawable.safety_img_table, dp(288.0f), dp(150.0f));
                locImageIsSet = true;
            }
            mVerifyView.setVisibility(View.VISIBLE);
        }
        // Reset runs on every show, including reloads, so an earlier drag position does not carry
        // over to the new image.
        mVerifyView.reset();
        mVerifyView.setMiddleImage(middle);
    }

    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        // Posted to the UI thread because this is also called from OkHttp callback threads;
        // isFinishing is checked again inside since the runnable may run after the activity starts
        // closing.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    private void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> {
            if (!isFinishing()) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * With finish true, listeners are told the request was cancelled before this screen closes.
     */
    private void showErrorTips(String errorMsg, boolean finish) {
        JAToast.show(this, errorMsg);
        if (finish) {
            VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
            finish();
        }
    }


    private void setOkResultAndFinish(int sms_x) {
        Intent intent = new Intent();
        intent.putExtra(KEY_CAPTCHA_TOKEN, mImageToken);
        intent.putExtra(KEY_CAPTCHA_VALUE, sms_x);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so later bus events are no longer delivered
        // here; the dialog is then dismissed and dropped.
        VerifyEvent.getInstance().removeListener(this);
        super.onDestroy();
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }


    /**
     * Converts dp to whole pixels by truncation, e.g. 288 dp at density 1.5 gives 432 px.
     */
    private int dp(float size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    private void getCaptchaImage() {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/Captcha/getCaptcha";
        // A new client is built for each request and set to bypass any system proxy.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // enqueue runs the call asynchronously; both callbacks run off the UI thread, so each view
        // update below goes through runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // A transport failure shows the network message and closes the screen, which also
                // posts EVENT_REQUEST_CANCEL.
                runOnUiThread(() -> showErrorTips(getSourceString(SrcStringManager.SRC_network_anomalies), true));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // A non-200 response only hides the loading dialog; no message is shown and the
                // view keeps its current state.
                if (response.code() != 200) {
                    return;
                }

                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // The body is decoded as raw image bytes; its width is stored before the
                        // UI update so requestSmsCode scales against this image.
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                        mCaptchaImageWidth = bitmap.getWidth();
                        runOnUiThread(() -> {
                            showCaptchaImage(bitmap);
                            // The guide is started right after the first image is put on screen.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                showGuide();
                            }
                        });
                    }
                    mImageToken = response.header(KEY_CAPTCHA_TOKEN);

                } catch (Exception e) {
                    // If handling the body as an image throws, the body is read as JSON and its
                    // "error_description" is shown; if that also throws, the generic network
                    // message is shown. Either way the screen closes and posts
                    // EVENT_REQUEST_CANCEL.
                    e.printStackTrace();
                    try {
                        String body = response.body().string();
                        JsonObject jsonObject = JAJsonParser.getInstance().parse(body).getAsJsonObject();
                        String errorMsg = jsonObject.get("error_description").getAsString();
                        runOnUiThread(() -> showErrorTips(errorMsg, true));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        runOnUiThread(() -> showErrorTips(getSourceString(SrcStringManager.SRC_network_anomalies), true));
                    }

                }

            }
        });

    }

    /**
     * Scales the drag offset from view pixels to captcha-image pixels: with moveX 150, an image
     * 600 px wide and a view 300 px wide, sms_x is 150 × 2.0 = 300. The loading dialog is shown
     * while the listener handles the request.
     */
    private void requestSmsCode(int moveX) {
        int allMoveWidth = mVerifyView.getWidth();
        int sms_x = (int) (moveX * (mCaptchaImageWidth * 1.0f / allMoveWidth));
        showLoading();
        // Parameter order is token then x; SecurityAuthActivity casts params[0] to String and
        // params[1] to int in that order.
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_SMS, mImageToken, sms_x);

    }

    @Override
    public void onEvent(final String eventName, final Object... params) {
        // Success needs no result data here; the screen just closes.
        if (TextUtils.equals(VerifyEvent.EVENT_CODE_SUCCESS, eventName)) {
            finish();
        } else if (TextUtils.equals(VerifyEvent.EVENT_CODE_FAIL, eventName)) {
            // params[1] is the numeric error code posted by the listener after the message in
            // params[0]; a missing or non-Integer code falls through to closing.
            runOnUiThread(() -> {
                if (params.length >= 2 && params[1] instanceof Integer) {
                    if (((int) params[1]) == 3238 || (int) (params[1]) == 621) {
                        // these error codes reload a new captcha instead of closing
                        resetAll();
                        return;
                    }
                }
                // Any other failure closes the screen and posts EVENT_REQUEST_CANCEL, the same as
                // the close button.
                finish();
                VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_CANCEL);
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming Glide with the activity stops and restarts image loads, such as the
        // guide animation, while the screen is not in the foreground.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * Builds one guide page from a layout that plays an animated GIF and whose button removes the
     * overlay; taps elsewhere do not dismiss it. alwaysShow(false) with a fixed label asks
     * NewbieGuide not to repeat the guide once shown.
     */
    private void showGuide() {
        NewbieGuide.with(this)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getResources().getColor(R.color.common_utils_black_90_transparent))
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.login_layout_gesture_verify_guide)//遮罩对应布局文件id
                        .setOnLayoutInflatedListener((view, controller1) -> {
                            ImageView gifIv = view.findViewById(R.id.iv_guide);
                            Glide.with(GestureVerifyCodeActivity.this)
                                    .asGif()
                                    .load(R.drawable.gesture_verify_guide)
                                    .into(gifIv);
                            ((TextView) view.findViewById(R.id.tv_got_it)).setOnClickListener(v -> controller1.remove());
                        })
                )
                .alwaysShow(false)
                .setLabel("gesture_verify_code_guide")
                .show();
    }

}
