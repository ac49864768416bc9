/*
 * Lists login-group FAQ questions with FaqAdapter's rows; OnItemClickListener fixes the clicked
 * type to LoginItem.
 */
package com.lordarex.sdk.adapter;

import android.app.Activity;

import com.lordarex.sdk.bean.faq.LoginItem;

import java.util.List;

public class LoginAdapter extends FaqAdapter<LoginItem> {
    public interface OnItemClickListener extends ItemClick<LoginItem> {
    }

    public LoginAdapter(Activity activity, List<LoginItem> items, OnItemClickListener listener) {
        super(items, listener);
    }
}
