/*
 * Lists real-name-group FAQ questions with FaqAdapter's rows; OnItemClickListener fixes the
 * clicked type to RealNameItem.
 */
package com.lordarex.sdk.adapter;

import android.app.Activity;

import com.lordarex.sdk.bean.faq.RealNameItem;

import java.util.List;

public class RealNameAdapter extends FaqAdapter<RealNameItem> {
    public interface OnItemClickListener extends ItemClick<RealNameItem> {
    }

    public RealNameAdapter(Activity activity, List<RealNameItem> items, OnItemClickListener listener) {
        super(items, listener);
    }
}
