/*
 * Loading this class registers the token type table with Integer values.
 */
package app.pdf.token;

import app.fax.tasks.BitFlags;

final class IntegerRegistry extends BitFlags
{
	static
	{
		BitFlags.register(new TokenTypes(IntegerRegistry.class, Integer.class));
	}

	private IntegerRegistry()
	{
	}
}
