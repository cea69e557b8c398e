/*
 * Keeps action parsers grouped by the name each one reports, so several parsers can share one
 * element name. Parsers are added as instances or by class name, and getParsers hands back the
 * whole list for a name, in the order the parsers were added, for the caller to try one by one.
 */
package net.jalretia.configuration;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.jalretia.parsers.IRewriteActionParser;

public class ActionParserFactory {
	private Map<String,List<IRewriteActionParser>> mParsers = new Hashtable<String, List<IRewriteActionParser>>();

	/**
	 * The class needs a public no-argument constructor, and a class that is not an action parser
	 * fails the cast with ClassCastException.
	 */
	public void addParser(String pClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Class oClass = Class.forName(pClassName);
		IRewriteActionParser oParser = (IRewriteActionParser)oClass.newInstance();
		addParser(oParser);
	}
	
	public void addParser(IRewriteActionParser pParser) {
		List<IRewriteActionParser> oParsers;
		if (mParsers.containsKey(pParser.getName())) {
			oParsers = mParsers.get(pParser.getName());
		} else {
			oParsers = new ArrayList<IRewriteActionParser>();
			mParsers.put(pParser.getName(), oParsers);
		}
		oParsers.add(pParser);
	}
	
	/**
	 * Returns null, not an empty list, for a null or unknown verb; the null check matters because
	 * Hashtable throws on a null key.
	 */
	public List<IRewriteActionParser> getParsers(String pVerb) {
		if (pVerb != null && mParsers.containsKey(pVerb)) {
			return mParsers.get(pVerb);
		}
		return null;
	}

}
