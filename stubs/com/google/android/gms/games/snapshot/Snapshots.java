// Stand-in for Play Games' saved games: snapshots kept per player and name, each with its bytes and last change
// time. A commit made on an older version than the saved one (another device saved in between) is a conflict,
// which every open reports until it is resolved.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Snapshots {
	public static class OpenSnapshotResult implements Result {
		private final Status status;
		private final Snapshot snapshot, conflicting;

		OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflicting) {
			status = new Status(statusCode, CommonStatusCodes.getStatusCodeString(statusCode));
			this.snapshot = snapshot;
			this.conflicting = conflicting;
		}

		@Override public Status getStatus() {
			return status;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return conflicting;
		}

		/**
		 * Here the conflict id is the saved game's key, the account name and snapshot name that
		 * resolveConflict looks up; in Play Games it is a separate id the service gives to that
		 * conflict.
		 */
		public String getConflictId() {
			return snapshot.key;
		}
	}

	public static class CommitSnapshotResult implements Result {
		private final Status status;

		CommitSnapshotResult(int statusCode) {
			status = new Status(statusCode, CommonStatusCodes.getStatusCodeString(statusCode));
		}

		@Override public Status getStatus() {
			return status;
		}
	}

	private final Map<String, Snapshot> saved = new ConcurrentHashMap<>();
	private final Map<String, Snapshot> conflicts = new ConcurrentHashMap<>();

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		if (!client.isConnected()) return result(CommonStatusCodes.SIGN_IN_REQUIRED, null, null);
		String key = client.accountName + "/" + name;
		Snapshot last = saved.get(key), conflict = conflicts.get(key);
		if (conflict != null) return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, last.copy(last.version), conflict);
		if (last != null) return result(GamesStatusCodes.STATUS_OK, last.copy(last.version), null);
		if (!createIfNotFound) return result(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null);
		return result(GamesStatusCodes.STATUS_OK, new Snapshot(key, 0), null);
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		if (!client.isConnected()) return new PendingResult<>(new CommitSnapshotResult(CommonStatusCodes.SIGN_IN_REQUIRED));
		Snapshot last = saved.get(snapshot.key);
		snapshot.modified = System.currentTimeMillis();
		snapshot.description = change.description;
		if (last != null && last.version != snapshot.version) {
			conflicts.put(snapshot.key, snapshot.copy(snapshot.version));
		} else {
			saved.put(snapshot.key, snapshot.copy(snapshot.version + 1));
		}
		return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
	}

	// An opened snapshot here is a copy that holds nothing open, so discarding it leaves the saved game as it is.
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		Snapshot resolved = snapshot.copy(saved.get(conflictId).version + 1);
		saved.put(conflictId, resolved);
		conflicts.remove(conflictId);
		return result(GamesStatusCodes.STATUS_OK, resolved.copy(resolved.version), null);
	}

	private static PendingResult<OpenSnapshotResult> result(int statusCode, Snapshot snapshot, Snapshot conflicting) {
		return new PendingResult<>(new OpenSnapshotResult(statusCode, snapshot, conflicting));
	}
}
