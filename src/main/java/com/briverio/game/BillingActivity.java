/*
 * Wraps the Play Billing client for the game's in-app items and reports each outcome to native
 * code through Utils. GameRenderer calls ExecPurchase, CheckPurchase and RestorePurchases from its
 * render loop after reading the request fields that its own methods set. Every call here uses
 * m_BillingClient directly, so TryConnect must have been called to start its connection. Ownership
 * checks look at the cached purchase list first and fall back to the asynchronous purchase
 * history.
 */
package com.briverio.game;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.briverio.game.natives.Utils;

public class BillingActivity
{
    private BCSListener m_BCSListener = null;
    private BillingClient  m_BillingClient = null;
    public BillingActivity ()
   {
	   	m_BCSListener = new BCSListener ();
	    // PurchaseListener receives the results of the purchase flows launched by ExecPurchase.
	    m_BillingClient = new BillingClient.Builder(GameActivity.GetContext()).setListener (new PurchaseListener ()).build();
   }
    
    public void TryConnect ()
    {
    	// Skips the connection when the client is already ready, so repeated calls do not start a
    	// second connection.
    	if (!m_BillingClient.isReady())
    		m_BillingClient.startConnection (m_BCSListener);
    }
    
    public void ExecPurchase (String itemID)
    {
    	Log.d("REVO", "exec purchase for " + itemID);

			    try
			    {
			      // build the purchase flow
			      BillingFlowParams.Builder builder = new BillingFlowParams.Builder()
			        .setSku(itemID).setType (BillingClient.SkuType.INAPP);

			      int responseCode = m_BillingClient.launchBillingFlow (GameActivity.GetContext(), builder.build());
			     
			      
			      // Codes sent to native code: an item already owned gives CBPURCHASE_PURCHASED
			      // with 0, and any other launch error gives negated CBPURCHASE_FAILED with 1. A
			      // launch that returned OK gives CBPURCHASE_FAILED with 0, and an exception gives
			      // negated CBPURCHASE_FAILED with 0.
			      if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED)
			      {
			    	  	Log.d("REVO", "item already owned " + responseCode);
			 	        Utils.PurchaseResponse (GameRenderer.cbMarketPtr, itemID, NDKJavaLink.CBPURCHASE_PURCHASED, 0);
			      }
			      else if (responseCode != BillingClient.BillingResponse.OK)
			      {
			    	  	Log.d("REVO", "purchase error code " + responseCode);
			    	  	Utils.PurchaseResponse (GameRenderer.cbMarketPtr, itemID, -NDKJavaLink.CBPURCHASE_FAILED, 1);
			      }
			      else
			      {
			    	  	Log.d("REVO", "item not owned; response code " + responseCode);
			 	        Utils.PurchaseResponse (GameRenderer.cbMarketPtr, itemID, NDKJavaLink.CBPURCHASE_FAILED, 0);
			      }
			      
			      
			    }
			    catch (Exception e)
			    {
			    	Log.d("REVO", "billing flow failed");
			    	Utils.PurchaseResponse (GameRenderer.cbMarketPtr, itemID, -NDKJavaLink.CBPURCHASE_FAILED, 0);
			    }
    }
    
    /**
     * Returns true at the first purchase whose SKU equals itemID. A null result or a null list
     * counts as not owned.
     */
    boolean HasSku (String itemID, Purchase.PurchasesResult purchasesResult)
    {
    	if ( purchasesResult != null && purchasesResult.getPurchasesList() != null)
    	{
    		for ( Purchase purchase : purchasesResult.getPurchasesList() )
    		{
    			Log.d ("REVO", "already purchased " + purchase.getSku());
                if (purchase.getSku().equals (itemID))
                	{
                	Log.d("REVO", "found purchase");
                	return true;
                	}
    		}
    	}

    	
    	return false;
    }
    
    public void CheckPurchase (final String itemID) {
    Purchase.PurchasesResult purchasesResult = m_BillingClient
      .queryPurchases (BillingClient.SkuType.INAPP);
    
    // The cached query answers without waiting on a callback. A non-OK code or no match falls
    // through to the history query instead of reporting failure.
    if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK && 
    		HasSku (itemID, purchasesResult)
    		)
	      {
    	        Utils.CheckResponse (itemID, NDKJavaLink.CBPURCHASE_PURCHASED);
	      }
	      else
	      {    
	        m_BillingClient.queryPurchaseHistoryAsync (BillingClient.SkuType.INAPP,
	          new PurchaseHistoryResponseListener()
	          {
	            @Override
	            public void onPurchaseHistoryResponse(Purchase.PurchasesResult purchasesResult)
	            {
	                Log.d("REVO", "result code for queryPurchaseHistoryAsync " + purchasesResult.getResponseCode());
	                // The history response code is only logged and HasSku alone decides, so an
	                // error result with no list reports CBPURCHASE_FAILED.
	                if (HasSku (itemID, purchasesResult))
		    	        Utils.CheckResponse (itemID, NDKJavaLink.CBPURCHASE_PURCHASED);
	                else
		    	        {
	                	  	Log.d("REVO", "purchase not done for " + itemID);
		    	        	Utils.CheckResponse (itemID, NDKJavaLink.CBPURCHASE_FAILED);
	                	}
	            }
	          });
	      }
    }
    
    public void RestorePurchases ()
    {
      Purchase.PurchasesResult purchasesResult = m_BillingClient.queryPurchases (BillingClient.SkuType.INAPP);
      if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK)
      {
        // Replays every owned purchase through a fresh PurchaseListener as if it had just been
        // bought, then reports how many there were.
        new PurchaseListener ().onPurchasesUpdated (purchasesResult.getResponseCode(), purchasesResult.getPurchasesList());
        Utils.PurchasesRestored (purchasesResult.getPurchasesList().size());
      }
      else
        Utils.PurchasesRestoredFailed (purchasesResult.getResponseCode());
    }
}
