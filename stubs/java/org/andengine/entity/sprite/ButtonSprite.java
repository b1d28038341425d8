// Stand-in for AndEngine's ButtonSprite: takes every touch, and calls its OnClickListener on the
// ACTION_UP, inside its bounds, of a touch that went down on it.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite {
	private OnClickListener mOnClickListener;
	private boolean mPressed;

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	/**
	 * Unlike AndEngine, this stub has no disabled state and ignores ACTION_CANCEL: it takes every
	 * touch, and a cancelled press stays pressed.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown()) {
			this.mPressed = true;
		} else if(pSceneTouchEvent.isActionUp() && this.mPressed) {
			this.mPressed = false;
			if(this.mOnClickListener != null && this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	public interface OnClickListener {
		public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}
}
