/*
 * Abstract base class that holds one preview image cache, readable only from within the package.
 */
package app.forms;

import imaging.preview.DefaultPreviewImage;

public abstract class CacheOwner
{

	private DefaultPreviewImage cache;
	final DefaultPreviewImage getCache()
	{
		return this.cache;
	}


}
