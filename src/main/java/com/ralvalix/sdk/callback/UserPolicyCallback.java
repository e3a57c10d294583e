/*
 * Four no-argument outcomes, none carrying details, so the caller handles each case separately.
 */
package com.ralvalix.sdk.callback;

// User's answer to the privacy policy (SDKEntry.showPrivacyPolicy).
public interface UserPolicyCallback {
    void onAgree();

    void onDisagree();

    void onHide();

    void onError();
}
