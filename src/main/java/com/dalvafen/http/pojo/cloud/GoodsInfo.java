/*
 * Read-only holder for one package offer. Price, term, channel count and receive rules are
 * separate fields, and an optional nested ActivityInfo links the offer to a promotion. The three
 * constants are the named values that allow_buy takes.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * A cloud package on sale or on offer. allow_buy tells how spe_type (models) limits it.
 */
public class GoodsInfo {

    private int goods_id;
    private String goods_name;
    private int goods_count;
    private int channel_count;
    /**
     * A double, so arithmetic on prices can pick up binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004; round before showing or comparing.
     */
    private double price;
    private int service_length;
    private int service_ceil;
    private int type_kind;
    private int type_video;
    private int allow_buy;
    /**
     * Null when the answer has no list, so a check against it must handle null as well as an empty
     * list.
     */
    private List<String> spe_type;
    private int promo_type;
    private int receive_method;
    private int receive_condition;
    private int receive_limit;
    private int receive_sort;
    private ActivityInfo activity_info;

    /**
     * NOT_LIMIT is 0, the same as an unset int field, so an answer that lacks allow_buy reads as
     * no limit.
     */
    public static final int NOT_LIMIT = 0;
    public static final int ALLOW_BUY = 1;
    public static final int NOT_ALLOW_BUY = 2;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public double getPrice() {
        return price;
    }

    public int getService_length() {
        return service_length;
    }

    public int getService_ceil() {
        return service_ceil;
    }

    public int getType_kind() {
        return type_kind;
    }

    public int getType_video() {
        return type_video;
    }

    public int getAllow_buy() {
        return allow_buy;
    }

    public List<String> getSpe_type() {
        return spe_type;
    }

    public int getPromo_type() {
        return promo_type;
    }

    public int getReceive_method() {
        return receive_method;
    }

    public int getReceive_condition() {
        return receive_condition;
    }

    public int getReceive_limit() {
        return receive_limit;
    }

    public int getReceive_sort() {
        return receive_sort;
    }

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    /**
     * The promotion this offer belongs to; getActivity_info returns null when the answer omits it.
     */
    public static class ActivityInfo {

        private String activity_code;
        private int activity_type;

        public String getActivity_code() {
            return activity_code;
        }

        public int getActivity_type() {
            return activity_type;
        }
    }
}
