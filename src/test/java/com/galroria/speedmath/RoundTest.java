/*
 * Drives whole rounds of GameActivity through Player's touches and Looper time, then reads the
 * game's private fields to check what the screen would show: the round start, scoring and lost
 * lives, clearing the board, the countdown with bubble spawning, game over with its stored
 * highscore and the way back, and the Box2D drift of the bubbles. JUnit builds a new instance for
 * each test, so each test gets its own activity, already on the start screen.
 */
package com.galroria.speedmath;

import static com.galroria.speedmath.Player.field;
import static com.galroria.speedmath.Player.lives;
import static com.galroria.speedmath.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

	private final GameActivity activity = Player.start();
	/**
	 * The set is read once here, so these tests rely on the game changing this set rather than
	 * replacing it.
	 */
	private final Set<Question> bubbles = field(activity, "mQuestions");

	private Question selected() {
		return field(activity, "mSelectedQuestion");
	}

	private float countdownBar() {
		// The bar's width stands for the time left; 480 is its width at the start of a countdown.
		return ((Entity) field(activity, "mCountdownBar")).getWidth();
	}

	@Test
	public void playStartsARound() {
		Player.play(activity);

		assertSame(field(activity, "mScoreHud"), ((Camera) field(activity, "mCamera")).getHUD());
		assertEquals("0", text(field(activity, "mScoreText")));
		for (Sprite life : (Sprite[]) field(activity, "mLiveSprite")) {
			assertTrue(life.isVisible());
		}
		assertEquals(5, bubbles.size());
		List<Entity> inScene = field(field(activity, "mScene"), "mChildren");
		for (Question bubble : bubbles) {
			assertTrue(inScene.contains(bubble));
			Integer.parseInt(text(field(bubble, "mText")));
		}
		assertTrue(bubbles.contains(selected()));
		assertEquals(selected().getText(), text(field(activity, "mQuestionText")));
		assertEquals(480f, countdownBar(), 0);
		assertEquals(View.INVISIBLE, ((View) field(activity, "mAdView")).getVisibility());
	}

	@Test
	public void aRightAnswerScoresAndAWrongOneCostsALife() {
		Player.play(activity);
		// After 1.1 seconds the bar has shrunk below 400, so the 480 checked after the tap shows
		// the right answer restarted the countdown.
		Player.idle(1.1);
		assertTrue(countdownBar() < 400);
		Question answered = selected();
		Player.tapBubble(activity, answered);
		assertEquals("1", text(field(activity, "mScoreText")));
		assertEquals(480f, countdownBar(), 0);
		// The answered bubble leaves the set and the scene only on the next tick, hence the short
		// idle before checking.
		Player.idle(0.02);
		assertFalse(bubbles.contains(answered));
		assertFalse(((List<?>) field(field(activity, "mScene"), "mChildren")).contains(answered));
		assertNotSame(answered, selected());
		assertEquals(selected().getText(), text(field(activity, "mQuestionText")));

		Player.answerWrong(activity);
		// A wrong tap takes lives from 3 to 2, hides the life sprite at index 2, and leaves all
		// five bubbles in place.
		assertEquals(2, lives(activity));
		assertFalse(((Sprite[]) field(activity, "mLiveSprite"))[2].isVisible());
		assertEquals(5, bubbles.size());
		assertEquals("1", text(field(activity, "mScoreText")));
	}

	@Test
	public void clearingTheBoardBringsFiveBubblesBonusAndALife() {
		Player.play(activity);
		Player.answer(activity, 5);
		assertEquals(5, bubbles.size());
		// Ten is one point for each of the five answers plus a bonus of five for clearing the
		// board; the second board ends on 21, that is 10 plus six answers plus five, and the life
		// lost to the wrong tap comes back.
		assertEquals("10", text(field(activity, "mScoreText")));
		assertEquals(3, lives(activity));

		Player.answerWrong(activity);
		Player.answer(activity, 6);
		assertEquals(5, bubbles.size());
		assertEquals("21", text(field(activity, "mScoreText")));
		assertEquals(3, lives(activity));
	}

	@Test
	public void bubblesSpawnAndTheCountdownTakesLivesUntilTheGameEnds() {
		Player.play(activity);
		Player.idle(5.1);
		// At 5.1 seconds a sixth bubble has spawned and the bar is nearly empty, but no life is
		// lost yet; 0.8 seconds later the countdown has taken a life and refilled the bar.
		assertEquals(6, bubbles.size());
		assertEquals(4.97f, ((TimerHandler) field(activity, "mTimerHandler")).getTimerSeconds(), 1e-4);
		assertEquals(3, lives(activity));
		assertTrue(countdownBar() < 100);

		Player.idle(0.8);
		assertEquals(2, lives(activity));
		assertTrue(countdownBar() > 400);

		// The next 11.5 seconds take the last two lives; an x of 20 is where the score box sits on
		// game over.
		Player.idle(11.5);
		assertEquals(0, lives(activity));
		assertEquals(20f, ((Entity) field(activity, "mScoreRectangle")).getX(), 0);
	}

	@Test
	public void tapsAfterTheLastLifeIsLostChangeNothing() {
		Player.play(activity);
		for (int i = 0; i < 3; i++) {
			Player.answerWrong(activity);
		}
		List<Sprite> touchAreas = field(field(activity, "mScene"), "mTouchAreas");
		Sprite newest = touchAreas.get(touchAreas.size() - 1);
		// The tap lands 32 points inside the newest touch area, yet lives, score and the empty
		// board stay as they are, and the score box keeps its game-over width of 440.
		Player.tap(activity, newest.getX() + 32, newest.getY() + 32);
		Player.idle(0.04);
		assertEquals(0, lives(activity));
		assertEquals("0", text(field(activity, "mScoreText")));
		assertTrue(bubbles.isEmpty());
		assertEquals(440f, ((Entity) field(activity, "mScoreRectangle")).getWidth(), 0);
	}

	@Test
	public void gameOverStoresAHigherScoreAndContinueLeadsBack() {
		Player.play(activity);
		Player.answer(activity, 1);
		activity.onBackPressed();
		activity.onBackPressed();
		Player.idle(0.04);
		// Back during play ends the round: the bubbles leave the scene, the box moves to x 20 with
		// width 440, the score of 1 is stored as highscore and the banner shows again.
		assertTrue(bubbles.isEmpty());
		assertTrue(((List<?>) field(field(activity, "mScene"), "mChildren")).stream().noneMatch(child -> child instanceof Question));
		Entity scoreBox = field(activity, "mScoreRectangle");
		assertEquals(20f, scoreBox.getX(), 0);
		assertEquals(440f, scoreBox.getWidth(), 0);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getLong("highscore", -1));
		assertEquals("Highscore\n1", text(field(activity, "mHighscoreText")));
		assertEquals(View.VISIBLE, ((View) field(activity, "mAdView")).getVisibility());

		activity.onBackPressed();
		Camera camera = field(activity, "mCamera");
		assertSame(field(activity, "mScoreHud"), camera.getHUD());
		Entity continueButton = field(activity, "mContinueButton");
		// The continue button shows only between 2.9 and 3.1 seconds after the score HUD returns;
		// tapping it brings back the start screen with the box at full width.
		Player.idle(2.9);
		assertFalse(continueButton.isVisible());
		Player.idle(0.2);
		assertTrue(continueButton.isVisible());
		Player.tap(activity, 240, 600);
		assertSame(field(activity, "mStartHud"), camera.getHUD());
		assertEquals(0f, scoreBox.getX(), 0);
		assertEquals(480f, scoreBox.getWidth(), 0);

		Player.play(activity);
		activity.onBackPressed();
		// The second game ends on 0, so the stored highscore of 1 stays; back on the start screen
		// then finishes the activity.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getLong("highscore", -1));
		Player.idle(3.1);
		Player.tap(activity, 240, 600);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bubblesAreBox2DBodiesThatDriftInsideTheWalls() {
		Player.play(activity);
		PhysicsWorld world = field(activity, "mPhysicsWorld");
		Map<Question, float[]> start = new HashMap<>();
		for (Question bubble : bubbles) {
			Body body = world.getPhysicsConnectorManager().findBodyByShape(bubble);
			assertSame(bubble, body.getUserData());
			start.put(bubble, new float[] { bubble.getX(), bubble.getY() });
		}
		Player.idle(4);
		for (Question bubble : bubbles) {
			float[] from = start.get(bubble);
			// Each bubble must move more than one point, summed over both axes, in four seconds,
			// and stay within the 480 by 800 walls with one point of slack.
			assertTrue(Math.abs(bubble.getX() - from[0]) + Math.abs(bubble.getY() - from[1]) > 1);
			assertTrue(bubble.getX() > -1 && bubble.getX() + bubble.getWidth() < 481);
			assertTrue(bubble.getY() > -1 && bubble.getY() + bubble.getHeight() < 801);
		}
	}
}
