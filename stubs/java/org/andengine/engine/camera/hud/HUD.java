// Stand-in for AndEngine's HUD: the entities that the camera shows over the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.Entity;

public class HUD extends Entity {
}
