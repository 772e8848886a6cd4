/*
 * Checks that StartupActivity starts GameActivity only once every expansion file mount it asked
 * for has ended, and at once when there is none. Each file gets its own ObbObserver in the
 * activity's observers list, and the tests answer the mounts by calling those observers directly.
 * ObbObserver itself is checked for the mount state it keeps and for the toast after a failed
 * mount.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.storage.OnObbStateChangeListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// the startup mounts the expansion files, then starts the game
public class StartupActivityTest extends AppTestBase {
    @Test
    public void withoutObbStartsTheGameAtOnce() throws Exception {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // With no expansion files there is no patch, and setup alone starts the game and finishes
        // the startup.
        assertFalse(StartupActivity.OBBHasPatch);
        assertTrue(GameStart.startedBy(startup) instanceof GameActivity);
        assertTrue(startup.isFinishing());
    }

    @Test
    public void startsTheGameWhenEveryMountHasEnded() throws Exception {
        obbFile("main");
        obbFile("patch");
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(StartupActivity.OBBHasPatch);
        // One observer per file, main and patch.
        assertEquals(2, startup.observers.size());

        startup.observers.get(0).onObbStateChange(null, OnObbStateChangeListener.MOUNTED);
        // One mount ended is not enough; the game waits for the other.
        assertNull(GameStart.startedBy(startup));

        // An already-mounted answer counts as ended, so this second answer starts the game.
        startup.observers.get(1).onObbStateChange(null, OnObbStateChangeListener.ERROR_ALREADY_MOUNTED);
        assertTrue(GameStart.startedBy(startup) instanceof GameActivity);
    }

    @Test
    public void observerKeepsTheMountState() {
        ObbObserver observer = new ObbObserver();
        // A new observer waits; an answer ends the wait, and the mount state is 1 after MOUNTED or
        // ERROR_ALREADY_MOUNTED and 0 after UNMOUNTED.
        assertTrue(observer.IsWaiting());
        observer.onObbStateChange(null, OnObbStateChangeListener.MOUNTED);
        assertFalse(observer.IsWaiting());
        assertEquals(1, observer.GetMountState());
        observer.onObbStateChange(null, OnObbStateChangeListener.ERROR_ALREADY_MOUNTED);
        assertEquals(1, observer.GetMountState());
        observer.onObbStateChange(null, OnObbStateChangeListener.UNMOUNTED);
        assertEquals(0, observer.GetMountState());
    }

    @Test
    public void failedMountWithoutObbShowsItsToast() throws Exception {
        GameStart.launchGame();
        new ObbObserver().onObbStateChange(null, OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to mount OBB file."));
    }
}
