package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's purchase: a paid, auto-renewing subscription of one sku.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    /**
     * Always PURCHASED in this stub, unlike Play Billing, which also reports pending purchases.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAutoRenewing() {
        return true;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
