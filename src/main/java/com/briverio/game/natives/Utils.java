package com.briverio.game.natives;

import com.briverio.game.AsyncHttpRequest;

/**
 * Mostly static native bindings; only Print and StartAsyncHttpRequest have Java bodies, and
 * neither calls native code directly.
 */
public class Utils {
	/**
	 * Has an empty body, so any text passed here is dropped and the call has no effect.
	 */
	public static void Print(String text) {
	}

	/**
	 * Public mutable static; nothing in this class sets or reads it, so whichever code assigns it
	 * owns its value.
	 */
	public static String DevLocale; // device locale information
	/**
	 * Also a public mutable static never touched inside this class; it is not passed to SetDUID
	 * automatically.
	 */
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
		// Each call starts a separate unpooled thread, so repeated calls create one thread per
		// request; the thread is neither named nor kept, so it cannot be joined or cancelled from
		// here.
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
	 * Takes no arguments and returns nothing; it works on state held on the native side, such as
	 * the entries added by GooglePlayAddGPUID.
	 */
	public static native void GooglePlayCleanGPUIDs();
	
	/**
     * Send response to native
     * @param code Ad request code.
	 */
	public static native void AdResponse(int code);
	
	/**
     * Response from billing Android service
     * @param responseCode Was the purchase request successful.
     * @param itemId ID to identify item.
	 */
	public static native void PurchaseResponse(int responseCode, String itemId, int resultCode, int id);
	
	/**
	 * Passes the answer string and response code to native code unchanged; no check happens on the
	 * Java side.
	 */
	public static native void CheckResponse(String answer, int responseCode);
	
	/**
	 * Reports how many purchases were restored; a count of zero is passed through like any other
	 * value.
	 */
	public static native void PurchasesRestored(int purchasesRestoredCount);

	/**
	 * Reports a restore failure by error code; it is a separate entry point from
	 * PurchasesRestored.
	 */
	public static native void PurchasesRestoredFailed(int errorCode);
	
	/**
	 * Takes no arguments, so each call stands for a single increment handled in native code.
	 */
	public static native void GooglePlayIncrementPostsCount();
}
