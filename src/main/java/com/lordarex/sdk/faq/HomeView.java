package com.lordarex.sdk.faq;

import android.app.Activity;

import com.lordarex.sdk.view.BaseView;
import com.lordarex.sdk.view.listener.GiftCenterListener;

public class HomeView extends BaseView {
    public HomeView(Activity activity, GiftCenterListener navigator) {
        super(activity);
    }
}
