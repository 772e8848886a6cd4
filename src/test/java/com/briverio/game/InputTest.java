/*
 * Feeds touches, keys, a gamepad and soft keyboard text into a launched game and checks what the
 * engine gets, through the ShadowGame call log or engine commands sent with send. Input is queued
 * on the view and handed over during a frame, so most checks run one or more frames first.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.briverio.game.natives.ShadowGame;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

// touch and keys, controller, soft keyboard
public class InputTest extends AppTestBase {
    @Test
    public void touchesAndKeysReachTheEngineOnTheNextFrame() throws Exception {
        GameActivity game = GameStart.launchGame();
        // A frame first so the engine has started, then the log is cleared so only input calls
        // remain.
        GameStart.frames(game, 1);
        ShadowGame.calls.clear();

        game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        // POINTER_DOWN with pointer index 1 in the index bits, so pointer 1 is the new one.
        game.gameView.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        game.gameView.dispatchTouchEvent(twoPointers(MotionEvent.ACTION_MOVE));
        game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
        game.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        game.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // Nothing is passed on before a frame runs.
        assertTrue(ShadowGame.calls.isEmpty());

        GameStart.frames(game, 1);
        // Types are 0 down, 1 up and 2 move: the second pointer's down sends pointer 0 as a move,
        // the two-pointer move sends both, and the up ends pointer 0. Key 21 is DPAD_LEFT, going
        // down then up. Only the first eight calls are compared, since the frame adds more.
        assertEquals(Arrays.asList("InputMgr.AddTouchEvent(10.0, 20.0, 0, 0)",
                "InputMgr.AddTouchEvent(10.0, 20.0, 2, 0)", "InputMgr.AddTouchEvent(30.0, 40.0, 0, 1)",
                "InputMgr.AddTouchEvent(10.0, 20.0, 2, 0)", "InputMgr.AddTouchEvent(30.0, 40.0, 2, 1)",
                "InputMgr.AddTouchEvent(10.0, 20.0, 1, 0)",
                "InputMgr.AddKeyEvent(21, 0)", "InputMgr.AddKeyEvent(21, 1)"), ShadowGame.calls.subList(0, 8));
    }

    // pointer 0 at (10, 20), pointer 1 at (30, 40)
    static MotionEvent twoPointers(int action) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        // Two pointers, with a precision of 1 on both axes and zero for the other fields.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Runs with the television UI mode, where a touch is expected not to reach InputMgr after a
     * frame.
     */
    @Test
    @Config(qualifiers = "television")
    public void onTvInputStaysQueued() throws Exception {
        GameActivity game = GameStart.launchGame();
        GameStart.frames(game, 1);
        game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        GameStart.frames(game, 1);
        assertFalse(ShadowGame.calls.toString().contains("InputMgr"));
    }

    @Test
    public void controllerConnectAndDisconnectAreReportedOnce() throws Exception {
        GameActivity game = GameStart.launchGame();
        InputManager inputManager = (InputManager) game.getSystemService(Context.INPUT_SERVICE);
        // A gamepad with id 7, removed below by that id.
        InputDevice gamepad = new InputDevice.Builder().setId(7).setSources(InputDevice.SOURCE_GAMEPAD).build();

        shadowOf(inputManager).addInputDevice(gamepad);
        // Three frames while connected and two after removal yield one report each way, so the
        // state is sent on change, not on every frame.
        GameStart.frames(game, 3);
        shadowOf(inputManager).removeInputDevice(7);
        GameStart.frames(game, 2);

        assertEquals(Arrays.asList("Utils.SetControllerState(true)", "Utils.SetControllerState(false)"),
                Arrays.asList(ShadowGame.calls.stream().filter(call -> call.startsWith("Utils.SetControllerState")).toArray()));
    }

    @Test
    public void typedTextGathersForTheEngine() throws Exception {
        GameActivity game = GameStart.launchGame();
        InputConnection input = game.gameView.onCreateInputConnection(new EditorInfo());
        input.commitText("h", 1);
        input.commitText("i", 1);
        // Committed text is expected only after the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, send(NDKJavaLink.CMD_GET_KBD_OUTPUT_LENGTH, null, 0, 0));
        // Index 1 of "hi" is 'i'; an index past the end answers 0.
        assertEquals('i', send(NDKJavaLink.CMD_GET_KBD_OUTPUT_CHAR, null, 1, 0));
        assertEquals(0, send(NDKJavaLink.CMD_GET_KBD_OUTPUT_CHAR, null, 2, 0));

        // A DEL key removes the last character, and deleteSurroundingText(1, 0) removes the one
        // before the cursor.
        input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("h", GameView.nativeKbdOutput);
        input.deleteSurroundingText(1, 0);
        assertEquals("", GameView.nativeKbdOutput);

        input.commitText("ok", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", GameView.nativeKbdOutput);
        // The clear command empties the text, so the length goes back to 0.
        send(NDKJavaLink.CMD_CLEAR_KBD_OUTPUT, null, 0, 0);
        assertEquals(0, send(NDKJavaLink.CMD_GET_KBD_OUTPUT_LENGTH, null, 0, 0));
    }

    @Test
    public void keyboardShowsAndHides() throws Exception {
        GameActivity game = GameStart.launchGame();
        InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
        send(NDKJavaLink.CMD_SHOW_KEYBOARD, null, 0, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // KBD_STATUS follows the last show or hide, as 1 or 0.
        assertEquals(1, send(NDKJavaLink.CMD_GET_KBD_STATUS, null, 0, 0));
        send(NDKJavaLink.CMD_HIDE_KEYBOARD, null, 0, 0);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(0, send(NDKJavaLink.CMD_GET_KBD_STATUS, null, 0, 0));
    }
}
