/*
 * Contract for a question: its display text and expected answer, both as strings.
 */
package com.galroria.speedmath;

public interface QuestionGenerator {
	public String getText();

	public String getResult();
}
