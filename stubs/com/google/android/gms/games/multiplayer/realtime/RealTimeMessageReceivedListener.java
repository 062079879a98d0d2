// Stand-in for Play Games' listener of real-time messages.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
