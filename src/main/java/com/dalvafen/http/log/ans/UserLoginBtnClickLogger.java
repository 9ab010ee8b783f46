/*
 * Instances are made only through clickAndUpload, which builds one for the button code and uploads
 * it at once. beforeGenContent maps codes 4 to 7 to fixed button texts and writes any other code
 * as its number, so 9 is written as 9. verifySelf always returns true.
 */
package com.dalvafen.http.log.ans;

/**
 * Clicks on the login page's buttons: 4 area code, 5 send code, 6 resend code, 7 no code received.
 */
public class UserLoginBtnClickLogger extends CommonANSLogger {

    private final int mButton;

    private UserLoginBtnClickLogger(int button) {
        mButton = button;
    }

    public static void clickAndUpload(int button) {
        new UserLoginBtnClickLogger(button).upload();
    }

    @Override
    public String getSource() {
        return "UserLoginBtnClick";
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        String name;
        switch (mButton) {
            case 4:
                name = "区号";
                break;
            case 5:
                name = "获取验证码";
                break;
            case 6:
                name = "重新获取";
                break;
            case 7:
                name = "收不到验证码";
                break;
            default:
                name = String.valueOf(mButton);
                break;
        }
        put("BtnName", name);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
