// Stand-in for Play Games' status codes that the game reads.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
	public static final int STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION = 6004;
}
