/*
 * Three outcome methods that each carry a message, plus separate notices for the OAID lookup and
 * the game-exit prompt.
 */
package com.ralvalix.sdk.callback;

// Results of SDKEntry.initSdk.
public interface InitCallback {
    void onInitSuccess(String msg);

    void onInitFailed(String msg);

    void onInitError(String msg);

    void onGetOaid(boolean hasOaid, String oaid);

    void onShowGameExit();
}
