/*
 * Base class for ad event records. Its setters put ad values straight into the map under fixed
 * keys, and beforeGenContent adds the mapped aggregation id, the hot-launch flag and a uid.
 * Records always pass verification and are sent only to ANS.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.helper.ApplicationHelper;

public abstract class SimpleADEventLogCollector extends CommonStsLog implements BaseADEventLogCollector {
    protected String mAggregationId;

    @Override
    protected void beforeGenContent() {
        if (!TextUtils.isEmpty(mAggregationId)) {
            // Maps ids 5, 7 and 8 to 1, 2 and 3. Any other id, such as 6, writes nothing, so
            // AggregationId is either absent or keeps an earlier value.
            switch (mAggregationId) {
                case "5":
                    put("AggregationId", "1");
                    break;
                case "7":
                    put("AggregationId", "2");
                    break;
                case "8":
                    put("AggregationId", "3");
                    break;
            }
        }
        // Read from ApplicationHelper each time content is generated.
        put("$is_from_background", ApplicationHelper.getInstance().isHotLaunch());
        // This uid is overwritten by the base fields in getContent; only getContent(false) keeps
        // it.
        try {
            //日志的唯一标识
            put("uid", getLogUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    /**
     * Each setter overwrites its key, and a null argument is stored as a null value.
     */
    @Override
    public void setADType(String adType) {
        put("ADType", adType);
    }

    @Override
    public void setRequestId(String requestId) {
        put("RequestId", requestId);
    }

    @Override
    public void setDuration(long duration) {
        put("Duration", duration);
    }

    @Override
    public void setAdPersonalization() {
        // The switch is read when this method is called, so a later change to the setting needs
        // another call.
        String value = GlobalCache.getADSetting().getPersonAdSwitch() ? "关" : "开";
        put("ADStatus", value);
    }

    @Override
    public void setPlacementId(String placementId) {
        put("PlacementId", placementId);
    }

    @Override
    public void setPlatform(String platform) {
        put("Platform", platform);
    }

    @Override
    public void setAggregationId(String aggregationId) {
        mAggregationId = aggregationId;
    }

    @Override
    public void setStatus(String status) {
        put("Status", status);
    }

    @Override
    public void setMsg(Object msg) {
        put("Msg", msg);
    }

    @Override
    public void setIsCache(boolean isCache) {
        put("IsCache", isCache);
    }

    @Override
    public void setGroupId(String groupId) {
        put("GroupId", groupId);
    }

    @Override
    public void setEcpm(double ecpm) {
        put("ecpm", ecpm);
    }

    @Override
    public void setStrategyType(String strategyType) {
        put("StrategyType", strategyType);
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
