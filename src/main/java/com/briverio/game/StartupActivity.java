/*
 * The first activity: it sets GameActivity.appContext, mounts each expansion file present through
 * StorageManager, and starts GameActivity and finishes once no mount is still waiting. OBBHasPatch
 * records whether a patch file was found.
 */
package com.briverio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.storage.StorageManager;

import java.util.ArrayList;

// mounts the expansion files, then starts the game
public class StartupActivity extends Activity {
	public static boolean OBBHasPatch = false;

	// one for each expansion file being mounted
	ArrayList<ObbObserver> observers = new ArrayList<ObbObserver>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Needed before the path lookups below, which read appContext.
		GameActivity.appContext = getApplicationContext();

		String patchPath = GameActivity.getObbPatchPath();
		OBBHasPatch = (patchPath != null);

		mount(GameActivity.getObbPath());
		mount(patchPath);

		// Also called directly, so with no expansion files there is no observer and the game
		// starts at once.
		startGameWhenMounted();
	}

	void mount(String obbPath)
	{
		if (obbPath == null)
			return;

		ObbObserver observer = new ObbObserver() {
			@Override
			public void onObbStateChange(String path, int state)
			{
				super.onObbStateChange(path, state);
				startGameWhenMounted();
			}
		};
		observers.add(observer);

		StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
		storage.mountObb(obbPath, null, observer);
	}

	void startGameWhenMounted()
	{
		// Returns while any mount is pending; each state change calls in again, so the last mount
		// to settle starts the game.
		for (ObbObserver observer : observers)
		{
			if (observer.IsWaiting())
				return;
		}

		startActivity(new Intent(this, GameActivity.class));
		finish();
	}
}
