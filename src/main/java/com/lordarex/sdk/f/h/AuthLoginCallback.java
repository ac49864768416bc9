package com.lordarex.sdk.f.h;

import android.app.Activity;

import org.ox.face.OxAuthLoginActivityCallback;

public class AuthLoginCallback implements OxAuthLoginActivityCallback {
    public AuthLoginCallback(Activity activity) {
    }

    public void setOrientation(int orientation) {
    }
}
