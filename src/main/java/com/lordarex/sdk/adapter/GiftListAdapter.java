package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordarex.sdk.data.model.GiftItem2;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    public interface OnReceiveListener {
        void onReceive(int giftId);
    }

    private final List<GiftItem2> items;

    public GiftListAdapter(Activity activity, List<GiftItem2> items, OnReceiveListener listener) {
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
