package net.jalretia.utilities;

import java.util.Hashtable;

/**
 * A table of strings by string, such as the entries of a mapping.
 *
 */
public class StringDictionnary extends Hashtable<String, String> {

	private static final long serialVersionUID = -3371424213458102345L;

}
