/*
 * Answer listing the account's packages. count is a separate field, so nothing makes it equal the
 * list's size, and list may be null.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class CloudServiceInfoList extends BaseInfo {

    private int count;
    private List<CloudServiceInfo> list;

    public int getCount() {
        return count;
    }

    public List<CloudServiceInfo> getList() {
        return list;
    }
}
