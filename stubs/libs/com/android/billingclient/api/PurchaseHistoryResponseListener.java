// Stand-in for Google Play's billing client: hears the purchase history.
package com.android.billingclient.api;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(Purchase.PurchasesResult purchasesResult);
}
