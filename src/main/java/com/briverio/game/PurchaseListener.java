/*
 * Forwards Play Billing purchase updates to Utils.PurchaseResponse, addressed with
 * GameRenderer.cbMarketPtr. ITEM_ALREADY_OWNED is reported once as CBPURCHASE_PURCHASED with the
 * sku "owned" and a last argument of 0. OK reports each purchase's real sku with a last argument
 * of 1.
 */
package com.briverio.game;

import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.briverio.game.natives.Utils;

import java.util.List;

class PurchaseListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        String LOGTAG = "REVO";
        Log.d(LOGTAG, "on purchase updated; response " + responseCode);
        if(responseCode == BillingResponse.ITEM_ALREADY_OWNED){
            Log.d(LOGTAG, "item already owned " + responseCode);
            Utils.PurchaseResponse(GameRenderer.cbMarketPtr, "owned", NDKJavaLink.CBPURCHASE_PURCHASED, 0);
        }else if (purchases != null && responseCode == BillingResponse.OK) {
            // Any other response code, or a null list with OK, produces no callback at all.
            for(Purchase purchase : purchases){
                Log.d(LOGTAG, "purchase finished for " + purchase.getSku());
                Utils.PurchaseResponse(GameRenderer.cbMarketPtr, purchase.getSku(), NDKJavaLink.CBPURCHASE_PURCHASED, 1);
            }
        }
    }
}
