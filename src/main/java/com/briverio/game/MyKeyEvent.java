package com.briverio.game;

// a key press or release waiting on the GameView for the render thread
class MyKeyEvent {
	int keyCode;
	/**
	 * type is KeyEvent.ACTION_DOWN or ACTION_UP, as GameView queues it.
	 */
	int type;

	MyKeyEvent(int keyCode, int type)
	{
		this.keyCode = keyCode;
		this.type = type;
	}
}
