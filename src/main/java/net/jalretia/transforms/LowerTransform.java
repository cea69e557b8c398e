package net.jalretia.transforms;

/**
 * Puts the input in lower case.
 *
 */
public class LowerTransform implements IRewriteTransform {

	public String getName() {
		return "lower";
	}

	public String applyTransform(String pInput) {
		return pInput.toLowerCase();
	}

}
