/*
 * NetworkApi.uploadChannelRealName passes an empty message whenever success is false.
 */
package com.ralvalix.sdk.callback;

// Result of SDKEntry.getRealNameInfo (birthday on success).
public interface RealNameMsgCallback {
    void onLoadRealNameMsg(boolean success, String msg);
}
