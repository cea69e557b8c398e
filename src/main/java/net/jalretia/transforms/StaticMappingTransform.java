package net.jalretia.transforms;

import net.jalretia.utilities.StringDictionnary;

/**
 * Looks the input up in the table of a mapping; null for a key that is not there.
 *
 */
public class StaticMappingTransform implements IRewriteTransform {

	private String mName;
	private StringDictionnary mMap;

	public StaticMappingTransform(String pName, StringDictionnary pMap) {
		mName = pName;
		mMap = pMap;
	}

	public String getName() {
		return mName;
	}

	public String applyTransform(String pInput) {
		return mMap.get(pInput);
	}

}
