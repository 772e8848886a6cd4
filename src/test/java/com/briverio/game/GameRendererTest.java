/*
 * Runs renderer frames against the recording ShadowGame and checks the engine call order: setup on
 * the first frame, Update and Render on each later frame, a texture reload after a new surface,
 * and quitting. The size tests build GameRenderer objects directly, without assets.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.briverio.game.natives.ShadowGame;
import com.briverio.game.natives.Utils;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

// the engine start on the first frame; the frame loop
public class GameRendererTest extends AppTestBase {
    /**
     * The save directory name, placed under one of two folders of external storage.
     */
    static final String SAVE = PACKAGE + ".save/";

    @Test
    public void firstFrameStartsTheEngine() throws Exception {
        GameActivity game = GameStart.launchGame();
        // A portrait 720 by 1280 surface; Init receives it in landscape order, 1280 then 720.
        GameStart.surface(game, 720, 1280);
        GameStart.frames(game, 1);

        // The first frame creates this directory and passes it on with a trailing slash.
        File docDir = new File(Environment.getExternalStorageDirectory(), "ExampleStudio/" + SAVE);
        assertTrue(docDir.isDirectory());
        assertEquals(Arrays.asList("Utils.Register()", "Utils.InitAll()", "FileMgr.SetDocDir(" + docDir + "/)",
                "Utils.SetDeviceLanguage(" + Utils.DevLocale + ")", "FileMgr.SetApkPath(" + GameActivity.apkFilePath + ")",
                "Utils.SetDeviceInfo(robolectric, robolectric, robolectric)", "Game.Init(1280, 720, 0, false)"), ShadowGame.calls);
    }

    @Test
    public void docDirUnderAndroidWhenItExists() throws Exception {
        File androidDir = new File(Environment.getExternalStorageDirectory(), "Android/" + SAVE);
        // When the directory under Android/ already exists, it is used instead.
        androidDir.mkdirs();
        GameActivity game = GameStart.launchGame();
        GameStart.frames(game, 1);
        assertTrue(ShadowGame.calls.contains("FileMgr.SetDocDir(" + androidDir + "/)"));
    }

    @Test
    public void surfaceSizeIsLandscapeAndRoundedUp() throws Exception {
        GameStart.launchGame();
        // Each row is the surface width and height, then the expected Init size; 762 by 1280 turns
        // landscape to 1280 by 762, and the 762 is raised to 800.
        int[][] sizes = {{1000, 562, 1000, 600}, {762, 1280, 1280, 800}, {1600, 986, 1600, 1024},
                {580, 1024, 1024, 600}, {562, 562, 600, 600}, {762, 762, 800, 800}};
        for (int[] size : sizes) {
            // A fresh renderer for each row, since Init is expected only on a renderer's first
            // frame.
            GameRenderer renderer = new GameRenderer(null);
            renderer.onSurfaceChanged(null, size[0], size[1]);
            renderer.onDrawFrame(null);
            assertEquals("Game.Init(" + size[2] + ", " + size[3] + ", 0, false)", last("Game.Init"));
        }
    }

    @Test
    public void eachFrameUpdatesAndRenders() throws Exception {
        GameActivity game = GameStart.launchGame();
        GameStart.frames(game, 1);
        ShadowGame.calls.clear();
        GameStart.frames(game, 2);
        assertEquals(Arrays.asList("Game.Update()", "Game.Render()", "Game.Update()", "Game.Render()"), ShadowGame.calls);

        // While mSuspendRun is set, frames still render but skip Update.
        GameRenderer.mSuspendRun = true;
        ShadowGame.calls.clear();
        GameStart.frames(game, 1);
        assertEquals(Arrays.asList("Game.Render()"), ShadowGame.calls);
    }

    @Test
    public void newSurfaceReloadsTexturesFirst() throws Exception {
        GameActivity game = GameStart.launchGame();
        GameStart.frames(game, 1);
        // A second onSurfaceCreated, as after a lost GL context; only three calls are expected
        // over the next two frames, the reload first.
        game.gameView.mRenderer.onSurfaceCreated(null, null);
        ShadowGame.calls.clear();
        GameStart.frames(game, 2);
        assertEquals(Arrays.asList("Game.ReloadTextures()", "Game.Update()", "Game.Render()"), ShadowGame.calls);
    }

    @Test
    public void engineQuitEndsTheGame() throws Exception {
        GameActivity game = GameStart.launchGame();
        GameStart.frames(game, 2);
        assertFalse(game.isFinishing());
        // A frame after the engine reports a quit finishes the activity.
        ShadowGame.forceQuit = true;
        GameStart.frames(game, 1);
        assertTrue(game.isFinishing());

        GameActivity again = GameStart.launchGame();
        // appDestroy is expected to finish the newest activity, the one just launched.
        GameRenderer.appDestroy();
        assertTrue(again.isFinishing());
    }

    /**
     * Returns the latest recorded call starting with name, or null when there is none.
     */
    static String last(String name) {
        List<String> calls = ShadowGame.calls;
        for (int i = calls.size() - 1; i >= 0; i--)
            if (calls.get(i).startsWith(name))
                return calls.get(i);
        return null;
    }
}
