/*
 * The game implements this callback to hear that the user logged out.
 */
package com.lordarex.sdk.listener;

public interface LogoutListener {
    void onLogout();
}
