package com.lordarex.sdk.view.listener;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class GiftCenterListener extends Dialog {
    public GiftCenterListener(Activity activity) {
        super(activity);
    }

    public void showView(View view) {
    }
}
