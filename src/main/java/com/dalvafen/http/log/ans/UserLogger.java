/*
 * One class serves two events: setType picks the source name, with 1 giving ForgetPsWord and any
 * other value, 0 included, giving UserReg. AccountType maps 0 to the phone text and any other
 * value to the e-mail text, and the log is accepted only after Status is called.
 */
package com.dalvafen.http.log.ans;

/**
 * Registration (type 0) or password reset (type 1) result, with the kind of account.
 */
public class UserLogger extends CommonANSLogger {

    private int mType;
    private String mAccountType;
    private String mStatus;

    @Override
    public String getSource() {
        return mType == 1 ? "ForgetPsWord" : "UserReg";
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 0 = phone number, 1 = e-mail or user name.
     */
    public void AccountType(int type) {
        mAccountType = type == 0 ? "手机号" : "邮箱";
    }

    public void Status(boolean isSuccess) {
        mStatus = isSuccess ? "成功" : "失败";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mAccountType != null) put("AccountType", mAccountType);
        if (mStatus != null) put("Status", mStatus);
    }

    @Override
    protected boolean verifySelf() {
        return mStatus != null;
    }
}
