package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.app.Dialog;

public class OneKeyLoginDialog extends Dialog {
    public OneKeyLoginDialog(Activity activity) {
        super(activity);
    }
}
