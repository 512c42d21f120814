/*
 * Connects to the Play Billing library, looks up the "premium_subscription" subscription, wires a
 * button to start its purchase flow, and mirrors whether the user holds it into the "ads_removed"
 * shared preference. The constructor builds the client with this object as purchase listener and
 * connects at once. Once setup reports OK, a details query hooks up the button and a purchases
 * query sets isSubscribed from existing subscriptions. New purchases arrive in onPurchasesUpdated,
 * which marks the user subscribed, writes the preference, tells a MainActivity host to re-check,
 * and then acknowledges the purchase. isSubscribed starts false and is only ever set to true here.
 */
package com.solnoren.aifootballsoccerpredictions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingClientManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingClientManager";
    /**
     * Same preferences file that BugunActivity and KG read the "ads_removed" flag from.
     */
    private static final String PREFS_NAME = "MyAppPreferences";
    private BillingClient billingClient;
    /**
     * Must be an AppCompatActivity for the purchase-flow cast in setupSubscriptionButton to
     * succeed; when it is a MainActivity, updateUI also calls back into it.
     */
    private Context context;
    private Button subscribeButton;
    /**
     * Cached result of the purchase checks; updateUI writes it to shared preferences.
     */
    private boolean isSubscribed = false;

    public BillingClientManager(Context context, Button subscribeButton) {
        this.context = context;
        this.subscribeButton = subscribeButton;
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Every later query depends on this connection reaching OK, so nothing else runs until the
        // setup callback fires.
        startConnection();
    }

    public void startConnection() {
        Log.d(TAG, "Starting billing client connection");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries need a connected client, so they run only after setup succeeds; on
                // failure nothing retries, and this class sets no click handler on the button.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Billing setup successful");
                    queryAvailableSubscriptions();
                    queryPurchases();  // Check if the user is already subscribed
                } else {
                    Log.e(TAG, "Billing Setup Failed: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Billing service disconnected");
                // Reconnects immediately on every disconnect; a successful reconnect runs both
                // queries again, so the button listener is set again and the preference rewritten.
                startConnection();
            }
        });
    }

    private void queryAvailableSubscriptions() {
        List<String> skuList = new ArrayList<>();
        // Only this one product id is requested; the same literal is matched in queryPurchases and
        // handlePurchase, so all three must change together.
        skuList.add("premium_subscription");

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();

        Log.d(TAG, "Querying available subscriptions");
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.d(TAG, "Subscription found: " + skuDetails.getSku());
                        // Each returned SKU replaces the button's listener, so if several came
                        // back, the last in the list would be the one launched.
                        setupSubscriptionButton(skuDetails);
                    }
                } else {
                    Log.e(TAG, "Failed to query SKU details: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    private void setupSubscriptionButton(SkuDetails skuDetails) {
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Subscribe button clicked");
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();

                // The cast throws ClassCastException if the constructor's context isn't an
                // AppCompatActivity. The result only says whether the flow launched; the purchase
                // outcome arrives later in onPurchasesUpdated.
                BillingResult billingResult = billingClient.launchBillingFlow((AppCompatActivity) context, params);
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "Error launching billing flow: " + billingResult.getDebugMessage());
                } else {
                    Log.d(TAG, "Billing flow launched successfully");
                }
            }
        });
    }

    private void queryPurchases() {
        Log.d(TAG, "Querying purchases");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            // Counts a purchase only if it is the premium product, fully PURCHASED
                            // (pending ones are ignored) and still auto-renewing; the first match
                            // ends the loop.
                            if (purchase.getSkus().contains("premium_subscription")
                                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && purchase.isAutoRenewing()) {
                                Log.d(TAG, "User is subscribed");
                                isSubscribed = true;
                                break;
                            }
                        }
                        // Runs even when no purchase matched, so the preference is rewritten with
                        // the current isSubscribed value, which may still be false.
                        updateUI();
                    } else {
                        Log.e(TAG, "Failed to query purchases: " + billingResult.getDebugMessage());
                    }
                });
    }

    private void updateUI() {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the MainActivity callback below already reads the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ads_removed", isSubscribed);
        editor.apply();

        // Other hosts are not notified; they see the flag the next time they read the preference.
        if (context instanceof MainActivity) {
            ((MainActivity) context).checkSubscriptionStatus();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null list is not treated as success; it falls through to the failure
        // log below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "User canceled the purchase");
        } else {
            Log.e(TAG, "Purchase update failed: " + billingResult.getDebugMessage());
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Unlike queryPurchases, auto-renewal is not required here; purchases that are not yet
        // PURCHASED are skipped.
        if (purchase.getSkus().contains("premium_subscription")
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            isSubscribed = true;
            updateUI();
            // The preference is written before acknowledging, so the flag is stored even if the
            // acknowledgement below fails.
            acknowledgePurchase(purchase);
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // Only the outcome is logged; a failed acknowledgement is not retried and does not undo
        // isSubscribed.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase acknowledged successfully");
                } else {
                    Log.e(TAG, "Failed to acknowledge purchase: " + billingResult.getDebugMessage());
                }
            }
        });
    }
}
