package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * LTE 相关操作
 */
public interface LTEAPI {

    // 组网状态
    int SIM_CARD_NETWORK_STATE_UNKNOWN = 0;
    int SIM_CARD_NETWORK_STATE_ONLINE = 1; // 在线：上网条件允许，可以上网
    int SIM_CARD_NETWORK_STATE_OFFLINE = 2;// 离线：上网失败，需要停电等操作

    // 卡的有效状态
    int LTE_CARD_STATE_UNKNOWN = 0;
    int LTE_CARD_STATE_ACTIVATED = 1; // 已开通
    int LTE_CARD_STATE_CAN_ACTIVATE = 2;// 可激活（可激活后按月开始计费）
    int LTE_CARD_STATE_DEACTIVATE = 3;// 已停用
    int LTE_CARD_STATE_INVALID = 4;// 已失效（正式失效或测试卡到期失效）
    int LTE_CARD_STATE_CAN_TESTING = 5;// 可试用（激活试用后按天开始计费）
    int LTE_CARD_STATE_RESERVE = 6;// 已保号（包月用户服务停用，通信服务启用，此时不可使用流量）
    int LTE_CARD_STATE_REPLACED = 7;// 已换卡（相同账号换相同运营商的Sim卡，原Sim卡失效）
    int LTE_CARD_STATE_EXPERIENCE = 8;// 体验卡
    /**
     * The exception state is 100, outside the 0 to 8 sequence. New card states should continue
     * after 8 and not use 100.
     */
    int LTE_CARD_STATE_EXCEPTION = 100;// 异常

    // 供应商
    int SP_CHANNEL_UNKNOWN = 100;
    /**
     * 100 is the unknown marker, not a real supplier. The value 8 here is unrelated to
     * CHANNEL_TYPE_EMNIFY, which belongs to a different group.
     */
    int SP_CHANNEL_JUAN = 8;

    /**
     * sim 类型
     */
    String SIM_TYPE_VIRTUAL = "virtual";

    // 层级用户类型
    int CHANNEL_TYPE_OTHER = 100;
    /**
     * 2 is skipped and OTHER is 100. Compare only against these constants, never against a range.
     */
    int CHANNEL_TYPE_CUCC = 1;
    int CHANNEL_TYPE_CTCC = 3;
    int CHANNEL_TYPE_CMCC = 4;
    int CHANNEL_TYPE_HK_HUTCHISON = 5;
    int CHANNEL_TYPE_VIRTUAL = 6;
    int CHANNEL_TYPE_HK_SMARTONE = 7;
    int CHANNEL_TYPE_EMNIFY = 8;

    // 流量包使用状态筛选值
    int LTE_PACK_LIST_CAN_USE_NOT_FREE = -2;
    /**
     * This is a filter for getPackList, not a pack state, which is why it is negative and kept
     * apart from 0 to 2.
     */
    int LTE_PACK_LIST_UNUSED = 0;
    int LTE_PACK_LIST_USING = 1;
    int LTE_PACK_LIST_USED = 2;

    // 流量包上一次请求结果
    int REQUEST_GET_PACK_LIST_FAIL = -1;
    int REQUEST_GET_PACK_LIST_SUCCESS = 0;

    // sim 与 Server 同步结果
    int REQUEST_SYNC_USE_CACHE_FAILED = 0;
    /**
     * Codes 1 to 3 describe the daily allowance and 4 to 6 the total allowance. DISMISS means a
     * stop in either series, so both 1 and 4 must be handled.
     */
    int REQUEST_SYNC_USE_CACHE_SUCCESS_DAY_DISMISS = 1; // 运营商停机
    int REQUEST_SYNC_USE_CACHE_SUCCESS_DAY_OUT = 2; // 日剩余流量耗尽
    int REQUEST_SYNC_USE_CACHE_SUCCESS_DAY_IN = 3; // 日流量包启动
    int REQUEST_SYNC_USE_CACHE_SUCCESS_CNT_DISMISS = 4; // 运营商停机
    int REQUEST_SYNC_USE_CACHE_SUCCESS_CNT_OUT = 5; // 总流量耗尽
    int REQUEST_SYNC_USE_CACHE_SUCCESS_CNT_IN = 6; // 总流量启动
    /**
     * SUCCESS_NO has no documented meaning. It only marks a successful sync that matched none of
     * the other cases.
     */
    int REQUEST_SYNC_USE_CACHE_SUCCESS_NO = 7;
    int REQUEST_SYNC_USE_CACHE_SUCCESS_CARD_IN = 8; // 卡资源激活

