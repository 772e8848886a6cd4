/*
 * Checks how engine commands about Play Games are carried out against the GoogleApiClient stub,
 * which counts as connected only after mGoogleGameHelp.signIn is given a Player. Commands go in
 * through send with a string and two ints. Results are read back from the client's maps and sets,
 * from the activity's queue of intents started for a result, and from the engine calls that
 * ShadowGame records. Without sign-in the engine hears Utils.GoogleAuthStopped(false) and no
 * screen opens; after sign-in the screens use request code 2016.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briverio.game.natives.ShadowGame;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

// sign-in, achievements, leaderboards, player, through the sign-in stand-in
public class PlayGamesTest extends AppTestBase {
    /**
     * Launches the game and signs in player-1, alias Ann, which is what connects the client stub.
     */
    static GameActivity signedIn() throws Exception {
        GameActivity game = GameStart.launchGame();
        game.mGoogleGameHelp.signIn(new Player("player-1", "Ann"));
        return game;
    }

    // the newest activity started for a result since the last call, if any
    static ShadowActivity.IntentForResult newScreen(GameActivity game) {
        // Keeps what the first poll returns, then polls until the queue is empty, so a later call
        // sees only screens started after this one; null when nothing was queued.
        ShadowActivity.IntentForResult newest = shadowOf(game).getNextStartedActivityForResult();
        while (shadowOf(game).getNextStartedActivityForResult() != null)
            continue;
        return newest;
    }

    @Test
    public void failedLoginLetsTheGameRunOn() throws Exception {
        GameStart.launchGame();
        send(NDKJavaLink.CMD_LOGIN_TO_GOOGLE_GAMES, null, 0, 0);
        // A login that cannot succeed leaves the renderer running, and the engine is told the
        // sign-in stopped, with false.
        assertFalse(GameRenderer.mSuspendRun);
        assertEquals(Arrays.asList("Utils.GoogleAuthStopped(false)"), ShadowGame.calls);
    }

    @Test
    public void authenticatedAfterSignIn() throws Exception {
        GameActivity game = GameStart.launchGame();
        assertEquals(0, send(NDKJavaLink.CMD_IS_GOOGLE_AUTHENTICATED, null, 0, 0));
        // Set by hand as if the renderer were waiting on sign-in, so that the next assertion shows
        // signIn clears it.
        GameRenderer.mSuspendRun = true;
        game.mGoogleGameHelp.signIn(new Player("player-1", "Ann"));
        assertFalse(GameRenderer.mSuspendRun);
        // The authentication query answers 1 once connected, against 0 before.
        assertEquals(1, send(NDKJavaLink.CMD_IS_GOOGLE_AUTHENTICATED, null, 0, 0));
    }

    @Test
    public void achievementsScreenSignsInFirst() throws Exception {
        GameActivity game = GameStart.launchGame();
        // Drains intents queued by the launch so the later check sees only what the achievements
        // command started.
        newScreen(game);
        send(NDKJavaLink.CMD_GP_SHOW_ACHIEVEMENTS, null, 0, 0);
        // Not signed in: no screen is started and the engine hears that sign-in stopped.
        assertNull(newScreen(game));
        assertEquals(Arrays.asList("Utils.GoogleAuthStopped(false)"), ShadowGame.calls);

        game.mGoogleGameHelp.signIn(new Player("player-1", "Ann"));
        send(NDKJavaLink.CMD_GP_SHOW_ACHIEVEMENTS, null, 0, 0);
        ShadowActivity.IntentForResult screen = newScreen(game);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
        assertEquals(2016, screen.requestCode);
    }

    @Test
    public void achievementsUnlockAndIncrement() throws Exception {
        GoogleApiClient client = signedIn().mGoogleGameHelp.getApiClient();
        // The ints pick an achievement by index: unlock with 1 gives placeholder_achievement_1,
        // and increment with index 0 and 3 steps gives placeholder_achievement_0 at 3; the by-name
        // form uses the string as the id.
        send(NDKJavaLink.CMD_GP_UNLOCK_ACHIEVEMENT, null, 1, 0);
        send(NDKJavaLink.CMD_GP_UNLOCK_ACHIEVEMENT_BY_NAME, "named_achievement", 0, 0);
        send(NDKJavaLink.CMD_GP_INCREMENT_ACHIEVEMENT, null, 0, 3);
        assertEquals(2, client.unlockedAchievements.size());
        assertTrue(client.unlockedAchievements.containsAll(Arrays.asList("placeholder_achievement_1", "named_achievement")));
        assertEquals(Collections.singletonMap("placeholder_achievement_0", 3), client.achievementSteps);
    }

    @Test
    public void leaderboardsScreenAndScores() throws Exception {
        GameActivity game = signedIn();
        newScreen(game);
        send(NDKJavaLink.CMD_GP_SHOW_LEADERBOARDS, null, 0, 0);
        assertEquals(2016, newScreen(game).requestCode);

        // The index form takes the board from the first int and the score from the second (1, 4200
        // gives placeholder_leaderboard_1 at 4200), while the by-name form takes the score from
        // the first int (99).
        send(NDKJavaLink.CMD_GP_UPDATE_LEADERBOARD, null, 1, 4200);
        send(NDKJavaLink.CMD_GP_UPDATE_LEADERBOARD_BY_NAME, "named_board", 99, 0);
        assertEquals(4200L, (long) game.mGoogleGameHelp.getApiClient().scores.get("placeholder_leaderboard_1"));
        assertEquals(99L, (long) game.mGoogleGameHelp.getApiClient().scores.get("named_board"));
    }

    @Test
    public void playerIdAndAliasReachTheEngine() throws Exception {
        signedIn();
        send(NDKJavaLink.CMD_GET_PLAYER_ID, null, 0, 0);
        send(NDKJavaLink.CMD_GET_PLAYER_ALIAS, null, 0, 0);
        // The recorded calls hold just these two, in the order the commands were sent.
        assertEquals(Arrays.asList("Utils.SendPlayerID(player-1)", "Utils.SendPlayerAlias(Ann)"), ShadowGame.calls);
    }
}
