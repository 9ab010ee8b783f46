/*
 * Wraps the contract info under "data" in the common response base.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Answer of the cloud's user-contract request.
 */
public class GetUserContactResp extends BaseInfo {

    private GetUserContractInfo data;

    public GetUserContractInfo getData() {
        return data;
    }
}
