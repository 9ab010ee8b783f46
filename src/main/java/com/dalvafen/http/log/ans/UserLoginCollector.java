/*
 * Adds the login mode code and a boolean result to the common ANS setters.
 */
package com.dalvafen.http.log.ans;

/**
 * Login event: mode (1 user name, 2 e-mail, 3 phone + password, 9 phone + SMS code), result and
 * error message.
 */
public interface UserLoginCollector extends CommonANSCollector {

    void UserLoginMode(int mode);

    void Status(boolean isSuccess);
}
