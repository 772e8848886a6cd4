// Stand-in for the GameHelper of Google's BaseGameUtils samples (no account here): every sign-in
// ends in failure; only a test's own signIn call signs a player in.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public boolean isConnecting() {
        // Always false, unlike the real helper, which reports a connection in progress.
        return false;
    }

    public void beginUserInitiatedSignIn() {
        listener.onSignInFailed();
    }

    /** A test's own call: signs the player in. */
    public void signIn(Player player) {
        client.player = player;
        listener.onSignInSucceeded();
    }
}
