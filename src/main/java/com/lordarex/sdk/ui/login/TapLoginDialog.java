package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.app.Dialog;

public class TapLoginDialog extends Dialog {
    public TapLoginDialog(Activity activity) {
        super(activity);
    }
}
