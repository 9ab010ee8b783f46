/*
 * Turns the mode code into a fixed text for 1, 2, 3 and 9, or into its number for any other code,
 * so mode 5 is written as 5, and the result into a success or failure text. Both are written only
 * when set, after the inherited fields.
 */
package com.dalvafen.http.log.ans;

public class UserLoginLogger extends CommonANSLogger implements UserLoginCollector {

    private String mLoginMode;
    private String mStatus;

    @Override
    public String getSource() {
        return "UserLogin";
    }

    @Override
    public void UserLoginMode(int mode) {
        switch (mode) {
            case 1:
                mLoginMode = "用户名";
                break;
            case 2:
                mLoginMode = "邮箱";
                break;
            case 3:
                mLoginMode = "手机号";
                break;
            case 9:
                mLoginMode = "短信验证码";
                break;
            default:
                // A later call replaces the earlier mode.
                mLoginMode = String.valueOf(mode);
                break;
        }
    }

    @Override
    public void Status(boolean isSuccess) {
        mStatus = isSuccess ? "成功" : "失败";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (mLoginMode != null) put("UserLoginMode", mLoginMode);
        if (mStatus != null) put("Status", mStatus);
    }

    @Override
    protected boolean verifySelf() {
        // A login log without its result says nothing.
        return mStatus != null;
    }
}
