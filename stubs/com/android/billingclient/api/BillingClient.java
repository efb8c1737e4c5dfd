// Stand-in for Google Play Billing (no registry serves it). It answers as for an unpaid user: no owned
// purchases, and a purchase flow that ends cancelled (response 1), unless a test's own call to
// setOwnedForTest / setSoldForTest says otherwise. Product details come from a catalogue file, named by the
// system property billing.products (default stubs/billing-products.json): product id -> priceAmountMicros,
// priceCurrencyCode, offerToken.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final Set<String> owned = new LinkedHashSet<>();
    private static final Set<String> sold = new LinkedHashSet<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the products the user owns (none by default). */
    public static void setOwnedForTest(String... productIds) {
        owned.clear();
        owned.addAll(Arrays.asList(productIds));
    }

    /** For tests only: the products whose purchase flow ends bought (none by default). */
    public static void setSoldForTest(String... productIds) {
        sold.clear();
        sold.addAll(Arrays.asList(productIds));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once on the caller's thread and never disconnects, where Play Billing
        // connects asynchronously and can fail.
        stateListener.onBillingSetupFinished(new BillingResult(0));
    }

    /**
     * Ignores the product type in params and answers synchronously with one Purchase per owned id.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : owned) {
            purchases.add(new Purchase(productId, true));
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(0), purchases);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        try {
            String file = System.getProperty("billing.products", "stubs/billing-products.json");
            JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (QueryProductDetailsParams.Product product : params.productList) {
                JSONObject price = catalogue.optJSONObject(product.productId);
                if (price != null) {
                    details.add(new ProductDetails(product.productId, price.getLong("priceAmountMicros"),
                            price.getString("priceCurrencyCode"), price.getString("offerToken")));
                }
            }
        } catch (Exception e) {
            // A missing or malformed catalogue gives code 6 (ERROR) with whatever was parsed
            // before the failure, instead of querying the store.
            responseListener.onProductDetailsResponse(new BillingResult(6), details);
            return;
        }
        responseListener.onProductDetailsResponse(new BillingResult(0), details);
    }

    /**
     * Calls the purchases listener before returning and shows no purchase screen, unlike Play
     * Billing; only the first product is used.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (sold.contains(productId)) {
            owned.add(productId);
            listener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(new Purchase(productId, false)));
        } else {
            listener.onPurchasesUpdated(new BillingResult(1), null);
        }
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(0));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }
}
