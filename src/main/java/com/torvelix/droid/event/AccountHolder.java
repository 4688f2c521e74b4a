/*
 * Carries an AccountEntity, which is set once in the constructor and read through getAccount.
 */
package com.torvelix.droid.event;

import com.torvelix.droid.model.entity.AccountEntity;

public class AccountHolder {
    private AccountEntity account;

    public AccountHolder(AccountEntity account) {
        this.account = account;
    }

    public AccountEntity getAccount() {
        return account;
    }
}
