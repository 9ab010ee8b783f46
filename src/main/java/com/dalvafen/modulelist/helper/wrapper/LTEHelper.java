/*
 * Answers questions about a device's 4G card from two sources: the device's options, which are
 * always there, and the card server's answer, which loadCard fetches and keeps whole in mCard.
 * Every getter reads card(), current() or trial(), which give an empty object before the first
 * answer, so each falls back to its default or to the device option. refreshPackList always asks
 * the server, while judgePackageListChange asks only when forced or when nothing is cached;
 * checkMobileTraffic and syncFreeUseInfo go through judgePackageListChange. Trial plays spent on
 * this phone are counted in IOTOnTrialTipsTool, and once such a count exists it overrides the
 * server's.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The 4G card of a device: what the device tells (ICCID, signal, operator in the options'
 * "LTE" section) and what the card server tells ({@code /iot/card/info}: card state, data
 * packages and their use, recharge addresses). The card is asked for by refreshPackList(),
 * judgePackageListChange(), checkMobileTraffic() and syncFreeUseInfo(); until then the getters
 * answer from the device alone. Flow amounts are in MB, times in ms.
 * <p>
 * The card answer: {"state", "online", "iccid", "phone", "operator", "channel_name",
 * "channel_type", "sp_channel", "sim_type", "factory_mode", "lock", "auth", "recharge_url",
 * "official_recharge_url", "recharge_mode" (1 external, 2 embedded browser), "can_recharge",
 * "customers", "speed_limited", "limit_traffic", "contract_limits", "other_card", "expired",
 * "packages": [{..., "status"}], "current": {"name", "order_id", "type", "total_flow",
 * "used_flow", "start_time", "stop_time", "use_over_time", "card_use_over_time",
 * "can_use_cnt", "total_cnt", "card_can_use_cnt", "card_total_cnt", "lifetime", "auto_renew"},
 * "trial": {"play_once", "pack_name", "on_card", "can_use_after"}, "mini_program", "tips_type"}.
 */
public class LTEHelper implements LTEAPI {

    /**
     * Less than 10 percent of the package's total left counts as low flow.
     */
    private static final float LOW_FLOW_PERCENT = 0.1f;

    private final DeviceWrapper mWrapper;
    /**
     * Last card answer, replaced whole on each successful load, so readers see either the old or
     * the new answer and never a mix.
     */
    private volatile JSONObject mCard;

    public LTEHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    private Options options() {
        return mWrapper.getDevice().getOptions();
    }

    private JSONObject card() {
        JSONObject card = mCard;
        // Gives a new empty object each time, so it can be read, but nothing put into it is kept.
        return card != null ? card : new JSONObject();
    }

    private JSONObject current() {
        JSONObject current = card().optJSONObject("current");
        return current != null ? current : new JSONObject();
    }

    private JSONObject trial() {
        JSONObject trial = card().optJSONObject("trial");
        return trial != null ? trial : new JSONObject();
    }

