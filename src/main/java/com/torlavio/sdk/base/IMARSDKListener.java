/*
 * MARSDK passes onResult and onAuthResult to every registered listener, in the order the listeners
 * were added.
 */
package com.torlavio.sdk.base;

import com.torlavio.sdk.verify.UToken;

public interface IMARSDKListener {
    void onResult(int retCode, String msg);

    void onPayResult(int retCode, String msg);

    void onLoginResult(String s);

    void onSwitchAccount(String s);

    void onLogout();

    void onAuthResult(UToken authResult);

    void onRedeemResult(String s);
}
