/*
 * A blocking wait indicator: a dialog in the x_dialog_with_alpha style that holds only a default
 * ProgressBar spinner and cannot be cancelled by the user.
 */
package com.lordarex.sdk.e;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.lordarex.sdk.util.ResUtil;

public class ProgressDialog extends Dialog {
    public ProgressDialog(Activity activity) {
        super(activity, ResUtil.getResId("x_dialog_with_alpha", "style"));
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
