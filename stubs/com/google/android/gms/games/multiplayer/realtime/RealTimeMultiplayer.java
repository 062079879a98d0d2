// Stand-in for Play Games' real-time server, in-process: rooms with their participants; auto-match puts a
// player into a room that waits for one (another player's auto-match request), or opens one; invitees get
// the invitation; a room whose players have all joined is connected; messages reach the named participant.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RealTimeMultiplayer {
	private final Map<String, Room> rooms = new HashMap<>();
	private int messages;

	/**
	 * Reports onRoomCreated and, when full, onRoomConnected before returning, where Play Games
	 * answers asynchronously.
	 */
	public void create(GoogleApiClient client, RoomConfig config) {
		Room room = config.autoMatch == null ? null : waitingRoom(client);
		if (room == null) {
			int autoMatched = config.autoMatch == null ? 0 : config.autoMatch.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
			// Room ids are "room" plus a count, not Play Games' opaque ids.
			room = new Room("room" + (rooms.size() + 1), 1 + config.invitees.size() + autoMatched, config.autoMatch != null);
			rooms.put(room.id, room);
		}
		room.participants.add(new Participant(client.accountName, Participant.STATUS_JOINED, client, config));
		for (String invitee : config.invitees) {
			room.participants.add(new Participant(invitee, Participant.STATUS_INVITED, null, null));
			Games.Invitations.send(invitee, new Invitation(room.id));
		}
		config.update.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
		connectIfFull(room);
	}

	/** An auto-match room that waits for players, all of them still in it and signed in, none of them this one. */
	private Room waitingRoom(GoogleApiClient client) {
		for (Room room : rooms.values()) {
			boolean waiting = room.autoMatch && room.participants.size() < room.size;
			for (Participant participant : room.participants) {
				waiting &= participant.status == Participant.STATUS_JOINED && participant.client.isConnected()
						&& !participant.player.equals(client.accountName);
			}
			if (waiting) return room;
		}
		return null;
	}

	public void join(GoogleApiClient client, RoomConfig config) {
		Room room = rooms.get(config.invitationId);
		Participant me = room == null ? null : room.find(client.accountName);
		if (me == null || me.status != Participant.STATUS_INVITED) {
			config.update.onJoinedRoom(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION, null);
			return;
		}
		me.status = Participant.STATUS_JOINED;
		me.client = client;
		me.config = config;
		Games.Invitations.remove(client.accountName, room.id);
		config.update.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
		connectIfFull(room);
	}

	private void connectIfFull(Room room) {
		if (room.joined() < room.size) return;
		for (Participant participant : room.participants) {
			if (participant.config.status != null) participant.config.status.onConnectedToRoom(room);
			participant.config.update.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
		}
	}

	/** The player leaves; those left alone in the room are disconnected from it. */
	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		Room room = rooms.get(roomId);
		Participant me = room == null ? null : room.find(client.accountName);
		if (me != null) me.status = Participant.STATUS_LEFT;
		listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
		if (me == null) return;
		for (Participant participant : room.participants) {
			RoomStatusUpdateListener status = participant.config == null ? null : participant.config.status;
			if (participant.status != Participant.STATUS_JOINED || status == null) continue;
			status.onPeerLeft(room, Collections.singletonList(me.getParticipantId()));
			if (room.joined() < 2) status.onDisconnectedFromRoom(room);
		}
	}

	/**
	 * The sent callback is ignored and delivery is immediate; Play Games reports reliable delivery
	 * to that callback.
	 */
	public int sendReliableMessage(GoogleApiClient client, Object sentCallback, byte[] data, String roomId, String to) {
		return sendUnreliableMessage(client, data, roomId, to);
	}

	/** Hands the bytes to the participant's message listener; -1 when it is not in the room. */
	public int sendUnreliableMessage(GoogleApiClient client, byte[] data, String roomId, String to) {
		Room room = rooms.get(roomId);
		Participant participant = null;
		for (Participant p : room == null ? Collections.<Participant>emptyList() : room.participants) {
			if (p.getParticipantId().equals(to) && p.status == Participant.STATUS_JOINED) participant = p;
		}
		if (participant == null) return -1;
		if (participant.config.messages != null) {
			participant.config.messages.onRealTimeMessageReceived(new RealTimeMessage(data.clone()));
		}
		return ++messages;
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENT");
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room", room.id);
	}
}
