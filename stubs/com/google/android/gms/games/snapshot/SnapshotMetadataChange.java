// Stand-in for the metadata that a saved game is committed with.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	final String description;

	SnapshotMetadataChange(String description) {
		this.description = description;
	}

	public static class Builder {
		private String description;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description);
		}
	}
}
