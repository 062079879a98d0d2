// Stand-in for a Play Games real-time room: its id, its size and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Room is a concrete class with a package-private constructor in this stub, unlike Play Games,
 * where Room is an interface.
 */
public class Room {
	final String id;
	final int size;
	final boolean autoMatch;
	final ArrayList<Participant> participants = new ArrayList<>();

	Room(String id, int size, boolean autoMatch) {
		this.id = id;
		this.size = size;
		this.autoMatch = autoMatch;
	}

	public String getRoomId() {
		return id;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<>(participants);
	}

	public String getParticipantId(String playerId) {
		Participant participant = find(playerId);
		return participant == null ? null : participant.getParticipantId();
	}

	Participant find(String player) {
		for (Participant participant : participants) {
			if (participant.player.equals(player)) return participant;
		}
		return null;
	}

	int joined() {
		int joined = 0;
		for (Participant participant : participants) {
			if (participant.status == Participant.STATUS_JOINED) joined++;
		}
		return joined;
	}
}
