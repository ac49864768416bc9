/*
 * Reports a payment's amount, a failure code and message, or a cancellation.
 */
package com.lordarex.sdk.listener;

public interface SDKPayListener {
    void onSuccess(String amount);

    void onFailed(int code, String msg);

    void onCancle();
}
