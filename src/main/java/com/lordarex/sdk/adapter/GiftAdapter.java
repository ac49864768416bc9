/*
 * Lists gift-group FAQ questions with FaqAdapter's rows; OnItemClickListener fixes the clicked
 * type to GiftItem.
 */
package com.lordarex.sdk.adapter;

import android.app.Activity;

import com.lordarex.sdk.bean.faq.GiftItem;

import java.util.List;

public class GiftAdapter extends FaqAdapter<GiftItem> {
    public interface OnItemClickListener extends ItemClick<GiftItem> {
    }

    public GiftAdapter(Activity activity, List<GiftItem> items, OnItemClickListener listener) {
        super(items, listener);
    }
}
