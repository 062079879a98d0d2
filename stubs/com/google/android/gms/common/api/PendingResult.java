// Stand-in for Google Play services' PendingResult: the in-process services answer at once, so await() has it.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Never blocks, unlike Play services' await.
	 */
	public R await() {
		return result;
	}
}
