/*
 * Shows unclaimed gift bags in v_gift_item rows. Name and type are filled, the redeem-code line is
 * hidden, and tapping btnReceive passes the bag's id to OnReceiveListener.
 */
package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;

import com.lordarex.sdk.data.model.GiftItem2;
import com.lordarex.sdk.util.ResUtil;

import java.util.List;

/** Unclaimed gift bags: name, type and a receive button that hands on the bag's id. */
public class GiftListAdapter extends ItemAdapter<GiftItem2> {
    public interface OnReceiveListener {
        void onReceive(int giftId);
    }

    private final OnReceiveListener listener;

    public GiftListAdapter(Activity activity, List<GiftItem2> items, OnReceiveListener listener) {
        super(items, "v_gift_item");
        this.listener = listener;
    }

    @Override
    protected void bind(View row, final GiftItem2 item) {
        text(row, "txtGiftName", item.getName());
        text(row, "txtGiftType", item.getType());
        // MyGiftListAdapter uses the same layout and shows this line, so hiding it on every bind
        // also clears it on recycled rows.
        text(row, "txtRedeemCode", "").setVisibility(View.GONE);
        row.findViewById(ResUtil.getResId("btnReceive", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the int id is passed on, not the item itself.
                listener.onReceive(item.getId());
            }
        });
    }
}
