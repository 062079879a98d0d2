/*
 * A second player that tests drive: it signs in its own account, then creates, joins or leaves
 * real-time rooms and sends bytes through Play Games. Its listener callbacks only store the latest
 * room, invitation and received bytes in package-visible fields that tests read, each overwriting
 * the last. join needs an invitation first, and send and leave need a room, else they throw
 * NullPointerException.
 */
package com.alnorix.fsquadM3;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** A player on another device: signed in to the game server, with its room and what reached it. */
class Rival implements GoogleApiClient.ConnectionCallbacks, RoomUpdateListener, RealTimeMessageReceivedListener,
		OnInvitationReceivedListener {
	final GoogleApiClient client;
	Room room;
	Invitation invitation;
	byte[] received;

	/**
	 * Registers for invitations only after GameTest.until has seen the client connected; a failed
	 * sign-in goes to the empty lambda and is dropped.
	 */
	Rival(String account) {
		client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(), this, result -> { }).setAccountName(account).build();
		client.connect();
		GameTest.until(client::isConnected);
		Games.Invitations.registerInvitationListener(client, this);
	}

	/**
	 * Criteria of min 1, max 1 and no exclusive bit mask: exactly one other auto-matched player.
	 */
	void quickGame() {
		Games.RealTimeMultiplayer.create(client, RoomConfig.builder(this).setMessageReceivedListener(this)
				.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
	}

	void invite(String player) {
		Games.RealTimeMultiplayer.create(client, RoomConfig.builder(this).setMessageReceivedListener(this)
				.addPlayersToInvite(new ArrayList<>(Collections.singletonList(player))).build());
	}

	void join() {
		Games.RealTimeMultiplayer.join(client, RoomConfig.builder(this).setMessageReceivedListener(this)
				.setInvitationIdToAccept(invitation.getInvitationId()).build());
	}

	/**
	 * Addresses the id the room gives for "player", the account a client gets when none is set,
	 * whichever account this Rival uses.
	 */
	void send(byte[] bytes) {
		Games.RealTimeMultiplayer.sendReliableMessage(client, null, bytes, room.getRoomId(), room.getParticipantId("player"));
	}

	void leave() {
		Games.RealTimeMultiplayer.leave(client, this, room.getRoomId());
	}

	@Override public void onRoomCreated(int statusCode, Room room) {
		this.room = room;
	}

	/**
	 * A refused join brings a null room, which then makes send and leave fail.
	 */
	@Override public void onJoinedRoom(int statusCode, Room room) {
		this.room = room;
	}

	@Override public void onRealTimeMessageReceived(RealTimeMessage message) {
		received = message.getMessageData();
	}

	@Override public void onInvitationReceived(Invitation invitation) {
		this.invitation = invitation;
	}

	@Override public void onLeftRoom(int statusCode, String roomId) { }

	@Override public void onRoomConnected(int statusCode, Room room) { }

	@Override public void onInvitationRemoved(String invitationId) { }

	@Override public void onConnected(Bundle connectionHint) { }

	@Override public void onConnectionSuspended(int cause) { }
}
