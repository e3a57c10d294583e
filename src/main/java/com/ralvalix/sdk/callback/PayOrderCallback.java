/*
 * On success NetworkApi passes the order parameters merged with the server's data fields; on
 * failure, the server msg or "network error".
 */
package com.ralvalix.sdk.callback;

import java.util.HashMap;

// Result of the server order (NetworkApi.createOrder).
public interface PayOrderCallback {
    void onPaySuccess(HashMap<String, Object> response);

    void onPayFailed(String msg);
}
