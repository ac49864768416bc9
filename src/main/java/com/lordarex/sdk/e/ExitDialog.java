/*
 * Confirms leaving the game with a titleless dialog whose confirm and cancel buttons are both
 * handled by onClick.
 */
package com.lordarex.sdk.e;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.lordarex.sdk.listener.SDKExitListener;
import com.lordarex.sdk.ui.BaseDialog;
import com.lordarex.sdk.util.ResUtil;

/** Asks the player to confirm leaving the game; confirming tells the game's listener. */
public class ExitDialog extends BaseDialog implements View.OnClickListener {
    private final SDKExitListener listener;

    public ExitDialog(Activity activity, SDKExitListener listener) {
        super(activity, 0);
        this.listener = listener;
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getResId("x_exit_dialog", "layout"));
        view("x_exit_confirm").setOnClickListener(this);
        view("x_exit_cancel").setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Either button closes the dialog first; only confirm then calls onExit, so cancel simply
        // returns to the game.
        dismiss();
        if (view.getId() == ResUtil.getResId("x_exit_confirm", "id")) {
            listener.onExit();
        }
    }
}
