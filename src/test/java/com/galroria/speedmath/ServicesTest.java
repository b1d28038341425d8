/*
 * Checks the Play Games, share, banner and Analytics hooks of GameActivity by tapping start-screen
 * buttons and playing, then reading what the in-memory Play Games client and the logs received.
 * The highscore button sits at (320, 400), achievements at (160, 528) and share at (320, 528).
 */
package com.galroria.speedmath;

import static com.galroria.speedmath.Player.field;
import static com.galroria.speedmath.Player.tap;
import static com.galroria.speedmath.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** Play Games, share, the ad banner and Analytics, each from a touch on the start screen or from play. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private GameActivity activity = Player.start();
	/**
	 * The client belongs to the activity built here; when a test replaces the activity, this field
	 * still points at the first one's client.
	 */
	private GoogleApiClient playGames = activity.getGameHelper().getApiClient();

	private void tapHighscore() {
		tap(activity, 320, 400);
	}

	private void tapAchievements() {
		tap(activity, 160, 528);
	}

	private String string(int id) {
		return activity.getString(id);
	}

	@Test
	public void signingInSyncsTheHighscoreWithTheLeaderboard() {
		// A stored highscore of 42 reaches the leaderboard once the highscore tap signs in.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("highscore", 42).commit();
		tapHighscore();
		assertTrue(activity.getGameHelper().isSignedIn());
		assertEquals(42L, (long) playGames.mScores.get(string(R.string.leaderboard)));

		// The new activity has a new client but keeps the stored 42; after 50 is submitted to that
		// client, signing in raises the stored highscore and the start-screen text to 50.
		activity = Player.start();
		Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), string(R.string.leaderboard), 50);
		tapHighscore();
		assertEquals(50, PreferenceManager.getDefaultSharedPreferences(activity).getLong("highscore", 0));
		assertEquals("Highscore\n50", text(field(activity, "mHighscoreText")));
	}

	@Test
	public void signedInTheButtonsShowTheLeaderboardAndTheAchievements() {
		// Signed out, the achievements tap only signs in and starts nothing; signed in, highscore
		// opens the leaderboard with request code 0 and achievements open with 5001.
		tapAchievements();
		assertTrue(activity.getGameHelper().isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		tapHighscore();
		IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, leaderboard.requestCode);
		assertEquals(string(R.string.leaderboard), leaderboard.intent.getStringExtra("leaderboardId"));
		tapAchievements();
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5001, achievements.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
	}

	@Test
	public void gamesPlayedAndTheFinalScoreGoToPlayGames() {
		tapHighscore();
		Player.play(activity);
		Player.answer(activity, 1);
		activity.onBackPressed();
		Player.idle(0.02);
		// One finished game adds one step to each of the three games-played achievements and
		// submits its final score of 1.
		for (int id : new int[] { R.string.ach_played_10, R.string.ach_played_100, R.string.ach_played_500 }) {
			assertEquals(1, (int) playGames.mAchievementSteps.get(string(id)));
		}
		assertEquals(1L, (long) playGames.mScores.get(string(R.string.leaderboard)));
	}

	@Test
	public void fiftyRightAnswersInARowUnlockTheStreakAchievement() {
		tapHighscore();
		Player.play(activity);
		Player.answer(activity, 49);
		// The six idle seconds break the run just as the wrong tap does; otherwise 98 right
		// answers would already have unlocked the achievement, so only the fiftieth answer after
		// the wrong tap may unlock it.
		Player.idle(6);
		Player.answer(activity, 49);
		Player.answerWrong(activity);
		Player.answer(activity, 49);
		assertFalse(playGames.mUnlockedAchievements.contains(string(R.string.ach_row_50)));
		Player.answer(activity, 1);
		assertTrue(playGames.mUnlockedAchievements.contains(string(R.string.ach_row_50)));
	}

	@Test
	public void shareOffersTheStoreLinkAndUnlocksSharedWhenSignedIn() {
		// Share works signed out, offering a chooser around a plain-text send that ends with the
		// store link, but unlocks the shared achievement only once signed in.
		tap(activity, 320, 528);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.galroria.speedmath"));
		assertEquals("Can you beat my score?", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(playGames.mUnlockedAchievements.isEmpty());

		tapHighscore();
		tap(activity, 320, 528);
		assertTrue(playGames.mUnlockedAchievements.contains(string(R.string.ach_shared)));
	}

	@Test
	public void theBannerSitsAtTheBottomAndLoadsAnAdRequest() {
		View banner = field(activity, "mAdView");
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue(banner.getHeight() > 0);
		assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());
		// The first Ads log line is the request the activity loaded, marked child-directed.
		assertEquals("loadAd ca-app-pub-0000000000000000/0000000000 childDirected=true", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void gameAndSocialEventsAndTheActivityAreReported() {
		// Clearing the log and building the activity through a controller lets the test drive
		// pause and stop and check every Analytics line in order, from activity start through the
		// increment after the highscore tap, game start, a score submit of 0 and game stop, to
		// activity stop.
		ShadowLog.clear();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		Player.idle(0.1);
		tapHighscore();
		Player.play(activity);
		activity.onBackPressed();
		Player.idle(0.02);
		controller.pause().stop();

		String hit = "UA-00000000-0 {hit=event, category=";
		assertEquals(Arrays.asList(
				"activity start com.galroria.speedmath.GameActivity",
				hit + "social, action=achievements, label=increment_played}",
				hit + "game, action=start}",
				hit + "social, action=leaderboard, label=submit, value=0}",
				hit + "game, action=stop}",
				"activity stop com.galroria.speedmath.GameActivity"),
				ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList()));
	}
}
