/*
 * Holds a phone string, which is stored by the constructor.
 */
package com.torvelix.droid.event;

public class PhoneHolder {

    private String phone;

    public PhoneHolder(String phone) {
        this.phone = phone;
    }

}
