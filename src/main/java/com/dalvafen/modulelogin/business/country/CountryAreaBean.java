/*
 * Holds one country or area entry: a value plus a region code. A localized name is built on
 * request from the code through Locale, and China-area codes get the China name combined with it.
 * The no-argument getter returns only the stored displayCountry field and does not compute
 * anything.
 */
package com.dalvafen.modulelogin.business.country;

import com.dalvafen.modulelogin.util.CountryUtil;

import java.util.Locale;

public class CountryAreaBean {
    private String value;
    private String code;
    private String displayCountry;

    public CountryAreaBean(String value, String code) {
        this.value = value;
        this.code = code;
    }

    /**
     * Takes the region name from the code in the default locale. For China-area codes it returns
     * that name unchanged if it already contains the China name C. Otherwise, for a name X,
     * Chinese gives "CX" and any other language gives "X,C".
     */
    public String getDisplayCountry(boolean isChinese) {
        String country = new Locale("", code).getDisplayCountry();
        if (CountryUtil.isChinaArea(code)) {
            String chinaName = new Locale("", "CN").getDisplayCountry();
            if (country.contains(chinaName)) {
                return country;
            }
            country = isChinese ? chinaName + country : country + "," + chinaName;
        }
        return country;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisplayCountry() {
        return displayCountry;
    }

    public void setDisplayCountry(String displayCountry) {
        this.displayCountry = displayCountry;
    }

    @Override
    public String toString() {
        return "CountryAreaBean{, " +
                "value='" + value + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
