// Stand-in for Play Services' PendingResult: a result that is already there, handed to the callback
// when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
	private final R mResult;

	public PendingResult(final R pResult) {
		this.mResult = pResult;
	}

	public void setResultCallback(final ResultCallback<R> pCallback) {
		pCallback.onResult(this.mResult);
	}
}
