package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;

import java.util.List;

import org.json.JSONArray;

/**
 * 云存储购买服务
 * <p>
 *     包括查询是否能购买、获取购买参数、购买、获取购买结果
 * </p>
 */
public interface CloudAPI {

    /**
     * 是否是新云套餐子包模式
     */
    boolean isSupport();
    /**
     * 是否是老云套餐子包模式
     */
    boolean isSupportSuit();
    /**
     * 是否是云卡包模式
     */
    boolean isSupportCard();

    /**
     * 检查设备是否可以购买云服务
     * @param resultListener 是否可以购买
     */
    void checkWhetherCanBuyOrNot(JAResultListener<Integer, Object> resultListener);

    /**
     * 检查是否可以购买推广服务
     * @param resultListener 是否可以购买
     */
    void checkWhetherCanBuyPromotionOrNot(JAResultListener<Integer, Object> resultListener);

    /**
     * 检查是否可以迁移云服务
     * @param resultListener 是否可以迁移
     */
    void checkWhetherCanMigrateCloudOrNot(JAResultListener<Integer, Object> resultListener);

    /**
     * 创建普通订单
     * @param goodsInfo 商品信息
     * @param resultListener orderNO/payMethod/appId/partnerId/prepayId/package/noncestr/timestamp/sign
     */
    void createPromotionService(GoodsInfo goodsInfo, JAResultListener<Integer, BaseInfo> resultListener);

    /**
     * The default body does nothing and never calls the listener. Callers get no result unless the
     * implementation overrides it.
     */
    default void createPromotionAdService(JAResultListener<Integer, ActivityParticipateInfo> resultListener) {
    }

    /**
     * 查询所有已购买的通道
     */
    JSONArray getBoughtChannel(boolean all);

    /**
     * 查询设备首个已购买云存储的通道
     * @return -1 代表获取不到
     */
    int findFirstBoughtChannel();

    /**
     * 查询云服务价格列表
     * @param resultListener 价格列表
     */
    void getCloudServicePrice(JAResultListener<Integer, GoodsInfo> resultListener);

    /**
     * 开启或关闭云录像
     * @param obtainCache true 从设备获取还是读缓存
     * @param cmd 哪种协议指令 0/1
     * @param open true 开启 / false 关闭
     * @param resultListener 是否成功
     * @param mType 商品ID
     */
    void operate(boolean obtainCache, int cmd, boolean open, Integer mType, JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback mCallback);
    /**
     * Unlike the overload above, this one takes no cache flag, command type or goods ID, and it
     * returns a boolean.
     */
    boolean operate(boolean open, boolean isCustom, JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback mCallback);

    /**
     * 设备绑定云（绑定成功后该设备的所有通道都已能使用云服务）
     */
    boolean hasBound(int channelNo);


    /**
     * 加载通道的云服务到缓存，调用该接口的地方，如果onHttpResponse 中需要更新界面，更新前效验是否当前界面（isFinishing() || isDestroyed())
     * @param channel 通道号
     * @param listener 加载结果
     */
    void queryCloudInfo(int channel, JAResultListener<Integer, LocalCloudServiceInfo> listener);

    /**
     * 获取当前指定通道所有购买的云服务信息
     * @param channel 通道号
     * @return 当前指定通道所有购买的云服务信息
     */
    List<CloudServiceInfo> getChannelServices(int channel);

    /**
     * 加载所有空闲的云服务信息到缓存
     */
    void loadServices(JAResultListener<Integer, CloudServiceInfoList> resultListener);

    /**
     * 获取所有空闲的云服务信息
     * @return 所有空闲的云服务信息
     */
    List<CloudServiceInfo> getIdleServices();

    /**
     * 加载所有空闲的高级云存储服务信息到缓存
     */
    void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> resultListener);

    /**
     * 获取所有空闲的高级云存储服务信息
     * @return 所有空闲的高级云存储服务信息
     */
    List<LvCloudServiceInfo> getLvIdleServices();

    /**
     * 云服务信息是否正在加载
     * @return 云服务信息是否正在加载
     */
    boolean isServicesLoading();

    /**
     * 云服务信息是否加载完成
     * @return 云服务信息是否加载完成
     */
    boolean isServicesLoaded();

    /**
     * 同步服务器云信息到设备
     * @param callback 同步设备指令结果
     */
    void syncServerCloudStatus2Device(OptionSessionCallback callback);

    /**
     * 获取视频播放界限的tag
     */
    int getCloudDay(int index);

    /**
     * 获取视频播放结束时间戳tag
     */
    int getEndTime(int index);

    /**
     * 获取显示的视频结束时间
     */
    int getShowEndTime(int index);

    /**
     * 获取服务过期时间
     */
    int getExpireDay(int index);

    /**
     * 获取当前使用的服务
     * @param channel 通道参数
     * @return 云服务包
     */
    LocalCloudServiceInfo getUsingPackageInfo(int channel);

    /**
     * 指定通道的云存储服务是否为免费服务
     * @param channel 通道号
     * @return 指定通道是否为免费云服务
     */
    boolean isFreeService(int channel);

    /**
     * 指定通道是否云存储服务是否已购买
     * @param channel 通道号
     * @return 指定通道是否已购买云服务
     */
    boolean hasBought(int channel);

    /**
     * These activity text getters default to null. Callers must handle null when an implementation
     * supplies no activity text.
     */
    default String activityPageTitleText() { return null; }
    default String activityPageInfoText() { return null; }
    default String activityIndexTitleText() { return null; }
    default String activityPageButtonText(int index) { return null; }

    /**
     * 查询当前活动信息
     * @param resultListener 获取到的数据
     */
    default void queryActiveDetail(JAResultListener<Integer, ActivityDetailInfo> resultListener) {
    }

    /**
     * 获取当前缓存的活动详情
     * @return 返回null 不存在活动
     */
    default ActivityDetailInfo getActivityDetailInfo() {
        // A null default means "no activity" under this method's contract. Implementations without
        // activities can leave it as is.
        return null;
    }

    /**
     * 获取当前签约活动允许的最大使用次数
     * @return 签约活动最大使用次数
     */
    default int activityAllowTimes() {
        // A zero default allows no uses. This is consistent with the false defaults of the
        // activity checks below.
        return 0;
    }


    /**
     * 是否无限制领取签约服务
     * @param tag 大于0、小于等于活动允许的最大使用次数
     * @return true 允许
     */
    default boolean activeAllAllow(int tag) {
        // All activity permission checks default to false. An implementation that does not
        // override them denies every activity, whatever tag is passed.
        return false;
    }

    /**
     * 领取天数限制
     * @return true 允许
     */
    default boolean activeDaysAllow(int tag) {
        return false;
    }

    /**
     * 是否允许免费领取
     * @return true 允许
     */
    default boolean activeFreeAllow(int tag) {
        return false;
    }

    /**
     * 已过期的已领取次数用来计算是否允许领取下一个活动
     * @return 允许返回true
     */
    default boolean activeReceiveTimesAllow(int tag) {
        return false;
    }

    /**
     * 判断是否是签约用户
     * @return true 签约用户  false  普通用户
     */
    default boolean isContract(int tag) {
        // By default every user is treated as a normal, non-contract user.
        return false;
    }
    /**
     * 免广告云存活动-免广告云存服务在这里开启
     * @return true 免费赠送成功; false 即开启免广告云存服务工单提交，具体赠送是否成功交由广告商判定
     */
    default boolean advertCloud(JAResultListener<Integer, Object> resultListener) {
        // The default returns false without calling the listener or starting any request.
        return false;
    }

}