    // 流量包相关接口请求结果
    int REQUEST_TRAFFIC_ERROR = -1;
    /**
     * UNKNOWN is -2 and UNSUPPORTED is -3, both negative like ERROR. COMPLETE (0) and SUCCESS (1)
     * are separate results and must not be merged.
     */
    int REQUEST_TRAFFIC_UNKNOWN = -2;
    int REQUEST_TRAFFIC_COMPLETE = 0;
    int REQUEST_TRAFFIC_SUCCESS = 1; // 操作成功
    int REQUEST_TRAFFIC_UNSUPPORTED = -3; // 不支持远程操作

    // 套餐类型
    int PACKAGE_TYPE_UNKNOWN = -1;
    /**
     * The LtePackType annotation below has SOURCE retention. It only helps tooling, and nothing
     * checks these values at runtime.
     */
    int PACKAGE_TYPE_NORMAL = 1; // 收费套餐
    int PACKAGE_TYPE_FREE = 2;  // 免费套餐
    int PACKAGE_TYPE_AUTO_RENEW = 3; // 自动套餐

    /**
     * @see LTEAPI#PACKAGE_TYPE_UNKNOWN
     * @see LTEAPI#PACKAGE_TYPE_NORMAL
     * @see LTEAPI#PACKAGE_TYPE_FREE
     * @see LTEAPI#PACKAGE_TYPE_AUTO_RENEW
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LtePackType{}

    // 是否启用内置浏览器充值
    int USE_EXTERNAL_BROWSER_RECHARGE = 1;
    /**
     * 1 opens an external browser and 2 the built-in one, as reported by
     * useEmbeddedBrowser2Recharge.
     */
    int USE_EMBEDDED_BROWSER_RECHARGE = 2;

    // 充值套餐链接用途
    int RECHARGE_INSIDE_APP = 1;
    /**
     * This shares the value 1 with RECHARGE_INSIDE_APP. Read a value according to the usage it
     * came from, because the two cannot be told apart by number.
     */
    int RECHARGE_EXTERNAL_MINI = 1;
    int RECHARGE_EXTERNAL_H5 = 2;

    /**
     * 获取组网状态
     * @return {@link LTEAPI#SIM_CARD_NETWORK_STATE_UNKNOWN} 等组网状态
     */
    int getOnLineStatus();

    /**
     * 是否支持流量卡
     */
    boolean isSupport();

    /**
     * sim 卡绑定的手机号
     */
    String getPhoneNumber();
    /**
     * sim 卡参数为出厂模式
     */
    boolean isFactoryMode();
    /**
     * 卡的状态是否异常
     * @return true:卡的状态异常, false:卡的状态正常
     */
    boolean isCardStateException();
    /**
     * 流量包特殊异常时
     * @return true:特殊异常(欠费); false:正常
     */
    boolean isFlowPackageException();

    /**
     * sim 卡绑定的所有套餐
     * @return 流量包集合
     */
    List<PackageListInfo.DataBean> getCurrentBoughtPackageList(boolean needUseCache);

    /**
     * ICCID
     */
    String getICCID(boolean needUseCache);
    /**
     * sim 卡的 iccid
     */
    String getICCID();

    /**
     * 加载套餐数据
     * @param forceRefresh true:强制刷新; false:优先使用缓存
     */
    void judgePackageListChange(boolean forceRefresh, CommandResultListener result);

    /**
     * 更新套餐数据
     */
    void refreshPackList(CommandResultListener result);

    void trySaveData();

    /**
     * 获取匹配 Server 的 sim 使用的流量包列表
     * @param status 筛选值
     * @see LTEAPI#LTE_PACK_LIST_CAN_USE_NOT_FREE 可用且不免费
     * @see LTEAPI#LTE_PACK_LIST_UNUSED
     * @see LTEAPI#LTE_PACK_LIST_USING
     * @see LTEAPI#LTE_PACK_LIST_USED
     */
    List<PackageListInfo.DataBean> getPackList(int status);

