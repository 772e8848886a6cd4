/*
 * Hosts the running game: onCreate records the device locale, ANDROID_ID and APK path for native
 * code, loads the game library, connects billing, sets up games sign-in and shows a GameView. The
 * static selfreference and appContext let static helpers and other classes reach the newest
 * activity and the application. appContext must be set before any expansion-file lookup, and
 * StartupActivity sets it before this activity exists. Pause and resume go to the GL view and,
 * once GameRenderer.lib_loaded is set, to the engine. The remaining methods are small actions the
 * engine asks for, plus lookups that build an expansion file path from the package name and
 * version code and ask StorageManager where it is mounted.
 */
package com.briverio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.briverio.game.natives.Game;
import com.briverio.game.natives.Utils;
import com.google.example.games.basegameutils.GameHelper;

import java.io.File;
import java.util.Locale;

public class GameActivity extends Activity {
	/**
	 * The newest GameActivity, replaced on every onCreate and returned by GetContext.
	 */
	public static GameActivity selfreference = null;
	// the application, set by the first activity, before any GameActivity exists
	static Context appContext = null;

	public static String apkFilePath;
	/**
	 * Set on the calling thread before the show or hide is posted, so a status query right after
	 * sees the new value even though the keyboard itself changes later on the UI thread.
	 */
	public static boolean mKeyboardVisible = false;

	public boolean highTextureQuality = false;
	public boolean showAds = true;
	public GameView gameView;
	public GameHelper mGoogleGameHelp;

	private BillingActivity billing;

	public static GameActivity GetContext()
	{
		return selfreference;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set first, so the sign-in callbacks and any static helper called during the rest of
		// onCreate find this activity and the application.
		selfreference = this;
		appContext = getApplicationContext();

		Utils.DevLocale = Locale.getDefault().toString();
		Utils.Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		apkFilePath = getPackageCodePath();

		// Loads libgame.so; the native methods of Game, Utils and InputMgr can only be called
		// after this, while the Utils fields above are plain assignments and need no library.
		System.loadLibrary("game");

		billing = new BillingActivity();
		billing.TryConnect();

		mGoogleGameHelp = new GameHelper(this, GameHelper.CLIENT_GAMES);
		// Both outcomes clear GameRenderer.mSuspendRun, which the renderer tests show holds back
		// Game.Update while set, so the game runs on whether sign-in works or not; only failure
		// also tells the engine through Utils.GoogleAuthStopped(false).
		mGoogleGameHelp.setup(new GameHelper.GameHelperListener() {
			@Override
			public void onSignInFailed()
			{
				GameRenderer.mSuspendRun = false;
				Utils.GoogleAuthStopped(false);
			}

			@Override
			public void onSignInSucceeded()
			{
				GameRenderer.mSuspendRun = false;
			}
		});

		gameView = new GameView(this);
		setContentView(gameView);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		gameView.onPause();
		// The native call is skipped until the engine is loaded, so pausing before the first frame
		// touches only the GL view.
		if (GameRenderer.lib_loaded)
			Game.Pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		gameView.onResume();
		if (GameRenderer.lib_loaded)
			Game.Resume();
	}

	@Override
	public void onBackPressed()
	{
		// The engine decides: the activity finishes only when Utils.Exit(true) returns true, and
		// since super is not called the default close never happens otherwise.
		if (Utils.Exit(true))
			quitApp();
	}

	public void CheckPurchase(String itemID)
	{
		billing.CheckPurchase(itemID);
	}

	public void ExecPurchase(String itemID)
	{
		billing.ExecPurchase(itemID);
	}

	public void RestorePurchases()
	{
		billing.RestorePurchases();
	}

	public void quitApp()
	{
		finish();
	}

	// starts the game over from its start activity
	public void Restart()
	{
		// The start activity is launched before this one finishes, so the task is not left without
		// an activity.
		startActivity(new Intent(this, PermissionActivity.class));
		finish();
	}

	public void enableScreenRotation()
	{
		// Either landscape way up, chosen by the sensor; LOCKED in disableScreenRotation keeps
		// whatever orientation is current.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	public void disableScreenRotation()
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}

	public void showSystemKeyboard(final boolean show)
	{
		mKeyboardVisible = show;

		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (show)
				{
					// Focus comes first because the input method shows only for the focused view.
					gameView.requestFocus();
					imm.showSoftInput(gameView, 0);
				}
				else
					imm.hideSoftInputFromWindow(gameView.getWindowToken(), 0);
			}
		});
	}

	public static boolean IsAndroidTV()
	{
		// Reads the system configuration rather than this activity's, so static callers need no
		// context; the mask keeps only the UI mode type bits.
		int uiMode = Resources.getSystem().getConfiguration().uiMode;
		return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	public static boolean isGoogleTV(Context context)
	{
		return IsAndroidTV();
	}

	// the expansion file of this version, main or patch, when it is there
	static String obbFile(String kind)
	{
		try
		{
			String pkg = appContext.getPackageName();
			int version = appContext.getPackageManager().getPackageInfo(pkg, 0).versionCode;
			// For kind "main", version code 3 and package p this is Android/obb/p/main.3.p.obb on
			// external storage.
			File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/" + kind + "." + version + "." + pkg + ".obb");

			// Null means no such file; StartupActivity skips mounting on null and derives
			// OBBHasPatch from it.
			return obb.exists() ? obb.getPath() : null;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An unknown package is treated the same as a missing expansion file.
			return null;
		}
	}

	public static String getObbPath()
	{
		return obbFile("main");
	}

	public static String getObbPatchPath()
	{
		return obbFile("patch");
	}

	static String getMountedPath(String obbPath)
	{
		if (obbPath == null)
			return null;

		StorageManager storage = (StorageManager) appContext.getSystemService(STORAGE_SERVICE);
		// Gives the mount point, or null while the file is not mounted.
		return storage.getMountedObbPath(obbPath);
	}

	public static String getMountedObbPath()
	{
		return getMountedPath(getObbPath());
	}

	public static String getMountedObbPatchPath()
	{
		return getMountedPath(getObbPatchPath());
	}
}
