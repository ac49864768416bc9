/*
 * Lists recharge-group FAQ questions with FaqAdapter's rows; OnItemClickListener fixes the clicked
 * type to RechargeItem.
 */
package com.lordarex.sdk.adapter;

import android.app.Activity;

import com.lordarex.sdk.bean.faq.RechargeItem;

import java.util.List;

public class RechargeAdapter extends FaqAdapter<RechargeItem> {
    public interface OnItemClickListener extends ItemClick<RechargeItem> {
    }

    public RechargeAdapter(Activity activity, List<RechargeItem> items, OnItemClickListener listener) {
        super(items, listener);
    }
}
