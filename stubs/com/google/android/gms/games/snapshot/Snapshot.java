// Stand-in for a Play Games saved game as it is opened: its contents and its metadata are the snapshot itself.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class Snapshot {
	final String key;
	final int version;
	byte[] data = new byte[0];
	long modified;
	String description;

	Snapshot(String key, int version) {
		this.key = key;
		this.version = version;
	}

	Snapshot copy(int newVersion) {
		Snapshot copy = new Snapshot(key, newVersion);
		copy.data = data.clone();
		copy.modified = modified;
		copy.description = description;
		return copy;
	}

	public Snapshot getSnapshotContents() {
		return this;
	}

	public Snapshot getMetadata() {
		return this;
	}

	public boolean writeBytes(byte[] bytes) {
		data = bytes.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return data.clone();
	}

	public long getLastModifiedTimestamp() {
		return modified;
	}
}
