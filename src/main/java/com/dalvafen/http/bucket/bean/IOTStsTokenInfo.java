/*
 * Server answer whose data field carries one IOTStsToken.
 */
package com.dalvafen.http.bucket.bean;

import com.dalvafen.http.pojo.base.BaseInfo;

public class IOTStsTokenInfo extends BaseInfo {

    private IOTStsToken data;

    public IOTStsToken getData() {
        return data;
    }
}
