/*
 * Registers the standard tag signatures on class load; the private constructor blocks outside
 * instantiation.
 */
package icc.profile;

import app.fax.tasks.BitFlags;

public final class TagSignature extends BitFlags
{
	static
	{
		register(new StandardTagSignatures(TagSignature.class, Integer.class));
	}

	private TagSignature()
	{
	}
}
