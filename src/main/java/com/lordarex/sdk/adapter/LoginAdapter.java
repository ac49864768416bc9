package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordarex.sdk.bean.faq.LoginItem;

import java.util.List;

public class LoginAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(LoginItem item);
    }

    private final List<LoginItem> items;

    public LoginAdapter(Activity activity, List<LoginItem> items, OnItemClickListener listener) {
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
