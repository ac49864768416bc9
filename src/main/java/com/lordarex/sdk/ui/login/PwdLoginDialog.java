package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.app.Dialog;

public class PwdLoginDialog extends Dialog {
    public PwdLoginDialog(Activity activity) {
        super(activity);
    }
}
