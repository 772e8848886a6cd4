// Stand-in for Google Play's billing client (no store here). It answers unpaid: connecting succeeds,
// a purchase flow ends without payment, and an item is owned only when a test's own call adds it
// to ownedItems; the queries answer from that set.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The owned in-app items; only a test's own call fills it. */
    public static final Set<String> ownedItems = new LinkedHashSet<String>();

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Unlike Play Billing, no purchase screen: owned gives ITEM_ALREADY_OWNED, else USER_CANCELED
     * at once.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (ownedItems.contains(params.sku))
            return BillingResponse.ITEM_ALREADY_OWNED;
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (String sku : ownedItems)
            purchases.add(new Purchase(sku));
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /**
     * Answered at once, unlike the library's asynchronous query.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        historyListener.onPurchaseHistoryResponse(queryPurchases(skuType));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
