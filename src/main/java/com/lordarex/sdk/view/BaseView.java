/*
 * A FrameLayout built on an activity that keeps that activity in a field so subclasses can use it.
 */
package com.lordarex.sdk.view;

import android.app.Activity;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {
    protected Activity activity;

    public BaseView(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}
