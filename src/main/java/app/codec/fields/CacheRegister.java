package app.codec.fields;

import app.codec.model.Block;

public class CacheRegister extends FlagField
{
	public CacheRegister(Register register)
	{
		super(register);
		// The cache is created once and never reassigned, so getCache never returns null.
		cache = new Block();
	}

	public final void copyCacheTo(Block value)
	{
		value.copyTo(cache);
	}

	public final boolean isEnabled()
	{
		return hasBit(14);
	}

	private Block cache;
	public final Block getCache()
	{
		return cache;
	}
}
