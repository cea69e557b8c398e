package net.jalretia.configuration;

import java.util.ArrayList;
import java.util.Collection;

import net.jalretia.parsers.IRewriteConditionParser;

/**
 * Condition parsers stay in the order they were added, so the built-in ones come before any
 * registered from configuration.
 */
public class ConditionParserPipeline extends ArrayList<IRewriteConditionParser> {

	private static final long serialVersionUID = 846461970225121185L;
	
	/**
	 * Creates a new ConditionParserPipeline
	 * @param pInitialCapacity
	 */
	public ConditionParserPipeline(int pInitialCapacity) {
		super(pInitialCapacity);
	}

	/**
	 * Creates a new ConditionParserPipeline
	 */
	public ConditionParserPipeline() {
		super();
	}

	/**
	 * Creates a new ConditionParserPipeline
	 * @param pC
	 */
	public ConditionParserPipeline(
			Collection<? extends IRewriteConditionParser> pC) {
		super(pC);
	}
	
	/**
	 * Adds a new condition parser to this pipeline
	 * @param pClassName
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void add(String pClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// The class needs an accessible no-argument constructor. A class that is not a condition
		// parser fails here with ClassCastException.
		Class oClass = Class.forName(pClassName);
		IRewriteConditionParser oParser = (IRewriteConditionParser)oClass.newInstance();
		add(oParser);
	}

}
