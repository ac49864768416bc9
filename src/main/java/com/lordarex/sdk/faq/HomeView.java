/*
 * Builds the user centre's home page from the v_home_view layout and routes taps to the next view.
 * The constructor shows the account label followed by the kept user's name, and it hides the gift
 * entry when gifts are disabled. onClick hands a new CustomerFaqView or GiftCenterView to the
 * navigator.
 */
package com.lordarex.sdk.faq;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.gift.GiftCenterView;
import com.lordarex.sdk.user.UserManager;
import com.lordarex.sdk.util.ResUtil;
import com.lordarex.sdk.view.BaseView;
import com.lordarex.sdk.view.listener.GiftCenterListener;

/** The user centre's first page: the account, and the ways to the gift centre and the FAQ. */
public class HomeView extends BaseView implements View.OnClickListener {
    private final GiftCenterListener navigator;

    public HomeView(Activity activity, GiftCenterListener navigator) {
        super(activity);
        this.navigator = navigator;
        FrameLayout.inflate(activity.getApplicationContext(), ResUtil.getResId("v_home_view", "layout"), this);
        TextView account = findViewById(ResUtil.getResId("txtAccount", "id"));
        // Requires a kept user, because the name is read straight from getCurrentUser(), which
        // returns null when nothing is saved.
        account.setText(ResUtil.getString(ResUtil.getResId("x_uc_account", "string")) + UserManager.getCurrentUser().getUserName());
        ResUtil.applyStyle(account);
        View gift = findViewById(ResUtil.getResId("layGiftCenter", "id"));
        gift.setVisibility(SdkConfig.getInstance().isGiftEnabled() ? VISIBLE : GONE);
        gift.setOnClickListener(this);
        findViewById(ResUtil.getResId("layFaq", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two listeners set above reach here, so any id other than layFaq means the gift
        // entry.
        navigator.showView(v.getId() == ResUtil.getResId("layFaq", "id")
                ? new CustomerFaqView(activity, navigator) : new GiftCenterView(activity, navigator));
    }
}
