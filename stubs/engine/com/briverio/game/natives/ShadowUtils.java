// Stand-in for the native engine's utilities (see ShadowGame); exit is the answer to Exit.
package com.briverio.game.natives;

import static com.briverio.game.natives.ShadowGame.record;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowUtils {
    /**
     * Read by Exit; ShadowGame.reset sets it back to false.
     */
    public static boolean exit = false;

    @Implementation
    protected static void Register() {
        record("Utils.Register");
    }

    @Implementation
    protected static void InitAll() {
        record("Utils.InitAll");
    }

    @Implementation
    protected static void SetDeviceLanguage(String locale) {
        record("Utils.SetDeviceLanguage", locale);
    }

    @Implementation
    protected static void SetDeviceInfo(String model, String manufacturer, String brand) {
        record("Utils.SetDeviceInfo", model, manufacturer, brand);
    }

    /**
     * In this stub Exit only records isGoBack and answers the exit field, so the argument never
     * changes the answer.
     */
    @Implementation
    protected static boolean Exit(boolean isGoBack) {
        record("Utils.Exit", isGoBack);
        return exit;
    }

    @Implementation
    protected static void SetControllerState(boolean connected) {
        record("Utils.SetControllerState", connected);
    }

    @Implementation
    protected static void SendPlayerID(String playerId) {
        record("Utils.SendPlayerID", playerId);
    }

    @Implementation
    protected static void SendPlayerAlias(String playerName) {
        record("Utils.SendPlayerAlias", playerName);
    }

    @Implementation
    protected static void GoogleAuthStopped(boolean exit) {
        record("Utils.GoogleAuthStopped", exit);
    }

    @Implementation
    protected static void PurchaseResponse(int marketPtr, String itemId, int resultCode, int id) {
        record("Utils.PurchaseResponse", marketPtr, itemId, resultCode, id);
    }

    @Implementation
    protected static void CheckResponse(String answer, int responseCode) {
        record("Utils.CheckResponse", answer, responseCode);
    }

    @Implementation
    protected static void PurchasesRestored(int purchasesRestoredCount) {
        record("Utils.PurchasesRestored", purchasesRestoredCount);
    }

    @Implementation
    protected static void PurchasesRestoredFailed(int errorCode) {
        record("Utils.PurchasesRestoredFailed", errorCode);
    }
}
