/*
 * Reports a login's XUser, or its failure code and message.
 */
package com.lordarex.sdk.listener;

import com.lordarex.sdk.bean.cp.XUser;

public interface SDKLoginListener {
    void onSuccess(XUser user);

    void onFailed(int code, String msg);
}
