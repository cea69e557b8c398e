package net.jalretia.transforms;

import java.io.IOException;

/**
 * A named function that expressions apply as ${name(argument)} or ${name:argument|default}.
 *
 */
public interface IRewriteTransform {

	/**
	 * The name under which expressions call the transform.
	 */
	public String getName();

	/**
	 * Applies the transform.
	 *
	 * @param pInput The argument.
	 * @return The result, or null when there is none.
	 * @throws IOException If the input can't be transformed.
	 */
	public String applyTransform(String pInput) throws IOException;

}
