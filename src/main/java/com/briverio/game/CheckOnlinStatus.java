/*
 * Probes a fixed external web address with 300 ms connect and read timeouts and stores the result
 * in NDKJavaLink.return_status. A reachable address gives ONLINESTATUS_TRUE; any exception,
 * including a timeout, gives ONLINESTATUS_FALSE.
 */
package com.briverio.game;

import java.net.HttpURLConnection;
import java.net.URL;

class CheckOnlinStatus implements Runnable {
	
	
	public void run() {
		try{
	  		URL url = new URL("http://www.nvidia.com");

	  		HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

	  		urlConnection.setReadTimeout(300);
	  		urlConnection.setConnectTimeout(300);

	  	    urlConnection.getContent();
	  	    urlConnection.disconnect();

	        // set global variables
	  	    NDKJavaLink.return_status = NDKJavaLink.ONLINESTATUS_TRUE;

	  	}
	  	catch(Exception e)
	  	{
			NDKJavaLink.return_status = NDKJavaLink.ONLINESTATUS_FALSE;
	  		e.printStackTrace();
	  	}
	}
}
