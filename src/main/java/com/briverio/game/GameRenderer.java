/*
 * Drives the native game from the OpenGL render thread. The first frame runs init, which registers
 * the natives, chooses the save, data and patch folders, and starts the game. Each later frame
 * either reloads textures after the GL context was recreated, or drains queued input, tracks
 * controller connection, dispatches pending billing requests, paces itself and calls Game.Update
 * and Game.Render. Other threads pass work in through the synchronized event queues and the static
 * billing fields set by MakePurchase, CheckPurchased and RestoreAllPurchases; onDrawFrame reads
 * those fields and clears them.
 */
package com.briverio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;

import com.briverio.game.natives.FileMgr;
import com.briverio.game.natives.Game;
import com.briverio.game.natives.InputMgr;
import com.briverio.game.natives.Utils;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {

	private AssetManager m_pAM;


	public static void appDestroy()
	{
		GameActivity.selfreference.quitApp();
	}
	
    /**
     * Depth counter for Process. It is raised on entry and lowered on exit, so it reads 0 at the
     * top-level node and -1 between walks.
     */
    static int spc_count = -1;
    /**
     * Walks a file tree depth-first and takes no action on files. A directory whose listFiles
     * returns null is skipped.
     */
    static void Process(File f){
        spc_count++;
        if(f.isFile()){

        } else if(f.isDirectory()){
            File[] children = f.listFiles();
            if(children != null){
                for(int i = 0; i < children.length; i++)
                  Process(children[i]);
            }
        }

        spc_count--;
    }
	
	public static void logHeap() 
	{
	}
	public void init(AssetManager assmng)
	{
		called_init = true;

		Utils.Register();
		Utils.InitAll();

		// Save folder choice: strDestNoData if it already exists, otherwise strDestYesData if it
		// exists. If neither exists, strDestYesData is created and used.
		String strDestYesData = Environment.getExternalStorageDirectory() + "/ExampleStudio/" + GameActivity.selfreference.getPackageName() + ".save/";
		String strDestNoData = Environment.getExternalStorageDirectory() + "/Android/" + GameActivity.selfreference.getPackageName() + ".save/";

		File folder = new File(strDestYesData);

		File checkData = new File(strDestNoData);

		if(checkData.exists())
		{
			FileMgr.SetDocDir(strDestNoData);
		}
		else if (folder.exists())
		{
			FileMgr.SetDocDir(strDestYesData);
		}
		else
		{
			folder.mkdirs();
			
			FileMgr.SetDocDir(strDestYesData);				
	}

		String mountedObbPath = GameActivity.getMountedObbPath();
		
		if(mountedObbPath != null)
			FileMgr.SetAppDir(mountedObbPath + "/");
		
		
		// The patch flag is read from TvActivity on TV devices and from StartupActivity on all
		// others.
		if( (GameActivity.isGoogleTV(GameActivity.selfreference) && TvActivity.OBBHasPatch)
				||
		    (!GameActivity.isGoogleTV(GameActivity.selfreference) && StartupActivity.OBBHasPatch)
				)
		{
			String mountedObbPatchPath = GameActivity.getMountedObbPatchPath();
			
			if(mountedObbPatchPath != null)
			{
				FileMgr.SetPatchDir(mountedObbPatchPath + "/");
			}
		}

		Utils.SetDeviceLanguage(Utils.DevLocale);
		FileMgr.SetApkPath(GameActivity.apkFilePath);
		
		Utils.SetDeviceInfo(android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.PRODUCT);
		
		Log.d("WIDTH", String.valueOf(scrWidth));
		
		Log.d("HEIGHT", String.valueOf(scrHeight));
		
		boolean isGoogleTV = GameActivity.isGoogleTV(GameActivity.selfreference);
		
		// GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so scrWidth and
		// scrHeight already hold the adjusted landscape size.
		Game.Init(scrWidth, scrHeight, GameActivity.selfreference.highTextureQuality ? 1 : 0, isGoogleTV);

		initDone = true;
		
		lib_loaded = true;
	}

	public GameRenderer(AssetManager assmng) {
		super();

		m_pAM = assmng;
		initDone = false;
		called_init = false;
	}

	private int scrWidth;
	private int scrHeight;
	public boolean initDone;

	// pending input events, consumed in order on the render thread
	private ArrayList<MyTouchEvent> myTouchEventQueue = new ArrayList<MyTouchEvent>();
	private ArrayList<MyKeyEvent> myKeyEventQueue = new ArrayList<MyKeyEvent>();

	private long endTime = 0;
	private long startTime = 0;
	public static boolean mSuspendRun = false;

	
	public static int cbMarketPtr = 0;
	public static boolean checkPurchase = false;
	public static String billingProductId = null;
	public static String billingDevPayload = null;
	public static boolean restoreAllPurchases = false;

	
	/**
	 * Counts frames that only reload textures; onSurfaceCreated sets it to 1 once the library is
	 * loaded.
	 */
	int callReloading = 0;
	public static boolean lib_loaded = false;
	public static boolean called_init = false;

	boolean allowChangeOrientation = true;
	private boolean ctrlConnected = false;

	public void onDrawFrame(GL10 gl) {
		// The first frame only runs init and renders nothing.
		if(!called_init)
		{
			init(m_pAM);
		}
		else if(initDone)
		{
			boolean isGoogleTV = GameActivity.isGoogleTV(null);

			if(callReloading > 0)
			{
				// A reload frame skips input, billing, update and render.
				callReloading--;

				Game.ReloadTextures();
			}
			else if(callReloading <= 0)
			{
				// Touch and key queues are drained only on non-TV devices.
				if(!GameActivity.isGoogleTV(GameActivity.selfreference))
				{
					if(allowChangeOrientation != Game.AllowChangeOrientation())
					{
						allowChangeOrientation = Game.AllowChangeOrientation();
						if(allowChangeOrientation)
							GameActivity.selfreference.enableScreenRotation();
						else
							GameActivity.selfreference.disableScreenRotation();
					}

					// handle touch events
					MyTouchEvent myTouchEvent = null;

					while ((myTouchEvent = getTouchEvent()) != null) 
					{
						InputMgr.AddTouchEvent(myTouchEvent.x, myTouchEvent.y, myTouchEvent.type, myTouchEvent.id);
					}
					MyKeyEvent myKeyEvent = null;

					while ((myKeyEvent = getKeyEvent()) != null) 
					{
						InputMgr.AddKeyEvent(myKeyEvent.keyCode, myKeyEvent.type);
					}
				}

				
				
				// All input devices are rescanned every frame. A device counts as a controller if
				// its sources include every bit of SOURCE_JOYSTICK or of SOURCE_GAMEPAD.
				int[] deviceIds = InputDevice.getDeviceIds();
				boolean foundController = false;
				for (int deviceId : deviceIds)
				{
					InputDevice dev = InputDevice.getDevice(deviceId);
					if (dev == null)
						continue;
					int sources = dev.getSources();

			    // Check whether the device is a joystick or a gamepad.
				if ( ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) ||
						 ((sources & InputDevice.SOURCE_GAMEPAD) 
						 == InputDevice.SOURCE_GAMEPAD) 
						 ) 
				{
					foundController = true;
					
					break; // found a controller
				}    
				}

				// Native code is told only when the state changes, not on every frame.
				if (foundController && !ctrlConnected)
				{
					ctrlConnected = true;
					Utils.SetControllerState (ctrlConnected);
				}
				else if (!foundController && ctrlConnected)
				{
					ctrlConnected = false;
					Utils.SetControllerState (ctrlConnected);
				}
				
				
				// A pending product id means an ownership check if checkPurchase is set, and a
				// purchase otherwise. Both ids are then cleared so each request runs once. A
				// restore waits while a product request is pending.
				if (GameRenderer.billingProductId != null)
				{
					if (checkPurchase)
					{
						GameActivity.GetContext ().CheckPurchase (GameRenderer.billingProductId);
						checkPurchase = false;
					}
					else
						GameActivity.GetContext ().ExecPurchase (GameRenderer.billingProductId);
					
					GameRenderer.billingProductId = null;
					GameRenderer.billingDevPayload = null;
				}
				else if (GameRenderer.restoreAllPurchases)
				{
					GameActivity.GetContext ().RestorePurchases ();
					GameRenderer.restoreAllPurchases = false;
				}
				
				
				endTime = SystemClock.elapsedRealtime();
				// This is the time since the previous sleep ended. For example, 20 ms gives a 13
				// ms sleep, so frames start about 33 ms apart. On the first frame startTime is 0,
				// so there is no sleep.
				long difference = (endTime - startTime);


				// cap the frame rate at about 30 frames per second
				if(!isGoogleTV && difference < 33) {
					SystemClock.sleep(33 - difference);

				}
				
				startTime = SystemClock.elapsedRealtime();

				// While suspended, the game still renders but its state does not advance.
				if(!mSuspendRun)
				{
					Game.Update();
				}
				
				Game.Render();

				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				ActivityManager activityManager = (ActivityManager) GameActivity.selfreference.getSystemService(Activity.ACTIVITY_SERVICE);
				activityManager.getMemoryInfo(mi);

				if(Game.ForceQuit()) 
				{
					GameActivity.selfreference.quitApp();
				}
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// Sizes are forced to landscape: a 720x1280 surface becomes width 1280 and height 720.
		if(width < height)
		{
			int tmp = width;
			width = height;
			height = tmp;
		}


		scrWidth = width;
		scrHeight = height;

		// Heights 562 and 580 become 600, 762 becomes 800 and 986 becomes 1024. Widths 562 and 762
		// become 600 and 800. Every other size is kept.
		if(scrHeight == 562)
			scrHeight = 600;
		else if(scrHeight == 762)
			scrHeight = 800;
		else if(scrHeight == 986)
			scrHeight = 1024;
		else if(scrHeight == 580)
			scrHeight = 600;
				
		if(scrWidth == 562)
			scrWidth = 600;
		else if(scrWidth == 762)
			scrWidth = 800;

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// This callback also runs when the GL context is recreated, which discards textures. After
		// the first init it queues one reload frame.
		if(lib_loaded) 
		{
			callReloading = 1;
		}
	}

	public void queueTouchEvent(MyTouchEvent myTouchEvent) {
		// Guarded by this renderer's monitor, so events can be added from another thread while
		// onDrawFrame removes them.
		synchronized (this) {
			myTouchEventQueue.add(myTouchEvent);
		}
	}

	public void queueKeyEvent(MyKeyEvent myKeyEvent) {
		synchronized (this) {
			myKeyEventQueue.add(myKeyEvent);
		}
	}


	public MyTouchEvent getTouchEvent() {
		synchronized (this) {
			// remove(0) returns the oldest event, keeping arrival order. A null return ends the
			// drain loop.
			if (myTouchEventQueue.size() > 0) {
				// get and remove the first element (oldest event)
				return myTouchEventQueue.remove(0);
			} else {
				return null;
			}
		}
	}

	public MyKeyEvent getKeyEvent() {
		synchronized (this) {
			if (myKeyEventQueue.size() > 0) {
				return myKeyEventQueue.remove(0);
			} else {
				return null;
			}
		}
	}

	/**
	 * Only records the request; the next frame that is not a reload starts the purchase.
	 */
	public void MakePurchase(final String itemID, final String developerPayload, int cbPtr)
	{
		cbMarketPtr = cbPtr;
	  	GameRenderer.billingProductId = itemID;
	  	GameRenderer.billingDevPayload = developerPayload;
	}
	
	public void CheckPurchased(int cbPtr, String itemID)
	{
		cbMarketPtr = cbPtr;
	  	// checkPurchase is set before the product id, which is the field onDrawFrame tests first.
	  	GameRenderer.checkPurchase = true;
	  	GameRenderer.billingProductId = itemID;

	}
	
	public void RestoreAllPurchases (int cbPtr)
	{
		GameRenderer.cbMarketPtr = cbPtr;
		GameRenderer.restoreAllPurchases = true;
	}
}
