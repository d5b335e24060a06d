/*
 * Computed from Runtime: used memory is total minus free, and the headroom is maxMemory minus
 * that, which counts heap not yet claimed from the system.
 */
package app.lib.core.platform.memory;

/**
 * Memory the running VM can still hand out: the heap limit minus what is in use.
 */
public final class MemoryInfo
{
	private MemoryInfo()
	{
	}

	public static long getAvailableBytes()
	{
		Runtime runtime = Runtime.getRuntime();
		return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
	}

	public static long getAvailable()
	{
		return getAvailableBytes();
	}

	public static long getMaxMemory()
	{
		return Runtime.getRuntime().maxMemory();
	}
}
