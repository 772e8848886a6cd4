/*
 * Gives callers a static bridge into Android. SendCommand maps integer command codes and their
 * string and int arguments onto Android services, Google Play Games, the renderer's billing calls,
 * GameView keyboard text and shared preferences. Some results come back as the int return value
 * and others through natives.Utils callbacks. The class also serves files from the OBB expansion
 * zip: ObbContainsFile opens and caches the zip on first use, and ObbGetFile then reads a whole
 * entry under "bin/" into a new byte array. Every Android call goes through the static
 * GameActivity.selfreference, so that activity must exist before any command runs.
 */
package com.briverio.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.briverio.game.natives.Utils;
import com.dratalor.radiationcityfree.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NDKJavaLink {
	// Message sent from the client
	static final int CMD_INAPPPURCHASE = 1;
	/**
	 * Each code is defined from the one before it, so inserting or removing a constant renumbers
	 * every later code, and the caller's numbers must change with it. CMD_INAPPPURCHASE is 1,
	 * CMD_OF_ACHIEVUNLOCK is 2, and so on up to CMD_OPENLINK at 9.
	 */
	static final int CMD_OF_ACHIEVUNLOCK = CMD_INAPPPURCHASE+1;
	static final int CMD_OF_LEADERBOARDPUBLISH = CMD_OF_ACHIEVUNLOCK+1;
	static final int CMD_OF_SHOWDASH = CMD_OF_LEADERBOARDPUBLISH+1;
	static final int CMD_OF_SHOWLEADERBOARDS = CMD_OF_SHOWDASH+1;
	static final int CMD_OF_SHOWACHIEVEMENTS = CMD_OF_SHOWLEADERBOARDS+1;
	static final int CMD_OF_LOGGEDIN = CMD_OF_SHOWACHIEVEMENTS+1;
	static final int CMD_NETWORKSTATUS = CMD_OF_LOGGEDIN+1;
	static final int CMD_OPENLINK = CMD_NETWORKSTATUS+1;
	/**
	 * The +2 leaves 10 unassigned, so CMD_SHOW_OFGF is 11 and the chain continues from there.
	 */
	static final int CMD_SHOW_OFGF = CMD_OPENLINK+2;
	static final int CMD_HIDE_OFGF = CMD_SHOW_OFGF+1;
	static final int CMD_SHOW_NAB = CMD_HIDE_OFGF+1;
	static final int CMD_HIDE_NAB = CMD_SHOW_NAB+1;
	static final int CMD_TMOB_IAP_VALIDATE = CMD_HIDE_NAB+1;
	static final int CMD_SHOW_MNG = CMD_TMOB_IAP_VALIDATE+1;
	static final int CMD_SET_KEEPSCREENON = CMD_SHOW_MNG+1;
	static final int CMD_RESTART = CMD_SET_KEEPSCREENON+1;
	static final int CMD_SHOW_INTERSTITIALAD = CMD_RESTART+1;
	static final int CMD_RESTOREALL = CMD_SHOW_INTERSTITIALAD+1;
	static final int CMD_ENABLE_SCREEN_ROTATION = CMD_RESTOREALL+1;
	static final int CMD_DISABLE_SCREEN_ROTATION = CMD_ENABLE_SCREEN_ROTATION+1;
	static final int CMD_POST_GOOGLE_PLUS = CMD_DISABLE_SCREEN_ROTATION+1;
    static final int CMD_POST_FACEBOOK = CMD_POST_GOOGLE_PLUS+1;
    static final int CMD_GP_SHOW_LEADERBOARDS = CMD_POST_FACEBOOK+1;
    static final int CMD_GP_SHOW_ACHIEVEMENTS = CMD_GP_SHOW_LEADERBOARDS+1;
    static final int CMD_GP_UPDATE_SCORE = CMD_GP_SHOW_ACHIEVEMENTS+1;
    static final int CMD_GP_INCREMENT_ACHIEVEMENT = CMD_GP_UPDATE_SCORE+1;
    /**
     * CMD_GP_STARTNETWORK_GAME is 30, while CMD_SAVE_DATA_TO_CLOUD is built from the same base
     * with +1 and takes 29. CMD_LOGIN_TO_GOOGLE_GAMES continues from 30 as 31, and the chain ends
     * with CMD_CHECKPURCHASE at 52.
     */
    static final int CMD_GP_STARTNETWORK_GAME = CMD_GP_INCREMENT_ACHIEVEMENT+2;
    static final int CMD_SAVE_DATA_TO_CLOUD = CMD_GP_INCREMENT_ACHIEVEMENT+1;
    static final int CMD_LOGIN_TO_GOOGLE_GAMES = CMD_GP_STARTNETWORK_GAME+1;
    static final int CMD_ONLINESTATUS = CMD_LOGIN_TO_GOOGLE_GAMES+1;
    static final int CMD_PHREQUESTPLACEMENT = CMD_ONLINESTATUS+1;
    static final int CMD_RESULTSCREEN_SHARE = CMD_PHREQUESTPLACEMENT+1;
    static final int CMD_SHOW_KEYBOARD = CMD_RESULTSCREEN_SHARE+1;
    static final int CMD_HIDE_KEYBOARD = CMD_SHOW_KEYBOARD+1;
    static final int CMD_GET_KBD_STATUS = CMD_HIDE_KEYBOARD+1;
    static final int CMD_GET_KBD_OUTPUT_CHAR = CMD_GET_KBD_STATUS+1;
    static final int CMD_GET_KBD_OUTPUT_LENGTH = CMD_GET_KBD_OUTPUT_CHAR+1;
    static final int CMD_CLEAR_KBD_OUTPUT = CMD_GET_KBD_OUTPUT_LENGTH+1;
    static final int CMD_IS_GOOGLE_AUTHENTICATED = CMD_CLEAR_KBD_OUTPUT+1;
    static final int CMD_GET_PLAYER_ID = CMD_IS_GOOGLE_AUTHENTICATED+1;
    static final int CMD_GET_PLAYER_ALIAS = CMD_GET_PLAYER_ID+1;
    static final int CMD_GET_DEVICE_RAM_MB = CMD_GET_PLAYER_ALIAS+1;
	static final int CMD_GET_NATIVE_RESOLUTION = CMD_GET_DEVICE_RAM_MB+1;
	static final int CMD_SET_RESOLUTION = CMD_GET_NATIVE_RESOLUTION+1;
	static final int CMD_GET_RESOLUTION = CMD_SET_RESOLUTION+1;
    static final int CMD_GP_UNLOCK_ACHIEVEMENT = CMD_GET_RESOLUTION+1;
    static final int CMD_GP_UNLOCK_ACHIEVEMENT_BY_NAME = CMD_GP_UNLOCK_ACHIEVEMENT+1;
    static final int CMD_GP_UPDATE_LEADERBOARD = CMD_GP_UNLOCK_ACHIEVEMENT_BY_NAME+1;
    static final int CMD_GP_UPDATE_LEADERBOARD_BY_NAME = CMD_GP_UPDATE_LEADERBOARD+1;
    static final int CMD_CHECKPURCHASE = CMD_GP_UPDATE_LEADERBOARD_BY_NAME+1;

    /**
     * Opened by ObbContainsFile and kept in this static field afterwards. ObbGetFile reads through
     * it without opening it, so it stays null until ObbContainsFile has succeeded once.
     */
    static ZipResourceFile expansionFile;
    /**
     * Entry list taken once, right after the zip is opened.
     */
    static ZipResourceFile.ZipEntryRO[] zipFiles;

	/**
	 * A 1 MiB scratch buffer reused by every ObbGetFile call; because it is static, two reads
	 * running at the same time would share it.
	 */
	static byte[] data = new byte[1024 * 1024];
	/**
	 * Holds the result of the most recent ObbGetFile call. It is reset to null at the start of
	 * each call, so a failed read returns null.
	 */
	static byte[] file = null;
	/**
	 * Counts ObbGetFile calls between forced garbage collections.
	 */
	static int call_gc = 0;

	/**
	 * Returns 1 when "bin/" plus fileName exists in the expansion zip, and 0 otherwise. The first
	 * call opens the zip from GameActivity.getObbPath(). Any IOException is printed and yields 0;
	 * if the zip itself could not be opened, expansionFile stays null and the next call tries
	 * again.
	 */
	public static int ObbContainsFile(String fileName) 
	{
		boolean file_exists = false;

		String obbPath = GameActivity.getObbPath();
		
		try 
		{
			if (expansionFile == null)
			{
				expansionFile = new ZipResourceFile(obbPath);
				zipFiles = expansionFile.getAllEntries();
			}

			// For example, "level1.dat" is looked up as "bin/level1.dat". The stream is opened
			// only to test that the entry exists and is closed at once.
			InputStream assetsStream = expansionFile.getInputStream("bin/" + fileName);

			if (assetsStream != null)
			{
				file_exists = true;
				assetsStream.close();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return (file_exists ? 1 : 0);
	}

	/**
	 * Reads the whole entry "bin/" plus fileName into a fresh byte array, or returns null on an
	 * IOException. It relies on ObbContainsFile having already opened expansionFile, and callers
	 * check the name with ObbContainsFile first because only IOException is caught here.
	 */
	public static byte[] ObbGetFile(String fileName) 
	{
		file = null;

		// Trace of the counter: after a successful open, call_gc is 30. The next call sees 30 > 30
		// as false and leaves 31; the call after that sees 31 > 30, resets to 0 and collects. A
		// forced collection also runs after every successful open below.
		if (call_gc++ > 30)
		{
			call_gc = 0;
			System.gc();
		}

		try 
		{
			InputStream assetsStream = expansionFile.getInputStream("bin/" + fileName);

			System.gc();
			call_gc = 30;

			int len;
			// available() only sizes the initial buffer. The loop reads until end of stream, so
			// the result is complete even when available() underestimates.
			ByteArrayOutputStream out = new ByteArrayOutputStream(assetsStream.available());

			// Each pass copies at most 1 MiB, so a 2.5 MiB entry needs at least three reads before
			// read returns -1.
			while((len = assetsStream.read(data, 0, data.length)) != -1)
			{
				out.write(data, 0, len);
			}
			file = out.toByteArray();

			assetsStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * Purchase result codes 0 to 3, passed back through Utils.PurchaseResponse. This class and
	 * PurchaseListener send only CBPURCHASE_FAILED (1) and CBPURCHASE_PURCHASED (2).
	 */
	public static int CBPURCHASE_USERCANCELLED = 0;
	public static int CBPURCHASE_FAILED = CBPURCHASE_USERCANCELLED+1;
	public static int CBPURCHASE_PURCHASED = CBPURCHASE_FAILED+1;
	public static int CBPURCHASE_REFUNDED = CBPURCHASE_PURCHASED+1;

	/**
	 * Return values of GetNetworkStatus: 2 when Wi-Fi is switched on, 1 when a cellular network
	 * type is known, and 0 otherwise.
	 */
	public static int NETSTATUS_WIFI = 2;
	public static int NETSTATUS_TELSERV = 1;
	public static int NETSTATUS_UNKNOWN = 0;

	/**
	 * ONLINESTATUS_WAIT (2) means a check has been started and no other value has been recorded
	 * since.
	 */
	public static int ONLINESTATUS_WAIT = 2;
	public static int ONLINESTATUS_TRUE = 1;
	public static int ONLINESTATUS_FALSE = 0;


	/**
	 * Last online status. GetOnlineStatus resets it to ONLINESTATUS_WAIT whenever it starts a new
	 * check, and otherwise returns it unchanged.
	 */
	static int return_status = ONLINESTATUS_WAIT;

	/*
	 * Dispatches a CMD constant with its arguments; returns -1 unless
	 * the command produces a value
	*/
	public static int SendCommand(int command, String str1, String str2, String str3, int data1, int data2, int data3, float data4, float data5, float data6)
	{
		// Cases that return leave the method directly; all other cases break to the final return
		// -1.
		switch(command)
		{
			case CMD_INAPPPURCHASE:
			{
				int market_ptr = data1;
				String sku = str1;

				// MakeInAppPurchase always returns 0, so this case returns 0 rather than -1. The
				// purchase outcome is reported through Utils.PurchaseResponse, not through this
				// value.
				return MakeInAppPurchase(market_ptr, sku);
			}

			case CMD_OF_ACHIEVUNLOCK:
			{
				String achievement_id = str1;
				boolean mark_offline = (data1 == 1);

				OFUnlockAchievement(achievement_id, mark_offline);
			}
			break;

			case CMD_OF_LEADERBOARDPUBLISH:
			{
				// A non-null str2 selects the per-user form: the leaderboard id moves to str2 and
				// str1 becomes the user id. Otherwise str1 is the leaderboard id. The score is
				// data1 in both forms.
				if (str2 != null){
					String leaderboard_id = str2;
					int user_score = data1;
					String user_id = str1;

					OFReportScore(user_score, leaderboard_id, user_id);
				}else {
					String leaderboard_id = str1;
					int user_score = data1;

					OFReportScore(user_score, leaderboard_id);
				}

			}
			break;

			case CMD_OF_SHOWLEADERBOARDS:
			{
				ShowOFLeaderboard();
			}
			break;

			case CMD_OF_SHOWACHIEVEMENTS:
			{
				ShowOFAchievements();
			}
			break;

			case CMD_OF_LOGGEDIN:
			{
				return (OFLoggedInStatus() ? 1 : 0);
			}

			case CMD_NETWORKSTATUS:
			{
				return GetNetworkStatus();
			}

			case CMD_OPENLINK:
			{
				// str1 is parsed as a URI and handed to whatever activity handles ACTION_VIEW, so
				// an http link opens in a browser. If no activity handles it, startActivity throws
				// ActivityNotFoundException.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str1));
				GameActivity.selfreference.startActivity(browserIntent);
			}
			break;

			case CMD_HIDE_NAB:
			{
				GameActivity.selfreference.showAds = false;
			}
			break;

			case CMD_SET_KEEPSCREENON:
			{
				// Only data1 == 0 clears the flag; any other value, such as 1 or -1, keeps the
				// screen on.
				if(data1 == 0)
				{
					System.out.println("###########################################################");
					System.out.println("###########    setKeepScreenOn(false)    ##################");
					System.out.println("###########################################################");
					GameActivity.selfreference.gameView.setKeepScreenOn(false);
				}
				else
				{
					System.out.println("###########################################################");
					System.out.println("###########    setKeepScreenOn(true)    ##################");
					System.out.println("###########################################################");
					GameActivity.selfreference.gameView.setKeepScreenOn(true);
				}
			}
			break;

			case CMD_RESTART:
			{
				GameActivity.selfreference.Restart();
			}
			break;

			case CMD_TMOB_IAP_VALIDATE:
			{

			}
			break;

			case CMD_RESTOREALL:
			{
				int market_ptr = data1;

				return RestoreAllInAppPurchases(market_ptr);
			}

			case CMD_ENABLE_SCREEN_ROTATION:
			{
				GameActivity.selfreference.enableScreenRotation();
			}
			break;

			case CMD_DISABLE_SCREEN_ROTATION:
			{
				GameActivity.selfreference.disableScreenRotation();
			}
			break;

            case CMD_GP_SHOW_LEADERBOARDS: {
                // Nothing happens while the client is not connected. 2016 is the request code that
                // the activity's onActivityResult receives.
                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();
                if (mGoogleApiClient.isConnected()) {
                    GameActivity.selfreference.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 2016);
                }
            }
            break;

            case CMD_GP_SHOW_ACHIEVEMENTS: {
                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();
                if (mGoogleApiClient != null) {
                    if (mGoogleApiClient.isConnected()) {
                        GameActivity.selfreference.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 2016);
                    }
                    else if (!GameActivity.selfreference.mGoogleGameHelp.isConnecting()) {
                        // When the client is neither connected nor connecting, the command turns
                        // into a sign-in: GameRenderer.mSuspendRun is set before the
                        // user-initiated sign-in begins.
                        GameRenderer.mSuspendRun = true;
                        GameActivity.selfreference.mGoogleGameHelp.beginUserInitiatedSignIn();
                    }
                }
            }
            break;

			case CMD_GP_INCREMENT_ACHIEVEMENT: {
                // Example: data1 = 2 and data2 = 5 adds 5 steps to the achievement whose id string
                // has resource id R.string.achievement_0 + 2.
                int achievement_id = data1;
                int increment = data2;
                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();
                if (mGoogleApiClient.isConnected()) {
                    // achievement index is an offset into consecutive string resources
                    Games.Achievements.increment(mGoogleApiClient, GameActivity.selfreference.getString(achievement_id + R.string.achievement_0), increment);
                }
            }
			break;

			case CMD_IS_GOOGLE_AUTHENTICATED: {
				if(GameActivity.selfreference.mGoogleGameHelp.isSignedIn()){
					return 1;
				}
				return 0;
            }

            case CMD_LOGIN_TO_GOOGLE_GAMES: {
                // Both checks keep repeated commands from starting a second sign-in while one is
                // already running, or after sign-in has finished.
                if ((!GameActivity.selfreference.mGoogleGameHelp.isConnecting()) && !GameActivity.selfreference.mGoogleGameHelp.isSignedIn()) {
                    GameRenderer.mSuspendRun = true;
                    GameActivity.selfreference.mGoogleGameHelp.beginUserInitiatedSignIn();
                }
				break;
            }

			case CMD_ONLINESTATUS:
			{
				// Only the exact string "CHECK" starts a new background check; any other string
				// just reads the current status. str1 must not be null here, because equals is
				// called on it.
				return GetOnlineStatus(str1.equals("CHECK"));
			}

			case CMD_SHOW_KEYBOARD:
			{
				GameActivity.selfreference.showSystemKeyboard(true);
			}
			break;

			case CMD_HIDE_KEYBOARD:
			{
				GameActivity.selfreference.showSystemKeyboard(false);
			}
			break;

			case CMD_GET_KBD_STATUS:
			{
				return (GameActivity.mKeyboardVisible ? 1 : 0);
			}

			case CMD_GET_KBD_OUTPUT_CHAR:
			{
				int index = data1;
				// Returns the UTF-16 code unit at data1 as an int, for example 98 for index 1 of
				// "abc". A null or empty buffer, or an index at or past the end, gives 0. Callers
				// therefore pass indexes from 0 up to the CMD_GET_KBD_OUTPUT_LENGTH value minus
				// one.
				if (GameView.nativeKbdOutput != null && !GameView.nativeKbdOutput.isEmpty() && index < GameView.nativeKbdOutput.length()) {
					return GameView.nativeKbdOutput.charAt(index);
				}
				return 0;
			}

			case CMD_GET_KBD_OUTPUT_LENGTH:
			{
				if (GameView.nativeKbdOutput != null && !GameView.nativeKbdOutput.isEmpty()) {
					return GameView.nativeKbdOutput.length();
				}
				return 0;
			}

			case CMD_CLEAR_KBD_OUTPUT:
			{
				// Resets to an empty string rather than null; the length and character commands
				// return 0 for both.
				GameView.nativeKbdOutput = "";
			}
			break;

			case CMD_GET_PLAYER_ID:
				// The id is delivered through Utils.SendPlayerID, and the command itself returns
				// -1. It expects a signed-in player.
				Player p1 = Games.Players.getCurrentPlayer(GameActivity.selfreference.mGoogleGameHelp.getApiClient());
				String playerId = p1.getPlayerId();

				Utils.SendPlayerID(playerId);
				break;

			case CMD_GET_PLAYER_ALIAS:
				// Same pattern for the display name, which is delivered through
				// Utils.SendPlayerAlias.
				Player p2 = Games.Players.getCurrentPlayer(GameActivity.selfreference.mGoogleGameHelp.getApiClient());
				String displayName = p2.getDisplayName();

				Utils.SendPlayerAlias(displayName);
				break;

			case CMD_GET_DEVICE_RAM_MB:
				// totalMem is in bytes, so dividing by 1048576 gives MiB before the 100 MiB
				// deduction. A device reporting 3221225472 bytes returns 3072 - 100 = 2972.
				ActivityManager activityManager = (ActivityManager) GameActivity.selfreference.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memInfo);

				// Return total memory minus some to account for system
				return (int) (memInfo.totalMem / 1048576 - 100);

            case CMD_GP_UPDATE_SCORE:
                break;
			case CMD_GET_NATIVE_RESOLUTION: {
				// getRealSize reports the full display, including the areas used by system bars.
				// The larger side is returned in either orientation, for example 2340 for a 1080 x
				// 2340 panel.
				Display display = GameActivity.selfreference.getWindowManager().getDefaultDisplay();
				Point size = new Point();
                display.getRealSize(size);
                return Math.max(size.x, size.y);
            }
			case CMD_SET_RESOLUTION: {
				int resolution = data1;
				// data1 is stored under "UserResolution" in the private "DrataLor" preferences.
				// commit writes synchronously, before the command returns.
				SharedPreferences userpreferences = GameActivity.selfreference.getSharedPreferences("DrataLor", Context.MODE_PRIVATE);
				SharedPreferences.Editor editorUPR = userpreferences.edit();
				editorUPR.putInt("UserResolution", resolution);
				editorUPR.commit();
				break;
			}
			case CMD_GET_RESOLUTION: {
				SharedPreferences userpreferences = GameActivity.selfreference.getSharedPreferences("DrataLor", Context.MODE_PRIVATE);
				// Returns -1 when nothing has been stored, which the caller cannot tell apart from
				// the -1 SendCommand returns for commands without a value.
				return  userpreferences.getInt("UserResolution", -1);
			}
            case CMD_GP_UNLOCK_ACHIEVEMENT: {
                int achievement_id = data1;
                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();
                if (mGoogleApiClient.isConnected()) {
                    // Uses the same resource offset as the increment case; data1 = 0 unlocks the
                    // achievement named by R.string.achievement_0 itself.
                    Games.Achievements.unlock(mGoogleApiClient, GameActivity.selfreference.getString(achievement_id + R.string.achievement_0));
                }
                break;
            }
            case CMD_GP_UNLOCK_ACHIEVEMENT_BY_NAME: {
                // Here str1 is used as the Play Games achievement id directly, with no resource
                // lookup.
                String achievement_id = str1;
                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();

                if (mGoogleApiClient.isConnected()) {
                    Games.Achievements.unlock(mGoogleApiClient, achievement_id);
                }
                break;
            }
            case CMD_GP_UPDATE_LEADERBOARD: {
                int leaderboard_id = data1;
                // The index form takes the score from data2, while the by-name form below takes it
                // from data1. Example: data1 = 1 and data2 = 500 submits 500 to the leaderboard
                // whose id string comes one resource after R.string.leaderboard_0.
                int score = data2;

                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();
                if (mGoogleApiClient.isConnected()) {
                    // leaderboard index is an offset into consecutive string resources
                    Games.Leaderboards.submitScore(mGoogleApiClient, GameActivity.selfreference.getString(leaderboard_id + R.string.leaderboard_0), score);
                }
                break;
            }
            case CMD_GP_UPDATE_LEADERBOARD_BY_NAME: {
                String leaderboard_id = str1;
                int score = data1;

                GoogleApiClient mGoogleApiClient = GameActivity.selfreference.mGoogleGameHelp.getApiClient();
                if (mGoogleApiClient.isConnected()) {
                    Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard_id, score);
                }
                break;
            }

			case CMD_CHECKPURCHASE:
				int market_ptr = data1;
				String sku = str1;
				// Returns CheckPurchase's result, which is always 0.
				return CheckPurchase(market_ptr, sku);
		}

		// Reached by commands that produce no value and by any code without a case, such as
		// CMD_OF_SHOWDASH, CMD_SHOW_OFGF or an unknown number.
		return -1;
	}

	/**
	 * Asks the renderer to check whether sku is owned for the given market pointer, and returns 0
	 * whatever happens. An exception from that call is logged and reported through
	 * Utils.PurchasesRestoredFailed, using the static GameRenderer.cbMarketPtr rather than the
	 * cbMarketPtr argument.
	 */
	public static int CheckPurchase(int cbMarketPtr, String sku) {
		String LOGTAG = "REVO";
		Log.d(LOGTAG, "[BILLING] >>>>> NDKJavaLink.Java::CheckPurchase(): sku = " + sku);
		try {
			GameActivity.selfreference.gameView.mRenderer.CheckPurchased(cbMarketPtr, sku);
		} catch (Exception e) {
			Log.d(LOGTAG, "[BILLING] >>>>> NDKJavaLink.Java::CheckPurchase() failed");
			Utils.PurchasesRestoredFailed(GameRenderer.cbMarketPtr);
		}
		return 0;
	}

	/**
	 * Starts a purchase through the renderer with the fixed developer payload "DEVPAYLOAD" and
	 * returns 0. If starting it throws, CBPURCHASE_FAILED for this sku is reported through
	 * Utils.PurchaseResponse, addressed with GameRenderer.cbMarketPtr.
	 */
	public static int MakeInAppPurchase(int market_ptr, String sku)
	{
		String LOGTAG = "REVO";
		Log.d(LOGTAG, "[BILLING] >>>>> NDKJavaLink.Java::MakeInAppPurchase(): marketptr = " + market_ptr + ", sku = " + sku);

		try
		{
			GameActivity.selfreference.gameView.mRenderer.MakePurchase(sku, "DEVPAYLOAD", market_ptr);
		}
		catch(Exception e)
		{
			Utils.PurchaseResponse(GameRenderer.cbMarketPtr, sku, CBPURCHASE_FAILED, 1);
		}

		return 0;
	}

	/**
	 * Same shape for restoring purchases; a failure is reported as CBPURCHASE_FAILED with an empty
	 * sku, since no single item is involved.
	 */
	public static int RestoreAllInAppPurchases(int market_ptr)
	{
		String LOGTAG = "REVO";
		Log.d(LOGTAG, "[BILLING] >>>>> NDKJavaLink.Java::RestoreAllInAppPurchases()");
		try
		{
			GameActivity.selfreference.gameView.mRenderer.RestoreAllPurchases(market_ptr);
		}
		catch(Exception e)
		{
			Utils.PurchaseResponse(GameRenderer.cbMarketPtr, "", CBPURCHASE_FAILED, 1);
		}

		return 0;
	}

	/**
	 * isWifiEnabled reports whether the Wi-Fi radio is switched on, not whether it is connected,
	 * so enabled but unconnected Wi-Fi still gives NETSTATUS_WIFI. Only when Wi-Fi is off is the
	 * cellular network type read, and any type above 0, which is NETWORK_TYPE_UNKNOWN, gives
	 * NETSTATUS_TELSERV.
	 */
	public static int GetNetworkStatus()
	{
		int ntstatus = NETSTATUS_UNKNOWN;

		WifiManager wifi =(WifiManager) GameActivity.selfreference.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifi.isWifiEnabled())
		{
			ntstatus = NETSTATUS_WIFI;
		}
		else
		{
			TelephonyManager manager = (TelephonyManager) GameActivity.selfreference.getSystemService(Context.TELEPHONY_SERVICE);
			int type = manager.getNetworkType();
			if (type > 0)
			{
				ntstatus = NETSTATUS_TELSERV;
			}
		}

		return ntstatus;
	}

	/**
	 * With update true, the status is reset to ONLINESTATUS_WAIT and a CheckOnlinStatus runs on a
	 * new thread, so the call normally returns 2 at once. Calls with update false then read
	 * whatever value is held at that moment. Each update call starts another thread, even while an
	 * earlier one is still running.
	 */
	public static int GetOnlineStatus(boolean update)
	{
		if(update)
		{
			return_status = ONLINESTATUS_WAIT;

			CheckOnlinStatus check_online = new CheckOnlinStatus();

			Thread th = new Thread(check_online);
			th.start();
		}

		return return_status;
	}

	public static void ShowOFDashBoard()
	{

	}

	public static void ShowOFLeaderboard()
	{

	}

	public static void OFReportScore(int iScore, String leaderboard_id, String user_id){}

    public static void OFReportScore(int iScore, String leaderboard_id){}

	public static void OFUnlockAchievement(String achievement_id, boolean mark_offline)
	{

	}

	public static boolean OFLoggedInStatus()
	{
		return false;
	}

	public static void ShowOFAchievements (){};

	
	
}
