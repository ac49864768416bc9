package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordarex.sdk.bean.faq.RealNameItem;

import java.util.List;

public class RealNameAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(RealNameItem item);
    }

    private final List<RealNameItem> items;

    public RealNameAdapter(Activity activity, List<RealNameItem> items, OnItemClickListener listener) {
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
