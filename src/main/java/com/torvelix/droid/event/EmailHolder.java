/*
 * Wraps an email string, fixed at construction and read through getEmail.
 */
package com.torvelix.droid.event;

public class EmailHolder {

    private String email;

    public EmailHolder(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

}
