/*
 * Derives a glyph offset table from a source offset table, giving length only to glyphs present in
 * the attached font's buffer. Observers registered in attach mark it dirty, and getOffsets
 * rebuilds lazily under a lock; attach must run before getOffsets because the rebuild reads font.
 */
package font.table;

public class LocaTable extends PostScriptOffsetTable implements Visitor, Consumer2
{
	private PostScriptOffsetTable source2;
	private SynchronizedWrapper font;
	private Object lock3 = new Object();
	private boolean dirty = true;

	LocaTable(PostScriptOffsetTable value)
	{
		super(value.getStream(), 0L, 0L, 0L);
		offsets2 = new PostScriptOffsetTable.LongList(value.getOffsets().count());
		for (int i = 0;i < value.getOffsets().count();++i)
		{
			offsets2.reset((0));
		}
		source2 = value;
	}

	@Override
	public void consume(Object arg)
	{
		dirty = true;
	}

	@Override
	public void accept(Object arg, TargetHolder target)
	{
		dirty = true;
	}

	@Override
	final PostScriptOffsetTable.LongList getOffsets()
	{
		if (dirty)
		{
			synchronized (lock3)
			{
				if (dirty)
				{
					// Each index gets the running offset, and a kept glyph then adds its source
					// length. Source 0,100,250,300 with glyphs 0 and 2 kept gives 0,100,100,150.
					long loffs = 0L;
					for (int idx = 0;idx < offsets2.count();++idx)
					{
						offsets2.set(idx,loffs);
						if (font.getBuffer().hasKey(idx))
						{
							offsets2.set(idx,loffs);
							long len = (source2.getOffsets().get(idx));
							loffs = (loffs & 4294967295L) + ((source2.getOffsets().get(idx + 1) & 4294967295L) - (len & 4294967295L) & 4294967295L);
						}
					}
					dirty = false;
				}
			}
		}
		return offsets2;
	}

	private PostScriptOffsetTable.LongList offsets2;

	final void attach(SynchronizedWrapper value)
	{
		font = value;
		value.getGlyphMetrics().addObservers.add(this);
		value.getGlyphMetrics().spare.add(this);
		value.getGlyphMetrics().clearObservers.add(this);
	}
}
