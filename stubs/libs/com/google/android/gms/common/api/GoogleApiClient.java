// Stand-in for Google Play services' client (no account here). It is connected only after a test's
// own GameHelper.signIn; while connected it keeps what the game sent in memory, so that a run can
// read it.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    public Player player;
    public final Set<String> unlockedAchievements = new HashSet<String>();
    public final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
    public final Map<String, Long> scores = new HashMap<String, Long>();

    /**
     * Connected just while a player is set, unlike the real client's connect().
     */
    public boolean isConnected() {
        return player != null;
    }
}
