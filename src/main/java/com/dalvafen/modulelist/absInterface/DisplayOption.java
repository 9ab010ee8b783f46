package com.dalvafen.modulelist.absInterface;

/**
 * 界面配置属性
 */
public interface DisplayOption {

    /**
     * This is the setter paired with isSupportPTZ. The value stored here is what isSupportPTZ
     * reports when PTZ controls decide whether to appear.
     */
    void setSupportPTZ(boolean supportPTZ);

    /**
     * 是否支持云台
     * @return PTZ 功能是否可用
     */
    boolean isSupportPTZ();

    /**
     * 获取设置的前 AI 自定义巡航的开关
     * @return true 已开启 false 已关闭
     */
    boolean isCruiseEnabled();

    /**
     * 设置 AI 自定义巡航的开关
     * @param enabled true 已开启 false 已关闭
     */
    void setCruiseEnabled(boolean enabled);

    /**
     * 是否开启休眠
     * @return true 已开始 false 已关闭
     */
    boolean isDormancy();

    /**
     * 设置休眠
     * @param dormancy true 已开启 false 已关闭
     */
    void setDormancy(boolean dormancy);

    /**
     * 设置画面比例类型
     * @param mode 比例类型（Define.JA_ASPECT_XX）
     * @param manualValue Define.JA_ASPECT_PARENT/Define.JA_ASPECT_CONTAINE模式下有效；其他模式下传Define.JA_ASPECT_DEFAULT_VALUE */
    void setAspect(int mode, float manualValue);

    /**
     * 获取当前画面的比例类型
     * @return 比例类型（Define.JA_ASPECT_XX）
     */
    int getAspectMode();

    /**
     * 获取当前画面的比例（当前版本手动设置的比例）
     * @return 比例值
     */
    float getAspectValue();

    /**
     * 设置当前的视频源（高标清）
     * @param sourceID 视频源
     */
    void setLastDefinition(int sourceID, int channel);

    /**
     * 获取当前设置的视频源（高标清）
     * @return sourceID 视频源
     */
    int getLastDefinition(int channel);

    /**
     *
     * @param enabled true 已开始 false 已关闭
     */
    void setAudioEnabled(boolean enabled);

    /**
     *
     * @return true 已开启 false 已关闭
     */
    boolean isAudioEnabled();

    /**
     *
     * @param channel 通道号
     * @param show true 显示 false 不显示
     */
    void setPtzShouldShow(boolean show, int channel);

    /**
     *
     * @param channel 通道号
     * @return true 显示 false 不显示
     */
    boolean getPtzShouldShow(int channel);

    /**
     * 会拉取系统时间
     * @return true 已经获得  false 还没获得
     */
    boolean alreadyObtainOptionLte();

    /**
     * 会拉取系统时间
     * @param hasObtain true 已经获得  false 还没获得
     */
    void setObtainOptionLte(boolean hasObtain);

    /**
     * 获取时区参数
     * @return timezone
     */
    int getTimezone();

    /**
     * 配置时区参数
     * @param timezone 时区
     */
    void setTimezone(int timezone);

    /**
     * 配置视图模式（单通道，4通道、9通道、16通道）
     * @param channel 通道编号
     * @param displayMode Define.DISPLAY_MODE_SINGLE/FOUR/NINE/SIXTEEN
     */
    void setDisplayMode(int channel, int displayMode);

    /**
     * 获取当前视图模式
     * @return Define.DISPLAY_MODE_SINGLE/FOUR/NINE/SIXTEEN
     */
    int getDisplayMode(int channel);
    /**
     * 配置校验版本号
     * @param optionSessionVersion 校验版本号
     */
    void setOptionSessionVersion(String optionSessionVersion);

    /**
     * 获取校验版本号
     * @return optionSessionVersion 校验版本号
     */
    String getOptionSessionVersion();

    /**
     * 配置多路模式下的网络连接
     */
    void setMultiNetStyle(String multiNetStyle);

    /**
     * 获取多路模式下的网络连接
     */
    String getMultiNetStyle();

    /**
     * 是否已获取校验版本号
     * @return true 已经获得  false 还没获得
     */
    boolean alreadyObtainOptionSessionVersion();

    /**
     * 配置管理界面中缓存的分屏分屏切换的模式
     * @param lastTwoSplitMode 分屏类型（Define.SPLIT_BOTTOM_RIGHT/SPLIT_TOP_BOTTOM）
     */
    void cacheSplitMode(int lastTwoSplitMode);

