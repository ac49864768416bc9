/*
 * Receives the outcome of LogoutApi.logout: the server's msg or a failure code.
 */
package com.lordarex.sdk.f.j;

public interface LogoutCallback {
    void onFailed(int code);

    void onSuccess(String msg);
}