    void checkMobileTraffic(CommandResultListener result, boolean refresh);

    /**
     * 刷新流量参数
     * @param refresh true:强制刷新; false:优先使用缓存
     * @param callBack
     */
    void syncFreeUseInfo(boolean refresh, CommandResultListener callBack);

    void resetCanUsePackAfterOnTrial(int usedCnt);

    // 卡的有效状态 LTE_CARD_STATE_*
    int getCardStatus();

    /**
     * 卡的充值跳转是否使用内置浏览器
     */
    boolean useEmbeddedBrowser2Recharge();

    /**
     * 此卡是否支持充值
     * @return true 支持；false 不支持
     */
    boolean canRecharge();

    float getAllFlow();
    /**
     * @return 限流状态，true表示限流；false表示未限流
     */
    boolean isLowFlow();
    /**
     * @return 无流量状态，true表示无流量
     */
    boolean isNoFlow();
    /**
     * @return 是否无限流量
     */
    boolean isUnlimited();
    /**
     * @return 当前套餐SIM卡的可用消耗流量
     */
    float getPackageTotalFlow();
    /**
     * @return 后端sim服务状态是否被限制
     */
    boolean isPreSpeedLimited();
    /**
     * @return 剩余流量
     */
    float getLeftFlow();
    /**
     * @return 剩余流量百分比
     */
    float getLeftFlowPercent();
    /**
     * @return 已用流量
     */
    float getUsedFlow();
    /**
     * @return 未使用流量
     */
    float getUnUsedFlow();
    /**
     * @return 流量使用周期起点
     */
    long getFlowStartTime();
    /**
     * @return 流量使用周期终点
     */
    long getFlowStopTime();
    /**
     * @return 流量包使用周期终点
     */
    long getPackageStopTime();
    /**
     * @return 流量包使用过期时间
     */
    long getPackageUseOverTime();
    /**
     * @return 卡使用过期时间
     */
    long getCardUseOverTime();
    /**
     * @return 流量包使用周期起点
     */
    long getPackageStartTime();
    /**
     * @return 流量包能否获取流量包的总流量，
     */
    boolean hasKnowPackageTotalFlow();
    /**
     * @return 流量包能否获取流量包的终点
     */
    boolean hasKnowPackageStopTime();

    /**
     * @return 可用剩余的流量包个数
     */
    int getCardCanUseCnt();
    /**
     * @return 卡的配额流量包个数
     */
    int getCardTotalCnt();
    /**
     * @return 可用剩余的流量包个数
     */
    int getPackageCanUseCnt();
    /**
     * @return 卡的配额流量包个数
     */
    int getPackageTotalCnt();

    /**
     * @return 卡的信号强度（0-5）
     */
    int getSignal();

    /**
     * sim 卡是否支持充值功能激活
     */
    int isAuthCard();

    /**
     * @param times 实时扣除的流量次数
     */
    void decrementPackCanUseCnt(boolean times);


    /**
     * 套餐名称
     */
    String getPackageName();
    /**
     * 流量包的订单 ID
     */
    String getPackageOrderId();
    //与卡对应的供应商
    int getSpChannel();
    String getOperatorName();
    String getChannelName();
    int getChannelType();
    int getPackageType();
    boolean isLockCard();

    List<String> getTelephoneCustomer();
    String getRechargeUrl();
    String getOfficialAccountRechargeUrl();
    boolean isExpired();
    //卡的类型
    String getSimType();
    boolean isMaybeTrialStop();
    boolean isContractLimits();
    boolean isLimitByUsingOtherCard();
    boolean lifeTimePackage();
    boolean containAutomaticRenewOrder();
    SimCardInfo.MiniProgramConfig getRechargeMiniProgram();
    /**
     * The return type is boxed. If an implementation returns null, unboxing it directly throws, so
     * compare against Boolean.TRUE.
     */
    Boolean isOpenLimitTraffic();
    int getIOTOnTrialPlayOnce();
    String getOnTrailPackName();
    boolean isMaybeOnTrialOnCard();
    boolean hasCanUsePackAfterOnTrial();
    SimCardInfo.TipsType getTipsType();

}
