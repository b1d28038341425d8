/*
 * Checks which question generators GeneratorFactory hands out in each score band, and that each
 * question's text, read as number, operator, number, works out to its result, with exact division
 * and no negative result.
 */
package com.galroria.speedmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class GeneratorTest {

	@BeforeClass
	public static void seedTheGamesRandom() throws ReflectiveOperationException {
		// Setting the field with a null owner works only because mRandom is static; a Random
		// seeded with 7 makes the draws repeat from run to run.
		Field random = GameActivity.class.getDeclaredField("mRandom");
		random.setAccessible(true);
		random.set(null, new Random(7));
	}

	private static Set<Class<?>> generatorsAt(int score) {
		Set<Class<?>> kinds = new HashSet<>();
		// Two hundred draws per score make it very unlikely that a kind the score allows goes
		// missing from the set.
		for (int i = 0; i < 200; i++) {
			kinds.add(GeneratorFactory.getGenerator(score).getClass());
		}
		return kinds;
	}

	private static Set<Class<?>> kinds(Class<?>... kinds) {
		return new HashSet<>(Arrays.asList(kinds));
	}

	@Test
	public void theScoreUnlocksSubtractionMultiplicationAndDivision() {
		assertEquals(kinds(SumGenerator.class), generatorsAt(0));
		assertEquals(kinds(SumGenerator.class), generatorsAt(80));
		// Each pair of scores brackets a threshold: subtraction joins above 80, multiplication
		// above 200 and division above 400.
		assertEquals(kinds(SumGenerator.class, SubGenerator.class), generatorsAt(81));
		assertEquals(kinds(SumGenerator.class, SubGenerator.class), generatorsAt(200));
		assertEquals(kinds(SumGenerator.class, SubGenerator.class, MulGenerator.class), generatorsAt(201));
		assertEquals(kinds(SumGenerator.class, SubGenerator.class, MulGenerator.class), generatorsAt(400));
		assertEquals(kinds(SumGenerator.class, SubGenerator.class, MulGenerator.class, DivGenerator.class), generatorsAt(401));
	}

	@Test
	public void eachResultIsItsTextWorkedOutExactlyAndNeverNegative() {
		for (int score = 0; score <= 1000; score += 5) {
			for (int i = 0; i < 20; i++) {
				QuestionGenerator question = GeneratorFactory.getGenerator(score);
				String[] parts = question.getText().split(" ");
				int a = Integer.parseInt(parts[0]);
				int b = Integer.parseInt(parts[2]);
				int result = Integer.parseInt(question.getResult());
				switch (parts[1]) {
				case "+": assertEquals(a + b, result); break;
				case "-": assertEquals(a - b, result); break;
				case "x": assertEquals(a * b, result); break;
				// A remainder fails with the question text as its message, so the bad division
				// names itself.
				case ":": assertEquals(question.getText(), 0, a % b); assertEquals(a / b, result); break;
				default: throw new AssertionError(question.getText());
				}
				assertTrue(question.getText(), result >= 0);
			}
		}
	}
}
