package com.briverio.game.natives;

/**
 * Hand the storage locations to the engine
 */
public class FileMgr {
	/**
	 * Set the Document dir
	 * @param storageDir
	 */
	public static native void SetDocDir(String storageDir);
	
	/**
	 * Set the App dir
	 * @param storageDir
	 */
	public static native void SetAppDir(String storageDir);

	/**
	 * Set the Apk path
	 * @param apkpath Path of the apk file
	 */
	public static native void SetApkPath(String apkpath);
	
	/**
	 * Set the patch dir
	 * @param storageDir
	 */
	public static native void SetPatchDir(String storageDir);	
}
