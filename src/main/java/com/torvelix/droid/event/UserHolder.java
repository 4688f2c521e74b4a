/*
 * Carries a UserEntity; ProfileApi posts one on the default EventBus after a profile loads.
 */
package com.torvelix.droid.event;

import com.torvelix.droid.model.entity.UserEntity;

public class UserHolder {
    private UserEntity user;

    public UserHolder(UserEntity user) {
        this.user = user;
    }

    public UserEntity getUser() {
        return user;
    }
}
