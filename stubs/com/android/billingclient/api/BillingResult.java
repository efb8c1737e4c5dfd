// Stand-in for Google Play Billing (no registry serves it): a billing response code (0 OK, 1 cancelled, 6 error).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    /**
     * Code only; Play Billing's result also carries a debug message.
     */
    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
