/*
 * Builds OkGo header sets. The user set extends the guest set, so both share platform and version.
 */
package com.torvelix.droid.config;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.torvelix.droid.AppContext;
import com.torvelix.droid.model.AccountModel;

/**
 * Headers of app server requests. Guest: "platform" and "version"; user: also "session_id", the
 * session of the stored login ("" when logged out).
 */
public class RequestHeaders {
    public static HttpHeaders createGuestHeaders(Context context) {
        // Each call returns a new instance, so a caller may add headers without affecting others.
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("version", AppContext.getInstance().getVersionName());
        return headers;
    }

    public static HttpHeaders createUserHeaders(Context context) {
        // Starting from the guest headers keeps the two sets consistent.
        HttpHeaders headers = createGuestHeaders(context);
        String sessionId = AccountModel.getInstance().getSessionId();
        // A null session still sends the header, with an empty value.
        headers.put("session_id", sessionId == null ? "" : sessionId);
        return headers;
    }
}
