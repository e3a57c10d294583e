/*
 * Two no-argument notifications, one for each logout outcome.
 */
package com.ralvalix.sdk.callback;

// Listener set by SDKEntry.setSDKLogoutListener.
public interface LogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed();
}
