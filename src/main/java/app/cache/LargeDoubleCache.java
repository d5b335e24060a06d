/*
 * Bounded cache from Double keys to Parameter values, raising the eviction limit from ten to 50000
 * entries.
 */
package app.cache;

import app.script.command.Parameter;

import java.util.HashMap;

public class LargeDoubleCache extends CacheRegistry.BoundedCache<Double, Parameter>
{
	public LargeDoubleCache(CacheRegistry owner)
	{
		super(owner);
	}

	@Override
	protected final boolean isFull(HashMap<Double, Parameter> entries)
	{
		return entries.size() >= 50000;
	}
}
