/*
 * Builds an addition question whose operand range grows in steps of 10 as the score passes each
 * hundred up to 400.
 */
package com.galroria.speedmath;

public class SumGenerator implements QuestionGenerator {
	private int firstNumber;
	private int secondNumber;

	public SumGenerator(int score) {
		int MAX_NUMBER = 10;
		if (score > 100) {
			MAX_NUMBER = 20;
		}
		if (score > 200) {
			MAX_NUMBER = 30;
		}
		if (score > 300) {
			MAX_NUMBER = 40;
		}
		if (score > 400) {
			MAX_NUMBER = 50;
		}
		
		// Each operand lies in 0..MAX_NUMBER-1, so above score 400 the sum is at most 98.
		this.firstNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
		this.secondNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
	}

	@Override
	public String getText() {
		return "" + firstNumber + " + " + secondNumber;
	}
	
	@Override
	public String getResult() {
		return "" + (firstNumber + secondNumber);
	}
}
