package com.galroria.speedmath;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;

/** Plays GameActivity as a person does: touches on the engine's render view, time on the main Looper. */
final class Player {

	static GameActivity start() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle(0.1);
		return activity;
	}

	/** Taps Play on the start screen, and lets one tick pass. */
	static void play(GameActivity activity) {
		tap(activity, 160, 400);
		idle(0.02);
	}

	static void tap(GameActivity activity, float cameraX, float cameraY) {
		touch(activity, MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(activity, MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	private static void touch(GameActivity activity, int action, float cameraX, float cameraY) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View renderView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		renderView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				cameraX * renderView.getWidth() / GameActivity.CAMERA_WIDTH, cameraY * renderView.getHeight() / GameActivity.CAMERA_HEIGHT, 0));
	}

	/** Taps a point of the bubble that no bubble in front of it covers, letting them drift apart if need be. */
	static void tapBubble(GameActivity activity, Question bubble) {
		for (int tries = 0; tries < 100; tries++, idle(0.05)) {
			List<Sprite> touchAreas = field(field(activity, "mScene"), "mTouchAreas");
			List<Sprite> inFront = touchAreas.subList(touchAreas.indexOf(bubble) + 1, touchAreas.size());
			for (float dy = 8; dy < bubble.getHeight(); dy += 16) {
				for (float dx = 8; dx < bubble.getWidth(); dx += 16) {
					float x = bubble.getX() + dx;
					float y = bubble.getY() + dy;
					if (x < GameActivity.CAMERA_WIDTH && y < GameActivity.CAMERA_HEIGHT && inFront.stream().noneMatch(other -> other.contains(x, y))) {
						tap(activity, x, y);
						return;
					}
				}
			}
		}
		throw new AssertionError("the bubble stays covered");
	}

	/** Taps the bubble that holds the answer, letting one tick pass after each tap. */
	static void answer(GameActivity activity, int times) {
		for (int i = 0; i < times; i++) {
			tapBubble(activity, field(activity, "mSelectedQuestion"));
			idle(0.02);
		}
	}

	/** Taps a bubble that holds another number. */
	static void answerWrong(GameActivity activity) {
		Question selected = field(activity, "mSelectedQuestion");
		Set<Question> bubbles = field(activity, "mQuestions");
		tapBubble(activity, bubbles.stream().filter(b -> !b.getResult().equals(selected.getResult())).findFirst().get());
	}

	static int lives(GameActivity activity) {
		return field(activity, "mLives");
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** A field of the game or of the engine, read as the screen would show it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	static String text(Object textEntity) {
		return field(textEntity, "mText").toString();
	}
}
