/*
 * Returns a stable random UUID for this install. It is created on the first call and stored under
 * "device_id" in a private preferences file of the same name.
 */
package com.torvelix.droid.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this install: made once at random and kept in the app's preferences.
 */
public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public UUID getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        // Only the first call, or one after the app's data was cleared, creates and stores a new
        // id. apply writes in the background, but later reads in this process already see the
        // value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return UUID.fromString(id);
    }
}
