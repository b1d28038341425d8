/*
 * Builds a subtraction question with operands drawn from a score-dependent range and ordered so
 * the larger comes first, keeping the answer non-negative.
 */
package com.galroria.speedmath;

public class SubGenerator implements QuestionGenerator {
	private int firstNumber;
	private int secondNumber;

	public SubGenerator(int score) {
		int MAX_NUMBER = 20;
		if (score > 200) {
			MAX_NUMBER = 30;
		}
		if (score > 400) {
			MAX_NUMBER = 40;
		}
		
		//question must(normaly) have a positive result
		this.firstNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
		this.secondNumber = GameActivity.getRandom().nextInt(MAX_NUMBER);
		
		//exchange numbers if necessary
		if (firstNumber < secondNumber) {
			// Swapping means draws of 5 and 12 display "12 - 5" with result "7"; equal draws give
			// "0".
			int temp = firstNumber;
			this.firstNumber = secondNumber;
			this.secondNumber = temp;
		}
	}

	@Override
	public String getText() {
		return "" + firstNumber + " - " + secondNumber;
	}
	
	@Override
	public String getResult() {
		return "" + (firstNumber - secondNumber);
	}
}
