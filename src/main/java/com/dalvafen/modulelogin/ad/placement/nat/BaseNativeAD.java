/*
 * Loads native ads only when a rule object allows it, and reports each stage of an ad's life to
 * log collectors. Subclasses call performPreLoad before a request and then, from ad callbacks,
 * performLoaded, performShown, performClick, performFailed or performDismiss. The stages share a
 * request id and two timestamps, and each stage creates the logger that a later stage fills and
 * uploads. After every upload the shared mADLogCollector is rebuilt by createLogger. The isSplash
 * flag decides whether listener callbacks fire.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.ans.ADClickLogger;
import com.dalvafen.http.log.ans.ADFillLogger;
import com.dalvafen.http.log.ans.ADLoadLogger;
import com.dalvafen.http.log.ans.ADShowLogger;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.log.collector.ADTimeLogger;
import com.dalvafen.modulelogin.ad.placement.BaseAD;
import com.dalvafen.modulelogin.ad.rule.CommonNativeRule;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAD extends BaseAD implements IAD {
    private static final String TAG = "BaseNativeAD";
    protected static String PLACEMENT_NAME = "信息流";

    private String mRequestId;
    private long mRequestTime, mResultTime;

    private boolean isAdLoaded;

    public BaseNativeAD(Context context, IADPlatform platform) {
        super(context, platform);
        // A request id is made at construction so the inherited collector is tagged before any
        // load; subclasses may replace mRule after this constructor, as TopOnNativeAD does.
        this.mRequestId = requestId();
        mADLogCollector.adId(mRequestId);
        mRule = new CommonNativeRule(this);
    }

    @Override
    protected int getAdTypeLog() {
        return IADPlatform.AdType.NATIVE.getAdType();
    }

    @Override
    public ADTYPE getAdType() {
        return ADTYPE.NATIVE;
    }

    @Override
    public final boolean allowLoad() {
        // The rule is checked before the base check, and a rejection is reported to the listener
        // with its first argument false. The method is final, so subclasses cannot skip the rule.
        if (!mRule.allow()) {
            if (mListener != null) {
                mListener.onAdFailed(false, "不允许加载");
            }
            return false;
        }
        return super.allowLoad();
    }

    @Override
    public boolean allowShow() {
        if (!mRule.allowShow()) {
            if (mListener != null) {
                mListener.onAdFailed(false, "不允许展示");
            }
            return false;
        }
        return super.allowShow();
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setAdLoaded(boolean adLoaded) {
        isAdLoaded = adLoaded;
    }

    //日志上报相关 开始
    protected ADClickLogger mADClickLogger;
    protected ADShowLogger mADShowLogger;
    protected ADFillLogger mADFillLogger;

    @Override
    protected int getPosition() {
        // The value 2 is passed to each ADLogger that createLogger builds.
        return 2;
    }

    private void createLogger() {
        // The collector is replaced after each upload so the next event starts from fresh fields,
        // with the same id, type and platform and with area 0.
        mADLogCollector = new ADLogger(getPosition());
        mADLogCollector.adId(mRequestId);
        mADLogCollector.adType(getAdTypeLog());
        mADLogCollector.type(mPlatform.getLogTye());
        mADLogCollector.Area(0);
    }

    private void uploadAdTimeLogger(long delay, int durationType) {
        ADTimeLogger adTimeLogger = new ADTimeLogger();
        adTimeLogger.adType(getAdTypeLog());
        adTimeLogger.type(mPlatform.getLogTye());
        adTimeLogger.adId(mRequestId);
        // The delay is narrowed to int before upload.
        adTimeLogger.adDuration((int) delay);
        // performLoaded passes 1 for request-to-fill time and performShown passes 2 for
        // fill-to-show time.
        adTimeLogger.durationType(durationType);
        adTimeLogger.upload();
    }

    protected void performPreLoad() {
        mRequestTime = System.currentTimeMillis();
        // A new id for each load means the load, fill, show and click logs of one request share an
        // id.
        this.mRequestId = requestId();
        mADLogCollector.adId(mRequestId);

        CommonNativeRule.performASplashLoaded(getAdType());
        // The first show after this load is reported as not cached, because performShown sets the
        // flag back to true.
        setExposeCache(false);

        ADLoadLogger adLoadLogger = new ADLoadLogger();
        adLoadLogger.setADType(PLACEMENT_NAME);
        adLoadLogger.setPlacementId(getPlacementId());
        adLoadLogger.setRequestId(mRequestId);
        adLoadLogger.setAggregationId(String.valueOf(mPlatform.getLogTye()));
        adLoadLogger.upload();

        // The fill logger is created here and uploaded by performLoaded; if performLoaded runs
        // without this step, no fill log is sent.
        mADFillLogger = new ADFillLogger();
    }

    protected void performLoaded(boolean isSplash) {
        mResultTime = System.currentTimeMillis();
        if (isSplash && mListener != null) {
            mListener.onAdReady();
        }

        // mRequestTime is 0 when no request is pending, since performShown and performFailed reset
        // it, so the time log is skipped then.
        if (mRequestTime > 0) {
            long delay = System.currentTimeMillis() - mRequestTime;
            uploadAdTimeLogger(delay, 1);
        }

        if (mADFillLogger != null) {
            mADFillLogger.setStatus("成功");
            mADFillLogger.setADType(PLACEMENT_NAME);
            mADFillLogger.setPlacementId(getPlacementId());
            mADFillLogger.setRequestId(mRequestId);
            // For example, a request at 1000 ms that fills at 1450 ms reports a duration of 450.
            mADFillLogger.setDuration(System.currentTimeMillis() - mRequestTime);
            mADFillLogger.setAggregationId(String.valueOf(mPlatform.getLogTye()));
            mADFillLogger.upload();
        }

        // Prepared here and consumed by performShown.
        mADShowLogger = new ADShowLogger();
        mADLogCollector.load(false);
        mADLogCollector.upload();

        createLogger();
    }

    protected void performAttachView(View view, ViewGroup.LayoutParams params) {
        if (mListener != null) {
            mListener.onAttachView(view, params);
        }
    }

    protected void performShown(boolean isSplash) {
        if (isSplash && mListener != null) {
            mListener.onAdShow(false);
        }

        // mResultTime is only positive between performLoaded and the reset below, so a repeated
        // show without a new load sends no time log.
        if (mResultTime > 0) {
            long delay = System.currentTimeMillis() - mResultTime;
            uploadAdTimeLogger(delay, 2);
        }

        if (mADShowLogger != null) {
            mADShowLogger.setADType(PLACEMENT_NAME);
            mADShowLogger.setPlacementId(getPlacementId());
            mADShowLogger.setRequestId(mRequestId);
            mADShowLogger.setIsCache(isExposeCache());
            // A request time of 0 means this show follows an earlier show with no new load, so its
            // duration is reported as 0.
            if (mRequestTime == 0) {
                mADShowLogger.setDuration(0);
            } else {
                mADShowLogger.setDuration(System.currentTimeMillis() - mRequestTime);
            }
            mADShowLogger.setAggregationId(String.valueOf(mPlatform.getLogTye()));
            mADShowLogger.upload();
        }

        // The click logger exists only after a show, so a click before any show uploads no click
        // log.
        mADClickLogger = new ADClickLogger();

        // Resetting both times keeps later shows from reporting timings of an earlier request.
        mResultTime = 0;
        mRequestTime = 0;
        mADLogCollector.show(false);
        mADLogCollector.upload();

        createLogger();

        CommonNativeRule.performASplashShown(getAdType());
        setExposeCache(true);
    }

    protected void performClick(boolean isSplash, String position) {
        if (isSplash && mListener != null) {
            mListener.onAdClick(position);
        }

        // A click is recorded with the show flag set as well before the upload.
        mADLogCollector.show(false);
        mADLogCollector.click();
        mADLogCollector.upload();

        createLogger();

        if (mADClickLogger != null) {
            mADClickLogger.setADType(PLACEMENT_NAME);
            mADClickLogger.setPlacementId(getPlacementId());
            mADClickLogger.setRequestId(mRequestId);
            mADClickLogger.setAggregationId(String.valueOf(mPlatform.getLogTye()));
            mADClickLogger.upload();
        }
    }

    protected void performFailed(boolean isSplash, String errorMessage) {
        if (isSplash && mListener != null) {
            // In splash mode a failure signals onAdShow(false) and then onAdFailed.
            mListener.onAdShow(false);
        }

        if (isSplash && mListener != null) {
            mListener.onAdFailed(false, errorMessage);
        }
        String message = "";
        // A null or empty message becomes "", so the fill log's message list always holds exactly
        // one entry.
        if (!TextUtils.isEmpty(errorMessage)) {
            message = errorMessage;
        }

        mADLogCollector.error(false, message);
        mADLogCollector.upload();

        createLogger();

        ADFillLogger adFillLogger = new ADFillLogger();
        adFillLogger.setStatus("失败");
        List<String> list = new ArrayList<>();
        list.add(message);
        adFillLogger.setMsg(list);
        adFillLogger.setADType(PLACEMENT_NAME);
        adFillLogger.setPlacementId(getPlacementId());
        adFillLogger.setRequestId(mRequestId);
        adFillLogger.setDuration(System.currentTimeMillis() - mRequestTime);
        adFillLogger.setAggregationId(String.valueOf(mPlatform.getLogTye()));
        adFillLogger.upload();

        mRequestTime = 0;
    }

    protected void performDismiss(boolean isSplash) {
        if (isSplash && mListener != null) {
            mListener.onAdDismissed();
        }
    }
    //日志上报相关 结束
}
