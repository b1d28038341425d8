// Stand-in for the Play Games sign-in helper, with no sign-in service behind it: signed out at
// start, it signs in when the user asks and tells its listener.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 0x01;

	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mSignedIn;

	public GameHelper(final Activity pActivity, final int pRequestedClients) {
	}

	public void setup(final GameHelperListener pListener) {
		this.mListener = pListener;
	}

	public boolean isSignedIn() {
		return this.mSignedIn;
	}

	public void beginUserInitiatedSignIn() {
		this.mSignedIn = true;
		this.mListener.onSignInSucceeded();
	}

	public GoogleApiClient getApiClient() {
		return this.mApiClient;
	}

	public interface GameHelperListener {
		public void onSignInFailed();

		public void onSignInSucceeded();
	}
}
