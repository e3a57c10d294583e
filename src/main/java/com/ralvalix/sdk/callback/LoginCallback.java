/*
 * NetworkApi calls onLoginFailed with the server's msg when the server refuses, and onLoginError
 * when no reply arrives.
 */
package com.ralvalix.sdk.callback;

// Result of SDKEntry.login (token from the server's verify).
public interface LoginCallback {
    void onLoginSuccess(String token);

    void onLoginFailed(String msg);

    void onLoginError(String msg);
}
