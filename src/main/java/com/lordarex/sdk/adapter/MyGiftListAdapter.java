/*
 * Shows claimed gift bags in the shared v_gift_item layout: name, type, and the redeem code after
 * the x_uc_redeem_code label. The receive button is hidden.
 */
package com.lordarex.sdk.adapter;

import android.app.Activity;
import android.view.View;

import com.lordarex.sdk.data.model.MyGiftItem;
import com.lordarex.sdk.util.ResUtil;

import java.util.List;

/** Claimed gift bags: name, type and redeem code. */
public class MyGiftListAdapter extends ItemAdapter<MyGiftItem> {
    public interface OnGiftClickListener {
    }

    public MyGiftListAdapter(Activity activity, List<MyGiftItem> items, OnGiftClickListener listener) {
        super(items, "v_gift_item");
    }

    @Override
    protected void bind(View row, MyGiftItem item) {
        text(row, "txtGiftName", item.getName());
        text(row, "txtGiftType", item.getType());
        // The label and the code are joined with no separator, so any spacing has to be in the
        // label resource itself.
        text(row, "txtRedeemCode", ResUtil.getString(ResUtil.getResId("x_uc_redeem_code", "string")) + item.getRedeemCode());
        row.findViewById(ResUtil.getResId("btnReceive", "id")).setVisibility(View.GONE);
    }
}
