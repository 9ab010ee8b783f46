/*
 * Adds a list of UsualLoginUserInfo to BaseInfo's fields; getList returns that list as is.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class UsualLoginUserList extends BaseInfo {

    private List<UsualLoginUserInfo> list;

    public List<UsualLoginUserInfo> getList() {
        return list;
    }
}
