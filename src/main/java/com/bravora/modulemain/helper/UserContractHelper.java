/*
 * Fetches all of the user's contracts from the cloud controller and keeps the returned list in one
 * static cache, which every lookup method then searches. getAllUserContract replaces the cache
 * only when the callback reports type 1 with non-null data, and it forwards every result to the
 * caller's listener. Until such a fetch succeeds, the cache is null, so the lookups return null
 * and removeContractItem does nothing. Every lookup skips items whose contract status is not
 * CONTRACT_STATUS_SUCCESS.
 */
package com.bravora.modulemain.helper;

import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.bravora.modulemain.pojo.GetUserContactResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐辅助类
 */
public class UserContractHelper {

    /**
     * 支付类型：1微信 2支付宝 10苹果支付
     */
    public static final int PLAY_TYPE_WECHAT = 1;
    public static final int PLAY_TYPE_ALIPAY = 2;
    public static final int PLAY_TYPE_APPLE_PAY = 10;

    /**
     * 套餐类型：（1云存 2lkv云存 3 4G）
     */
    public static final int ORDER_TYPE_CLOUD = 1;
    public static final int ORDER_TYPE_LKV_CLOUD = 2;
    public static final int ORDER_TYPE_4G = 3;

    /**
     * 套餐状态：1成功；2失败
     */
    public static final int CONTRACT_STATUS_SUCCESS = 1;
    public static final int CONTRACT_STATUS_FAILED = 2;

    /**
     * Shared by all methods and null until the first successful fetch; it is the response's own
     * list, so removeContractItem changes it in place.
     */
    private static List<GetUserContractInfo.UserContractItem> sContractItemList;

    /**
     * Both -1 values go to getUserContract as the pay-type and order-type arguments, and the find
     * methods apply their own type checks to the cached items.
     */
    private static final int PAY_TYPE_ALL = -1;
    private static final int ORDER_TYPE_ALL = -1;

    /**
     * This turns true after a successful fetch even if the list is empty, and it stays false if
     * the response's getList returned null.
     */
    public static boolean hasCache(){
        return sContractItemList != null;
    }

    public static void getAllUserContract(final JAResultListener<Integer, GetUserContactResp> listener){
        OpenAPIManager.getInstance().getCloudController().getUserContract(PAY_TYPE_ALL, ORDER_TYPE_ALL,
                GetUserContactResp.class, new JAResultListener<Integer, GetUserContactResp>() {
                    @Override
                    public void onResultBack(Integer type, GetUserContactResp result, IOException exception) {
                        //返回状态类型，返回参数，异常信息
                        if (type == 1 &&
                         null != result && null != result.getData()) {
                            sContractItemList = result.getData().getList();
                        }

                        // The listener runs after the cache update, so it can call the find
                        // methods and see the fresh list; it also runs on failure, with the
                        // exception passed through.
                        if(listener != null){
                            listener.onResultBack(type, result, exception);
                        }
                    }
                });
    }

    /**
     * 删除缓存中的对应item项
     * @param item  需要删除的对象
     */
    public static void removeContractItem(GetUserContractInfo.UserContractItem item){
        // List.remove drops the first element equal to item by equals, so with default identity
        // equality only the cached object itself is removed.
        if(sContractItemList != null && item != null){
            sContractItemList.remove(item);
        }
    }

    /**
     * 根据iccid查找套餐服务
     * @param iccid 设备iccid
     * @return 查找到的缓存
     */
    public static GetUserContractInfo.UserContractItem findUserContractByIccid(String iccid){
        if(!TextUtils.isEmpty(iccid) && sContractItemList != null && !sContractItemList.isEmpty()){
            for (GetUserContractInfo.UserContractItem item : sContractItemList){
                // The first match in list order wins; an item with a matching iccid but status 2
                // is skipped, and the search continues.
                if(iccid.equals(item.getIccid()) && item.getContractStatus() == CONTRACT_STATUS_SUCCESS){
                    return item;
                }
            }
        }
        return null;
    }

    public static GetUserContractInfo.UserContractItem findUserContractByEseeId(String eseeId, int channel){
        if(!TextUtils.isEmpty(eseeId) && sContractItemList != null && !sContractItemList.isEmpty()){
            for (GetUserContractInfo.UserContractItem item : sContractItemList){
                // The channel test is a substring check, so for channel 2 an item whose channel
                // string is "12" also matches, because "12" contains "2".
                if(!TextUtils.isEmpty(item.getEseeId()) && !TextUtils.isEmpty(item.getChannel())
                        && eseeId.equals(item.getEseeId()) && item.getChannel().contains(channel + "")
                        && item.getContractStatus() == CONTRACT_STATUS_SUCCESS){
                    return item;
                }
            }
        }
        return null;
    }

    public static List<GetUserContractInfo.UserContractItem> findCloudContractByEseeId(String eseeId, int channel){
        // The result stays null when eseeId is empty or the cache is null or empty, and it is set
        // back to null when nothing matches, so callers never get an empty list.
        List<GetUserContractInfo.UserContractItem> temp = null;

        if(!TextUtils.isEmpty(eseeId) && sContractItemList != null && !sContractItemList.isEmpty()){
            temp = new ArrayList<>();
            for (GetUserContractInfo.UserContractItem item : sContractItemList){
                // Same eseeId, channel substring and success checks as findUserContractByEseeId,
                // and the order type must also be cloud (1) or lkv cloud (2).
                if(!TextUtils.isEmpty(item.getEseeId()) && !TextUtils.isEmpty(item.getChannel())
                        && eseeId.equals(item.getEseeId()) && item.getChannel() != null && item.getChannel().contains(channel + "")
                        && item.getContractStatus() == CONTRACT_STATUS_SUCCESS && (item.getOrderType() == ORDER_TYPE_CLOUD
                        || item.getOrderType() == ORDER_TYPE_LKV_CLOUD)){
                    temp.add(item);
                }
            }
            if(temp.isEmpty()){
                temp = null;
            }
        }
        return temp;
    }

    /**
     * 获取苹果支付的云存套餐
     */
    public static List<GetUserContractInfo.UserContractItem> findAppleCloudContractByEseeId(String eseeId){
        List<GetUserContractInfo.UserContractItem> temp = null;

        if(!TextUtils.isEmpty(eseeId) && sContractItemList != null && !sContractItemList.isEmpty()){
            temp = new ArrayList<>();
            for (GetUserContractInfo.UserContractItem item : sContractItemList){
                // No channel match is required here, only a non-empty channel string; pay type
                // must be 10 and the order type cloud or lkv cloud.
                if(!TextUtils.isEmpty(item.getEseeId()) && !TextUtils.isEmpty(item.getChannel())
                        && eseeId.equals(item.getEseeId())
                        && item.getPayType() == PLAY_TYPE_APPLE_PAY && item.getContractStatus() == CONTRACT_STATUS_SUCCESS && (item.getOrderType() == ORDER_TYPE_CLOUD
                        || item.getOrderType() == ORDER_TYPE_LKV_CLOUD)){
                    temp.add(item);
                }
            }
            if(temp.isEmpty()){
                temp = null;
            }
        }
        return temp;
    }
}
