// Stand-in for a message that reaches a participant of a Play Games real-time room.
package com.google.android.gms.games.multiplayer.realtime;

/**
 * No sender id, unlike Play Games'.
 */
public class RealTimeMessage {
	private final byte[] data;

	RealTimeMessage(byte[] data) {
		this.data = data;
	}

	public byte[] getMessageData() {
		return data;
	}
}
