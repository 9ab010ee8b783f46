/*
 * Tracks cloud-storage purchase, binding and promotion state for one device wrapper, and drives
 * the cloud server API for it. Capability codes and per-channel CameraInfo fields decide whether
 * cloud storage is supported and which channels are bought or bound. Bind and unbind requests go
 * to the server; on success the new status is written into the cached CameraInfo and, when a
 * channel is connected, into the device's options through a set session. Free-goods promotions are
 * fetched, filtered and sorted, then tried in a fixed order: battery offer, first-add offer, ad
 * activity, extension offer. Service lists are loaded into a static cache shared by all instances,
 * then split per instance into idle services and per-channel lists that the package queries read,
 * with most results returned through JAResultListener callbacks.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.ADVideoClaimResultLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsDeviceInfo;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsInfoList;
import com.dalvafen.http.pojo.cloud.CloudResultInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.FreeCloudResultInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.OSSGoodsListInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds one DeviceWrapper for its whole lifetime. Instance fields cache promotion data and the
 * parsed service views for that device, while sList and sCloudServiceTag are static and shared by
 * every instance.
 */
public class CloudHelper extends BaseCloudHelper {
    /**
     * Cache window of 20000 ms for checkWhetherCanBuyOrNot. A second call within 20 seconds of a
     * successful query answers from mCanBuyCloud without a network request.
     */
    private static final int MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS = 20000;
    private static final String TAG = "CloudHelper";

    private DeviceWrapper mWrapper;
    private IAD mRewardAd;
    /**
     * Time in ms of the last stored free-goods response. Together with mCloudFreeGoodsInfoList, it
     * makes getFreeCloudGoods skip requests for 20 seconds.
     */
    private long sFreeGoodsTime;
    /**
     * Last computed buy permission and the ms time it was stored. Both are set only on result code
     * 1, so a failed query leaves the earlier cache in place.
     */
    private boolean mCanBuyCloud = false;
    private long mGetCloudBuyStatusTime;

    public CloudHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * True when cloud store is disabled in HabitCache or the device is any of the listed excluded
     * kinds. The support and bought-channel queries below check this first and report "none"
     * (false, -1 or an empty array) when it holds.
     */
    private boolean thisDeviceNotSupportCloud() {
        return !HabitCache.enableCloudStore() || mWrapper.isIPDDNSDev() || mWrapper.isTutkDev()
                || mWrapper.isTemporaryDev() || mWrapper.isTuyaDevice() || mWrapper.isOneNetDevice();
    }

