package com.briverio.game.natives;

/**
 * @ingroup Engine
 * Base class to call GL Graphics game engine functions
 */

public class Game {
	/**
	 * Init game engine
	 * 
	 * @param width
	 *            Game render scene width
	 * @param height
	 *            Game render scene height
	 * @param resQuality
	 *            Texture resolution quality
	 * @param neverWait
	 *            Initial value for engine never wait flag
	 * @return void
	 */
	public static native void Init(int width, int height, int resQuality,
			boolean neverWait);

	/**
	 * Render the game scene
	 * 
	 * @return void
	 */
	public static native void Render();

	/**
	 * Update the game scene
	 * 
	 * @return void
	 */
	public static native void Update();

	/**
	 * Stop the game scene
	 * 
	 * @return void
	 */
	public static native void Stop();

	/**
	 * Pause the game scene
	 * 
	 * @return void
	 */
	public static native void Pause();

	/**
	 * Resume the game scene
	 * 
	 * @return void
	 */
	public static native void Resume();
	
	/**
	 * Pause the audio
	 * 
	 * @return void
	 */
	public static native void PauseAudio();
	
	/**
	 * Resume the audio
	 * 
	 * @return void
	 */
	public static native void ResumeAudio();
	
	/**
	 * Game Force Quit.
	 * 
	 * @return boolean
	 */
	public static native boolean ForceQuit();
	
	/**
	 * Check if device has memory problem.
	 * 
	 * @return boolean True if the device has a memory problem.
	 */
	public static native boolean HasMemoryProblemDevice();
	
	/**
	 * Reload the textures when the GL surface is created again
	 */
	public static native void ReloadTextures();
	

	/**
	 * Check if the screen orientation may change now
	 */
	public static native boolean AllowChangeOrientation();	
	
}
