// Stand-in for Play Games (no service here): the screens are intents that nothing answers; unlocks,
// increments and scores are kept in the client while it is connected.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final PlayersApi Players = new PlayersApi();

    public static final class LeaderboardsApi {
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        /**
         * In this stub the score is only kept in the client, and dropped when the client is not
         * connected; the real API sends it to the Play Games service.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client.isConnected())
                client.scores.put(leaderboardId, score);
        }
    }

    public static final class AchievementsApi {
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String achievementId) {
            if (client.isConnected())
                client.unlockedAchievements.add(achievementId);
        }

        public void increment(GoogleApiClient client, String achievementId, int numSteps) {
            if (client.isConnected()) {
                Integer steps = client.achievementSteps.get(achievementId);
                client.achievementSteps.put(achievementId, (steps == null ? 0 : steps) + numSteps);
            }
        }
    }

    public static final class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.player;
        }
    }
}
