package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.app.Dialog;

public class FastGameDialog extends Dialog {
    public FastGameDialog(Activity activity) {
        super(activity);
    }

    public void startFirstLogin() {
    }
}
