package com.lordarex.sdk.ui.login;

import android.app.Activity;
import android.app.Dialog;

public class UpdateDialog extends Dialog {
    public interface ContinueListener {
        void onContinue();
    }

    public UpdateDialog(Activity activity, ContinueListener listener) {
        super(activity);
    }
}
