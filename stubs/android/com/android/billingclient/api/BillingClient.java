/*
 * Answers are posted to the main looper, so tests must idle it before listeners run;
 * handInPaidPurchaseForTest calls the listener at once, and acknowledgement succeeds only for the
 * tokens it handed out.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's client. No store is reached: setup answers OK, the catalogue holds
 * "premium_subscription", nobody owns a purchase, and a launched flow ends unpaid (the listener
 * hears USER_CANCELED). Only a test's own call to handInPaidPurchaseForTest reports a paid
 * purchase. Answers come on the main thread, as the real client gives them.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static final String CATALOGUE_SKU = "premium_subscription";
    private static BillingClient lastBuilt;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<String> handedInTokens = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            lastBuilt = new BillingClient(listener);
            return lastBuilt;
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (sku.equals(CATALOGUE_SKU)) {
                found.add(new SkuDetails(sku));
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike the real client, no purchase screen appears and every flow ends with
        // USER_CANCELED.
        mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "No payment can be made here"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = handedInTokens.contains(params.getPurchaseToken())
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * For tests only: reports a paid purchase of sku to the listener of the client built last.
     */
    public static void handInPaidPurchaseForTest(String sku) {
        String token = "test-token-" + (lastBuilt.handedInTokens.size() + 1);
        lastBuilt.handedInTokens.add(token);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(sku, token));
        lastBuilt.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }
}
