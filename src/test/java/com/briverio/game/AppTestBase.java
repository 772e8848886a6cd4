package com.briverio.game;

import com.android.billingclient.api.BillingClient;
import com.briverio.game.natives.ShadowGame;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

// each test starts as a new process would: the engine stand-in and the app's statics as at a start
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String PACKAGE = "com.dratalor.radiationcityfree";

    @Before
    public void newProcess() {
        // Statics outlive a test in the same JVM, so each test resets them.
        ShadowGame.reset();
        BillingClient.ownedItems.clear();
        GameRenderer.lib_loaded = false;
        GameRenderer.mSuspendRun = false;
        GameView.nativeKbdOutput = "";
        GameActivity.mKeyboardVisible = false;
        NDKJavaLink.expansionFile = null;
    }

    /** The engine's call from the GL thread. */
    static int send(int command, String str1, int data1, int data2) {
        // Only the first string and the first two ints are used; the other arguments are null or
        // 0.
        return NDKJavaLink.SendCommand(command, str1, null, null, data1, data2, 0, 0, 0, 0);
    }

    /** A port on this machine where nothing listens. */
    static int closedPort() throws IOException {
        // Port 0 binds a free port. It is closed again on return, so a connection there is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** An expansion file ("main" or "patch") where the device keeps it. */
    static File obbFile(String kind) throws IOException {
        // The ".1." must match the versionCode that GameActivity.obbFile reads, or the file is not
        // found.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PACKAGE + "/" + kind + ".1." + PACKAGE + ".obb");
        // Test storage starts empty, so the folders are made first.
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        return obb;
    }
}
