/*
 * One device's entry in the free-package answer; CloudFreeGoodsInfoList.Data holds these beside a
 * separate list of GoodsInfo offers.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * How one device stands with the free packages: whether it may take one, which promotion kinds,
 * how many it took.
 */
public class CloudFreeGoodsDeviceInfo {

    private String eseeid;
    /**
     * An int flag here, unlike the boolean of the same name in ActivityDetailInfo.DeviceBean; read
     * it as a number.
     */
    private int allow_receive;
    private List<Integer> allow_receive_promo_type;
    private int receive_times;

    public String getEseeid() {
        return eseeid;
    }

    public int getAllow_receive() {
        return allow_receive;
    }

    public List<Integer> getAllow_receive_promo_type() {
        return allow_receive_promo_type;
    }

    public int getReceive_times() {
        return receive_times;
    }
}
