package com.briverio.game.natives;

import com.briverio.game.AsyncHttpRequest;

/**
 * Engine utilities: device data, purchases, Google Play and HTTP requests
 */
public class Utils {
	/**
	 * Print a debug text; nothing is printed
	 */
	public static void Print(String text) {
	}

	public static String DevLocale; // device locale information
	public static String Android_ID; // anonymous device id

	
	/**
	 * Init all resources from libs
	 * 
	 * @return void
	 */
	public static native void InitAll();
	
	/**
	 * Register all resources from libs
	 * 
	 * @return void
	 */
	public static native void Register();
		
	/**
	 * Starts an asynchronous get request on a new thread.
	 * 
	 * @param url
	 *            Url
	 * @param requestType
	 *            Request Type
	 * @return void
	 */
	public static void StartAsyncHttpRequest(String url, int requestType) {
		// one thread for each request
		new Thread(new AsyncHttpRequest(url, requestType)).start();
	}


	/**
	 * Destroy all resources from libs
	 * 
	 * @return void
	 */
	public static native void DestroyAll();
	

	/**
	 * Send device locale to source
	 * 
	 * @param locale
	 * @return void
	 */
	public static native void SetDeviceLanguage(String locale);
	
	// send android id
	public static native void SetDUID(String androidID);
	
	/**
	 * Set the resolution
	 * 
	 * @return void
	 */
	public static native void SetResolution(int width, int height);
	
	/**
	 * Stop the Fmod.
	 * 
	 * @return void
	 */
	public static native void StopFMod();
	
	/**
	 * Check if we exit.
	 * 
	 * @return boolean
	 */
	public static native boolean GetExitFlag();
	
	/**
	 * Call when exit button is pressed
	 * @param isGoBack True if we're going back.
	 * @return True if we can quit.
	 */
	public static native boolean Exit(boolean isGoBack);

	/**
	 * Set the controller state
	 * @param connected State of the controller (connected or not connected) 
	 */
	public static native void SetControllerState(boolean connected);

	/**
	 * Send device information to source
	 * 
	 * @param model device model
	 * @param manufacturer phone manufacturer
	 * @param brand phone brand
	 * @return void
	 */
	public static native void SetDeviceInfo(String model, String manufacturer, String brand);
	
	/**
	 * Hide the game keyboard
	 */
	public static native void HideRevoKbd();
	
	/**
	 * Set playerID external
	 * @param playerId
	 * @return void
	 */
	public static native void SendPlayerID(String playerId);	
	
	/**
	 * Set player alias external
	 * @param playerName
	 * @return void
	 */
	public static native void SendPlayerAlias(String playerName);
	
	/**
	 * Start the Google Play game
	 */
	public static native void GooglePlayStartGame();
	
	/**
	 * Add GPUID to list for match
	 * 
	 * @param gpuid	string GPUID to be added
	 */
	public static native void GooglePlayAddGPUID(String gpuid);
	
	/**
	 * Create initial Match
	 * 	
	 * @param mapName		string map name
	 * @return void
	 */
	public static native void GooglePlayCreateGame(String mapName);
	
	/**
	 * Join to existing match.
	 * 
	 * @param mapName	string map name
	 * @param masterGPUID	string master GPUID
	 */
	public static native void GooglePlayJoinGame(String mapName, String masterGPUID);
	
	/**
	 * Notify that Google authentication stopped
	 */
	public static native void GoogleAuthStopped(boolean exit);
		
	/**
	 * Clear the GPUIDs added for the match
	 */
	public static native void GooglePlayCleanGPUIDs();
	
	/**
     * Send response to native
     * @param code Ad request code.
	 */
	public static native void AdResponse(int code);
	
	/**
     * Response from billing Android service
     * @param marketPtr Market callback of the purchase request.
     * @param itemId ID to identify item.
     * @param resultCode Was the purchase request successful.
	 */
	public static native void PurchaseResponse(int marketPtr, String itemId, int resultCode, int id);
	
	/**
	 * Response to a purchase check
	 * @param answer ID of the checked item.
	 * @param responseCode Purchase state of the item.
	 */
	public static native void CheckResponse(String answer, int responseCode);
	
	/**
	 * Purchases restored
	 * @param purchasesRestoredCount Number of restored purchases.
	 */
	public static native void PurchasesRestored(int purchasesRestoredCount);

	/**
	 * Restoring the purchases failed
	 * @param errorCode Error code of the billing service.
	 */
	public static native void PurchasesRestoredFailed(int errorCode);
	
	/**
	 * Count one more post
	 */
	public static native void GooglePlayIncrementPostsCount();
}
