// Stand-in for the Play Games client, with no server behind it: it keeps the player's state in
// memory, where the Leaderboards and Achievements stand-ins read and write it.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
	/** The best submitted score of each leaderboard. */
	public final Map<String, Long> mScores = new HashMap<String, Long>();
	public final Set<String> mUnlockedAchievements = new HashSet<String>();
	/** The steps of each incremental achievement. */
	public final Map<String, Integer> mAchievementSteps = new HashMap<String, Integer>();
}
