/*
 * Base for the SDK's list adapters. It keeps the item list and a layout name, inflates rows from
 * that layout resource looked up by name through ResUtil, reuses recycled rows, and leaves filling
 * each row to the subclass's bind.
 */
package com.lordarex.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordarex.sdk.util.ResUtil;

import java.util.List;

/** A list of items, each shown in a row of the given layout. */
public abstract class ItemAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final String layout;

    protected ItemAdapter(List<T> items, String layout) {
        this.items = items;
        this.layout = layout;
    }

    /**
     * This runs for every row shown, recycled ones included, so it must set every view that
     * another item may have changed.
     */
    protected abstract void bind(View row, T item);

    /** Sets the text of the row's view with this id and returns it. */
    protected static TextView text(View row, String id, String text) {
        // The id is looked up by name, so the row's layout must contain it; otherwise findViewById
        // returns null and setText throws.
        TextView view = row.findViewById(ResUtil.getResId(id, "id"));
        view.setText(text);
        ResUtil.applyStyle(view);
        return view;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(ResUtil.getResId(layout, "layout"), parent, false);
        bind(row, items.get(position));
        return row;
    }
}
