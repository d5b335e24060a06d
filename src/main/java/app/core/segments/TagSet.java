/*
 * Groups LayoutStyle blocks into SegmentLayout entries keyed by spacing, creating an entry with
 * the style's margin and this set's index on first use. add appends each style, keeps extent,
 * offset and total as running maxima and accumulates end; computeShift derives a negative shift
 * from the first stored block's font.
 */
package app.core.segments;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.LayoutStyle;
import a.a.a.x5.b.a.layout.SegmentLayout;

public class TagSet
{
	private final HashDictionary<Integer, SegmentLayout> entries;
	private int index;

	public TagSet(int index)
	{
		this.entries = new HashDictionary<Integer, SegmentLayout>();
		this.index = index;
	}

	public final int size()
	{
		return this.entries.size();
	}

	public final int computeShift(LayoutStyle layOpts)
	{
		int shift = 0;
		int spaceIndex = layOpts.getSpacing();
		if (this.entries.containsKey(spaceIndex))
		{
			LayoutStyle firstOpts = this.entries.get(layOpts.getSpacing()).getBlocks().getAt(0);
			float f = 1.0F;
			if (firstOpts.getFont().isBold())
			{
				f = 1.3F;
				if (firstOpts.getFont().isItalic())
					f = 1.3649999F;
			}
			if (f > 1.0F)
			{
				// Example: bold only, line count 20, name length 4 gives (20/4)*0.3 = 1.5, so the
				// shift is -floatToInt(1.5).
				float sh = ((float)firstOpts.getLineCount() / firstOpts.getName().length()) * (f - 1.0F);
				shift = 0 - ValueConverter.floatToInt(sh);
			}
		}
		return shift;
	}

	public final SegmentLayout get(int key)
	{
		return entries.get(key);
	}

	public final void add(LayoutStyle layOpts, boolean noSafeWhiteSpace)
	{
		int spaceIndex = layOpts.getSpacing();
		// Taken before insertion, so it is true for a new key or for an entry without blocks;
		// extent, offset and total are then set outright instead of compared.
		boolean noEntry = !this.entries.containsKey(spaceIndex) || this.entries.get(spaceIndex).getBlocks().size() <= 0;
		if (!this.entries.containsKey(spaceIndex))
		{
			this.entries.add(spaceIndex, new SegmentLayout(spaceIndex, layOpts.getMargin(), this.index));
		} else if ((noSafeWhiteSpace) || (noEntry))
		{

		} else
		{
			GrowableList<LayoutStyle> list = this.entries.get(spaceIndex).getBlocks();
			LayoutStyle lastOpts = list.getAt(list.size() - 1);
			// Reached only for an entry that already holds blocks when noSafeWhiteSpace is false.
			layOpts.setWeight(layOpts.getWeight() + lastOpts.getTolerance());
			layOpts.setRatio(layOpts.getRatio() + lastOpts.getTolerance());
		}
		int tmpOffset = layOpts.getSlack();
		int tmpTotal = layOpts.getColumn();
		// Example: slack 12 with column 8 stores slack 8 and uses 8 as the offset candidate.
		if (tmpOffset > tmpTotal)
		{
			layOpts.setSlack(tmpTotal);
			tmpOffset = tmpTotal;
		}
		int length = layOpts.getResolvedSize();
		if ((noEntry) || (this.entries.get(spaceIndex).getExtent() < length))
		{
			this.entries.get(spaceIndex).setExtent(length);
		}
		boolean isNameEnd = true;
		// Offset and total skip this style only when its trimmed name is null or empty and
		// noSafeWhiteSpace is false.
		if ((!StringUtil.isNullOrEmpty(StringUtil.trim(layOpts.getName()))) || (noSafeWhiteSpace))
		{
			isNameEnd = false;
		}
		if ((!isNameEnd) && ((noEntry) || (this.entries.get(spaceIndex).getOffset() < tmpOffset)))
		{
			this.entries.get(spaceIndex).setOffset(tmpOffset);
		}
		if ((!isNameEnd) && ((noEntry) || (this.entries.get(spaceIndex).getTotal() < tmpTotal)))
		{
			this.entries.get(spaceIndex).setTotal(tmpTotal);
		}
		this.entries.get(spaceIndex).setEnd(this.entries.get(spaceIndex).getEnd() + (int)(layOpts.getScale() + layOpts.getWeight()));
		this.entries.get(spaceIndex).getBlocks().append(layOpts);
	}

	public final void remove(int key)
	{
		this.entries.removeKey(key);
	}
}
