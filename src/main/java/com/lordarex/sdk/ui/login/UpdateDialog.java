/*
 * A one-button notice: the button closes it and then calls the ContinueListener.
 */
package com.lordarex.sdk.ui.login;

import android.app.Activity;

import com.lordarex.sdk.ui.BaseDialog;

/** Shown to a returning player before the login dialog. */
public class UpdateDialog extends BaseDialog {
    public interface ContinueListener {
        void onContinue();
    }

    private final ContinueListener listener;

    public UpdateDialog(Activity activity, ContinueListener listener) {
        super(activity, "v_login_go_view", "欢迎回来，游戏已更新", "继续");
        this.listener = listener;
    }

    @Override
    protected void onGo() {
        // Closes itself before notifying, so the listener never finds this dialog still showing.
        dismiss();
        listener.onContinue();
    }
}
