/*
 * Wraps the fetched list so that a failed request (null) and an empty result can be told apart;
 * the list is handed out as stored.
 */
package com.dalvafen.modulelogin.business;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;

import java.util.List;

/**
 * The usual login users as fetched by MainLoginViewModel; the list is null when the request failed.
 */
public class UsualLoginUsersResult {

    private final List<UsualLoginUserInfo> mUsualLoginUserList;

    public UsualLoginUsersResult(List<UsualLoginUserInfo> usualLoginUserList) {
        mUsualLoginUserList = usualLoginUserList;
    }

    public List<UsualLoginUserInfo> getUsualLoginUserList() {
        return mUsualLoginUserList;
    }
}
