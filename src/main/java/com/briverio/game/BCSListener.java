/*
 * Logs billing connection events for BillingActivity.TryConnect. A setup that ends with any code
 * other than OK is not logged.
 */
package com.briverio.game;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

class BCSListener implements BillingClientStateListener 
{
	@Override
	public void onBillingSetupFinished(int respCode) 
	{
		if (respCode == BillingClient.BillingResponse.OK) 
			Log.d("REVO", "billing setup finished");
	}
	@Override
	public void onBillingServiceDisconnected() 
	{
    	Log.d("REVO", "billing disconnected");
	}
}
