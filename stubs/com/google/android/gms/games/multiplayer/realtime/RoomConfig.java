// Stand-in for the configuration of a Play Games real-time room that a player creates or joins.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public class RoomConfig {
	final RoomUpdateListener update;
	RoomStatusUpdateListener status;
	RealTimeMessageReceivedListener messages;
	Bundle autoMatch;
	final ArrayList<String> invitees = new ArrayList<>();
	String invitationId;

	private RoomConfig(RoomUpdateListener update) {
		this.update = update;
	}

	/**
	 * The exclusive bit mask is ignored here, so the bundle holds only the two player counts; the
	 * Play Games method also puts the mask in the criteria bundle.
	 */
	public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers);
		return criteria;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static class Builder {
		private final RoomConfig config;

		Builder(RoomConfig config) {
			this.config = config;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			config.messages = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			config.status = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.autoMatch = criteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			config.invitees.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
