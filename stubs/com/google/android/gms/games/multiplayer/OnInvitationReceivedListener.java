// Stand-in for Play Games' listener of the invitations that reach a player.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);
	void onInvitationRemoved(String invitationId);
}
