package net.jalretia.transforms;

/**
 * Puts the input in upper case.
 *
 */
public class UpperTransform implements IRewriteTransform {

	public String getName() {
		return "upper";
	}

	public String applyTransform(String pInput) {
		return pInput.toUpperCase();
	}

}
