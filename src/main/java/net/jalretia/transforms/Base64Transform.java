package net.jalretia.transforms;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes the UTF-8 bytes of the input in Base64.
 *
 */
public class Base64Transform implements IRewriteTransform {

	public String getName() {
		return "base64";
	}

	public String applyTransform(String pInput) {
		return Base64.getEncoder().encodeToString(pInput.getBytes(StandardCharsets.UTF_8));
	}

}
