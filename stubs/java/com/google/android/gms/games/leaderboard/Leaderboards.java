// Stand-in for Play Games' leaderboards: the best submitted score of each is kept in the client.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class Leaderboards {
	public void submitScore(final GoogleApiClient pApiClient, final String pLeaderboardId, final long pScore) {
		pApiClient.mScores.merge(pLeaderboardId, pScore, Math::max);
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(final GoogleApiClient pApiClient, final String pLeaderboardId, final int pSpan, final int pLeaderboardCollection) {
		// This stub ignores the span and collection arguments, unlike Play Games, which returns
		// the score for the requested time span and collection.
		final Long score = pApiClient.mScores.get(pLeaderboardId);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult((score == null) ? null : new LeaderboardScore(score)));
	}

	public Intent getLeaderboardIntent(final GoogleApiClient pApiClient, final String pLeaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", pLeaderboardId);
	}

	public static class LoadPlayerScoreResult {
		private final LeaderboardScore mScore;

		LoadPlayerScoreResult(final LeaderboardScore pScore) {
			this.mScore = pScore;
		}

		/** The player's score, or null when there is none. */
		public LeaderboardScore getScore() {
			return this.mScore;
		}
	}
}
