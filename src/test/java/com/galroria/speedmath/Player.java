package com.galroria.speedmath;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Plays GameActivity as a person does: touches on the engine's render view, time on the main Looper. */
final class Player {

	static GameActivity start() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle(0.1);
		return activity;
	}

	static void tap(GameActivity activity, float cameraX, float cameraY) {
		touch(activity, MotionEvent.ACTION_DOWN, cameraX, cameraY);
		touch(activity, MotionEvent.ACTION_UP, cameraX, cameraY);
	}

	static void touch(GameActivity activity, int action, float cameraX, float cameraY) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View renderView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		renderView.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				cameraX * renderView.getWidth() / GameActivity.CAMERA_WIDTH, cameraY * renderView.getHeight() / GameActivity.CAMERA_HEIGHT, 0));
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
