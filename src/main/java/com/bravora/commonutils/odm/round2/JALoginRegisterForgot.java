/*
 * Nested login settings. Login and PrivacyPolicy are final fields built together with their
 * parents, so getLogin().getPrivacyPolicy().getUrl() never meets a null on the way.
 */
package com.bravora.commonutils.odm.round2;

/**
 * Brand settings of the login, register and forgot-password pages.
 */
public class JALoginRegisterForgot {

    /**
     * Built once with the object; getLogin returns the same instance every time.
     */
    private final Login login = new Login();

    public Login getLogin() {
        return login;
    }

    public static class Login {
        private final PrivacyPolicy privacyPolicy = new PrivacyPolicy();
        private boolean forbiddenLoginMode = false;

        public PrivacyPolicy getPrivacyPolicy() {
            return privacyPolicy;
        }

        public boolean isForbiddenLoginMode() {
            return forbiddenLoginMode;
        }
    }

    public static class PrivacyPolicy {
        /**
         * Empty: the app's built-in policy address is used.
         */
        private String url = "";

        public String getUrl() {
            return url;
        }
    }
}
