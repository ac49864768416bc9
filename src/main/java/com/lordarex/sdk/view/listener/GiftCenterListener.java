/*
 * HomeView is given this dialog so it can call showView with the next page, and each call replaces
 * the whole content. The window is sized to match its parent in both directions after the first
 * content is set, so the centre fills the screen.
 */
package com.lordarex.sdk.view.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.sdk.faq.HomeView;
import com.lordarex.sdk.ui.BaseDialog;

/** The user centre: one dialog whose content is swapped by showView, opening on the home view. */
public class GiftCenterListener extends BaseDialog {
    public GiftCenterListener(Activity activity) {
        super(activity, 0);
        showView(new HomeView(activity, this));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showView(View view) {
        setContentView(view);
    }
}
