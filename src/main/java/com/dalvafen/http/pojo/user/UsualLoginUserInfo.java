/*
 * Stores a remembered account's name, password and sort priority, all read-only; this class does
 * not sort by priority.
 */
package com.dalvafen.http.pojo.user;

/**
 * An account remembered on this phone: name, password and place in the list (lower first).
 */
public class UsualLoginUserInfo {

    private String name;
    private String password;
    private int priority;

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getPriority() {
        return priority;
    }
}
