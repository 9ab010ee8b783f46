package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.base.RequestCallback;

import java.util.List;

/**
 * 报警消息
 */
public interface AlarmMessageAPI {
    /**
     * 报警消息接口对象是否为空
     */
    boolean isSupport();

    /**
     * 报警消息对象是否存在共享报警功能
     * @return 存在返回 true
     */
    boolean isSupportContainsShare();

    //-----------------接口操作(apk)------------------

    /**
     * 更新未读数量
     */
    void updateUnreadCount();

    /**
     * 消息缩略图更新
     * @param resultListener 更新结果
     * @param channel 通道
     */
    void tryUpdateThumb(CommandResultListener resultListener, int channel);

    /**
     * 检查图片缓存
     * @param channel 通道
     * @param alertId 报警编号
     * @param resultListener 检查结果
     */
    void checkExistMessage(int channel, String alertId, RequestCallback<int[]> resultListener);

    /**
     * 检查未读数量
     * @param resultListener 检查结果
     * @param async true 发送检查指令；false 直接返回结果
     */
    void checkUnreadCount(CommandResultListener resultListener, boolean async);

    /**
     * 读取报警消息
     * @param messageInfo 消息实体
     */
    void readMessage(AlertMessageInfo messageInfo);

    /**
     * 全部已读
     * @param messageList 消息列表
     */
    void readAllMessage(AlertMessageList messageList);

    /**
     * 刷新报警消息
     * @param apiNode PM 节点
     * @param index 页号
     * @param count 每页数量
     * @param alarmType 报警类型
     * @param timestamps 起始&截止时间戳
     * @param channels 通道
     * @param resultListener 刷新结果
     */
    void refreshAlertMessage(String apiNode, int index, int count, int alarmType,
                             String []timestamps, List<Integer> channels, RequestCallback<AlertMessageList> resultListener);

    /**
     * 清除未读消息
     * @param messageList 消息列表
     */
    void clearUnreadCount(AlertMessageList messageList);

    /**
     * 获取缓存的消息集合
     * @param count 每页数量
     * @param index 页号
     * @param listener 返回结果
     */
    void getCacheMessage(int count, int index, RequestCallback<AlertMessageList> listener);

    // ------------- 消息相关参数(apk) -------------

    /**
     * 获取 PM 节点
     * @return 未配置节点则为空
     */
    String getPMNode();

    /**
     * 获取未读消息个数
     * @return 未读数量，-1 代表未知
     */
    int getUnreadCount();

    /**
     * 获取未读消息格式化文字，用于显示在界面
     * @return 返回文字
     */
    String getUnreadCountString();

    /**
     * 获取最后更新消息缩略图 的时间戳
     * @return  返回最后更新消息缩略图 的时间戳
     */
    long getLastUpdateMessageThumbTimestamp();

    // ----------- 参数设置(apk-->bll) -------------

    /**
     * 更新当前登录账号的 PM 节点
     */
    void updatePMNodeIfNeed();

    /**
     * 配置 PM 节点
     * @param pmNode 节点
     */
    void setPMNode(String pmNode);

    /**
     * 配置 PM 时间戳信息
     * @param timestamp 时间戳
     */
    void setPMTimestamp(long timestamp);
}
