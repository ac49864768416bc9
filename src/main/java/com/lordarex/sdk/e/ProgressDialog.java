package com.lordarex.sdk.e;

import android.app.Activity;
import android.app.Dialog;

public class ProgressDialog extends Dialog {
    public ProgressDialog(Activity activity) {
        super(activity);
    }
}
