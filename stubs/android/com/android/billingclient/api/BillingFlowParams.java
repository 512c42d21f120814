package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase-flow parameters. The stand-in's flows all end unpaid, so
 * what is to be bought is not kept.
 */
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
