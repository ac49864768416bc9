package com.lordarex.sdk.e;

import android.app.Activity;
import android.app.Dialog;

import com.lordarex.sdk.listener.SDKExitListener;

public class ExitDialog extends Dialog {
    public ExitDialog(Activity activity, SDKExitListener listener) {
        super(activity);
    }
}
