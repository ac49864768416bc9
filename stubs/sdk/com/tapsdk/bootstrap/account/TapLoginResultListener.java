/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

public interface TapLoginResultListener {
    void loginSuccess(AccessToken accessToken);

    void loginFail(TapError tapError);

    void loginCancel();
}
