// Stand-in for Play Games' achievements: unlocked ones and incremented steps are kept in the client.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
	public void unlock(final GoogleApiClient pApiClient, final String pAchievementId) {
		pApiClient.mUnlockedAchievements.add(pAchievementId);
	}

	public void increment(final GoogleApiClient pApiClient, final String pAchievementId, final int pNumSteps) {
		pApiClient.mAchievementSteps.merge(pAchievementId, pNumSteps, Integer::sum);
	}

	public Intent getAchievementsIntent(final GoogleApiClient pApiClient) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
