/*
 * Applies backspace to the shared GameView.nativeKbdOutput text, dropping its last character.
 * Other key events go to the base class. An input method that deletes one character before the
 * cursor is turned into the same DEL key-up event.
 */
package com.briverio.game;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

class RInputConnection extends BaseInputConnection {

	public RInputConnection(View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int length = GameView.nativeKbdOutput != null ? GameView.nativeKbdOutput.length() : 0;

		// Only the key-up half counts, so one DEL press removes exactly one character, and a null
		// or empty buffer ends up as "".
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP)
		{
			if(length > 0)
				GameView.nativeKbdOutput = GameView.nativeKbdOutput.substring(0, GameView.nativeKbdOutput.length() - 1);
			else
				GameView.nativeKbdOutput = "";

			return true;
		}

		return super.sendKeyEvent(event);
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// backspace may arrive as deleteSurroundingText(1, 0) instead of a key event
		if (beforeLength == 1 && afterLength == 0) {
			return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
