package com.briverio.game.natives;

/**
 * Static native bindings that hand the player's input to the engine, one event per call, in the
 * order it came.
 */
public class InputMgr {
	/**
	 * Add a touch event
	 * @param x Touch x on the view
	 * @param y Touch y on the view
	 * @param type MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP
	 * @param id Pointer id
	 */
	public static native void AddTouchEvent(float x, float y, int type, int id);

	/**
	 * Add a key event
	 * @param keyCode Android key code
	 * @param type KeyEvent.ACTION_DOWN or ACTION_UP
	 */
	public static native void AddKeyEvent(int keyCode, int type);
}
