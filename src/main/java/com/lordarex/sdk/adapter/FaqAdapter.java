/*
 * Lists the questions of one FAQ group in v_faq_item rows on top of ItemAdapter. Each row shows
 * its item's title and, when tapped, passes that same item to the ItemClick given at construction.
 */
package com.lordarex.sdk.adapter;

import android.view.View;

import com.lordarex.sdk.bean.faq.FaqItem;

import java.util.List;

/** The questions of one FAQ group: a row shows the title, and a click hands the item on. */
public abstract class FaqAdapter<T extends FaqItem> extends ItemAdapter<T> {
    public interface ItemClick<T> {
        void onItemClick(T item);
    }

    private final ItemClick<T> listener;

    protected FaqAdapter(List<T> items, ItemClick<T> listener) {
        super(items, "v_faq_item");
        this.listener = listener;
    }

    @Override
    protected void bind(View row, final T item) {
        text(row, "txtFaqTitle", item.getTitle());
        // A new listener is set on every bind, so a recycled row reports the item it shows now,
        // not an earlier one.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }
}