    @Override
    public boolean isSupport() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }

        // Any one of capability codes 5, 8, 9, 11 or 17 is enough. A null capability list means
        // not supported.
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer ability : capabilities) {
                if (ability == 5 ||
                    ability == 8 ||
                    ability == 9 ||
                    ability == 11 ||
                    ability == 17) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isSupportSuit() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }

        // Same test as isSupport but without code 11. For example, capabilities [11] pass
        // isSupport and isSupportCard but not this method.
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer ability : capabilities) {
                if (ability == 5 ||
                    ability == 8 ||
                    ability == 9 ||
                        ability == 17) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isSupportCard() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }

        // Only capability code 11 counts here.
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer ability : capabilities) {
                if (ability == 11) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int findFirstBoughtChannel() {
        if (thisDeviceNotSupportCloud()) {
            return -1;
        }

        // Returns the channel field of the first camera in list order with a positive cloud_id,
        // not its list index. Returns -1 when there is no such camera.
        for (CameraInfo camera : mWrapper.getInfo().getCameralist()) {
            if (camera.getCloud_id() > 0) {
                return camera.getChannel();
            }
        }
        return -1;
    }

    @Override
    public JSONArray getBoughtChannel(boolean allowFilterBoughBound) {
        JSONArray result = new JSONArray();
        if (thisDeviceNotSupportCloud()) {
            return result;
        }

        // With allowFilterBoughBound true, bought channels whose cloud_status is not 1 are
        // skipped. E.g. cameras on channels 0-2 with (cloud_id, status) of (3,1), (4,0), (0,1)
        // give [0] when filtering and [0,1] otherwise.
        for (CameraInfo camera : mWrapper.getInfo().getCameralist()) {
            if (camera.getCloud_id() > 0) {
                if (allowFilterBoughBound && camera.getCloud_status() != 1) {
                    continue;
                }
                result.put(camera.getChannel());
            }
        }
        return result;
    }

    @Override
    public boolean hasBought(int channel) {
        // The lookup is null-checked, so an unknown channel counts as not bought.
        CameraInfo camera = mWrapper.getCameraInfo(channel);
        return camera != null && camera.getCloud_id() > 0;
    }

    @Override
    public boolean hasBound(int channel) {
        return mWrapper.getCameraInfo(channel).getCloud_status() == 1;
    }

    @Override
    public int getEndTime(int i) {
        return DateUtil.remainDay(mWrapper.getCameraInfo(i).getEndtime());
    }

    @Override
    public int getShowEndTime(int i) {
        CameraInfo cameraInfo = mWrapper.getCameraInfo(i);
        if (cameraInfo == null || cameraInfo.getEndtime() <= 0) {
            return -1;
        }

        // Endtime is in seconds, so now is converted from ms before comparing. A missing camera,
        // an endtime at or below zero, or an end already passed all give -1.
        long now = System.currentTimeMillis() / 1000;
        if (now > cameraInfo.getEndtime()) {
            return -1;
        }

        long intervalInSecond = cameraInfo.getEndtime() - now;

        // Reached with 0 only when now equals endtime exactly, since later times already returned
        // -1.
        if (intervalInSecond <= 0) {
            return 0;
        }

        // This division yields whole hours remaining; hour is the leftover past full days and rst
        // the count of full days. The day count is rounded up unless 0 or 1 extra hour remains.
        // E.g. 90000 s is 25 h, hour 1, returns 1; 100800 s is 28 h, hour 4, returns 2; 86400 s is
        // 24 h, hour 0, returns 1.
        long day = intervalInSecond / 60 / 60;
        int hour = (int) (day % 24);
        int rst = (int) (day / 24);

        if (hour == 0) {
            return rst;
        }

        if (hour == 1) {
            return rst;
        }

        return rst + 1;
    }

    @Override
    public boolean isContract(int i) {
        return mWrapper.getCameraInfo(i).getContract_status() == 1;
    }

    @Override
    public int getExpireDay(int i) { //获取过期天数
        // A missing camera gives -1; otherwise DateUtil.expireDay works from the camera's endtime.
        CameraInfo cameraInfo = mWrapper.getCameraInfo(i);
        if (cameraInfo == null) {
            return -1;
        }

        return DateUtil.expireDay(cameraInfo.getEndtime());
    }

    @Override
    public void operate(boolean isBind, int channel, boolean needUpdateDevice, Integer videoType, JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback optionSessionCallback) {
        // Wraps the single channel into a JSON array string such as [3], the form the server
        // operate call takes.
        JSONArray array = new JSONArray();
        array.put(channel);
        operate(isBind, array.toString(), needUpdateDevice, videoType, resultListener, optionSessionCallback);
    }

    @Override
    public boolean operate(boolean isBind, boolean needUpdateDevice, JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback optionSessionCallback) {
        // Uses every bought channel, bound or not. Returns false without sending any request when
        // none is bought, so the caller knows no callback will come.
        JSONArray channelArray = getBoughtChannel(false);

        if (channelArray.length() <= 0) {
            return false;
        }

        operate(isBind, channelArray.toString(), needUpdateDevice, null, resultListener, optionSessionCallback);
        return true;
    }

    private void operate(boolean isBind, String channelArray, boolean needUpdateDevice, Integer videoType, final JAResultListener<Integer, BaseInfo> resultListener, final OptionSessionCallback optionSessionCallback) {
        // Sends the bind or unbind request for the channel array string. On result code 1, each
        // returned CloudResultInfo becomes a ChannelStatusInfo with status 1 for bind and 0 for
        // unbind, plus videoType when given, and these are pushed to the cache and the device. The
        // listener then gets a ChannelStatusInfoList carrying the server's error fields, with a
        // list only on success.
        final BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        String token = UserCache.getInstance().getAccessToken();
        String uid = mWrapper.getUID();

        cloudController.operate(token, uid, channelArray, isBind, CloudResultInfoList.class,
                new JAResultListener<Integer, CloudResultInfoList>() {
                    @Override
                    public void onResultBack(final Integer rst, final CloudResultInfoList cloudResultInfoList, final IOException exception) {
                        //解析changeList设置cloudStatus
                        ChannelStatusInfoList result = new ChannelStatusInfoList();
                        if (cloudResultInfoList != null) {
                            result.setError(cloudResultInfoList.getError());
                            result.setError_description(cloudResultInfoList.getError_description());
                        }
                        if (rst == 1) {
                            List<ChannelStatusInfo> commitList = new ArrayList<>();
                            result.setList(commitList);

                            if (cloudResultInfoList != null && cloudResultInfoList.getList() != null) {
                                for (CloudResultInfo info : cloudResultInfoList.getList()) {
                                    ChannelStatusInfo channelInfo = new ChannelStatusInfo();
                                    channelInfo.setChannel(info.getChannel());
                                    // 云存储绑定/解绑成功，对设备上的绑定/解绑状态做更新
                                    channelInfo.setStatus(isBind ? 1 : 0);

                                    if (videoType != null) {
                                        channelInfo.setType(videoType);
                                    }
                                    commitList.add(channelInfo);
                                }
                            }

                            // Only channels the server echoed back are synced. An empty echo list
                            // skips the device update, and optionSessionCallback is not called.
                            if (commitList.size() > 0) {
                                syncDeviceCloudUploadStatus(needUpdateDevice, commitList, optionSessionCallback);
                            }
                        }

                        if (resultListener != null) {
                            resultListener.onResultBack(rst, result, exception);
                        }
                    }
                });
    }

    private void syncDeviceCloudUploadStatus(boolean isRealTime, List<ChannelStatusInfo> commitList, OptionSessionCallback optionSessionCallback) {
        // When isRealTime is false no session is built, and only the cached CameraInfo statuses
        // change.
        SetOptionSession builder = null;
        if (isRealTime) {
            // The first committed channel decides which camera's options session is used. If that
            // camera is not connected, the first connected channel's options carry the update for
            // all channels.
            int dealChannel = commitList.get(0).getChannel();
            MonitorCamera cam = mWrapper.getDevice().getCamera(dealChannel);

            if (cam != null && cam.isConnected()) {
                //操作的通道已经登录，那么直接用云存储操作通道更新设备配置
                builder = cam.getOptions().newSetSession().usePassword().closeAfterFinish().setTimeout(15000);
            } else {
                //没有登录的，需要找任意一个已登录的通道,更新设备的云存储配置
                for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                    if (mWrapper.getDevice().isConnected(i)) {
                        // The session uses password auth, closes when done and times out after
                        // 15000 ms. The break keeps the first connected channel found.
                        builder = mWrapper.getDevice().getOptions(i).newSetSession().usePassword().closeAfterFinish().setTimeout(15000);
                        break;
                    }
                }
            }
        }

        for (ChannelStatusInfo changeCloudStatusInfo : commitList) {
            // The cached cloud_status is updated for every entry even when no connected channel
            // exists, so the local view follows the server.
            mWrapper.getCameraInfo(changeCloudStatusInfo.getChannel()).setCloud_status(changeCloudStatusInfo.getStatus());

            // 把变更数据写到设备
            if (builder != null) {
                builder.enableChannelCloudUpload(changeCloudStatusInfo.getStatus() == 1, changeCloudStatusInfo.getChannel(), changeCloudStatusInfo.getType());
            }
        }

        if (builder != null) {
            // The commit happens once, after all channels are queued, so the device receives one
            // batch. optionSessionCallback is only attached here, so without a session it is never
            // called.
            builder.addListener(optionSessionCallback).commit();
        }
    }

    @Override
    public void syncServerCloudStatus2Device(final OptionSessionCallback optionSessionCallback) {
        // Compares the server-side state cached in CameraInfo with the device's own options and
        // pushes only the channels that differ.
        Options options = mWrapper.getDevice().getOptions();
        List<ChannelStatusInfo> commitList = new ArrayList<>();
        try {
            // Limits the scan to channels both the device options and the wrapper report. With
            // zero, the callback is invoked at once with (device, 1, 0, 0).
            int cloudChannelCount = Math.min(options.getCloudChannelCount(), mWrapper.getChannelCount());
            if (cloudChannelCount == 0) {
                if (optionSessionCallback != null) {
                    optionSessionCallback.onSessionListener(mWrapper.getDevice(), 1, 0, 0);
                }
                return;
            }

            for (int i = 0; i < cloudChannelCount; i++) {
                CameraInfo cam = mWrapper.getCameraInfo(i);
                if (cam.getCloud_id() > 0) {// 只对购买云存储的通道操作
                    // A channel needs a commit when its bound flag (cloud_status 1) differs from
                    // the device's cloud-enabled flag, or when video type 1 on one side is not 1
                    // on the other. E.g. status 1 with enabled false commits; status 1, enabled
                    // true, type_video 1 and device type 2 also commits.
                    boolean needCommit = cam.getCloud_status() == 1 ^ options.isChannelCloudEnabled(i);
                    needCommit = needCommit || (cam.getType_video() == 1) ^ (options.getChannelCloudType(i) == 1);

                    if (needCommit) {
                        ChannelStatusInfo channelStatusInfo = new ChannelStatusInfo();
                        channelStatusInfo.setStatus(cam.getCloud_status());
                        channelStatusInfo.setChannel(cam.getChannel());
                        channelStatusInfo.setType(cam.getType_video());

                        commitList.add(channelStatusInfo);
                    }
                }
            }
        } catch (Exception e) {

        }

        // When nothing differs, the callback gets (device, 0, 0, 0) at once. Otherwise the
        // real-time path writes through a connected channel.
        if (commitList.isEmpty()) {
            if (optionSessionCallback != null) {
                optionSessionCallback.onSessionListener(mWrapper.getDevice(), 0, 0, 0);
            }
        } else {
            syncDeviceCloudUploadStatus(true, commitList, optionSessionCallback);
        }
    }

    @Override
    public void checkWhetherCanBuyOrNot(final JAResultListener<Integer, Object> resultListener) {
        // Answers from the cache within the 20-second window. Before any successful query
        // mGetCloudBuyStatusTime is 0, so this check fails and a request is made.
        if (System.currentTimeMillis() - mGetCloudBuyStatusTime <= MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            resultListener.onResultBack(1, mCanBuyCloud, null);
            return;
        }

        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        String accessToken = UserCache.getInstance().getAccessToken();

        cloudController.getCloudStatus(accessToken, mWrapper.getInfo().getEseeid(), ChannelStatusInfoList.class,
                new JAResultListener<Integer, ChannelStatusInfoList>() {
                    @Override
                    public void onResultBack(final Integer rst, final ChannelStatusInfoList result, final IOException exception) {
                        // Buying is allowed unless some channel has status 0. An empty or missing
                        // list leaves it true.
                        boolean canBuy = true;

                        if (rst == 1) {
                            if (result != null && result.getList() != null) {
                                for (ChannelStatusInfo statusInfo : result.getList()) {
                                    if (statusInfo.getStatus() == 0) {
                                        canBuy = false;
                                        break;
                                    }
                                }
                            }

                            mGetCloudBuyStatusTime = System.currentTimeMillis();
                            mCanBuyCloud = canBuy;

                            resultListener.onResultBack(rst, canBuy, null);
                        } else if (rst == -2) {
                            resultListener.onResultBack(rst, result.getError(), null);
                        } else {
                            resultListener.onResultBack(rst, null, null);
                        }
                    }
                });
    }

    @Override
    public void checkWhetherCanBuyPromotionOrNot(final JAResultListener<Integer, Object> resultListener) {
        // The answer comes from the promotion chain in getFreeCloudGoods. Within that method's
        // 20-second cache window, no callback is made.
        getFreeCloudGoods(resultListener);
    }

    /**
     * Promotion state from the last free-goods response: the raw list, the filtered and sorted
     * goods, the first device entry, the activity detail, and the goods chosen for the ad
     * activity. Each is replaced by later responses.
     */
    private CloudFreeGoodsInfoList mCloudFreeGoodsInfoList = null;
    private List<GoodsInfo> mGoodsInfoList;
    private CloudFreeGoodsDeviceInfo mGoodsDeviceInfo;
    private ActivityDetailInfo mActivityDetailInfo;
    private GoodsInfo mAdGoodsInfo = null;

    // 云存储促销接口 跟广告 促销
    protected void getFreeCloudGoods(final JAResultListener<Integer, Object> resultListener) {
        // Returns without calling resultListener when a response was stored less than 20000 ms
        // ago.
        if (mCloudFreeGoodsInfoList != null && System.currentTimeMillis() - sFreeGoodsTime < 20000) {
            return;
        }

        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        // The device id is sent as a one-element array string, e.g. 12345 becomes [12345].
        String esee_ids = "[" + mWrapper.getInfo().getEseeid() + "]";

        cloudController.getFreeCloudGoods(esee_ids, CloudFreeGoodsInfoList.class, new JAResultListener<Integer, CloudFreeGoodsInfoList>() {
            @Override
            public void onResultBack(final Integer rst, CloudFreeGoodsInfoList result, final IOException exception) {
                if (rst == 1 && result != null && result.getData() != null) {

                    mCloudFreeGoodsInfoList = result;
                    sFreeGoodsTime = System.currentTimeMillis();
                    // The receive-limit total restarts at zero for each fresh response. The
                    // battery, first-add and extension checks then add to it in turn, so a later
                    // check's threshold includes limits summed by an earlier one.
                    mTotalReceiveTimes = 0;

                    List<CloudFreeGoodsDeviceInfo> deviceList = result.getData().getDevice_list();
                    if (deviceList == null || deviceList.isEmpty()) {
                        return;
                    }

                    mGoodsDeviceInfo = deviceList.get(0);
                    // Each early return here ends the chain without calling resultListener: no
                    // device entry, receiving not allowed, no allowed promo types, or no goods.
                    if (mGoodsDeviceInfo.getAllow_receive() == 0) {
                        return;
                    }
                    if (mGoodsDeviceInfo.getAllow_receive_promo_type() == null || mGoodsDeviceInfo.getAllow_receive_promo_type().size() == 0) {
                        return;
                    }

                    mGoodsInfoList = result.getData().getGoods_list();
                    if (mGoodsInfoList == null || mGoodsInfoList.isEmpty()) {
                        return;
                    }

                    for (int i = 0; i < mGoodsInfoList.size(); i++) {
                        GoodsInfo info = mGoodsInfoList.get(i);
                        // Drops goods with no stock, a type_kind other than 1 or 2, or a model
                        // rule that excludes this device. The i-- makes up for the index shift
                        // after remove, so the next item is not skipped.
                        if (info.getGoods_count() <= 0 || (info.getType_kind() != 1 && info.getType_kind() != 2)
                                || !freeCloudGoodsIfDevMatch(info)) {
                            mGoodsInfoList.remove(i);
                            i--;
                        }

                    }
                    if (mGoodsInfoList.size() == 0) {
                        return;
                    }

                    // Ascending receive_sort sets the order in which the offer checks walk the
                    // goods, so the goods with the lowest sort value and claims left is taken
                    // first.
                    Collections.sort(mGoodsInfoList, new Comparator<GoodsInfo>() {

                        @Override
                        public int compare(GoodsInfo lhs, GoodsInfo rhs) {
                            return Integer.compare(lhs.getReceive_sort(), rhs.getReceive_sort());
                        }

                    });

                    // The reward ad is obtained once per helper and reused.
                    // firstAddDeviceReceiveFreeCloud and queryActiveDetail stop with -1 when it is
                    // null.
                    if (mRewardAd == null) {
                        mRewardAd = ADService.obtain(ApplicationHelper.getInstance().getContext(), ADTYPE.CLOUD_REWARD);
                    }
                    // Offer order is the battery offer, then the first-add offer; each returns
                    // true once it has started a claim, which ends the chain. Otherwise the
                    // activity detail is fetched and, whatever its result code, the ad activity is
                    // tried; the extension offer is used only when advertCloud returns false.
                    if (batteryDevCloud(resultListener)) {
                        return;
                    }
                    if (firstAddDeviceReceiveFreeCloud(resultListener)) {
                        return;
                    }
                    queryActiveDetail(new JAResultListener<Integer, ActivityDetailInfo>() {
                        @Override
                        public void onResultBack(Integer integer, ActivityDetailInfo activityDetailInfo, IOException e) {
                            if (!advertCloud(resultListener)) {
                                extensionCloud(resultListener);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Running sum of receive_limit over the goods checked so far for the current response. It is
     * compared against the device's receive_times to see whether claims remain.
     */
    private int mTotalReceiveTimes = 0;

    private boolean firstAddDeviceReceiveFreeCloud(final JAResultListener<Integer, Object> resultListener) {
        if (mRewardAd == null) {
            resultListener.onResultBack(-1, null, null);
            return false;
        }

        // Only a device flagged as new cloud that has never claimed qualifies. Goods with
        // promo_type 2, receive_method 1 and receive_condition 0 add their limits, and the first
        // where receive_times (0) is below the sum is claimed through createPromotionService. The
        // listener later gets that goods info with the claim's result code.
        if (mWrapper.isNewCloud() && mGoodsDeviceInfo.getReceive_times() == 0) {
            for (final GoodsInfo info : mGoodsInfoList) {
                if (info.getPromo_type() == 2 && info.getReceive_method() == 1 && info.getReceive_condition() == 0) {
                    mTotalReceiveTimes += info.getReceive_limit();
                    if (mGoodsDeviceInfo.getReceive_times() < mTotalReceiveTimes) {
                        createPromotionService(info, new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                if (resultListener != null) {
                                    resultListener.onResultBack(integer, info, e);
                                }
                            }
                        });
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean batteryDevCloud(final JAResultListener<Integer, Object> resultListener) {
        // Requires promo type 1 to be allowed for the device and a battery device. Goods with
        // promo_type 1 and receive_method 2 add their limits. E.g. with receive_times 2 and limits
        // 1 then 3, the totals are 1 (no claim) then 4, so the second goods is claimed.
        if (!mGoodsDeviceInfo.getAllow_receive_promo_type().contains(1)
                || !mWrapper.isBatteryDev()) {
            return false;
        }

        for (final GoodsInfo info : mGoodsInfoList) {
            if (info.getPromo_type() == 1 && info.getReceive_method() == 2) {
                mTotalReceiveTimes += info.getReceive_limit();

                if (mGoodsDeviceInfo.getReceive_times() < mTotalReceiveTimes) {
                    createPromotionService(info, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                            if (resultListener != null) {
                                resultListener.onResultBack(integer, info, e);
                            }
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean advertCloud(final JAResultListener<Integer, Object> resultListener) {
        // Every path reports result code 1. The object is the activity detail only when it exists
        // and passes activeAllAllow(0), and only then is true returned, which skips the extension
        // offer.
        if (mActivityDetailInfo == null) {
            if (resultListener != null) {
                resultListener.onResultBack(1, null, null);
            }
            return false;
        }

        if (!activeAllAllow(0)) { // 判断没有通过条件
            if (resultListener != null) {
                resultListener.onResultBack(1, null, null);
            }
            return false;
        }

        if (resultListener != null) {
            resultListener.onResultBack(1, mActivityDetailInfo, null);
        }

        return true;
    }

    private void extensionCloud(final JAResultListener<Integer, Object> resultListener) {
        //Promo_type 1
        boolean needAddDay = mGoodsDeviceInfo.getAllow_receive_promo_type().contains(1);
        if (!needAddDay) {
            return;
        }

        // Counts cameras whose cloud_id is 0, i.e. with no service, for comparison against the
        // channel_count of multi-channel goods.
        int bought = 0;
        for (CameraInfo info : mWrapper.getInfo().getCameralist()) {
            if (info.getCloud_id() == 0) {
                bought++;
            }
        }

        for (final GoodsInfo info : mGoodsInfoList) {
            if (info.getPromo_type() != 1 || info.getReceive_method() != 1) {
                continue;
            }

            mTotalReceiveTimes += info.getReceive_limit();
            // Single-channel goods apply only to single-channel devices and end the scan on the
            // first match. Goods for more channels need at least channel_count cameras without
            // service; they don't return, so each match calls the listener. E.g. 4 cameras, 3
            // without service, goods for 2 and 4 channels: only the 2-channel goods is reported.
            if (info.getChannel_count() == 1) {
                //单通道设备，且领取次数未用完
                if (mWrapper.getChannelCount() == 1 && mGoodsDeviceInfo.getReceive_times() < mTotalReceiveTimes) {
                    if (resultListener != null) {
                        resultListener.onResultBack(1, info, null);
                    }
                    return;
                }
            } else {
                //未购买通道数不少于套餐通道数，且领取次数未用完
                if (bought >= info.getChannel_count() && mGoodsDeviceInfo.getReceive_times() < mTotalReceiveTimes) {
                    if (resultListener != null) {
                        resultListener.onResultBack(1, info, null);
                    }
                }
            }
        }
    }

    @Override
    public void queryActiveDetail(final JAResultListener<Integer, ActivityDetailInfo> resultListener) {
        // The stored detail is cleared before any check, so the activity getters read null until a
        // response arrives. With a null listener the method stops right after clearing.
        mActivityDetailInfo = null;
        if (resultListener == null) {
            return;
        }

        if (mRewardAd == null) {
            resultListener.onResultBack(-1, null, null);
            return;
        }

        // Multi-channel devices never fetch activity details and get -1.
        if (mWrapper.getChannelCount() > 1) { //如果多通道获取活动详情，则返回-1结束获取自动赠送通道
            resultListener.onResultBack(-1, null, null);
            return;
        }

        if (mGoodsInfoList == null) {
            resultListener.onResultBack(-1, null, null);
            return;
        }

        mAdGoodsInfo = null;

        // Picks the first sorted goods with promo_type 2, an activity with a non-empty code, and
        // activity_type 1. It becomes mAdGoodsInfo, which createPromotionAdService later reads.
        for (GoodsInfo info : mGoodsInfoList) {
            if (2 == info.getPromo_type() && info.getActivity_info() != null) {
                if (TextUtils.isEmpty(info.getActivity_info().getActivity_code())) {
                    continue;
                }

                if (info.getActivity_info().getActivity_type() == 1) {
                    mAdGoodsInfo = info;
                    break;
                }
            }
        }

        if (mAdGoodsInfo == null) {
            resultListener.onResultBack(-1, null, null);
            return;
        }

        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        cloudController.getActiveDetail(mAdGoodsInfo.getActivity_info().getActivity_code(),
                mAdGoodsInfo.getActivity_info().getActivity_type(),
                "[" + mWrapper.getInfo().getEseeid() + "]", ActivityDetailInfo.class
                , new JAResultListener<Integer, ActivityDetailInfo>() {
                    @Override
                    public void onResultBack(Integer integer, ActivityDetailInfo activityDetailInfo, IOException e) {

                        // The response is stored whatever the result code, then passed on. The
                        // listener's exception argument is always null here.
                        mActivityDetailInfo = activityDetailInfo;
                        resultListener.onResultBack(integer, mActivityDetailInfo, null);
                    }
                });
    }

    /**
     * Applies the goods' model rule. NOT_LIMIT matches any device; ALLOW_BUY matches only models
     * listed in spe_type; NOT_ALLOW_BUY matches models not listed, and an empty list matches all.
     * A single-channel device with no model fails both list rules, and unknown rule values never
     * match.
     */
    private boolean freeCloudGoodsIfDevMatch(GoodsInfo info) {
        int isAllow = info.getAllow_buy();
        List<String> speTypeList = info.getSpe_type();

        if (isAllow == GoodsInfo.NOT_LIMIT) {// 全部
            return true;
        }

        if (isAllow == GoodsInfo.ALLOW_BUY) {  //白名单
            if (speTypeList == null || speTypeList.isEmpty()) {
                return false;
            }

            if (mWrapper.getChannelCount() == 1 && (mWrapper.getModel() == null)) {
                return false;
            }

            return speTypeList.contains(mWrapper.getModel());

        } else if (isAllow == GoodsInfo.NOT_ALLOW_BUY) {//黑名单
            if (speTypeList == null || speTypeList.isEmpty()) {
                return true;
            }
            if (mWrapper.getChannelCount() == 1 && (mWrapper.getModel() == null)) {
                return false;
            }

            return !speTypeList.contains(mWrapper.getModel());
        } else {
            return false;
        }
    }

    @Override
    public void createPromotionService(final GoodsInfo goodsInfo, final JAResultListener<Integer, BaseInfo> resultListener) {
        //获取未购买通道号，最多 goodsInfo.channel_count 个
        JSONArray arraychannel = new JSONArray();
        List<CameraInfo> info = mWrapper.getInfo().getCameralist();
        for (int i = 0, total = 0; i < info.size(); i++) {
            if (info.get(i).getCloud_id() == 0) {
                arraychannel.put(i);
                total++;
                if (total == goodsInfo.getChannel_count()) {
                    break;
                }
            }
        }

        final String channelArray = arraychannel.toString();
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        cloudController.createFreeCloudService(goodsInfo.getGoods_id(), mWrapper.getInfo().getEseeid(),
                channelArray, mWrapper.getModel(), goodsInfo.getPromo_type(), FreeCloudResultInfo.class,
                new JAResultListener<Integer, FreeCloudResultInfo>() {
                    @Override
                    public void onResultBack(Integer integer, FreeCloudResultInfo result, IOException e) {
                        // Success needs code 1 and a non-empty cloud list; the new channels are
                        // then bound with the goods' video type and pushed to the device. The
                        // outer listener then receives 1 regardless of the bind result, along with
                        // the bind's info and exception.
                        if (integer == 1 && result != null && result.getData() != null && result.getData().getCloud_list() != null
                                && !result.getData().getCloud_list().isEmpty()) {
                            operate(true, channelArray, true, goodsInfo.getType_video(), new JAResultListener<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                    if (1 == integer) {
                                        clearServicesAndGoods(); // 有操作刷新
                                    }
                                    if (resultListener != null) {
                                        resultListener.onResultBack(1, baseInfo, e);
                                    }
                                }
                            }, null);
                        } else {
                            //失败
                            if (resultListener != null) {
                                resultListener.onResultBack(integer, null, e);
                            }
                        }
                    }
                });
    }

    @Override
    public void createPromotionAdService(final JAResultListener<Integer, ActivityParticipateInfo> resultListener) {   //广告云存储领取 另一个接口
        //取前 mAdGoodsInfo.channel_count 个通道号
        JSONArray arraychannel = new JSONArray();
        List<CameraInfo> info = mWrapper.getInfo().getCameralist();
        for (int i = 0, total = 0; i < info.size(); i++) {
            arraychannel.put(i);
            total++;
            if (total == mAdGoodsInfo.getChannel_count()) {
                break;
            }
        }

        final String channelArray = arraychannel.toString();

        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        cloudController.activityParticipate(mAdGoodsInfo.getActivity_info().getActivity_code(),
                mWrapper.getInfo().getEseeid(), channelArray, mWrapper.getModel(), mAdGoodsInfo.getPromo_type(),
                ActivityParticipateInfo.class,
                new JAResultListener<Integer, ActivityParticipateInfo>() {
                    @Override
                    public void onResultBack(Integer integer, final ActivityParticipateInfo activityParticipateInfo, IOException e) {
                        // The claim outcome is logged before anything else, with success meaning
                        // result code 1.
                        uploadAdVideoClaimResultLog(1 == integer );

                        if (1 == integer) {
                            if (activityParticipateInfo != null && activityParticipateInfo.getData() != null && activityParticipateInfo.getData().getCloud_list() != null
                                    && activityParticipateInfo.getData().getCloud_list().size() > 0) {

                                // On code 1 with a non-empty cloud list: channel 0's cached
                                // endtime is extended locally, the channels are bound, the shared
                                // service cache is dropped on bind success, and the activity
                                // detail is re-fetched. Only after that does the listener get the
                                // participation info. Code 1 with an empty list calls no listener.
                                increaseCloudDays(0, activityParticipateInfo.getData().getService_length());//增加套餐天数
                                operate(true, channelArray, true, mAdGoodsInfo.getType_video(), new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                        if (1 == integer) {
                                            clearServicesAndGoods(); // 有操作刷新
                                        }

                                        queryActiveDetail(new JAResultListener<Integer, ActivityDetailInfo>() {
                                            @Override
                                            public void onResultBack(Integer integer, ActivityDetailInfo activityDetailInfo, IOException e) {
                                                if (resultListener != null) {
                                                    resultListener.onResultBack(integer, activityParticipateInfo, e);
                                                }
                                            }
                                        });
                                    }
                                }, null);
                            }
                        } else { //失败
                            if (resultListener != null) {
                                resultListener.onResultBack(-1, null, null);
                            }
                        }
                    }
                });
    }

    private void increaseCloudDays(int channel, int days) {
        CameraInfo info = mWrapper.getCameraInfo(channel);
        // Endtime is in seconds, so days are scaled by 86400; 7 days adds 604800. The product is
        // computed in int arithmetic before being added to the existing endtime.
        info.setEndtime(info.getEndtime() + days * 24 * 60 * 60);
    }

    @Override
    public void checkWhetherCanMigrateCloudOrNot(final JAResultListener<Integer, Object> resultListener) {
        // Migration needs buy permission first. When it is allowed, the service list is loaded or
        // reused, and true is reported with the load's result code whether or not the load
        // succeeded; otherwise false is reported.
        checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer integer, Object o, IOException e) {
                if (o instanceof Boolean && ((boolean) o)) {
                    loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                        @Override
                        public void onResultBack(Integer integer, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                            resultListener.onResultBack(integer, true, e);
                        }
                    });
                } else {
                    resultListener.onResultBack(integer, false, e);
                }
            }
        });
    }

    /**
     * mIdleCloudServices and mCloudSparseArray are this instance's views of sList, rebuilt by
     * parseCloudList. sList is static, so one loaded list serves every device's helper.
     * sCloudServiceTag holds the request handle while a load is running and is 0 otherwise.
     */
    private List<CloudServiceInfo> mIdleCloudServices;
    private SparseArray<List<CloudServiceInfo>> mCloudSparseArray;
    private static CloudServiceInfoList sList;
    private static volatile long sCloudServiceTag;// 非0表示正在加载

    @Override
    public List<CloudServiceInfo> getIdleServices() {
        return mIdleCloudServices;
    }

    /**
     * Static: clears the shared list for all helpers, so the next loadServices requests again. The
     * per-instance parsed views stay until they are reparsed.
     */
    public static void clearServicesAndGoods() {
        sList = null;
    }

    @Override
    public boolean isServicesLoaded() {
        return sList != null;
    }

    @Override
    public boolean isServicesLoading() {
        return sCloudServiceTag != 0;
    }

    @Override
    public void loadServices(final JAResultListener<Integer, CloudServiceInfoList> resultListener) { // 调用云列表
        // There are three paths. A cached list is reparsed for this device and returned with code
        // 1; a load already running is awaited by polling; otherwise a new request starts.
        if (isServicesLoaded()) {
            parseCloudList(sList.getList());
            if (resultListener != null) {
                resultListener.onResultBack(1, sList, null);
            }
            return;
        }

        if (sCloudServiceTag != 0) {
            // Polls the shared tag once per second on a pool thread until the running load
            // finishes. It then reports 1 with the list, or -1 if the load left sList null; this
            // callback runs on that pool thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (sCloudServiceTag != 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sList != null) {
                        parseCloudList(sList.getList());
                    }
                    if (resultListener != null) {
                        resultListener.onResultBack(sList != null ? 1 : -1, sList, null);
                    }
                }
            });
            return;
        }

        // sList is cleared before the request, and the returned handle is stored as the running
        // tag, so other callers wait instead of sending duplicate requests.
        sList = null;
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        String accessToken = UserCache.getInstance().getAccessToken();
        sCloudServiceTag = cloudController.getCloudList(accessToken, "",
                CloudServiceInfoList.class,
                new JAResultListener<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer integer, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                        // The tag is reset first so that waiters stop polling. Only code 1 with a
                        // positive count fills sList; otherwise it stays null and waiters report
                        // -1. The listener gets the raw response either way.
                        sCloudServiceTag = 0;
                        if (integer == 1 && cloudServiceInfoList.getCount() > 0) {

                            updateAvailableCloudStorage(cloudServiceInfoList); //余量空间 更新

                            if (cloudServiceInfoList.getCount() > 0) {
                                sList = cloudServiceInfoList;
                                parseCloudList(cloudServiceInfoList.getList());
                            }
                        }

                        if (resultListener != null) {
                            resultListener.onResultBack(integer, cloudServiceInfoList, e);
                        }
                    }
                });
    }

    @Override
    public List<CloudServiceInfo> getChannelServices(int channel) {
        // Returns a copy, so callers such as queryCloudInfo can remove entries without touching
        // the parsed map. Null means nothing has been parsed yet; an empty list means the channel
        // has no services.
        if (mCloudSparseArray != null) {
            List<CloudServiceInfo> infos = mCloudSparseArray.get(channel);
            if (infos != null) {
                return new ArrayList<>(infos);
            }
            return new ArrayList<>(1);
        } else {
            return null;
        }
    }

    @Override
    public void getCloudServicePrice(final JAResultListener<Integer, GoodsInfo> resultListener) {
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        String token = UserCache.getInstance().getAccessToken();

        cloudController.getOssCloudGoodsList(token, OSSGoodsListInfo.class,
                new JAResultListener<Integer, OSSGoodsListInfo>() {
                    @Override
                    public void onResultBack(Integer integer, OSSGoodsListInfo ossGoodsListInfo, IOException e) {

                        // Keeps goods that are in stock, are not named with "ios", need no more
                        // channels than the device has, and pass the model rule, which here lacks
                        // the single-channel null-model check of freeCloudGoodsIfDevMatch. The
                        // cheapest kept goods is returned, and on equal prices the earlier one
                        // stays. Code 1 is reported even when nothing qualifies, with null goods.
                        List<GoodsInfo> goodsList = new ArrayList<>();
                        if (integer == 1 && ossGoodsListInfo != null && ossGoodsListInfo.getData() != null) {
                            for (GoodsInfo info : ossGoodsListInfo.getData().getList()) {
                                if (info.getGoods_count() <= 0 || info.getGoods_name().contains("ios")) {
                                    continue;
                                }

                                if (mWrapper.getChannelCount() >= info.getChannel_count()) {//包月套餐最小需要通道数
                                    int allow = info.getAllow_buy();

                                    if (allow == GoodsInfo.NOT_LIMIT) {
                                        goodsList.add(info);
                                    } else if (allow == GoodsInfo.ALLOW_BUY) { //白名单
                                        if (info.getSpe_type() == null || info.getSpe_type().isEmpty()) {
                                            continue;
                                        }

                                        if (info.getSpe_type().contains(mWrapper.getModel())) {
                                            goodsList.add(info);
                                        }
                                    } else if (allow == GoodsInfo.NOT_ALLOW_BUY) { //黑名单
                                        if (info.getSpe_type() != null && !info.getSpe_type().isEmpty()) {// 在黑名单
                                            if (!info.getSpe_type().contains(mWrapper.getModel())) {
                                                goodsList.add(info);
                                            }
                                        } else {
                                            goodsList.add(info);
                                        }
                                    }
                                }
                            }
                        }

                        if (goodsList.size() > 0) {
                            GoodsInfo showGoods = goodsList.get(0);
                            for (GoodsInfo info : goodsList) {
                                if (info.getPrice() < showGoods.getPrice()) {
                                    showGoods = info;
                                }
                            }
                            resultListener.onResultBack(1, showGoods, null);
                            return;
                        }
                        resultListener.onResultBack(1, null, null);
                    }
                });
    }

    /**
     * Synchronized because it also runs on the pool thread started by loadServices. A service is
     * idle when it is unbound (state 0, no eseeid), already started, of type_kind 1 or 2, and
     * either has cloud_video 0 or the device has one channel. Other services whose esee_id equals
     * this device's UID are grouped by their bound channel.
     */
    private synchronized void parseCloudList(List<CloudServiceInfo> cList) {
        if (mCloudSparseArray != null) {
            mCloudSparseArray.clear();
        } else {
            mCloudSparseArray = new SparseArray<>();
        }

        if (mIdleCloudServices == null) {
            mIdleCloudServices = new ArrayList<>();
        } else {
            mIdleCloudServices.clear();
        }

        List<CloudServiceInfo> services;
        for (CloudServiceInfo service : cList) {
            if (service.getBind_status() != null
                    && service.getBind_status().getState() == 0
                    && service.getBind_status().getEseeid() == null
                    && service.getCloud_starttime() * 1000L <= System.currentTimeMillis()
                    && (service.getType_kind() == 1 || service.getType_kind() == 2)
                    && (service.getCloud_video() == 0 || mWrapper.getChannelCount() == 1)
            ) {
                mIdleCloudServices.add(service);
            } else if (mWrapper.getUID().equals(service.getEsee_id()) && service.getBind_status() != null) {
                services = mCloudSparseArray.get(service.getBind_status().getChannel());
                if (services == null) {
                    services = new ArrayList<>();
                    mCloudSparseArray.put(service.getBind_status().getChannel(), services);
                }
                services.add(service);
            }
        }
        // Each channel's list is sorted by ascending start time, so index 0 is the earliest
        // service; isFreeService and getCloudDay read that entry.
        for (int i = 0; i < mCloudSparseArray.size(); i++) {
            int key = mCloudSparseArray.keyAt(i);
            services = mCloudSparseArray.get(key);
            try {
                Collections.sort(services, new Comparator<CloudServiceInfo>() {
                    @Override
                    public int compare(CloudServiceInfo lhs, CloudServiceInfo rhs) {
                        return Long.compare(lhs.getCloud_starttime(), rhs.getCloud_starttime());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isFreeService(int channel) {// 是否是免费存储
        // Checks the channel's earliest-starting service; no parsed data or no services means not
        // free.
        List<CloudServiceInfo> cloudServiceInfos = getChannelServices(channel);

        if (cloudServiceInfos == null || cloudServiceInfos.size() == 0) {
            return false;
        }

        CloudServiceInfo info = cloudServiceInfos.get(0);

        int isFree = info.getIs_free();

        return isFree == 1;
    }

    @Override
    public int getCloudDay(int channel) { // 获取的是套餐时长，包月 周月 年
        // Returns cloud_days of the earliest-starting service, or 0 when there is none.
        List<CloudServiceInfo> cloudServiceInfos = getChannelServices(channel);

        if (cloudServiceInfos == null || cloudServiceInfos.size() == 0) {
            return 0;
        }

        CloudServiceInfo info = cloudServiceInfos.get(0);
        return info.getCloud_days();
    }

    @Override
    public void queryCloudInfo(int channel, JAResultListener<Integer, LocalCloudServiceInfo> resultListener) {
        // Works on a copy, so removing expired entries leaves the parsed map unchanged. Null
        // (nothing parsed) gives -1.
        List<CloudServiceInfo> cloudServiceInfos = getChannelServices(channel);

        if (cloudServiceInfos == null) {
            if (resultListener != null) {
                resultListener.onResultBack(-1, null, null);
            }
            return;
        }

        long now = System.currentTimeMillis();
        CloudServiceInfo last = null;
        CloudServiceInfo target = null;

        // 返回按服务时间最后一个 和 最后过期的那一个

        Iterator<CloudServiceInfo> iterator = cloudServiceInfos.iterator();
        long startTime = 0;
        long endTime = 0;
        long cStartTime;
        long cEndTime;
        CloudServiceInfo info;

        // Walks the services in start-time order. Expired entries are dropped and the latest of
        // them is kept as last; among the rest, target ends as the last one already started,
        // startTime as the earliest positive start and endTime as the latest end, all in ms.
        while (iterator.hasNext()) {
            info = iterator.next();

            cStartTime = info.getCloud_starttime() * 1000L;
            cEndTime = info.getCloud_endtime() * 1000L;

            if (cEndTime < now) {
                iterator.remove();
                last = info;
            } else {
                if (cStartTime <= now) {
                    target = info;
                }

                if (startTime == 0) {
                    startTime = cStartTime;
                } else {
                    if (cStartTime > 0) {
                        startTime = Math.min(startTime, cStartTime);
                    }
                }
                endTime = Math.max(endTime, cEndTime);
            }
        }

        LocalCloudServiceInfo result = new LocalCloudServiceInfo();
        result.setStartTime(startTime);
        result.setEndTime(endTime);
        result.setChannel(channel);
        result.setLastServiceInfo(last);
        result.setServiceInfo(target);

        if (target != null) {
            result.setFree(target.getIs_free() == 1);

            // Service times are in seconds. E.g. with now at day 10 and services over days 0-5,
            // 5-40 and 40-70: the first is last and the second is target, with startTime day 5 and
            // endTime day 70. That gives usingTotalDays 35, currentLeftDay 30+1 = 31, totalLeftDay
            // 60+1 = 61 and currentLeftHour 720; the +1 counts a partial day as a full one.
            int usingTotalDays = (target.getCloud_endtime() - target.getCloud_starttime()) / (24 * 60 * 60);
            int currentLeftDay = (target.getCloud_endtime() - (int) (now / 1000)) / (24 * 60 * 60) + 1;
            int totalLeftDay = (int) ((endTime - now) / 1000) / (24 * 60 * 60) + 1;
            int currentLeftHour = (target.getCloud_endtime() - (int) (now / 1000)) / 3600;

            result.setUsingPackageTotalDay(usingTotalDays);  // usingPackageTotalDay
            result.setCircleDay(target.getCloud_days());//tempPackageLeftDays4Loop
            result.setCurrentLeftDay(currentLeftDay);
            result.setCurrentLeftHour(currentLeftHour);
            result.setTotalLeftDay(totalLeftDay);

            // Code 1 means a service is active now; code 2 means only future services or none
            // remain. Both codes carry the result.
            if (resultListener != null) {
                resultListener.onResultBack(1, result, null);
            }
        } else {
            if (resultListener != null) {
                resultListener.onResultBack(2, result, null);
            }
        }
    }

    @Override
    public boolean activeAllAllow(int intoPage) { // 通过条件
        // Without activity data, the base class decides. Otherwise the activity must have status
        // 1, a time window containing now in seconds, and a first device entry with allow_receive
        // set.
        if (mActivityDetailInfo == null || mActivityDetailInfo.getData() == null) {
            return super.activeAllAllow(intoPage);
        }

        long now = System.currentTimeMillis() / 1000;
        ActivityDetailInfo.DataBean data = mActivityDetailInfo.getData();

        if (data.getActivity_status() != 1 // 活动开启状态
                || data.getActivity_time() == null
                || data.getActivity_time().getStart_time() > now// 活动开始结束 时间判定
                || data.getActivity_time().getEnd_time() < now) {
            return false;
        }

        if (data.getDevice_list() == null || data.getDevice_list().size() <= 0) {
            return false;
        }

        return data.getDevice_list().get(0).isAllow_receive();
    }

    @Override
    public boolean activeFreeAllow(int channel) {// 是否是免费赠送

        return isFreeService(channel);

    }

    @Override
    public boolean activeDaysAllow(int channel) {// 到期时间判定
        // Passes when getEndTime's remaining-day count is under 80.
        return getEndTime(channel) < 80;
    }

    @Override
    public boolean activeReceiveTimesAllow(int channel) { // 领取次数接口

        // This and the following activity getters need mActivityDetailInfo with data, a device
        // list and texts present. The first device entry holds the receive counts.
        return mActivityDetailInfo.getData().getDevice_list().get(0).getReceive_limit() > mActivityDetailInfo.getData().getDevice_list().get(0).getReceive_times();
    }

    @Override
    public int activityAllowTimes() {// 剩余领取次数
        // E.g. a limit of 3 with 1 receive leaves 2.
        return mActivityDetailInfo.getData().getDevice_list().get(0).getReceive_limit() - mActivityDetailInfo.getData().getDevice_list().get(0).getReceive_times();
    }

    @Override
    public String activityIndexTitleText() {// 云存储主界面活动提示文本
        return mActivityDetailInfo.getData().getActivity_text().getIndex_page().getTitle();
    }

    @Override
    public String activityPageTitleText() {
        return mActivityDetailInfo.getData().getActivity_text().getActivity_page().getTitle();
    }

    @Override
    public String activityPageButtonText(int channel) {

        // When claims remain, the "[remain]" placeholder in the button text is replaced by limit
        // minus times (limit 3, times 1 gives 2). Otherwise a fixed message is returned.
        return activeReceiveTimesAllow(channel) ?
                mActivityDetailInfo.getData().getActivity_text().getActivity_page().getButton().
                        replace("[remain]", String.valueOf(mActivityDetailInfo.getData().getDevice_list().get(0).getReceive_limit() -
                                mActivityDetailInfo.getData().getDevice_list().get(0).getReceive_times()))
                : "明天再来哦";
    }

    @Override
    public String activityPageInfoText() {
        return mActivityDetailInfo.getData().getActivity_text().getActivity_page().getDescription_url();
    }

    @Override
    public ActivityDetailInfo getActivityDetailInfo() {
        return mActivityDetailInfo;
    }

    /**
     * Builds an ad-claim log entry. Net type is 0 for multi-channel devices, else 2 with LTE
     * support and 1 without; the ability field gets the capabilities plus whether the third-party
     * channel equals "2". Success sends a fixed status with a null message, and failure a fixed
     * status and message.
     */
    private void uploadAdVideoClaimResultLog(boolean succeed) {
        ADVideoClaimResultLogger logger = new ADVideoClaimResultLogger();
        logger.DeviceID(mWrapper.getUID());
        logger.Model(mWrapper.getModel());

        if (mWrapper.getChannelCount() > 1) {
            logger.DeviceNetType(0);
        } else {
            logger.DeviceNetType(mWrapper.getLTE().isSupport() ? 2 : 1);
        }

        logger.DeviceType(mWrapper.getDeviceTypeName());
        logger.ChannelCnt(mWrapper.getChannelCount());

        ThirdDeviceInfo thirdDeviceInfo = null;
        if (mWrapper.getInfo() != null) {
            thirdDeviceInfo = mWrapper.getInfo().getThirdDeviceInfo();
        }
        if (mWrapper.getInfo() != null) {
            logger.Ability(mWrapper.getInfo().getCapabilities(), thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        }

        if (succeed) {
            logger.Status("成功");
            logger.msg(null);
        } else {
            logger.Status("失败");
            logger.msg("主动关闭");
        }

        logger.upload();
    }

    @Override
    public LocalCloudServiceInfo getUsingPackageInfo(int channel) {
        // Same computation as queryCloudInfo, but the result is returned directly. Null means
        // services are not parsed; otherwise the day fields are set only when a service is active
        // now.
        List<CloudServiceInfo> cloudServiceInfos = getChannelServices(channel);

        if (cloudServiceInfos == null) {
            return null;
        }

        long now = System.currentTimeMillis();
        CloudServiceInfo last = null;
        CloudServiceInfo target = null;

        // 返回按服务时间最后一个 和 最后过期的那一个

        Iterator<CloudServiceInfo> iterator = cloudServiceInfos.iterator();
        long startTime = 0;
        long endTime = 0;
        long cStartTime;
        long cEndTime;
        CloudServiceInfo info;

        while (iterator.hasNext()) {
            info = iterator.next();

            cStartTime = info.getCloud_starttime() * 1000L;
            cEndTime = info.getCloud_endtime() * 1000L;

            if (cEndTime < now) {
                iterator.remove();
                last = info;
            } else {
                if (cStartTime <= now) {
                    target = info;
                }

                if (startTime == 0) {
                    startTime = cStartTime;
                } else {
                    if (cStartTime > 0) {
                        startTime = Math.min(startTime, cStartTime);
                    }
                }
                endTime = Math.max(endTime, cEndTime);
            }
        }

        LocalCloudServiceInfo result = new LocalCloudServiceInfo();
        result.setStartTime(startTime);
        result.setEndTime(endTime);
        result.setChannel(channel);
        result.setLastServiceInfo(last);
        result.setServiceInfo(target);

        if (target != null) {
            result.setFree(target.getIs_free() == 1);

            int usingTotalDays = (target.getCloud_endtime() - target.getCloud_starttime()) / (24 * 60 * 60);
            int currentLeftDay = (target.getCloud_endtime() - (int) (now / 1000)) / (24 * 60 * 60) + 1;
            int totalLeftDay = (int) ((endTime - now) / 1000) / (24 * 60 * 60) + 1;
            int currentLeftHour = (target.getCloud_endtime() - (int) (now / 1000)) / 3600;

            result.setUsingPackageTotalDay(usingTotalDays);  // usingPackageTotalDay
            result.setCircleDay(target.getCloud_days());//tempPackageLeftDays4Loop
            result.setCurrentLeftDay(currentLeftDay);
            result.setCurrentLeftHour(currentLeftHour);
            result.setTotalLeftDay(totalLeftDay);

        }

        return result;
    }
    @Override
    public void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> listener) {

    }

    @Override
    public List<LvCloudServiceInfo> getLvIdleServices() {
        return null;
    }
}
