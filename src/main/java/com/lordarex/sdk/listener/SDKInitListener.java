/*
 * Reports whether SDK initialisation succeeded, or gives its failure code and message.
 */
package com.lordarex.sdk.listener;

public interface SDKInitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
