/*
 * A plain holder with no logic: a new instance has code 0 and a null BaseInfo until whoever
 * reports the error sets them.
 */
package com.dalvafen.device.task;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * A task error reduced to a code (and the server's answer when there was one).
 */
public class TaskErrorParam {
    private int code;
    private BaseInfo baseInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }
}
