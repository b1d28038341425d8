// Stand-in for Play Games' LeaderboardScore: a player's score on a leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final long mRawScore;

	public LeaderboardScore(final long pRawScore) {
		this.mRawScore = pRawScore;
	}

	public long getRawScore() {
		return this.mRawScore;
	}
}
