/*
 * Records leaving the registration or password-recovery flow, along with the page titles visited.
 * The tag returned by getSource depends on exitType, and the record is committed only when titles
 * were supplied.
 */
package com.dalvafen.http.log.ans;

import java.util.List;

/**
 * 退出接口
 */
public class ExitLogger extends CommonANSLogger implements ExitCollector {

    private List<String> mTitleList;
    //退出场景，默认“UserReg”，由exitType修改
    private String SOURCE_TAG = "UserReg";

    @Override
    public String getSource() {
        return SOURCE_TAG;
    }

    @Override
    public void exitType(int type) {
        // Types 0 and 1 select a tag; any other value keeps the current one, which starts as
        // UserReg.
        switch (type) {
            case 0:
                SOURCE_TAG = "ExitUserReg";
                break;
            case 1:
                SOURCE_TAG = "ExitForgetPsWord";
                break;
            default:
                break;
        }
    }

    @Override
    public void PageTitleArray(List<String> pageTitleList) {
        // Keeps the caller's list itself, so later changes to that list show up in the record.
        mTitleList = pageTitleList;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mTitleList != null && !mTitleList.isEmpty()) {
            put("PageTitle_Array", mTitleList);
        }
    }

    @Override
    protected boolean verifySelf() {
        return mTitleList != null && !mTitleList.isEmpty();
    }
}
