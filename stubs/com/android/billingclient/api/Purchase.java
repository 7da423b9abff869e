package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase: one paid purchase.
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final String signature;

    Purchase(String sku, String orderId, String purchaseToken, String signature) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
    }

    /**
     * Always one SKU; this stub has no purchase state, acknowledgement or original JSON.
     */
    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }
}
