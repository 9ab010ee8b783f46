/*
 * Groups the int codes of the login flow into three holders: how the user logs in, which
 * third-party provider was used, and what a verification action is for.
 */
package com.dalvafen.modulelogin.base;

/**
 * 登录枚举
 */
public class LoginEnum {
    public static class LoginType {

        public final static int TYPE_ACCOUNT = 0;//账号登录
        public final static int TYPE_MOBILE = 1;//手机验证码登录
        public final static int TYPE_ONE_CLICK = 2;//一键登录
    }

    public static class ThirdLoginType {

        /**
         * -1 marks an unrecognised provider; 1 is not assigned, so provider codes are not
         * contiguous.
         */
        public final static int THIRD_LOGIN_ACCOUNT = -1;//无法识别
        public final static int THIRD_LOGIN_WECHAT = 0;//微信登录
        public final static int THIRD_LOGIN_GOOGLE = 2;//谷歌登录
        public final static int THIRD_LOGIN_LINE = 3;//Line登录
    }

    public static class ActionType {

        public final static int TYPE_REGISTER = 0;//注册账号
        public final static int TYPE_RESET_PASSWORD = 1;//忘记密码
        public final static int TYPE_BIND_PHONE = 2;//三方or未绑定手机号用户登录绑定手机号
        public final static int TYPE_UNBIND_PHONE = 3;//解绑手机号
        public final static int TYPE_VERIFY_LOGIN = 4;//三方登录后获得相应验证码直接登录
    }
}
