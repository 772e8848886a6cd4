// Stand-in for the native engine's storage setters (see ShadowGame).
package com.briverio.game.natives;

import static com.briverio.game.natives.ShadowGame.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * In this stub each setter only records its path in ShadowGame.calls.
 */
@Implements(FileMgr.class)
public class ShadowFileMgr {
    @Implementation
    protected static void SetDocDir(String storageDir) {
        record("FileMgr.SetDocDir", storageDir);
    }

    @Implementation
    protected static void SetAppDir(String storageDir) {
        record("FileMgr.SetAppDir", storageDir);
    }

    @Implementation
    protected static void SetApkPath(String apkpath) {
        record("FileMgr.SetApkPath", apkpath);
    }

    @Implementation
    protected static void SetPatchDir(String storageDir) {
        record("FileMgr.SetPatchDir", storageDir);
    }
}
