/*
 * Sprite that draws its generator's answer string centered on itself; the generator is fixed at
 * construction and answers both getResult and getText.
 */
package com.galroria.speedmath;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Question extends Sprite {

	private Text mText;
	private QuestionGenerator mGenerator;

	public Question(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			QuestionGenerator generator) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.mGenerator = generator;

		// The ten-character initial string sizes the Text's character buffer before the real
		// content is set.
		mText = new Text(0, 0, GameActivity.FONT, "1234567890",
				getVertexBufferObjectManager());

		attachChild(mText);

		updateText();
	}

	public String getResult() {
		return mGenerator.getResult();
	}

	public String getText() {
		return mGenerator.getText();
	}

	protected void updateText() {
		mText.setText(getResult());

		// Centering uses this sprite's size and the text's measured size, so it must follow
		// setText.
		mText.setX((getWidth() - mText.getWidth()) / 2);
		mText.setY((getHeight() - mText.getHeight()) / 2);
	}

}
