/*
 * The answer to an asynchronous MARHttp post, always called on the main thread: onSuccess receives
 * the body, and onFail is called without any detail.
 */
package com.torlavio.sdk.http;

public interface HttpListener {
    void onSuccess(String result);

    void onFail();
}
