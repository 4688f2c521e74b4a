/*
 * Callback contract that reports either a failure, with an error code and a message, or a
 * completed operation.
 */
package com.torvelix.droid.module.account.callback;

public interface StatusCallback {

    void onFailure(int errorCode, String message);

    void onComplete();
}
