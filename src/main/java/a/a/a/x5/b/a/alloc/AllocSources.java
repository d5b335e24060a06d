/*
 * Builds child scopes of MemoryScope.LOCK, taking the limit from image quality or content level; a
 * null argument skips setLimit on the child.
 */
package a.a.a.x5.b.a.alloc;

import app.imaging.ContentState;
import app.imaging.ImageOptions;

public final class AllocSources
{

	public static MemoryScope fromFirstSource(ImageOptions opts) {
		MemoryScope memScope;
		memScope = MemoryScope.LOCK.createChild();
		if (opts != null)
		{
			memScope.setLimit(opts.getQuality());
		}
		return memScope;
	}

	public static MemoryScope fromSecondSource(ContentState state) {
		MemoryScope memScope;
		memScope = MemoryScope.LOCK.createChild();
		if (state != null)
		{
			memScope.setLimit(state.getLevel());
		}
		return memScope;
	}
}
