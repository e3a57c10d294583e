/*
 * Single-method callback carrying one boolean decision back from SDKEntry.exitGame.
 */
package com.ralvalix.sdk.callback;

// Result of SDKEntry.exitGame.
public interface ExitCallback {
    void onExit(boolean exit);
}
