/*
 * Drives a launched GameActivity through engine commands sent with send, and checks the result on
 * the activity or on Robolectric shadows of system services. The tests cover links, ads, memory
 * and screen queries, restart, keep-screen-on, the stored resolution, network and online status,
 * rotation, lifecycle forwarding and the back key.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.briverio.game.natives.ShadowGame;
import com.briverio.game.natives.ShadowUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

// orientation, device commands, network, lifecycle
public class DeviceCommandsTest extends AppTestBase {
    @Test
    public void deviceCommands() throws Exception {
        GameActivity game = GameStart.launchGame();

        // A link command is expected to start a VIEW intent whose data is the given URL.
        send(NDKJavaLink.CMD_OPENLINK, "https://example.org/news", 0, 0);
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news", link.getDataString());

        send(NDKJavaLink.CMD_HIDE_NAB, null, 0, 0);
        assertFalse(game.showAds);

        // 3 GiB is 3072 MB; the command is expected to answer 100 MB less, 2972.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072 - 100, send(NDKJavaLink.CMD_GET_DEVICE_RAM_MB, null, 0, 0));

        // On a 1080 by 2340 display the native resolution answer is the 2340 side.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(1080);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2340);
        assertEquals(2340, send(NDKJavaLink.CMD_GET_NATIVE_RESOLUTION, null, 0, 0));

        // Restart opens PermissionActivity and finishes the game.
        send(NDKJavaLink.CMD_RESTART, null, 0, 0);
        assertTrue(GameStart.startedBy(game) instanceof PermissionActivity);
        assertTrue(game.isFinishing());
    }

    @Test
    public void keepScreenOnBothWays() throws Exception {
        GameActivity game = GameStart.launchGame();
        // A data1 of 1 turns keep-screen-on for the GameView on, and 0 turns it off.
        send(NDKJavaLink.CMD_SET_KEEPSCREENON, null, 1, 0);
        assertTrue(game.gameView.getKeepScreenOn());
        send(NDKJavaLink.CMD_SET_KEEPSCREENON, null, 0, 0);
        assertFalse(game.gameView.getKeepScreenOn());
    }

    @Test
    public void resolutionIsKeptInPreferences() throws Exception {
        GameStart.launchGame();
        // The answer is -1 before any value is stored, then the value set through data1.
        assertEquals(-1, send(NDKJavaLink.CMD_GET_RESOLUTION, null, 0, 0));
        send(NDKJavaLink.CMD_SET_RESOLUTION, null, 720, 0);
        assertEquals(720, send(NDKJavaLink.CMD_GET_RESOLUTION, null, 0, 0));
    }

    @Test
    public void networkStatus() throws Exception {
        GameActivity game = GameStart.launchGame();
        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);

        // Wi-Fi on gives WIFI; with Wi-Fi off, an LTE network type gives TELSERV and an unknown
        // type gives UNKNOWN.
        wifi.setWifiEnabled(true);
        assertEquals(NDKJavaLink.NETSTATUS_WIFI, send(NDKJavaLink.CMD_NETWORKSTATUS, null, 0, 0));
        wifi.setWifiEnabled(false);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NDKJavaLink.NETSTATUS_TELSERV, send(NDKJavaLink.CMD_NETWORKSTATUS, null, 0, 0));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        assertEquals(NDKJavaLink.NETSTATUS_UNKNOWN, send(NDKJavaLink.CMD_NETWORKSTATUS, null, 0, 0));
    }

    @Test
    public void onlineStatusWaitsThenAnswers() throws Exception {
        GameStart.launchGame();
        // A local proxy that accepts one connection, reads up to 4096 bytes of the request and
        // answers an empty 200, so the first check succeeds without leaving the machine.
        ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = proxy.accept()) {
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: 0\r\n\r\n".getBytes());
            } catch (IOException e) {
                // the test fails on its answer
            }
        }).start();
        try {
            assertEquals(NDKJavaLink.ONLINESTATUS_TRUE, checkOnlineThrough(proxy.getLocalPort()));
            // The second check goes to a port where nothing listens, so it must end offline.
            assertEquals(NDKJavaLink.ONLINESTATUS_FALSE, checkOnlineThrough(closedPort()));
        } finally {
            proxy.close();
            // Clearing the proxy properties keeps later tests from being routed to a closed
            // socket.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    // the check's fixed address goes through a proxy on this machine
    static int checkOnlineThrough(int proxyPort) throws InterruptedException {
        // HTTP connections the check opens after this go through the given proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        // CHECK starts the check and answers WAIT at once; an empty string then only polls, here
        // up to 100 times 50 ms, about five seconds.
        assertEquals(NDKJavaLink.ONLINESTATUS_WAIT, send(NDKJavaLink.CMD_ONLINESTATUS, "CHECK", 0, 0));
        for (int i = 0; i < 100 && send(NDKJavaLink.CMD_ONLINESTATUS, "", 0, 0) == NDKJavaLink.ONLINESTATUS_WAIT; i++)
            Thread.sleep(50);
        return send(NDKJavaLink.CMD_ONLINESTATUS, "", 0, 0);
    }

    @Test
    public void rotationFollowsTheEngine() throws Exception {
        GameActivity game = GameStart.launchGame();
        send(NDKJavaLink.CMD_DISABLE_SCREEN_ROTATION, null, 0, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, game.getRequestedOrientation());
        send(NDKJavaLink.CMD_ENABLE_SCREEN_ROTATION, null, 0, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());

        // Each frame is expected to set the orientation from the engine's allowChangeOrientation:
        // false gives LOCKED and true gives SENSOR_LANDSCAPE.
        GameStart.frames(game, 1);
        ShadowGame.allowChangeOrientation = false;
        GameStart.frames(game, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, game.getRequestedOrientation());
        ShadowGame.allowChangeOrientation = true;
        GameStart.frames(game, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void pauseAndResumeReachTheEngine() {
        // onPause and onResume reach Game only once GameRenderer.lib_loaded is set, so a frame
        // runs before the log is cleared; the two calls must arrive in lifecycle order.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameStart.frames(controller.get(), 1);
        ShadowGame.calls.clear();
        controller.pause().resume();
        assertEquals(Arrays.asList("Game.Pause()", "Game.Resume()"), ShadowGame.calls);
    }

    @Test
    public void backKeyQuitsWhenTheEngineAgrees() throws Exception {
        GameActivity game = GameStart.launchGame();
        pressBack(game);
        // The engine was asked but said no, so the activity stays.
        assertTrue(ShadowGame.calls.contains("Utils.Exit(true)"));
        assertFalse(game.isFinishing());

        ShadowUtils.exit = true;
        pressBack(game);
        assertTrue(game.isFinishing());
    }

    /**
     * Down and up are both needed: the activity runs onBackPressed on the up of a back key it saw
     * go down.
     */
    static void pressBack(GameActivity game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
