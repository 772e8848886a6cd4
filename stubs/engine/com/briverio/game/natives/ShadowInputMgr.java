// Stand-in for the native engine's input (see ShadowGame).
package com.briverio.game.natives;

import static com.briverio.game.natives.ShadowGame.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Events are only recorded in ShadowGame.calls here.
 */
@Implements(InputMgr.class)
public class ShadowInputMgr {
    @Implementation
    protected static void AddTouchEvent(float x, float y, int type, int id) {
        record("InputMgr.AddTouchEvent", x, y, type, id);
    }

    @Implementation
    protected static void AddKeyEvent(int keyCode, int type) {
        record("InputMgr.AddKeyEvent", keyCode, type);
    }
}
