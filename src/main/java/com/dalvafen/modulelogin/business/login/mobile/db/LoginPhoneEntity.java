/*
 * A plain mutable pair of dialing code and number; the DAO matches rows on both fields.
 */
package com.dalvafen.modulelogin.business.login.mobile.db;

/**
 * One phone number used to log in, with its dialing code ("+86").
 */
public class LoginPhoneEntity {

    public String area;

    public String phone;

    public LoginPhoneEntity(String area, String phone) {
        this.area = area;
        this.phone = phone;
    }
}
