package com.galroria.speedmath;

import java.util.ArrayList;
import java.util.List;

public class GeneratorFactory {

	public static QuestionGenerator getGenerator(int score) {
		// we are going to use dynamic complexity to generate questions		
		List<QuestionGenerator> generators = new ArrayList<QuestionGenerator>();
		
		generators.add(new SumGenerator(score));
		
		// there are only basics until a score of 80
		if (score > 80) {
			generators.add(new SubGenerator(score));
		}
		
		// there are only basics until a score of 200
		if (score > 200) {
			generators.add(new MulGenerator(score));
		}
		
		// there are only basics until a score of 400
		if (score > 400) {
			generators.add(new DivGenerator(score));
		}
		// Each unlocked operation is equally likely, e.g. one in four above 400. Sum is always
		// added, so nextInt never receives zero.
		return generators.get(GameActivity.getRandom().nextInt(generators.size()));
	}

}
