/*
 * Builds a multiplication question whose factor range widens as the score passes 300, 400, 500 and
 * 600; getResult computes the product from the two stored factors.
 */
package com.galroria.speedmath;

public class MulGenerator implements QuestionGenerator {
	private int firstNumber;
	private int secondNumber;

	public MulGenerator(int score) {
		int MAX_NUMBER = 5;
		if (score > 300) {
			MAX_NUMBER = 7;
		}
		if (score > 400) {
			MAX_NUMBER = 10;
		}
		if (score > 500) {
			MAX_NUMBER = 12;
		}
		if (score > 600) {
			MAX_NUMBER = 14;
		}
		
		// Both factors lie in 0..MAX_NUMBER-1, so at score 450 each runs from 0 to 9.
		this.firstNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
		this.secondNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
	}

	@Override
	public String getText() {
		return "" + firstNumber + " x " + secondNumber;
	}
	
	@Override
	public String getResult() {
		return "" + firstNumber * secondNumber;
	}
}
