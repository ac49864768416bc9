package com.lordarex.sdk.f.i;

import com.lordarex.sdk.bean.cp.XPayOrder;

public class PaymentManager {
    public static PaymentManager getInstance() {
        return new PaymentManager();
    }

    public void pay(XPayOrder order) {
    }
}
