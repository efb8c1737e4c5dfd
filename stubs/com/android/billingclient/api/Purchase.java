// Stand-in for Google Play Billing (no registry serves it): a bought product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    private final String productId;
    private final boolean acknowledged;
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(String productId, boolean acknowledged) {
        this.productId = productId;
        this.acknowledged = acknowledged;
    }

    /** The ids of the products bought. */
    public List<String> b() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Always PURCHASED in this stub; the real Purchase can also report PENDING.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
