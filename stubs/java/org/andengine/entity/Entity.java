// Stand-in for AndEngine's Entity, without a renderer: a position in its parent (top-left, y down),
// a size, visibility, colour and alpha, and children.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.color.Color;

public class Entity {
	protected Entity mParent;
	protected final List<Entity> mChildren = new ArrayList<Entity>();
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	protected boolean mVisible = true;
	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;

	public Entity() {
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public void setX(final float pX) {
		this.mX = pX;
	}

	public float getY() {
		return this.mY;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void attachChild(final Entity pEntity) {
		// Unlike AndEngine, which throws if the entity already has a parent, this re-parents it
		// without removing it from the old parent's children.
		pEntity.mParent = this;
		this.mChildren.add(pEntity);
	}

	public boolean detachChild(final Entity pEntity) {
		if(!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	/** The point of the scene (or of the HUD the entity is on) in this entity's own coordinates. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// Only the offsets are undone here, while AndEngine also undoes rotation and scale.
		final float[] local = (this.mParent == null) ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		local[0] -= this.mX;
		local[1] -= this.mY;
		return local;
	}
}
