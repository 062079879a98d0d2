// Stand-in for a Play Games invitation to a real-time room; its id is the room's.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private final String id;

	public Invitation(String id) {
		this.id = id;
	}

	public String getInvitationId() {
		return id;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
	}
}
