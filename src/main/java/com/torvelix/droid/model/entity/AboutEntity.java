/*
 * Read-only data filled from JSON. All four fields are text.
 */
package com.torvelix.droid.model.entity;

/**
 * other/about: company name, phone, and the agreement and website page URLs.
 */
public class AboutEntity {
    private String name;
    private String phone;
    /**
     * agreement and website are page URLs to open, not text to show.
     */
    private String agreement;
    private String website;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getWebsite() {
        return website;
    }
}
