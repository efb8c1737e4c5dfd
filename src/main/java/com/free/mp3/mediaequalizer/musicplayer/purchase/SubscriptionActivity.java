/*
 * Shows the subscription offers and runs the purchase and restore flows for them. On create it
 * reads the offers once from the in_app node of Firebase Realtime Database into purchaseModels.
 * Unless ads are already marked removed, it then connects a BillingClient, queries subscription
 * details for every offer with a product id, copies store prices into the models and hands them to
 * PurchaseAdapter. A row tap or the continue button launches the billing flow for selectedIndex,
 * and an acknowledged purchase sets the ad-removed flag and moves to MainActivity. Restore queries
 * existing subscriptions on a fresh client and sets the flag from the result.
 */
package com.free.mp3.mediaequalizer.musicplayer.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.splash.model.PurchaseModel;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import shared.app.music.player.common.listeners.OnProductSelectedListener;
import shared.app.music.player.common.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends AppCompatActivity implements OnProductSelectedListener {

    /**
     * Static, so it outlives this screen. After a load it holds the last child read from in_app,
     * replacing the empty model it starts with.
     */
    public static PurchaseModel lastPurchaseModel = new PurchaseModel();
    Activity activity;
    PurchasePrefs purchasePrefs;
    ArrayList<PurchaseModel> purchaseModels;
    RecyclerView recyclerView;
    private BillingClient billingClient;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference inAppRef;
    List<ProductDetails> productDetailsList;
    PurchaseAdapter adapter;
    LinearLayout continueLayout;
    ImageView removeAdButton;
    TextView restoreText;
    /**
     * Index of the offer to buy; it starts at 0, the same row PurchaseAdapter highlights first,
     * and onProductSelected updates it.
     */
    int selectedIndex;
    /**
     * Holds the latest purchase passed to handlePurchase, whatever its state.
     */
    private Purchase pendingPurchase;
    ProgressBar progressBar;
    private int productIndex;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the main thread.
     */
    Handler handler;

    /**
     * Builds the client used for buying and connects it. It is called only after the offers have
     * loaded, so showProducts always has purchaseModels to query.
     */
    private void setupBillingClient() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        // The listener gets the outcome of launchBillingFlow. A zero code with a purchase list
        // passes each purchase to handlePurchase; the canceled and other branches only log.
        builder.setListener((billingResult, purchases) -> {
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == 1) {
                Log.i("TAG", "onPurchasesUpdated: Purchase Canceled");
            } else if (billingResult.getResponseCode() == 7) {
                // The already-owned branch sets the ad-removed flag but stays on this screen.
                purchasePrefs.setAdRemoved(true);
                Log.i("TAG", "onPurchasesUpdated: Purchase Already Owned");
            } else {
                Log.i("TAG", "onPurchasesUpdated: Error");
            }
        });
        billingClient = builder.build();
        startBillingConnection();
    }


    private void loadPurchasesFromFirebase() {
        firebaseDatabase = FirebaseDatabase.getInstance();
        inAppRef = firebaseDatabase.getReference();
        // A single read, so later changes to in_app are not picked up while the screen is open;
        // onCancelled only logs.
        inAppRef.child("in_app").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("print", "onCancelled: " + error.getMessage());
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // If the node is missing, nothing changes: the progress bar keeps showing and no
                // billing connection is made.
                if (snapshot.exists()) {
                    // Clearing first leaves the list in the order of the node's children, which is
                    // also the row order in the adapter.
                    purchaseModels.clear();
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        PurchaseModel purchaseModel = snapshot1.getValue(PurchaseModel.class);
                        lastPurchaseModel = purchaseModel;
                        purchaseModels.add(purchaseModel);
                    }
                    // Users already marked ad-free never connect billing, so the offer list is
                    // never built for them.
                    if (!purchasePrefs.isAdRemoved()) setupBillingClient();
                }

            }
        });

    }

    /**
     * Sets the skip flag before leaving, and finish takes this screen off the back stack.
     */
    private void openMainActivity() {
        purchasePrefs.setSkipEnabled(true);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Has to run before loadPurchasesFromFirebase, because it creates the lists that the Firebase
     * and billing callbacks fill.
     */
    private void bindViews() {
        purchaseModels = new ArrayList<>();
        productDetailsList = new ArrayList<>();
        continueLayout =  findViewById(R.id.licontinue);
        recyclerView = findViewById(R.id.recyclerview);
        removeAdButton =  findViewById(R.id.imgwithoutad);
        restoreText =  findViewById(R.id.restore);
        progressBar = findViewById(R.id.loadProducts);

    }

    /**
     * A successful setup calls showProducts. A disconnect starts a new connection with the same
     * kind of listener, so each successful reconnect queries the products again.
     */
    void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    showProducts();
                } else {
                    Log.i("TAG", "OnBillingSetupFinish failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startBillingConnection();
            }
        });
    }

    /**
     * Called by PurchaseAdapter on a row tap. For ad-free users the row is only highlighted and no
     * billing flow starts.
     */
    @Override
    public void onProductSelected(int position) {
        selectedIndex = position;

        if (!purchasePrefs.isAdRemoved()) {
            launchPurchaseFlow(this.purchaseModels.get(this.selectedIndex).getProductDetails());
        }
    }

    /**
     * Buys the product's first subscription offer using its offer token. The flow is launched on
     * the activity stored in onCreate, and its result arrives in the purchase listener of the
     * current billingClient.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
        builder.setProductDetails(productDetails);
        builder.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        ImmutableList<BillingFlowParams.ProductDetailsParams> immutableList = ImmutableList.of(builder.build());
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
        params.setProductDetailsParamsList(immutableList);
        this.billingClient.launchBillingFlow(this.activity, params.build());
    }

    /**
     * Back always goes through openMainActivity, so the skip flag is set even when nothing was
     * bought.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_subscriptions);
        bindViews();

        handler=new Handler();

        activity = this;

        // Created before the Firebase read starts, because that read's callback calls isAdRemoved.
        purchasePrefs = new PurchasePrefs(this);

        loadPurchasesFromFirebase();

        removeAdButton.setOnClickListener(v -> openMainActivity());
        continueLayout.setOnClickListener(view -> {

            // Continue buys the row at selectedIndex, which stays 0 until a row is tapped.
            if (!purchasePrefs.isAdRemoved()) {
                launchPurchaseFlow(purchaseModels.get(selectedIndex).getProductDetails());
            }

        });

        restoreText.setOnClickListener(v -> restorePurchases());

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a separate client with an empty purchase listener and stores it in billingClient;
     * results come only from queryPurchasesAsync below. A failed setup or a disconnect shows no
     * message.
     */
    public void restorePurchases() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener((billingResult, purchases) -> {
        });
        final BillingClient client = builder.build();
        billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    BillingClient readyClient = client;
                    QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder();
                    params.setProductType("subs");
                    // Only a zero code is handled, so other codes leave the flag unchanged and
                    // show nothing. A PURCHASED subscription sets the flag and opens MainActivity,
                    // while an empty list or one with only pending purchases clears the flag.
                    readyClient.queryPurchasesAsync(params.build(), (billingResult1, list) -> {
                        if (billingResult1.getResponseCode() == 0) {
                            if (hasCompletedPurchase(list)) {
                                showSnackbar(restoreText, "Successfully restored");
                                purchasePrefs.setAdRemoved(true);
                                openMainActivity();
                            } else {
                                showSnackbar(restoreText, "Oops, No purchase found.");
                                purchasePrefs.setAdRemoved(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Queries details for every model with a non-empty product id, all as subscriptions. The
     * callback waits 2000 ms on the handler, then fills each model whose id matches a returned
     * ProductDetails and only then creates the adapter, so the list appears after this step.
     */
    @SuppressLint("SetTextI18n")
    void showProducts() {

        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for (int i = 0; i< purchaseModels.size(); i++) {

            // Rows with an empty id are left out of the query, so they never get ProductDetails or
            // a store price.
            if (!(purchaseModels.get(i).getProduct_id().equals(""))) {

                Log.e("print","showProducts: "+purchaseModels.get(i).getProduct_id());

                productIndex = i;

                QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                productBuilder.setProductId(purchaseModels.get(productIndex).getProduct_id());
                productBuilder.setProductType("subs");
                productList.add(productBuilder.build());
            }
        }

        ImmutableList<QueryProductDetailsParams.Product> immutableList = ImmutableList.copyOf(productList);

        QueryProductDetailsParams.Builder quaryBuilder = QueryProductDetailsParams.newBuilder();
        quaryBuilder.setProductList(immutableList);
        QueryProductDetailsParams quaryParams = quaryBuilder.build();
        // Posting through the handler runs the view changes below on the main thread.
        billingClient.queryProductDetailsAsync(quaryParams, (billingResult, list) -> handler.postDelayed(() -> {

            progressBar.setVisibility(View.INVISIBLE);

            productDetailsList.addAll(list);

            for (int i = 0; i < this.purchaseModels.size(); i++) {
                PurchaseModel model = this.purchaseModels.get(i);

                // Matching is by product id. Each match stores the details on the model and
                // rewrites its price strings from the first pricing phase of the first offer.
                for (int j = 0; j < productDetailsList.size(); j++) {
                    ProductDetails CurrentDetails = productDetailsList.get(j);
                    LogUtil.log("CurrentDetails1", String.valueOf(CurrentDetails));

                    if (model.getProduct_id().equals(CurrentDetails.getProductId())) {
                        LogUtil.log("CurrentDetails.getProductId()", CurrentDetails.getProductId());
                        model.setProductDetails(CurrentDetails);
                        List<ProductDetails.SubscriptionOfferDetails> offerDetails = purchaseModels.get(i).getProductDetails().getSubscriptionOfferDetails();

                        String currency = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

                        // the store reports prices in micros
                        float basePrice = Float.parseFloat(String.valueOf(offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros())) / 1000000;

                        // For 4990000 micros in USD, basePrice is 4.99 and the text is "4.99 USD";
                        // the float is printed as it is, with no rounding pattern.
                        model.setPrice_purchase(basePrice + " " + currency);

                        // price before the discount
                        float price_purchase = (basePrice * 100) / (100 - model.getDiscount_purchase());

                        // Example: basePrice 4.99 with discount 50 gives 4.99 × 100 / 50 = 9.98,
                        // shown as "9.98 USD". With discount 30 it gives 7.1285…, which this
                        // pattern rounds to "7.13", and a discount of 0 gives back the base price.
                        DecimalFormat df2 = new DecimalFormat("##.##");

                        model.setMrp_purchase( df2.format(price_purchase) + " " + currency);
                        LogUtil.log("RoundFigure", df2.format(price_purchase));

                    }
                }
            }

            // The adapter gets this same list, so it reads the prices written above, and row taps
            // come back to this activity.
            adapter = new PurchaseAdapter(this, this, purchaseModels);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }, 2000));
    }

    public void showSnackbar(View v, String text) {
        Snackbar.make(v, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A null or empty list gives false. Any purchase in the PURCHASED state gives true, and
     * pending purchases don't count.
     */
    private static boolean hasCompletedPurchase(List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * A pending purchase stops here and waits for a later update. An unacknowledged PURCHASED one
     * is acknowledged, and only after a zero-code reply is the ad-removed flag set and
     * MainActivity opened. A purchase already acknowledged changes nothing here.
     */
    void handlePurchase(Purchase purchase) {
        pendingPurchase = purchase;
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams params = builder.build();
            billingClient.acknowledgePurchase(params, billingResult -> {
                if (billingResult.getResponseCode() == 0) {
                    purchasePrefs.setAdRemoved(true);
                    openMainActivity();
                }
            });
        }
    }

}
