/*
 * Success brings a pay id; failure brings a message.
 */
package com.ralvalix.sdk.callback;

// Result of SDKEntry.pay.
public interface PayCallback {
    void onPaySuccess(String payId);

    void onPayFailed(String msg);
}
