/*
 * The game implements this callback to be told of an exit.
 */
package com.lordarex.sdk.listener;

public interface SDKExitListener {
    void onExit();
}
