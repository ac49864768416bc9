package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordarex.sdk.data.model.MyGiftItem;

import java.util.List;

public class MyGiftListAdapter extends BaseAdapter {
    public interface OnGiftClickListener {
    }

    private final List<MyGiftItem> items;

    public MyGiftListAdapter(Activity activity, List<MyGiftItem> items, OnGiftClickListener listener) {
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
