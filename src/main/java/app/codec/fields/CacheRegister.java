/*
 * Owns one rectangle, created with the register, and reports flag bit 14 as isEnabled.
 */
package app.codec.fields;

import app.imaging.IntRect;

public class CacheRegister extends FlagField
{
	public CacheRegister(Register register)
	{
		super(register);
		cache = new IntRect();
	}

	public final void copyCacheTo(IntRect value)
	{
		// The held rectangle is the target of the argument's copyTo, so the cache reference itself
		// stays the same.
		value.copyTo(cache);
	}

	public final boolean isEnabled()
	{
		return hasBit(14);
	}

	private IntRect cache;
	public final IntRect getCache()
	{
		return cache;
	}
}
