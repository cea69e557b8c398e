/*
 * Decodes standard Base64 and reads the resulting bytes as UTF-8.
 */
package net.jalretia.transforms;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes Base64 input into UTF-8 text.
 *
 */
public class Base64DecodeTransform implements IRewriteTransform {

	public String getName() {
		return "base64decode";
	}

	public String applyTransform(String pInput) {
		// Invalid Base64 throws IllegalArgumentException; malformed UTF-8 becomes replacement
		// characters.
		return new String(Base64.getDecoder().decode(pInput), StandardCharsets.UTF_8);
	}

}
