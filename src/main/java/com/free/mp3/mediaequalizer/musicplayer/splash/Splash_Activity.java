/*
 * Splash screen that decides where the app goes on launch. onCreate asks Play Billing whether a
 * subscription removes ads and resets the stored ad configuration. It then reads the "user" node
 * of Firebase Realtime Database into the static adModel, which other classes such as
 * AppOpenManager read for ad unit ids. Based on that config and the ad-removed flag it may show
 * one app-open ad; each callback here ends in navigateToNext, which opens the subscription screen
 * or MainActivity and finishes the splash. On a database error, or when offline, it moves on after
 * two seconds.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.free.mp3.mediaequalizer.musicplayer.R;
import com.free.mp3.mediaequalizer.musicplayer.purchase.PurchasePrefs;
import com.free.mp3.mediaequalizer.musicplayer.purchase.SubscriptionActivity;
import com.free.mp3.mediaequalizer.musicplayer.splash.model.AdModel;
import com.free.mp3.mediaequalizer.musicplayer.ui.activities.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Splash_Activity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static so other classes can read the ad settings. onCreate first sets it from prefs, and a
     * successful database read replaces it.
     */
    public static AdModel adModel = new AdModel();
    private DatabaseReference databaseReference;
    private FirebaseDatabase database;
    BillingClient billingClient;
    /**
     * Assigned in onCreate before billing and database work starts, because their callbacks
     * dereference it.
     */
    PurchasePrefs subscriptionManager =null;



    private void fetchAdConfig() {

        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference();

        FirebaseAnalytics.getInstance(this);
        // A single-value read: the listener fires once with the current data and is then removed.
        databaseReference.child("user").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                // On a database error the screen waits two seconds and moves on with whatever
                // adModel already holds.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Start the activity and finish the splash screen after 2 seconds
                        navigateToNext();
                    }
                }, 2000);
                Log.e("print", "onCancelled: " + error.getMessage());
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Replaces the static config; fields absent from the database keep the values
                    // AdModel gives a new instance.
                    adModel = snapshot.getValue(AdModel.class);

                    // adModel data fetched , Save the admodel data to share preferences file for future uses

                    saveAdModelToPrefs(adModel);


                    // An app-open ad is tried only when the stored purchase state says ads are not
                    // removed.
                    if (!subscriptionManager.isAdRemoved()) {
                        showAppOpenAd(Splash_Activity.this);
                    } else {
                        navigateToNext();
                    }
                } else {
                    // Without a remote config the defaults (ads off) stay, and the screen moves on.
                    navigateToNext();
                }
            }
        });


    }

    void initBillingClient() {
        BillingClient.Builder setupMessage = BillingClient.newBuilder(this);
        setupMessage.enablePendingPurchases();
        // Purchase updates are ignored; this screen only queries subscriptions that already exist.
        setupMessage.setListener((billingResult, list) -> {
        });

        BillingClient client = setupMessage.build();
        billingClient = client;


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // 0 is the billing OK code. On any other result, or on a disconnect, the stored
                // ad-removed flag is left as it was.
                if (billingResult.getResponseCode() == 0) {
                    BillingClient activeClient = client;
                    QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
                    paramsBuilder.setProductType("subs");
                    activeClient.queryPurchasesAsync(paramsBuilder.build(), (result, list) -> {
                        if (result.getResponseCode() == 0) {
                            Log.d("testOffer", list.size() + " size");
                            // Any returned subscription first sets ad-removed. The loop then
                            // overwrites the flag for each purchase, so the last one decides: for
                            // purchases [yearly_subscription, some other product] the flag ends
                            // false.
                            if (list.size() > 0) {

                                subscriptionManager.setAdRemoved(true);
                                for (Purchase productDetails : list) {
                                    // Only the first entry of b() is compared against the three
                                    // subscription ids.
                                    if (productDetails.b().get(0).equals("monthly_subscribe")
                                            || productDetails.b().get(0).equals("yearly_subscription")
                                            || productDetails.b().get(0).equals("six_month_subscribe")) {
                                        subscriptionManager.setAdRemoved(true);
                                        // item already bought

                                    } else {
                                        subscriptionManager.setAdRemoved(false);
                                        // item not buy
                                    }
                                    Log.e("Products", "onBillingSetupFinished: " + productDetails.b());
                                }

                            } else {
                                // An empty purchase list clears the flag.
                                subscriptionManager.setAdRemoved(false);

                                // not bought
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

    @SuppressLint("ApplySharedPref")
    public void clearAdModelPrefs() {
        SharedPreferences sharedPreferences = getSharedPreferences("admodel", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("adMobAppID");
        editor.remove("adMobBanner");
        editor.remove("adMobInter");
        editor.remove("adMobNative");
        editor.remove("adMobAppOpen");
        editor.remove("isAdmobEnable");
        editor.remove("privacy");
        editor.remove("moreApps");
        editor.remove("playGames");
        editor.remove("ql");

        editor.remove("prior_1");
        editor.remove("adCount");
        editor.remove("adGap");
        editor.apply();
        editor.commit();
    }

    /**
     * Missing keys fall back to defaults: empty strings, isAdmobEnable 0, prior_1 1, adCount 0 and
     * adGap 1. With isAdmobEnable 0, showAppOpenAd skips the ad.
     */
    public AdModel readAdModelFromPrefs() {
        AdModel adModel = new AdModel();

        SharedPreferences sharedPreferences = getSharedPreferences("admodel", MODE_PRIVATE);
        adModel.setAdMobAppID(sharedPreferences.getString("adMobAppID", ""));
        adModel.setAdMobBanner(sharedPreferences.getString("adMobBanner", ""));
        adModel.setAdMobInter(sharedPreferences.getString("adMobInter", ""));
        adModel.setAdMobNative(sharedPreferences.getString("adMobNative", ""));
        adModel.setAdMobAppOpen(sharedPreferences.getString("adMobAppOpen", ""));
        adModel.setIsAdmobEnable(sharedPreferences.getInt("isAdmobEnable", 0));
        adModel.setPrivacy(sharedPreferences.getString("privacy", ""));
        adModel.setMoreApps(sharedPreferences.getString("moreApps", ""));
        adModel.setPlayGames(sharedPreferences.getString("playGames", ""));
        adModel.setQl(sharedPreferences.getString("ql", ""));

        adModel.setPrior_1(sharedPreferences.getInt("prior_1", 1));
        adModel.setAdCount(sharedPreferences.getInt("adCount", 0));
        adModel.setAdGap(sharedPreferences.getInt("adGap", 1));


        return adModel;
    }

    // Shows an app open ad if ads are enabled and an app open ad unit is configured
    public void showAppOpenAd(final Activity activity) {
        // Both conditions are required: the enable flag must be exactly 1, and the app-open unit
        // id must be non-empty. Otherwise the screen moves straight on.
        if (adModel.getIsAdmobEnable() == 1) {

            String adMobAppOpen = adModel.getAdMobAppOpen();
            if (!adMobAppOpen.equals("")) {


                AdRequest adRequest = new AdRequest.Builder().build();
                AppOpenAd.load(activity, adMobAppOpen, adRequest,
                        1, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // A load failure, a dismissal and a failure to show all call
                                // navigateToNext, so the splash moves on whether or not the ad
                                // appears.
                                navigateToNext();
                            }

                            @Override
                            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                                super.onAdLoaded(appOpenAd);
                                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        navigateToNext();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                        navigateToNext();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                                // The ad is shown over the splash itself, and navigation waits
                                // until it is dismissed.
                                appOpenAd.show(activity);
                            }
                        });

            }
            else {
                navigateToNext();
            }
        }
        else {
            navigateToNext();
        }
    }

    public void navigateToNext() {
        // isSkipEnabled picks the destination: false opens SubscriptionActivity, true opens
        // MainActivity. Both receive fromSplash=true, and the splash finishes so back cannot
        // return to it.
        if (!subscriptionManager.isSkipEnabled()) {
            Intent intent = new Intent(Splash_Activity.this, SubscriptionActivity.class);
            intent.putExtra("fromSplash", true);

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
            intent.putExtra("fromSplash", true);

            startActivity(intent);
            finish();
        }
    }

    @SuppressLint("ApplySharedPref")
    public void saveAdModelToPrefs(AdModel adModel) {
        SharedPreferences sharedPreferences = getSharedPreferences("admodel", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save AdModel attributes to SharedPreferences
        editor.putString("adMobAppID", adModel.getAdMobAppID());
        editor.putString("adMobBanner", adModel.getAdMobBanner());
        editor.putString("adMobInter", adModel.getAdMobInter());
        editor.putString("adMobNative", adModel.getAdMobNative());
        editor.putString("adMobAppOpen", adModel.getAdMobAppOpen());
        editor.putInt("isAdmobEnable", adModel.getIsAdmobEnable());
        editor.putString("privacy", adModel.getPrivacy());
        editor.putString("moreApps", adModel.getMoreApps());
        editor.putString("playGames", adModel.getPlayGames());
        editor.putString("ql", adModel.getQl());

        editor.putInt("prior_1", adModel.getPrior_1());
        editor.putInt("adCount", adModel.getAdCount());
        editor.putInt("adGap", adModel.getAdGap());

        // commit writes synchronously, so the values are stored before the activity can finish and
        // navigate away.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Prevent the user from navigating back
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request full-screen mode before setting content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflate the splash screen layout
        setContentView(R.layout.activity_splash);
        // Must come before initBillingClient and fetchAdConfig, whose callbacks use it.
        subscriptionManager=new PurchasePrefs(this);

        initBillingClient();
        // Clearing before reading means adModel starts from defaults on every launch; values saved
        // by an earlier run are not reused.
        clearAdModelPrefs();

        adModel = readAdModelFromPrefs();
        // Fetch ad configuration
        fetchAdConfig();
        // Without a network connection, move on after a delay
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Start the activity and finish the splash screen after 2 seconds
                    navigateToNext();
                }
            }, 2000);
        }
    }
}
