// Stand-in for Google Play Games, the game server in-process: leaderboards, achievements and players here,
// saved games, real-time rooms and invitations in their packages. Its screens are Intents that the game
// starts for result; what a person chooses there comes back as the activity result.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
	public static final String EXTRA_PLAYER_IDS = "players";
	public static final Snapshots Snapshots = new Snapshots();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Invitations Invitations = new Invitations();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Players Players = new Players();

	public static final class Leaderboards {
		/** Each player's best score, by "player/leaderboard id". */
		public final Map<String, Long> scores = new ConcurrentHashMap<>();

		/**
		 * Keeps the higher score, whatever order the leaderboard ranks by; Play Games leaderboards
		 * may rank lower scores first.
		 */
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			scores.merge(client.accountName + "/" + leaderboardId, score, Math::max);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}

	public static final class Achievements {
		/** The unlocked achievements, as "player/achievement id". */
		public final Set<String> unlocked = ConcurrentHashMap.newKeySet();

		public void unlock(GoogleApiClient client, String id) {
			unlocked.add(client.accountName + "/" + id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class Players {
		/**
		 * The account name, where Play Games gives an opaque player id.
		 */
		public String getCurrentPlayerId(GoogleApiClient client) {
			return client.accountName;
		}
	}
}
