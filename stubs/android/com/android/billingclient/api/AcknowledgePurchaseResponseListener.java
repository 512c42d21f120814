package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's listener for acknowledgements.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
