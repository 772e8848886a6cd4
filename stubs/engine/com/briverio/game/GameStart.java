// The start: a Robolectric runner (Robolectric is the host here) that plays the host's part and no
// more. It launches PermissionActivity, answers the permission dialog, answers the mount of each
// expansion file that is there, starts each activity that the app starts, then plays the GL thread
// and prints what the engine stand-in (ShadowGame) received. Run: mvn -B test -Dtest=GameStart
package com.briverio.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.storage.OnObbStateChangeListener;

import com.briverio.game.natives.ShadowGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /** Launches the app as the launcher does and taps its Grant button. */
    public static PermissionActivity launchPermission() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.permissionsBtn.performClick();
        return activity;
    }

    /** The user's answer to the permission dialog, which paused the activity while it showed. */
    public static void answerPermission(PermissionActivity activity, boolean granted) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(0, new String[] {permission}, new int[] {result});
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    /** Starts the activity that the given one asked for and gives its window the focus, or returns null. */
    public static Activity startedBy(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null)
            return null;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** The device's answer to each mount that the startup asked for. */
    public static void answerMounts(StartupActivity startup) {
        for (ObbObserver observer : startup.observers.toArray(new ObbObserver[0]))
            observer.onObbStateChange(null, OnObbStateChangeListener.MOUNTED);
    }

    /** From the launcher to the running game: permission granted, expansion files mounted. */
    public static GameActivity launchGame() throws ClassNotFoundException {
        PermissionActivity permission = launchPermission();
        answerPermission(permission, true);
        StartupActivity startup = (StartupActivity) startedBy(permission);
        answerMounts(startup);
        return (GameActivity) startedBy(startup);
    }

    /** The GL thread: a new surface of the given size. */
    public static void surface(GameActivity game, int width, int height) {
        game.gameView.mRenderer.onSurfaceCreated(null, null);
        game.gameView.mRenderer.onSurfaceChanged(null, width, height);
    }

    /** The GL thread: the given number of frames. */
    public static void frames(GameActivity game, int count) {
        for (int i = 0; i < count; i++)
            game.gameView.mRenderer.onDrawFrame(null);
    }

    @Test
    public void start() throws ClassNotFoundException {
        GameActivity game = launchGame();
        surface(game, 1280, 720);
        frames(game, 4);
        for (String call : ShadowGame.calls)
            System.out.println("engine: " + call);
    }
}
