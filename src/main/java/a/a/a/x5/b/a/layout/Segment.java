/*
 * Wraps a slice of text runs with its start position and a hard-break flag, and caches three
 * values at construction: the slice's full width, its width without trailing blanks and a band
 * height. RunSplitter builds segments and packs them into rows using the two widths. splitToFit
 * cuts an over-wide hard-break segment into parts, and flatten joins segments back into one run
 * list.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;
import app.imaging.IntSize;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;

public class Segment
{
	private GrowableList<TextRun> runs;
	
	private int startIndex;
	private boolean hardBreak;
	private int totalWidth;
	
	public final int getTotalWidth()
	{
		return totalWidth;
	}
	
	private int tailWidth;
	
	public final int getTailWidth()
	{
		return tailWidth;
	}
	
	private int bandHeight;
	
	/**
	 * Returns the segment whole when it has at most one run or no hard break. Otherwise it strips
	 * trailing blanks and sums run widths. At the first run after the first that pushes the sum
	 * past the limit, it cuts off the runs before it and splits the rest recursively; e.g. widths
	 * 40, 40, 40 with limit 100 give parts [40, 40] and [40]. A single run wider than the limit
	 * stays whole, since a cut needs at least one run before it.
	 */
	public static GrowableList<Segment> splitToFit(Segment segment, IntSize size)
	{
		GrowableList<TextRun> sourceRuns = RleRowDecoder.stripTrailingBlanks(segment.runs);
		
		GrowableList<Segment> seg2 = new GrowableList<Segment>();
		
		if ((segment.runs.size() <= 1 || !segment.hardBreak))
		{
			seg2.append(segment);
		}
		else
		{
			int breakCandidate = -1;
			
			int width = 0;
			
			for (int i = 0; i < sourceRuns.size(); i++)
			{
				int globalIndex = segment.startIndex + i;
				
				width += sourceRuns.getAt(i).getWidth();
				if ((width > size.getWidth() && i != 0))
				{
					breakCandidate = i;
					
					Segment sourceParts = new Segment(sourceRuns.range(0, breakCandidate), 0, true);
					
					// Removes the cut runs in place, so the remainder begins at index 0 for the
					// recursive call.
					sourceRuns.removeRange(0, breakCandidate);
					
					GrowableList<Segment> subParts = splitToFit(new Segment(sourceRuns, globalIndex, true), size);
					
					seg2.append(sourceParts);
					
					seg2.appendAll(subParts);
					
					return seg2;
				}
			}
			
			// No cut was needed, so the original segment is returned.
			seg2.append(segment);
		}
		
		return seg2;
	}
	
	public static GrowableList<TextRun> flatten(GrowableList<Segment> segments)
	{
		// Concatenates the runs of each segment in list order.
		GrowableList<TextRun> result = new GrowableList<TextRun>();
		
		GrowableList.Enumerator<Segment> v = segments.enumerator();
		try
		{
			while (v.hasNext())
			{
				Segment x = v.next();
				
				result.appendAll(x.runs);
			}
		}
		finally
		{
			if (ValueConverter.isInstanceOf(v, Disposable2.class))
			{
				v.dispose();
			}
		}
		
		return result;
	}
	
	public Segment(GrowableList<TextRun> runs, int startIndex, boolean hardBreak)
	{
		this.runs = runs;
		this.startIndex = startIndex;
		this.hardBreak = hardBreak;
		
		totalWidth = computeWidth();
		tailWidth = computeTail();
		bandHeight = computeBandHeight();
	}
	
	private int computeBandHeight()
	{
		// Sums the line heights, converts the sum to int and adds one; e.g. heights 12 and 12 give
		// 25.
		double result = 0;
		GrowableList.Enumerator<TextRun> run = runs.enumerator();
		try
		{
			while (run.hasNext())
			{
				TextRun x = run.next();
				result += x.getLineHeight();
			}
		}
		finally
		{
			if (ValueConverter.isInstanceOf(run, Disposable2.class))
			{
				run.dispose();
			}
		}
		return ValueConverter.doubleToInt(result) + 1;
	}
	
	private int computeWidth()
	{
		int result = 0;
		GrowableList.Enumerator<TextRun> run = runs.enumerator();
		try
		{
			while (run.hasNext())
			{
				TextRun x = run.next();
				result += x.getWidth();
			}
		}
		finally
		{
			if (ValueConverter.isInstanceOf(run, Disposable2.class))
			{
				run.dispose();
			}
		}
		return result;
	}
	
	// width of the runs, ignoring blank runs at the end
	private int computeTail()
	{
		// Scans from the end; once a non-blank run is seen, blank runs before it count too; e.g.
		// widths text 30, blank 10, text 20, blank 5 give 60.
		int result = 0;
		
		boolean wroteContent = false;
		
		for (int i = runs.size() - 1; i >= 0; i--)
		{
			TextRun x = runs.getAt(i);
			
			if (!RleRowDecoder.isBlankLine(x) || wroteContent)
			{
				result += x.getWidth();
				
				wroteContent = true;
			}
		}
		
		return result;
	}
	
	@Override
	public String toString()
	{
		// Joins the runs' labels in order.
		String result = StringUtils2.EMPTY;
		
		for (int i = 0; i < runs.size(); i++)
		{
			result = StringUtils2.concatNullSafe(result, runs.getAt(i).getLabel());
		}
		
		return result;
	}
}
