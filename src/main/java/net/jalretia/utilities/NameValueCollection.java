package net.jalretia.utilities;

import java.util.TreeMap;

/**
 * String values by name, names compared ignoring case as HTTP header names are.
 *
 */
public class NameValueCollection extends TreeMap<String, String> {

	private static final long serialVersionUID = 5224393715738514106L;

	public NameValueCollection() {
		super(String.CASE_INSENSITIVE_ORDER);
	}

	/**
	 * Adds a value; a second value for the same name is joined to the first with a comma.
	 */
	public void add(String pName, String pValue) {
		String oValue = get(pName);
		put(pName, oValue == null ? pValue : oValue + "," + pValue);
	}

}
