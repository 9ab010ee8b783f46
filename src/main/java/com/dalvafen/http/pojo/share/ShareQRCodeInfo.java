package com.dalvafen.http.pojo.share;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * A device share code: url is what the QR code holds.
 */
public class ShareQRCodeInfo extends BaseInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
