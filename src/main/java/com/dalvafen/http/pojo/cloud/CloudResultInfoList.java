/*
 * Answer for a bind or unbind: one CloudResultInfo per channel, plus BaseInfo's error fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class CloudResultInfoList extends BaseInfo {

    private List<CloudResultInfo> list;

    public List<CloudResultInfo> getList() {
        return list;
    }
}
