/*
 * Builds an exact-division question. The dividend is the product of a nonzero divisor and a
 * quotient, so the answer is always a whole number.
 */
package com.galroria.speedmath;

public class DivGenerator implements QuestionGenerator {
	private int firstNumber;
	private int secondNumber;

	public DivGenerator(int score) {
		int MAX_NUMBER = 5;
		if (score > 500) {
			MAX_NUMBER = 7;
		}
		if (score > 600) {
			MAX_NUMBER = 10;
		}
		if (score > 700) {
			MAX_NUMBER = 12;
		}
		if (score > 800) {
			MAX_NUMBER = 14;
		}
		
		// avoids by 0, and tries to generate interesting numbers to divide
		this.firstNumber = GameActivity.getRandom().nextInt(MAX_NUMBER - 1) + 1;
		// The quotient is in 0..MAX_NUMBER-1. For example, score 650 gives MAX_NUMBER 10; divisor
		// 4 and quotient 7 display "28 : 4" with result "7".
		this.secondNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
	}

	@Override
	public String getText() {
		return "" + firstNumber * secondNumber + " : " + firstNumber;
	}
	
	@Override
	public String getResult() {
		return "" + secondNumber;
	}
}
