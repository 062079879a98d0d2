// Stand-in for a player in a Play Games real-time room, with what the in-process server keeps of it.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

public class Participant {
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;
	public static final int STATUS_LEFT = 4;

	public final String player;
	public int status;
	public GoogleApiClient client;
	public RoomConfig config;

	public Participant(String player, int status, GoogleApiClient client, RoomConfig config) {
		this.player = player;
		this.status = status;
		this.client = client;
		this.config = config;
	}

	/**
	 * Built from the account, where Play Games gives opaque ids.
	 */
	public String getParticipantId() {
		return "p_" + player;
	}

	public String getDisplayName() {
		return player;
	}

	public int getStatus() {
		return status;
	}
}
