/*
 * Fetches the usual login accounts through OpenAPIManager's user controller and exposes them as
 * LiveData for MainLoginActivity. The callback sorts the list by ascending priority and posts it
 * wrapped in UsualLoginUsersResult; a null response posts a result holding a null list.
 */
package com.dalvafen.modulelogin.business;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserList;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MainLoginViewModel extends ViewModel {

    private final MutableLiveData<UsualLoginUsersResult> mUsualLoginUserResult = new MutableLiveData<>();

    public MutableLiveData<UsualLoginUsersResult> getUsualLoginUserResult() {
        return mUsualLoginUserResult;
    }

    public void getUsualLoginUsers() {
        OpenAPIManager.getInstance().getUserController().getUsualLoginUsers(UsualLoginUserList.class,
                new JAResultListener<Integer, UsualLoginUserList>() {
                    @Override
                    public void onResultBack(Integer code, UsualLoginUserList usualLoginUserList, IOException e) {
                        List<UsualLoginUserInfo> dataList = usualLoginUserList != null ? usualLoginUserList.getList() : null;
                        // Lists of zero or one entry need no sort. Lower priority comes first, so
                        // 3, 1, 2 becomes 1, 2, 3, and the stable sort keeps equal priorities in
                        // server order.
                        if (dataList != null && dataList.size() > 1) {
                            //按优选级将常用登录账号用户进行排序
                            Collections.sort(dataList, (info1, info2) -> Integer.compare(info1.getPriority(), info2.getPriority()));
                        }
                        // postValue works from any thread; if several posts arrive before the main
                        // thread runs, only the last is delivered.
                        mUsualLoginUserResult.postValue(new UsualLoginUsersResult(dataList));
                    }
                });
    }
}
