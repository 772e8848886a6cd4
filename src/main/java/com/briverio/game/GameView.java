/*
 * Draws through a GameRenderer and hands it input: touches and keys become MyTouchEvent and
 * MyKeyEvent objects queued on the renderer, which the input tests show reach InputMgr on the next
 * frame. Typed text builds up in the static nativeKbdOutput from key characters, whole-text key
 * events and the RInputConnection the view gives the input method.
 */
package com.briverio.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class GameView extends GLSurfaceView {
	// text typed on the soft keyboard, read by the engine through NDKJavaLink
	public static String nativeKbdOutput = "";

	public GameRenderer mRenderer;

	public GameView(Context context)
	{
		super(context);

		mRenderer = new GameRenderer(context.getAssets());
		setRenderer(mRenderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();

		for (int i = 0; i < event.getPointerCount(); i++)
		{
			int type = MotionEvent.ACTION_MOVE;

			// Only the pointer named by the action index changes state; the rest report a move.
			// For POINTER_DOWN on index 1, pointer 0 is sent as MOVE and pointer 1 as DOWN;
			// ACTION_MOVE has index 0 but is excluded, so every pointer moves.
			if (i == event.getActionIndex() && action != MotionEvent.ACTION_MOVE)
				type = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;

			mRenderer.queueTouchEvent(new MyTouchEvent(event.getX(i), event.getY(i), type, event.getPointerId(i)));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		mRenderer.queueKeyEvent(new MyKeyEvent(keyCode, KeyEvent.ACTION_DOWN));

		// Keys with no character, such as the D-pad, give 0 and add no text, but they are still
		// queued above.
		if (event.getUnicodeChar() != 0)
			nativeKbdOutput += (char) event.getUnicodeChar();

		// super returns false for keys the view does not handle, so back still reaches the
		// activity's onBackPressed.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		mRenderer.queueKeyEvent(new MyKeyEvent(keyCode, KeyEvent.ACTION_UP));
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		// text that the keyboard sends whole
		if (event.getCharacters() != null)
			nativeKbdOutput += event.getCharacters();

		// Always consumed, whether or not the event carried text.
		return true;
	}

	@Override
	public boolean onCheckIsTextEditor()
	{
		// Marks the view as a text editor so the input method attaches and calls
		// onCreateInputConnection.
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		return new RInputConnection(this, false);
	}
}
