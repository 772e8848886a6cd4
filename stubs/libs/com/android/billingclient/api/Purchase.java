// Stand-in for Google Play's billing client: an owned item, and the answer of a purchases query.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    /**
     * Takes only a SKU, unlike the library's JSON-based Purchase.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        public PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
