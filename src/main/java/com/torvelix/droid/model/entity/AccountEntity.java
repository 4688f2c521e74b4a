/*
 * Immutable username and password pair. It is Serializable so it can travel in a Bundle or Intent
 * extras.
 */
package com.torvelix.droid.model.entity;

import java.io.Serializable;

/**
 * Login credentials kept for a new login after another terminal was cleared (AccountHolder).
 */
public class AccountEntity implements Serializable {
    private String username;
    private String password;

    /**
     * Both values are kept exactly as given; nothing here checks for null or empty.
     */
    public AccountEntity(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
