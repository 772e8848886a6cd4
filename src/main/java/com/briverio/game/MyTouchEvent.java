package com.briverio.game;

// a touch waiting on the GameView for the render thread
class MyTouchEvent {
	float x;
	float y;
	/**
	 * type is only MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP; id is the pointer id.
	 */
	int type;
	int id;

	MyTouchEvent(float x, float y, int type, int id)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		this.id = id;
	}
}
