/*
 * Holds the app-wide download path and gives access to the server address.
 */
package com.torvelix.droid.config;

import com.torvelix.droid.AppContext;

public class AppConstants {
    /**
     * Where downloaded files go.
     */
    public static String downloadDir = AppContext.getInstance().getFilesDir() + "/download/";

    public static String getApiUrl() {
        // The address is looked up on each call, not stored like downloadDir.
        return AppContext.getApiBaseUrl();
    }
}