    /**
     * 获取管理界面中缓存的分屏分屏切换的模式
     * @return 分屏类型（Define.SPLIT_BOTTOM_RIGHT/SPLIT_TOP_BOTTOM）
     */
    int getCacheSplitMode();

    /**
     * 配置安装模式
     * @param channel 通道号
     * @param mode 配置方式（Define.INSTALL_X/Y/M/H/LED_X/Y/M）
     */
    void setInstallMode(int channel, int mode);

    /**
     * 获取安装模式
     * @return 配置方式（Define.INSTALL_X/Y/M/H/LED_X/Y/M）
     */
    int getInstallMode(int channel);

    /**
     * 设置景别模式
     * @param channel 通道号
     * @param scene Define.SCENE_INSIDE...
     */
    void setScene(int channel, int scene);

    /**
     * 获取景别模式
     * @param channel 通道号
     * @return Define.SCENE_INSIDE...
     */
    int getScene(int channel);

    /**
     * 缓存数字缩放量
     * @param percent 缩放量
     */
    void setDigitalZoomShowValue(float percent, int channel);

    /**
     * 获取数字缩放量
     * @param channel 通道号
     * @return 缩放量
     */
    float getDigitalZoomShowValue(int channel);

    /**
     * 数字缩放上限
     * @param max 缩放量（2 表示 2 倍）
     */
    void setDigitalZoomShowMax(int channel, int max);

    /**
     * 获取数字缩放上限
     * @param channel 通道号
     * @return 缩放量（2 表示 2 倍）
     */
    int getDigitalZoomShowMax(int channel);

    /**
     * 释放所有配置参数
     */
    void clearAllOption();

    /**
     * 判断是否可以向设备配置参数或获取设备参数
     * @return true 可以配置 false 不可以配置
     */
    boolean canGetDeviceOption();

    /**
     * 是否支持搜索AI自定义巡航点
     * @return true 在线查询  false 离线时 会走缓存;
     */
    boolean isODMCruiseShouldShow();

    /**
     * 当在本地删除巡航点时候，需要将支持AI自定义巡航点为开启
     * @param isODMCruiseShouldShow  true 在线查询  false 离线时 会走缓存
     */
    void setODMCruiseShouldShow(boolean isODMCruiseShouldShow);

    /**
     *
     * @param repeatQuery true 重新向设备请求 fasle 不向设备请求
     */
    void resetGetDeviceOption(boolean repeatQuery);

    /**
     * x35泛科:默认灯模式
     * @return 默认灯模式 详见：x35灯状态开关 alwaysOpen
     */
    String getX35DefaultLightMode(int channel);

    /**
     *
     * @param lightMode 详见：x35灯状态开关 alwaysOpen
     */
    void setX35DefaultLightMode(int channel, String lightMode);

    /**
     * 获取LTE播放类型
     * @return Define.LTE_PLAY_TYPE_ALL Define.LTE_PLAY_TYPE_SINGLE
     */
    int getPlayType();

    /**
     *
     * @param playType Define.LTE_PLAY_TYPE_ALL Define.LTE_PLAY_TYPE_SINGLE
     */
    void setPlayType(int playType);

    /**
     *
     * @return 角标
     */
    String getAlertMsgDotCache();

    /**
     *
     * @param alertMsgDotCache 角标
     */
    void setAlertMsgDotCache(String alertMsgDotCache);

    /**
     * 是否依然需要向设备拉取设备状态，需要果冻设备推送queryDevParamsStateResp才能判定
     * @param jsonString 是否需要拉取设备状态
     */
    void cacheDevStatusHelper(String jsonString);


    /**
     *
     * @return 是否需要拉取设备状态
     */
    String getDevStatusHelper();

    /**
     * 缓存上一次是否是LTE方式连接成功
     * @param description 上一次是否是LTE方式连接成功
     */
    void cacheLastConnectDescription(int description);

    /**
     * Returns the value stored through cacheLastConnectDescription, which is the same int
     * description.
     */
    int getLastConnectDescription();

    /**
     * 上一次回退到云存储播放
     * @param needInitLTEPlayType 时间戳
     */
    void setLastBackToCloudTime(int needInitLTEPlayType);

    /**
     * 上一次回退到TF卡播放
     * @param needInitLTEPlayType 时间戳
     */
    void setLastBackToTFTime(int needInitLTEPlayType);

    /**
     * 获取上一次回退到云存储时间戳
     * @return 时间戳
     */
    int getLastBackToCloudTime();

    /**
     * 获取上一次回退到TF卡时间戳
     * @return 时间戳
     */
    int getLastBackToTFTime();
}
