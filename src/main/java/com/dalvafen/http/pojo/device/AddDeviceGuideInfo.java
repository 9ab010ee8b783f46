/*
 * Wraps the guide answer: BaseInfo's error fields plus a nested ProductInfo, which is null when
 * absent and holds the side picture link as a string.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Guide for adding a kind of device (base station …): the product's pictures.
 */
public class AddDeviceGuideInfo extends BaseInfo {

    private ProductInfo productInfo;

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public static class ProductInfo {

        private String sideImgUrl;

        public String getSideImgUrl() {
            return sideImgUrl;
        }
    }
}
