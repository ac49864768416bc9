/*
 * Reports whether activation succeeded, with the server data or a failure reason.
 */
package com.torlavio.sdk.track;

public interface ActivateListener {
    public void onActivateResult(boolean result, String data);
}
