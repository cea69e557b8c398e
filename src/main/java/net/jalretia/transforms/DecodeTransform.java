/*
 * Undoes form URL encoding, so "a+b%2Fc" becomes "a b/c"; a bad escape throws
 * IllegalArgumentException.
 */
package net.jalretia.transforms;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * Decodes URL-encoded UTF-8 input.
 *
 */
public class DecodeTransform implements IRewriteTransform {

	public String getName() {
		return "decode";
	}

	public String applyTransform(String pInput) throws IOException {
		return URLDecoder.decode(pInput, "UTF-8");
	}

}
