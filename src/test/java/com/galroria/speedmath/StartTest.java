/*
 * Checks the screen GameActivity opens on: the start HUD with its buttons, highscore text and
 * sprite, a visible banner, an update thread that runs posted work, and a highscore read from the
 * stored preference at start.
 */
package com.galroria.speedmath;

import static com.galroria.speedmath.Player.field;
import static com.galroria.speedmath.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsToTheStartScreenWithTheStoredHighscore() {
		GameActivity activity = Player.start();

		Camera camera = field(activity, "mCamera");
		assertSame(field(activity, "mStartHud"), camera.getHUD());
		List<Object> shown = field(camera.getHUD(), "mChildren");
		// Six children in this order: four buttons, the highscore text and a 256-wide sprite.
		assertEquals(6, shown.size());
		for (int i = 0; i < 4; i++) {
			assertTrue(shown.get(i) instanceof ButtonSprite);
		}
		assertTrue(shown.get(4) instanceof Text);
		assertEquals(256f, ((Sprite) shown.get(5)).getWidth(), 0);
		assertEquals("Highscore\n0", text(shown.get(4)));
		assertEquals(View.VISIBLE, ((View) field(activity, "mAdView")).getVisibility());

		boolean[] ticked = new boolean[1];
		// The flag is set only if the engine runs the posted task within 0.05 seconds of Looper
		// time.
		activity.runOnUpdateThread(() -> ticked[0] = true);
		Player.idle(0.05);
		assertTrue(ticked[0]);

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("highscore", 42).commit();
		// Stored before the second activity starts, 42 shows in that activity's highscore text.
		assertEquals("Highscore\n42", text(field(Player.start(), "mHighscoreText")));
	}
}
