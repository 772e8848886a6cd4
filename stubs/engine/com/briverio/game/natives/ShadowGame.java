// Stand-in for the native game engine, which is not rebuilt here: Robolectric shadows (this one and
// ShadowUtils, ShadowFileMgr, ShadowInputMgr, ShadowAsyncHttpRequest) for the natives that the Java
// side calls. Each call is recorded, name and arguments in order, in calls; the answers that the
// Java side reads come from fields whose defaults let the game run.
package com.briverio.game.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(Game.class)
public class ShadowGame {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static boolean forceQuit = false;
    public static boolean allowChangeOrientation = true;

    public static void record(String name, Object... args) {
        String list = Arrays.deepToString(args);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    /** Forgets the calls and gives the answers their defaults. */
    public static void reset() {
        calls.clear();
        forceQuit = false;
        allowChangeOrientation = true;
        ShadowUtils.exit = false;
    }

    @Implementation
    protected static void Init(int width, int height, int resQuality, boolean neverWait) {
        record("Game.Init", width, height, resQuality, neverWait);
    }

    @Implementation
    protected static void Render() {
        record("Game.Render");
    }

    @Implementation
    protected static void Update() {
        record("Game.Update");
    }

    @Implementation
    protected static void Pause() {
        record("Game.Pause");
    }

    @Implementation
    protected static void Resume() {
        record("Game.Resume");
    }

    @Implementation
    protected static void ReloadTextures() {
        record("Game.ReloadTextures");
    }

    @Implementation
    protected static boolean ForceQuit() {
        return forceQuit;
    }

    @Implementation
    protected static boolean AllowChangeOrientation() {
        return allowChangeOrientation;
    }
}
