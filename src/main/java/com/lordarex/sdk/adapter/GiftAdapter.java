package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordarex.sdk.bean.faq.GiftItem;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(GiftItem item);
    }

    private final List<GiftItem> items;

    public GiftAdapter(Activity activity, List<GiftItem> items, OnItemClickListener listener) {
        this.items = items;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
