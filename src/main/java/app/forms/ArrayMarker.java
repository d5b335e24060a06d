/*
 * A cache-owning link target whose only state is a file name, exposed read-only.
 */
package app.forms;

/**
 * Link target that launches a file.
 */
public final class ArrayMarker extends CacheOwner
{
	private String fileName;

	public final String getFileName()
	{
		return fileName;
	}
}
