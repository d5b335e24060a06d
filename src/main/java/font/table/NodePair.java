/*
 * Pairs an outline with the outline held as its second value. getCurrent and getOriginal return
 * the same objects as getOuter and getInner.
 */
package font.table;

final class NodePair
{
	private GlyphOutline outer;
	private GlyphOutline inner;

	public NodePair(GlyphOutline items)
	{
		outer = items;
		inner = (GlyphOutline) items.getValue2();
	}
	public final GlyphOutline getInner()
	{
		return inner;
	}
	public final GlyphOutline getOuter()
	{
		return outer;
	}

	public final GlyphOutline getCurrent()
	{
		return outer;
	}
	public final GlyphOutline getOriginal()
	{
		return inner;
	}
}