    /**
     * Asks the card server; the listener gets the device's UID and REQUEST_TRAFFIC_SUCCESS or
     * REQUEST_TRAFFIC_ERROR, and whether the packages changed (1) or not (0).
     */
    private void loadCard(final CommandResultListener result) {
        // Devices without a 4G module get REQUEST_TRAFFIC_UNSUPPORTED and no request is sent.
        if (!isSupport()) {
            if (result != null) {
                result.onCommandResult(mWrapper.getUID(), REQUEST_TRAFFIC_UNSUPPORTED, 0);
            }
            return;
        }
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("eseeid", mWrapper.getUID());
        // The ICCID comes from the device options first, otherwise from the previous card answer.
        entity.put("iccid", getICCID());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/iot/card/info");
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                int ret = REQUEST_TRAFFIC_ERROR;
                int changed = 0;
                if (code != null && code == BaseAPI.RESULT_OK) {
                    try {
                        JSONObject card = new JSONObject(body);
                        String oldPackages = String.valueOf(card().optJSONArray("packages"));
                        // Packages are compared as JSON text. Before any answer the old text is
                        // "null", so a first answer with packages reports 1, while identical
                        // arrays report 0; the same packages in another order also count as a
                        // change.
                        changed = oldPackages.equals(String.valueOf(card.optJSONArray("packages"))) ? 0 : 1;
                        // Set only after parsing, so a failed or unparsable answer keeps the
                        // previous card.
                        mCard = card;
                        ret = REQUEST_TRAFFIC_SUCCESS;
                    } catch (Exception ex) {
                        ret = REQUEST_TRAFFIC_ERROR;
                    }
                }
                if (result != null) {
                    result.onCommandResult(mWrapper.getUID(), ret, changed);
                }
            }
        });
    }

    @Override
    public int getOnLineStatus() {
        // SIM_CARD_NETWORK_STATE_UNKNOWN until the card was read, or when the answer has no
        // "online".
        return card().optInt("online", SIM_CARD_NETWORK_STATE_UNKNOWN);
    }

    /**
     * A device with a 4G module: its record or its options say so.
     */
    @Override
    public boolean isSupport() {
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        // The capability list decides first; otherwise a known ICCID or module name in the options
        // is enough.
        if (capabilities != null && capabilities.contains(DeviceWrapper.CAP_LTE)) {
            return true;
        }
        return !TextUtils.isEmpty(options().getLTEICCID()) || !TextUtils.isEmpty(options().getLteModule());
    }

    @Override
    public String getPhoneNumber() {
        String phone = card().optString("phone", "");
        // The card's number wins; the device option fills in when the card gives none.
        return TextUtils.isEmpty(phone) ? options().getLTEPhone() : phone;
    }

    @Override
    public boolean isFactoryMode() {
        return card().optBoolean("factory_mode", false);
    }

    @Override
    public boolean isCardStateException() {
        // Before the first answer the state is LTE_CARD_STATE_UNKNOWN, which is none of these, so
        // false.
        int state = getCardStatus();
        return state == LTE_CARD_STATE_DEACTIVATE || state == LTE_CARD_STATE_INVALID
                || state == LTE_CARD_STATE_RESERVE || state == LTE_CARD_STATE_REPLACED
                || state == LTE_CARD_STATE_EXCEPTION;
    }

    /**
     * The card works but no package gives data.
     */
    @Override
    public boolean isFlowPackageException() {
        // False before the first answer; unlimited packages and cards in an exception state are
        // never reported here.
        return mCard != null && !isCardStateException() && !isUnlimited() && (isNoFlow() || isExpired());
    }

    @Override
    public List<PackageListInfo.DataBean> getCurrentBoughtPackageList(boolean needUseCache) {
        // Packages in use come first, then unused ones; needUseCache is not used, and the list is
        // always built from the cached answer.
        List<PackageListInfo.DataBean> list = getPackList(LTE_PACK_LIST_USING);
        list.addAll(getPackList(LTE_PACK_LIST_UNUSED));
        return list;
    }

    @Override
    public String getICCID(boolean needUseCache) {
        String iccid = options().getLTEICCID();
        // The device's ICCID wins; the card answer is used only when needUseCache is set.
        if (TextUtils.isEmpty(iccid) && needUseCache) {
            iccid = card().optString("iccid", "");
        }
        return iccid;
    }

    @Override
    public String getICCID() {
        return getICCID(true);
    }

    @Override
    public void judgePackageListChange(boolean forceRefresh, CommandResultListener result) {
        // With a cached answer and no force, success with 0 (not changed) is reported without a
        // request.
        if (!forceRefresh && mCard != null) {
            if (result != null) {
                result.onCommandResult(mWrapper.getUID(), REQUEST_TRAFFIC_SUCCESS, 0);
            }
            return;
        }
        loadCard(result);
    }

    @Override
    public void refreshPackList(CommandResultListener result) {
        loadCard(result);
    }

    /**
     * The card answer is kept in memory only; nothing is written.
     */
    @Override
    public void trySaveData() {
    }

    @Override
    public List<PackageListInfo.DataBean> getPackList(int status) {
        List<PackageListInfo.DataBean> list = new ArrayList<>();
        JSONArray packages = card().optJSONArray("packages");
        if (packages == null) {
            return list;
        }
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pack = packages.optJSONObject(i);
            if (pack == null) {
                continue;
            }
            // A package without "status" counts as unused.
            int packStatus = pack.optInt("status", LTE_PACK_LIST_UNUSED);
            // LTE_PACK_LIST_CAN_USE_NOT_FREE works as a filter rather than a stored status: it
            // takes any package not used up whose "type" is not PACKAGE_TYPE_FREE, and a missing
            // type reads as 0.
            if (packStatus == status || (status == LTE_PACK_LIST_CAN_USE_NOT_FREE
                    && packStatus != LTE_PACK_LIST_USED && pack.optInt("type") != PACKAGE_TYPE_FREE)) {
                // Each match is turned into a new bean through its JSON text and Gson, so changing
                // the bean does not touch mCard.
                list.add(JAGson.getInstance().fromJson(pack.toString(), PackageListInfo.DataBean.class));
            }
        }
        return list;
    }

    @Override
    public void checkMobileTraffic(CommandResultListener result, boolean refresh) {
        judgePackageListChange(refresh, result);
    }

    @Override
    public void syncFreeUseInfo(boolean refresh, CommandResultListener callBack) {
        // With no callback nothing is wrapped, and the card is still loaded or reused as usual.
        judgePackageListChange(refresh, callBack == null ? null : new CommandResultListener() {
            @Override
            public void onCommandResult(String deviceId, int errorNo, int errorCode) {
                int state = REQUEST_SYNC_USE_CACHE_FAILED;
                if (errorNo == REQUEST_TRAFFIC_SUCCESS) {
                    // The order of the checks matters: a deactivated card wins over no flow, and
                    // no flow wins over remaining plays; any load failure gives
                    // REQUEST_SYNC_USE_CACHE_FAILED.
                    if (getCardStatus() == LTE_CARD_STATE_DEACTIVATE) {
                        state = REQUEST_SYNC_USE_CACHE_SUCCESS_CNT_DISMISS;
                    } else if (isNoFlow()) {
                        state = REQUEST_SYNC_USE_CACHE_SUCCESS_CNT_OUT;
                    } else if (getPackageCanUseCnt() > 0) {
                        state = REQUEST_SYNC_USE_CACHE_SUCCESS_CNT_IN;
                    } else {
                        state = REQUEST_SYNC_USE_CACHE_SUCCESS_NO;
                    }
                }
                callBack.onCommandResult(deviceId, state, errorCode);
            }
        });
    }

    /**
     * The trial's plays are counted in IOTOnTrialTipsTool, whose rows the caller has just dropped:
     * the card's own count stands.
     */
    @Override
    public void resetCanUsePackAfterOnTrial(int usedCnt) {
    }

    @Override
    public int getCardStatus() {
        return card().optInt("state", LTE_CARD_STATE_UNKNOWN);
    }

    @Override
    public boolean useEmbeddedBrowser2Recharge() {
        // Any other value, and a missing one, means the external browser.
        return card().optInt("recharge_mode", USE_EXTERNAL_BROWSER_RECHARGE) == USE_EMBEDDED_BROWSER_RECHARGE;
    }

    @Override
    public boolean canRecharge() {
        // The server flag alone is not enough; an empty recharge address also gives false.
        return card().optBoolean("can_recharge", false) && !TextUtils.isEmpty(getRechargeUrl());
    }

    @Override
    public float getAllFlow() {
        return getPackageTotalFlow();
    }

    @Override
    public boolean isLowFlow() {
        // With a total of 1024 MB and 972 used, 52 are left and 52 / 1024 is about 0.051, below
        // 0.1, so the flow is low; an unknown total is never low.
        return !isUnlimited() && hasKnowPackageTotalFlow() && getLeftFlowPercent() < LOW_FLOW_PERCENT;
    }

    @Override
    public boolean isNoFlow() {
        // False while no total is known, so a card not yet read never counts as empty.
        return !isUnlimited() && hasKnowPackageTotalFlow() && getLeftFlow() <= 0;
    }

    /**
     * A package without a data limit (total flow -1).
     */
    @Override
    public boolean isUnlimited() {
        // A total of -1 marks no limit; a missing total reads as 0 and so is not unlimited.
        return current().optDouble("total_flow", 0) < 0;
    }

    @Override
    public float getPackageTotalFlow() {
        return (float) current().optDouble("total_flow", 0);
    }

    @Override
    public boolean isPreSpeedLimited() {
        return card().optBoolean("speed_limited", false);
    }

    @Override
    public float getLeftFlow() {
        // Clamped at 0, so using more than the total never gives a negative amount.
        return Math.max(0, getPackageTotalFlow() - getUsedFlow());
    }

    @Override
    public float getLeftFlowPercent() {
        float total = getPackageTotalFlow();
        // Totals of 0 or less, unknown or unlimited, give 0 instead of dividing.
        return total > 0 ? getLeftFlow() / total : 0;
    }

    @Override
    public float getUsedFlow() {
        // -1: the card was not asked yet (the list asks it then)
        return mCard == null ? -1 : (float) current().optDouble("used_flow", 0);
    }

    @Override
    public float getUnUsedFlow() {
        return getLeftFlow();
    }

    @Override
    public long getFlowStartTime() {
        return current().optLong("start_time", 0);
    }

    @Override
    public long getFlowStopTime() {
        // Reads the same field as getPackageStopTime.
        return current().optLong("stop_time", 0);
    }

    @Override
    public long getPackageStopTime() {
        return current().optLong("stop_time", 0);
    }

    @Override
    public long getPackageUseOverTime() {
        return current().optLong("use_over_time", 0);
    }

    @Override
    public long getCardUseOverTime() {
        return current().optLong("card_use_over_time", 0);
    }

    @Override
    public long getPackageStartTime() {
        // Reads the same field as getFlowStartTime.
        return current().optLong("start_time", 0);
    }

    @Override
    public boolean hasKnowPackageTotalFlow() {
        // Only the presence of the key counts, so a total of 0 is still known.
        return current().has("total_flow");
    }

    @Override
    public boolean hasKnowPackageStopTime() {
        return current().has("stop_time");
    }

    /**
     * Once a play of the card's trial was spent on this phone, the count IOTOnTrialTipsTool keeps
     * for the card (its ICCID) stands; else the card server's.
     */
    @Override
    public int getCardCanUseCnt() {
        IOTOnTrialTipsTool tool = IOTOnTrialTipsTool.getDefault();
        String iccid = getICCID();
        // A local total of 3 with 1 used gives 2, and with 5 used the max gives 0; a local total
        // of 0 means no play was counted here, so the server's count is used.
        if (tool.getCardTotalTimes(iccid) > 0) {
            return Math.max(0, tool.getCardTotalTimes(iccid) - tool.getCardUseTimes(iccid));
        }
        return current().optInt("card_can_use_cnt", 0);
    }

    @Override
    public int getCardTotalCnt() {
        // Always the server's total, even when getCardCanUseCnt uses the local count.
        return current().optInt("card_total_cnt", 0);
    }

    /**
     * Once a play of the package's trial was spent on this phone, the count IOTOnTrialTipsTool
     * keeps for the device (its UID) stands; else the card server's.
     */
    @Override
    public int getPackageCanUseCnt() {
        IOTOnTrialTipsTool tool = IOTOnTrialTipsTool.getDefault();
        String uid = mWrapper.getUID();
        // Same rule as the card count, keyed by the device UID instead of the ICCID.
        if (tool.getPackageTotalTimes(uid) > 0) {
            return Math.max(0, tool.getPackageTotalTimes(uid) - tool.getPackageUseTimes(uid));
        }
        return current().optInt("can_use_cnt", 0);
    }

    @Override
    public int getPackageTotalCnt() {
        return current().optInt("total_cnt", 0);
    }

    @Override
    public int getSignal() {
        Integer signal = options().getLTESignal();
        // The device's reading wins over the card answer.
        return signal != null ? signal : card().optInt("signal", 0);
    }

    @Override
    public int isAuthCard() {
        return card().optInt("auth", 0);
    }

    /**
     * One play of a trial was spent: of the IoT card's trial when times is set (no package type
     * known), else of the package's. IOTOnTrialTipsTool counts it (in its preferences and the
     * bucket file), starting from the card server's count at the first play.
     */
    @Override
    public void decrementPackCanUseCnt(boolean times) {
        IOTOnTrialTipsTool tool = IOTOnTrialTipsTool.getDefault();
        // The card trial is keyed by ICCID and the package trial by UID, matching getCardCanUseCnt
        // and getPackageCanUseCnt.
        String sn = times ? getICCID() : mWrapper.getUID();
        // The first play seeds the local record from the current device data, so later counts
        // start from there.
        if ((times ? tool.getCardTotalTimes(sn) : tool.getPackageTotalTimes(sn)) <= 0) {
            tool.addLocalCache(sn, IOTOnTrialBeanHelper.getCacheBean(mWrapper));
        }
        if (times) {
            tool.incrementCardUseTime(sn);
        } else {
            tool.incrementUseTime(sn);
        }
    }

    @Override
    public String getPackageName() {
        return current().optString("name", "");
    }

    @Override
    public String getPackageOrderId() {
        return current().optString("order_id", "");
    }

    @Override
    public int getSpChannel() {
        return card().optInt("sp_channel", SP_CHANNEL_UNKNOWN);
    }

    @Override
    public String getOperatorName() {
        // The card's operator wins; the device option is the fallback.
        String operator = card().optString("operator", "");
        if (TextUtils.isEmpty(operator)) {
            operator = options().getLTEOperator();
        }
        return operator;
    }

    @Override
    public String getChannelName() {
        return card().optString("channel_name", "");
    }

    @Override
    public int getChannelType() {
        return card().optInt("channel_type", CHANNEL_TYPE_OTHER);
    }

    @Override
    public int getPackageType() {
        return current().optInt("type", PACKAGE_TYPE_UNKNOWN);
    }

    @Override
    public boolean isLockCard() {
        return card().optBoolean("lock", false);
    }

    @Override
    public List<String> getTelephoneCustomer() {
        List<String> list = new ArrayList<>();
        JSONArray customers = card().optJSONArray("customers");
        if (customers != null) {
            for (int i = 0; i < customers.length(); i++) {
                list.add(customers.optString(i));
            }
        }
        return list;
    }

    @Override
    public String getRechargeUrl() {
        return card().optString("recharge_url", "");
    }

    @Override
    public String getOfficialAccountRechargeUrl() {
        return card().optString("official_recharge_url", "");
    }

    @Override
    public boolean isExpired() {
        // The server's flag decides first.
        if (card().optBoolean("expired", false)) {
            return true;
        }
        long stop = getPackageStopTime();
        // Otherwise a stop time in milliseconds that has passed means expired, unless the package
        // is lifetime; a stop time of 0 counts as none.
        return stop > 0 && stop < System.currentTimeMillis() && !lifeTimePackage();
    }

    @Override
    public String getSimType() {
        String type = card().optString("sim_type", "");
        // Same fallback as getPhoneNumber: the card first, then the device option.
        return TextUtils.isEmpty(type) ? options().getLTESimType() : type;
    }

    /**
     * A trial package that has no use left.
     */
    @Override
    public boolean isMaybeTrialStop() {
        // Needs a trial on the card and no plays left, counted as in getPackageCanUseCnt.
        return isMaybeOnTrialOnCard() && getPackageCanUseCnt() <= 0;
    }

    @Override
    public boolean isContractLimits() {
        return card().optBoolean("contract_limits", false);
    }

    @Override
    public boolean isLimitByUsingOtherCard() {
        return card().optBoolean("other_card", false);
    }

    @Override
    public boolean lifeTimePackage() {
        return current().optBoolean("lifetime", false);
    }

    @Override
    public boolean containAutomaticRenewOrder() {
        // Either the flag or the package type marks automatic renewal.
        return current().optBoolean("auto_renew", false) || getPackageType() == PACKAGE_TYPE_AUTO_RENEW;
    }

    @Override
    public SimCardInfo.MiniProgramConfig getRechargeMiniProgram() {
        JSONObject mini = card().optJSONObject("mini_program");
        // Converted through Gson on each call; null when the answer has none.
        return mini != null ? JAGson.getInstance().fromJson(mini.toString(), SimCardInfo.MiniProgramConfig.class) : null;
    }

    @Override
    public Boolean isOpenLimitTraffic() {
        JSONObject card = card();
        // Three states: null when the answer has no such key, which is also the case before the
        // first load.
        return card.has("limit_traffic") ? card.optBoolean("limit_traffic") : null;
    }

    @Override
    public int getIOTOnTrialPlayOnce() {
        return trial().optInt("play_once", 0);
    }

    @Override
    public String getOnTrailPackName() {
        return trial().optString("pack_name", "");
    }

    @Override
    public boolean isMaybeOnTrialOnCard() {
        return trial().optBoolean("on_card", false);
    }

    @Override
    public boolean hasCanUsePackAfterOnTrial() {
        // True when the server says so or when any package not used up and not free is listed.
        return trial().optBoolean("can_use_after", false) || !getPackList(LTE_PACK_LIST_CAN_USE_NOT_FREE).isEmpty();
    }

    @Override
    public SimCardInfo.TipsType getTipsType() {
        JSONObject tips = card().optJSONObject("tips_type");
        // Converted through Gson on each call; null when absent.
        return tips != null ? JAGson.getInstance().fromJson(tips.toString(), SimCardInfo.TipsType.class) : null;
    }
}
