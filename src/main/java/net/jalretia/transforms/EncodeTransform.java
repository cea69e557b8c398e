/*
 * Form-encodes the input, so "a b/c" becomes "a+b%2Fc"; the declared IOException comes from naming
 * the charset.
 */
package net.jalretia.transforms;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * URL-encodes the input as UTF-8.
 *
 */
public class EncodeTransform implements IRewriteTransform {

	public String getName() {
		return "encode";
	}

	public String applyTransform(String pInput) throws IOException {
		return URLEncoder.encode(pInput, "UTF-8");
	}

}
