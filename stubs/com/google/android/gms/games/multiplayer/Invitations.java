// Stand-in for Play Games' invitations: each player's inbox and the listener that it registered.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Invitations {
	private final Map<String, OnInvitationReceivedListener> listeners = new ConcurrentHashMap<>();
	private final Map<String, ArrayList<Invitation>> inboxes = new ConcurrentHashMap<>();

	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
		listeners.put(client.accountName, listener);
	}

	/** The inbox screen; it lists the player's invitations in its extra "invitations". */
	public Intent getInvitationInboxIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS")
				.putParcelableArrayListExtra("invitations", new ArrayList<>(inbox(client.accountName)));
	}

	public void send(String player, Invitation invitation) {
		inbox(player).add(invitation);
		OnInvitationReceivedListener listener = listeners.get(player);
		if (listener != null) listener.onInvitationReceived(invitation);
	}

	/**
	 * Removal does not call onInvitationRemoved, which Play Games calls when an invitation goes
	 * away.
	 */
	public void remove(String player, String invitationId) {
		inbox(player).removeIf(invitation -> invitation.getInvitationId().equals(invitationId));
	}

	private ArrayList<Invitation> inbox(String player) {
		return inboxes.computeIfAbsent(player, p -> new ArrayList<>());
	}
}
