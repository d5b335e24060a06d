/*
 * Breaks a list of text runs into rows that fit a given width. splitRuns first cuts the runs into
 * segments at blank lines and at positions the break lookup allows. regroup then packs those
 * segments into rows, handing any segment too wide for a row to Segment.splitToFit. The startIndex
 * field offsets local run positions into the lookup's own indices.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;
import app.imaging.IntSize;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import java.util.List;

public class RunSplitter
{
	private GrowableList<TextRun> runs;
	private int startIndex;
	private PaletteLookup breaks;
	
	public RunSplitter(List<TextRun> list, PaletteLookup breaks)
	{
		this(GrowableList.wrap(list), breaks, 0);
	}
	
	public RunSplitter(GrowableList<TextRun> runs, PaletteLookup breaks, int start)
	{
		this.runs = runs;
		this.breaks = breaks;
		startIndex = start;
	}
	
	/**
	 * A position is breakable when the lookup has no channel there or its channel is not a hard
	 * break.
	 */
	private boolean isBreakable(int index)
	{
		if (breaks.getChannel(index) == null)
		{
			return true;
		}
		return !breaks.getChannel(index).isHardBreak();
	}
	
	private static GrowableList<GrowableList<TextRun>> regroup(GrowableList<Segment> segments, IntSize size, int rowWidth)
	{
		GrowableList<GrowableList<TextRun>> output = new GrowableList<GrowableList<TextRun>>();
		
		GrowableList<Segment> current = new GrowableList<Segment>();
		GrowableList.Enumerator<Segment> seg = segments.enumerator();
		// Starts from the width already used on the row; e.g. width 100, rowWidth 30 and a segment
		// with tail 60 and total 80: 30 + 60 = 90 fits, and the row then counts 110.
		int accumulator = rowWidth;
		
		try
		{
			while (seg.hasNext())
			{
				Segment c = seg.next();
				
				// The fit test uses the tail width, which ignores trailing blanks, while the
				// accumulator adds the full width.
				if (((accumulator + c.getTailWidth()) <= size.getWidth()))
				{
					accumulator += c.getTotalWidth();
					current.append(c);
				}
				else
				{
					// Closes the pending row and starts a new one with this segment, keeping it
					// there only if its full width fits on an empty row.
					if (current.size() > 0)
					{
						GrowableList<GrowableList<TextRun>> seg1 = output;
						GrowableList<GrowableList<TextRun>> seg1a = seg1;
						GrowableList<TextRun> segment = Segment.flatten(current);
						seg1a.append(segment);
						
						current.clear();
						accumulator = 0;
						accumulator += c.getTotalWidth();
						current.append(c);
						if (accumulator <= size.getWidth())
						{
							continue;
						}
					}
					
					// the segment does not fit on a row: split it into parts that do
					GrowableList.Enumerator<Segment> tail = Segment.splitToFit(c, size).enumerator();
					try
					{
						while (tail.hasNext())
						{
							Segment x = tail.next();
							
							// While no segment is pending and the call began with rowWidth above
							// zero, an empty row is output ahead of each part.
							if ((rowWidth > 0 && current.size() == 0))
							{
								output.append(new GrowableList<TextRun>());
							}
							GrowableList<Segment> seg2 = new GrowableList<Segment>();
							seg2.append(x);
							// Each part of a split segment takes a row of its own.
							output.append(Segment.flatten(seg2));
						}
					}
					finally
					{
						if (ValueConverter.isInstanceOf(tail, Disposable2.class))
						{
							tail.dispose();
						}
					}
					
					// The segment was output through its parts, so the pending row is emptied and
					// the next segment starts at width zero.
					current.clear();
					accumulator = 0;
				}
			}
		}
		finally
		{
			if (ValueConverter.isInstanceOf(seg, Disposable2.class))
			{
				seg.dispose();
			}
		}
		
		// Outputs the last pending row.
		if (current.size() > 0)
		{
			GrowableList<GrowableList<TextRun>> seg3 = output;
			GrowableList<GrowableList<TextRun>> seg3a = seg3;
			GrowableList<TextRun> segment = Segment.flatten(current);
			seg3a.append(segment);
			current.clear();
		}
		
		return output;
	}
	
	public final GrowableList<GrowableList<TextRun>> splitRuns(IntSize size, int rowWidth)
	{
		// A non-positive width puts all runs in a single row without segmenting.
		if (size.getWidth() <= 0)
		{
			GrowableList<GrowableList<TextRun>> seg = new GrowableList<GrowableList<TextRun>>();
			
			GrowableList<TextRun> seg2 = new GrowableList<TextRun>();
			seg2.addAll(runs);
			
			seg.append(seg2);
			
			return seg;
		}
		
		GrowableList<TextRun> runs = this.runs;
		// Works on a copy of the run list.
		GrowableList<TextRun> sourceRuns = new GrowableList<TextRun>();
		sourceRuns.addAll(runs);
		runs = sourceRuns;
		
		GrowableList<Segment> segments = new GrowableList<Segment>();
		int start = 0;
		
		for (int i = 0; i < runs.size(); i++)
		{
			// Skips blank runs that the previous segment already took in.
			if (i < start)
			{
				continue;
			}
			int globalIndex = startIndex + i;
			
			// A breakable blank run closes a hard-break segment that also takes the blank runs
			// right after it; e.g. runs A, blank, blank, B with start 0 and i 1: j stops at 3,
			// blankSkip is 1, the segment holds A and both blanks, and start moves to 3.
			if (RleRowDecoder.isBlankLine(runs.getAt(i)) && isBreakable(globalIndex))
			{
				int j = i + 1;
				for (; j < runs.size(); j++)
				{
					if (!RleRowDecoder.isBlankLine(runs.getAt(j)))
					{
						break;
					}
				}
				
				int blankSkip = j - (i + 1);
				
				GrowableList<TextRun> subRuns = runs.range(start, (i - start + blankSkip + 1));
				segments.append(new Segment(subRuns, start, true));
				
				start = (i + 1) + blankSkip;
			}
			else if ((isBreakable(globalIndex) && isBreakable(globalIndex + 1))
						|| breaks.getIndex(globalIndex) == breaks.getIndex(globalIndex + 1))
			{
				continue;
			}
			else
			{
				// Otherwise the runs up to i form a segment without a hard break.
				GrowableList<TextRun> subRuns = runs.range(start, (i - start + 1));
				segments.append(new Segment(subRuns, start, false));
				start = i + 1;
			}
		}
		
		if ((runs.size() - start) > 0)
		{
			GrowableList<TextRun> subRuns = runs.range(start, (runs.size() - start));
			// The remaining runs form the last segment, marked hard-break when the final run's
			// position is breakable.
			segments.append(new Segment(subRuns, start, isBreakable(startIndex + runs.size() - 1)));
		}
		
		size = size.copy();
		
		return regroup(segments, size, rowWidth);
	}
}
