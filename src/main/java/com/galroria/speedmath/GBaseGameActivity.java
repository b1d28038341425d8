package com.galroria.speedmath;

import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;

import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The engine's game activity with a Play Games sign-in helper of its own. Subclasses override the
 * sign-in callbacks they need.
 */
public abstract class GBaseGameActivity extends SimpleBaseGameActivity implements GameHelper.GameHelperListener {

	private GameHelper mHelper;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		mHelper.setup(this);
		super.onCreate(pSavedInstanceState);
	}

	public GameHelper getGameHelper() {
		return mHelper;
	}

	@Override
	public void onSignInFailed() {
	}
}
