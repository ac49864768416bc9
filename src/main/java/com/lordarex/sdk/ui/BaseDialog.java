/*
 * Base for the SDK's dialogs; each new instance is registered in EPSDK's mListDialog so they can
 * all be closed together. With the layout constructor, onCreate makes the dialog non-cancelable
 * and fills in its title and go button, and the button calls the overridable onGo.
 */
package com.lordarex.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.util.ResUtil;

/** A dialog that EPSDK.clearAllDialog closes. */
public class BaseDialog extends Dialog {
    protected final Activity activity;
    private String layout, title, button;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // Every instance is added when it is constructed, even if it is never shown.
        EPSDK.getInstance().mListDialog.add(this);
    }

    /** A login dialog: its layout's txtTitleView and x_login_go get these texts, and the button calls onGo. */
    protected BaseDialog(Activity activity, String layout, String title, String button) {
        this(activity, ResUtil.getResId("x_dialog_with_alpha", "style"));
        this.layout = layout;
        this.title = title;
        this.button = button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs built with the theme-only constructor have no layout and must set up their own
        // content.
        if (layout == null) {
            return;
        }
        setContentView(ResUtil.getResId(layout, "layout"));
        setCancelable(false);
        getWindow().setWindowAnimations(ResUtil.getResId("v_autologin_dialog_anim", "style"));
        TextView titleText = (TextView) view("txtTitleView");
        titleText.setText(title);
        ResUtil.applyStyle(titleText);
        Button go = (Button) view("x_login_go");
        go.setText(button);
        ResUtil.applyButtonStyle(go);
        go.setOnClickListener(v -> onGo());
    }

    /**
     * Resolves a view by its resource id name, for example "mPwd" in PwdLoginDialog.
     */
    protected View view(String id) {
        return findViewById(ResUtil.getResId(id, "id"));
    }

    protected void onGo() {
    }
}
