/*
 * The fields have no setters and are filled by a JSON mapper from matching keys; a row without a
 * key, e.g. no country, leaves that field null.
 */
package com.dalvafen.device.pojo;

/**
 * One row of assets/language_comparison_table.json: a phone language (and country) and the name
 * the device uses for it.
 */
public class LanguageComparison {
    private String language;
    private String country;
    private String name;

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }
}
