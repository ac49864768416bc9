/*
 * Receives an HttpRequest's response body or the exception that ended it.
 */
package com.lordarex.sdk.http;

/** The answer of an HttpRequest, handed over on the main thread. */
public interface HttpCallback {
    void onSuccess(String data);

    void onFailure(Throwable throwable);
}
