package com.lordarex.sdk.view.listener;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.sdk.EPSDK;
import com.lordarex.sdk.faq.HomeView;

/** The user centre: one dialog whose content is swapped by showView, opening on the home view. */
public class GiftCenterListener extends Dialog {
    public GiftCenterListener(Activity activity) {
        super(activity);
        EPSDK.getInstance().mListDialog.add(this);
        showView(new HomeView(activity, this));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showView(View view) {
        setContentView(view);
    }
}
