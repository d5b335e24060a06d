/*
 * Renders the text of a StyledText view into a PixelBuffer by laying it out line by line. render
 * chooses a path: styled runs taken from the run's FieldAppearance font set, or plain paragraphs
 * that all use one font. Both paths pass text pieces to appendLines or build placeholder blocks.
 * appendLines measures each character through a Measurer and stores a bitmap for each row block in
 * the shared line set lines. buildResult then trims and rebalances those lines, works out their
 * vertical metrics, composites each line's mask and applies the view transform, and placeFrame
 * writes the final frame back to the view. render sets viewport, wrapping and fitToWidth before
 * layout and never empties lines or pendingBoxes first.
 */
package a.a.a.x5.b.a.layout;

import shading.ColorPaint;
import a.a.a.x5.collections.GrowableList;
import app.fax.tasks.Node2;
import app.psd.document.PsdImage;
import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.export.Compositor;
import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;
import app.image.raster.Pair;
import app.image.raster.RasterImage;
import app.image.raster.RasterUtils;
import app.core.segments.TagSet;
import app.raster.io.CachedRasterizer;
import app.raster.io.PixelBuffer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.ImageRenderer;
import app.geometry.util.Interlace;
import app.pdf.token.ObjectInfo;
import app.pdf.token.EngineDictReader;
import app.pdf.token.ImageParams;
import app.pdf.token.StyleSheet;
import a.a.a.x5.b.a.render2.ColorConverter;
import a.a.a.x5.b.a.render2.FieldAppearance;
import a.a.a.x5.b.a.render2.ImageTransformSampler;
import a.a.a.x5.b.a.render2.Transform;
import app.imaging.Color2;
import app.imaging.ColorModel2;
import app.imaging.FloatSize;
import app.imaging.FontDescriptor;
import app.imaging.ImageCanvas;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RenderSettings;
import app.format.blocks.StyledText;
import app.format.blocks.LayerInfoBlock;
import a.a.a.x5.options.Settings;

import java.util.Iterator;
import java.util.List;

public class LayoutEngine
{
	public static final int defaultSpacing = Color2.fromKnownIndex27().getArgbValue();
	/**
	 * Colour passed to fillGradient on each fresh glyph canvas in measureText, before the glyph is
	 * drawn.
	 */
	private static final Color2 defaultFont = Color2.fromKnownIndex27();
	/**
	 * Placeholder blocks for blank paragraphs met before any text in the styled path; they are
	 * kept here instead of being added to lines.
	 */
	private final GrowableList<LayoutStyle> pendingBoxes = new GrowableList<LayoutStyle>();
	/**
	 * Size that wrapping and clipping are measured against: first the view's bounds3, then, in
	 * render, the font set's shape bounds at the transform's scale. getBounds takes its width and
	 * height from it.
	 */
	private IntSize viewport = new IntSize();
	/**
	 * Read from the first style sheet in render. While true, rebalancePages moves nothing and
	 * buildResult stops compositing at the first line wider than the viewport.
	 */
	private boolean fitToWidth = true;
	/**
	 * Set from render's argument and forced true when needsRewrap reports changed text;
	 * rebalancePages acts only while it is true.
	 */
	private boolean wrapping = false;
	/**
	 * While false, buildResult uses the viewport width as the image width in wrapping mode.
	 */
	private boolean measured = false;
	/**
	 * Holds the superscript and subscript size and position ratios copied from the font set in
	 * render, and does the run splitting that the styled path relies on.
	 */
	private LayoutMetrics metrics = new LayoutMetrics();
	/**
	 * Source of text, fonts, transform and frame; placeFrame writes the final position and size
	 * back to it.
	 */
	private final StyledText view;
	/**
	 * Coerced container whose layer-info owner, when it is a Settings, supplies the family name
	 * read by getBreakText.
	 */
	private final PsdImage document;
	/**
	 * Laid-out lines, each a SegmentLayout of LayoutStyle blocks, created with the content width
	 * from getBounds.
	 */
	private final TagSet lines;
	/**
	 * Optional; when its colour space is one of the two CMYK models, placeFrame also fills
	 * per-channel extra data.
	 */
	private RenderSettings renderTarget;

	/**
	 * Copies the view's bounds3 into viewport before calling getBounds, because getBounds reads
	 * the viewport width that sizes the line set.
	 */
	public LayoutEngine(StyledText view)
	{
		this.view = view;
		view.getBounds3().copyTo(viewport);
		document = ValueConverter.coerce(view.getContainer(), PsdImage.class);
		if (document.getLayerInfo().getOwner() != null)
		{
			Settings engineDict = ValueConverter.coerce(document.getLayerInfo().getOwner(), Settings.class);
		}
		measured = false;
		int width = getBounds().width();
		lines = new TagSet(width);
	}

	/**
	 * Same as the one-argument constructor, plus the render target that placeFrame uses for CMYK
	 * channel output.
	 */
	public LayoutEngine(StyledText view, RenderSettings renderTarget)
	{
		this(view);
		this.renderTarget = renderTarget;
		view.getBounds3().copyTo(viewport);
	}

	/**
	 * Lays out one text piece as one or more rows, adds them to lines and returns the row count;
	 * render adds that count minus one to its extraLines so that later paragraphs move down.
	 * Characters are measured once with FactoryBridge so that RunSplitter can pick break points.
	 * Each row is then measured again with TileDecoderAdapter, and its glyph bitmaps are blended
	 * into one row bitmap kept on the row's block. The spacing argument is the target line index,
	 * and row i gets index spacing + i.
	 */
	private int appendLines(String value, int spacing, FontDescriptor font, Color2 color, int flag, int gap,
							double tolerance, int spread, int bound, float scale, int offsetX, int shift,
							PaletteLookup mask)
	{
		// only the flag value 2 keeps the requested gap
		int skew = flag != 0 && flag != 1 && flag == 2 ? gap : 0;

		LayoutStyle line = new LayoutStyle(value, spacing, font, color, flag, skew,
			tolerance, spread, bound, scale, offsetX, shift);

		IntRect frame2 = new IntRect();
		int lineCount = lines.size();
		int boundsWidth = getBounds().width();
		IntRect area;
		// When the target line index is not past the last existing line, the piece continues on
		// that line. It then starts after the line's end plus the tolerance of its last block and
		// may use only the line's remaining width. Otherwise it starts a fresh row of full width.
		if (lineCount > 0)
		{
			int idx = lineCount - 1;
			SegmentLayout prevLine = lines.get(idx);
			GrowableList<LayoutStyle> prevBlocks = prevLine.getBlocks();
			LayoutStyle prevPhase = prevBlocks.getItem(prevBlocks.size() - 1);
			if (idx >= line.getSpacing())
			{
				area = new IntRect(ValueConverter.doubleToInt(prevLine.getEnd() + prevPhase.getTolerance()),
				                   0, prevLine.getRemaining(), 1);
			}
			else
			{
				area = new IntRect(0, 0, boundsWidth, 1);
			}
		}
		else
		{
			area = new IntRect(0, 0, boundsWidth, 1);
		}

		// A resolution scale above 1 pulls each glyph left in layoutRuns; impact is an extra shift
		// given to the first glyph only.
		float dirty = LayoutMetrics.resolutionScale(line);
		int impact = lines.computeShift(line);

		Pair<GrowableList<TextRun>, IntRect> tuple = layoutRuns(line, dirty, impact, new FactoryBridge(this));

		RunSplitter splitter = new RunSplitter((List) tuple.getFirst(), mask);
		IntRect contentBounds = getBounds();
		GrowableList<GrowableList<TextRun>> targetInt6;
		// Only text that is not blank is split into rows against the content size and the start x;
		// blank text stays one row holding every run.
		if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(line.getName())))
		{
			targetInt6 = splitter.splitRuns(contentBounds.size(), area.x());
		}
		else
		{
			targetInt6 = new GrowableList<GrowableList<TextRun>>();
			targetInt6.addItem((GrowableList<TextRun>) tuple.getFirst());
		}
		// Font ascent in whole pixels; each row block keeps it as slack, which buildPageMask
		// subtracts from the line offset to place the block's top.
		int num6 = ConvertUtil.toInt32FromFloat(FontMetrics.ascentOf(line.getFont()));

		GrowableList layoutStyles = new GrowableList<LayoutStyle>();
		int lastRight = 0;
		// layoutRuns makes one TextRun per character, so a row's run count is also its character
		// count, and lastRight walks the name by these counts. Example: the name "ab cd" split
		// into rows of 3 and 2 runs gives "ab " and then "cd".
		for (int i = 0; i < targetInt6.size(); i++)
		{
			String text8 = StringUtils2.substringRange(line.getName(), lastRight, ((GrowableList) targetInt6.getItem(i)).size());
			int num8;
			// leading blanks of a wrapped line are skipped when it starts at the left edge
			if (!StringUtils2.equalsNullSafe(text8, StringUtils2.trimStart(text8)) && area.x() == 0 && StringUtils2.trimStart(text8).length() > 0)
			{
				// num8 counts the stripped blanks. The substring restarts after them and is
				// shortened by the same amount, while lastRight still advances by the full row
				// size.
				num8 = text8.length() - StringUtils2.trimStart(text8).length();
				text8 = StringUtils2.substringRange(line.getName(), lastRight + num8, ((GrowableList) targetInt6.getItem(i)).size() - num8);
			}
			else
			{
				num8 = 0;
			}
			// Derived block for this row: same style as line, with the line index advanced by the
			// row number.
			LayoutStyle item = new LayoutStyle(line, line.getSpacing() + i, text8);
			lastRight += ((GrowableList) targetInt6.getItem(i)).size();
			layoutStyles.addItem(item);
			// Rows whose text is empty get no runs, bitmap or sizes here.
			if (!StringUtils2.isNullOrEmpty(text8))
			{
				Pair<GrowableList<TextRun>, IntRect> tuple5 = layoutRuns(item, dirty, impact, new TileDecoderAdapter(this));
				item.setRuns((GrowableList) tuple5.getFirst());
				IntRect tupleSize8 = (IntRect) tuple5.getSecond();
				// Row bitmap sized from the measured extent; glyphs are placed left to right from
				// the extent's x, which is zero or negative.
				int[] pixels2 = new int[tupleSize8.height() * tupleSize8.width()];
				IntRect targetBounds2 = new IntRect(0, 0, tupleSize8.width(), tupleSize8.height());
				double pxRight = tupleSize8.x();
				int pxBttm = 0;
				// Pen position for each glyph: add the run's positive advance, then, except for
				// the first glyph, the per-glyph offset stored as its baseline; draw at the pen,
				// then move on by the glyph width. Example: widths 10 and 8 with offsets 0 and 2
				// and no advance place the glyphs at x 0 and 12, and the pen ends at 20.
				for (int j = 0; j < ((GrowableList) tuple5.getFirst()).size(); j++)
				{
					TextRun phase = (TextRun) ((GrowableList) tuple5.getFirst()).getItem(j);
					if (phase.getAdvance() > 0.0)
					{
						pxRight += phase.getAdvance();
					}
					if (j > 0)
					{
						pxRight += phase.getBaseline();
					}
					pxBttm = ValueConverter.doubleToInt(MathOps.maxDouble(phase.getAscent() - num6, pxBttm));
					// Glyph rectangle at the pen x with the glyph's own top and size, clipped to
					// the row bitmap before blending.
					IntRect val4 = new IntRect(ValueConverter.doubleToInt(pxRight), phase.getFont().y3(), phase.getFont().width(), phase.getFont().height());
					IntRect val3 = IntRect.intersection(targetBounds2, val4);
					// The one-element holder lets blendPixels hand the buffer back, and the local
					// variable is read again after each call.
					int[][] references2 = new int[][] { pixels2 };
					blendPixels(references2, targetBounds2, phase.getWidths(), val4, val3);
					pixels2 = references2[0];
					pxRight += (double) phase.getFont().width();
				}
				// Row metrics that buildPageMask and buildResult read: slack is the ascent,
				// lineCount and column are the bitmap width and height, and scale is the final pen
				// x.
				item.setSlack(num6);
				item.setStops(pixels2);
				item.setLineCount(tupleSize8.width());
				item.setColumn(tupleSize8.height());
				item.setScale(pxRight);
			}
		}

		// Rows are added only after all of them are measured, so the line lookups above see the
		// line set as it was before this call.
		for (int num96 = 0; num96 < layoutStyles.size(); num96++)
		{
			LayoutStyle item2 = (LayoutStyle) layoutStyles.getItem(num96);
			lines.add(item2, false);
		}
		return layoutStyles.size();
	}

	/**
	 * Measures each character of line's name into a TextRun and returns the runs together with the
	 * ink extent of the whole string. It also stores on line the first glyph's offset as weight
	 * and the final pen position as ratio. Offsets come from the line's limit, plus its tolerance
	 * for every character after the first.
	 */
	private Pair<GrowableList<TextRun>, IntRect> layoutRuns(LayoutStyle line, float dirty, int impact, Measurer measurer)
	{
		String name = line.getName();
		GrowableList list = new GrowableList<TextRun>();
		int length = name.length();
		TextRun prevPhase = null;
		int maxHeight = 0;
		int num = 0;
		double pxRightPrev = 0.0;
		double gridSpan = 0.0;
		double totalWidth = 0.0;
		int maxTop = 0;
		while (num < length)
		{
			String item = CharHelper2.toStringOf(line.getName().charAt(num));
			FontDescriptor font = line.getFont();
			Color2 metrics = line.getMetrics();
			FloatSize dims = new FloatSize();
			// a tab is measured as four spaces
			("\t".equals(item) ? ImageCanvas.measure(font, "    ") : ImageCanvas.measure(font, item)).copyTo(dims);
			// The measurer in use decides whether real glyph pixels or only a sized blank come
			// back.
			Pair<int[], IntRect> tuple2 = measurer.measure(item, font, metrics, dims);

			double offset = line.getTolerance();
			int num3 = line.getLimit();
			double baseline = num3 + ((num > 0) ? offset : 0.0);
			// fraction is the measured width minus its integer conversion.
			float fraction = dims.getWidth() - ValueConverter.floatToInt(dims.getWidth());
			TextRun phase = new TextRun(item, (int[]) tuple2.getFirst(), (IntRect) tuple2.getSecond(), baseline,
				(baseline < 0.0) ? baseline : 0.0, line.getGap(), dims.getHeight(), fraction);
			// A top of -1 is left out of maxTop, and spaces are left out of maxHeight, so a blank
			// glyph box does not set the row height.
			if (phase.getFont().y3() != -1)
			{
				maxTop = MathOps.maxInt(maxTop, phase.getFont().y3());
			}
			if (maxHeight < phase.getFont().height() && !" ".equals(phase.getLabel()))
			{
				maxHeight = phase.getFont().height();
			}
			// With a resolution scale above 1, each glyph after the first is pulled left by the
			// previous glyph's width times (scale - 1); width 10 at scale 1.5 gives 5 pixels.
			if (prevPhase != null && dirty > 1.0f)
			{
				phase.setBaseline(phase.getBaseline() - (int) (prevPhase.getFont().width() * (dirty - 1.0f)));
			}
			else if (prevPhase == null && impact != 0)
			{
				// For the first glyph, impact is applied once. With a scale above 1 it is first
				// lowered to minus the glyph width times (scale - 1) when that is smaller.
				// Example: impact 3, width 10 and scale 1.5 give -5.
				if (dirty > 1.0f)
				{
					int num7 = -ValueConverter.floatToInt(phase.getFont().width() * (dirty - 1.0f));
					if (num7 < impact)
					{
						impact = num7;
					}
				}
				phase.setBaseline(phase.getBaseline() + impact);
			}
			// totalWidth is the pen position after each glyph, pxRightPrev the furthest right
			// edge, and gridSpan the furthest left start, which only negative offsets push below
			// zero. Example: two glyphs 10 wide with an offset of -15 on the second end the pen at
			// 5; the left edge reaches -5, the right edge stays 10, and the width is 15.
			if (num == 0)
			{
				line.setWeight(phase.getBaseline());
				totalWidth = phase.getWidth() + phase.getBaseline();
				pxRightPrev = phase.getWidth();
				gridSpan = 0.0;
			}
			else
			{
				totalWidth += phase.getWidth() + phase.getBaseline();
				if (pxRightPrev < totalWidth)
				{
					pxRightPrev = totalWidth;
				}
				double num10 = totalWidth - phase.getWidth();
				if (num10 < gridSpan)
				{
					gridSpan = num10;
				}
			}
			list.addItem(phase);
			num++;
			prevPhase = phase;
		}
		// In the returned rectangle, x is the leftmost start (zero or negative), y the largest
		// glyph top, and height the tallest glyph that is not a space.
		int width = ValueConverter.doubleToInt(pxRightPrev - gridSpan);
		line.setRatio(totalWidth);
		return new Pair<GrowableList<TextRun>, IntRect>(list, new IntRect(ValueConverter.doubleToInt(gridSpan), maxTop, width, maxHeight));
	}

	/**
	 * Measurer body that skips drawing: returns a zeroed pixel array and a rectangle of the
	 * integer-converted measured size. The engine argument is not read.
	 */
	static Pair measureBlank(LayoutEngine engine, String value, FontDescriptor font, Color2 color, FloatSize size)
	{
		return new Pair<int[], IntRect>(new int[ValueConverter.floatToInt(size.getWidth() * size.getHeight())],
			new IntRect(0, 0, ValueConverter.floatToInt(size.getWidth()), ValueConverter.floatToInt(size.getHeight())));
	}

	/**
	 * Draws every block of one line into a bitmap as wide as the line's end and as tall as its
	 * span, then crops the empty rows at the top and the empty columns at the left. Blocks go left
	 * to right. Each block's x is its weight plus the ratios of the blocks drawn before it,
	 * floored at zero, and its top is the line offset minus its slack and gap, so a positive gap
	 * raises the block.
	 */
	private Pair<int[], IntRect> buildPageMask(SegmentLayout segment)
	{
		IntRect target = getBounds();
		IntRect targetBounds = new IntRect(0, 0, segment.getEnd(), segment.getSpan());
		int[] pixels = new int[segment.getEnd() * segment.getSpan()];
		GrowableList<LayoutStyle> blocks5 = segment.getBlocks();
		int spanFrom = segment.getOffset();
		GrowableList.Enumerator<LayoutStyle> iterator = blocks5.getEnumerator();
		double pxRight = 0.0;
		try
		{
			while (iterator.hasNext())
			{
				LayoutStyle item = iterator.next();
				IntRect rect4 = new IntRect(
					ConvertUtil.toInt32(Double.valueOf(MathOps.maxDouble(0.0, item.getWeight() + pxRight))),
					spanFrom - item.getSlack() - item.getGap(),
					item.getLineCount(),
					item.getColumn());
				IntRect val2 = IntRect.intersection(rect4, targetBounds);
				// Blocks whose rectangle is not positive are neither drawn nor counted in the pen
				// position.
				if (rect4.isPositive())
				{
					int[][] references = new int[][] { pixels };
					blendPixels(references, targetBounds, item.getStops(), rect4, val2);
					pixels = references[0];
					pxRight += item.getRatio();
				}
			}
		}
		finally
		{
			// The enumerator is disposed, when it is a Disposable2, even if blending throws.
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class))
			{
				iterator.dispose();
			}
		}

		// first row holding a pixel, or the full height when all rows are empty
		int pxTop = targetBounds.height();
		int textLen = targetBounds.width();
		rows:
		for (int row = 0; row < pxTop; row++)
		{
			for (int column = 0; column < textLen; column++)
			{
				if (pixels[row * textLen + column] != 0)
				{
					pxTop = row;
					break rows;
				}
			}
		}

		// first column holding a pixel, or the full width when all columns are empty
		int stride = targetBounds.width();
		int pxLeft = stride;
		int rowCount = targetBounds.height();
		columns:
		for (int column = 0; column < pxLeft; column++)
		{
			for (int row = 0; row < rowCount; row++)
			{
				if (pixels[row * stride + column] != 0)
				{
					pxLeft = column;
					break columns;
				}
			}
		}

		// Example: a 10 by 8 mask whose first inked row is 3 and first inked column is 2 becomes
		// an 8 by 5 mask cut from (2, 3); empty space on the right and at the bottom stays.
		int[] cropped = RasterUtils.cutPixels(pixels, targetBounds, new IntRect(pxLeft, pxTop,
								targetBounds.width() - pxLeft, targetBounds.height() - pxTop));
		targetBounds.setWidth(targetBounds.width() - pxLeft);
		targetBounds.setHeight(targetBounds.height() - pxTop);
		return new Pair<int[], IntRect>(cropped, targetBounds);
	}

	/**
	 * Draws value in font and color on a fresh buffer of the measured size and returns its pixels.
	 * The cut starts at the origin and takes only the width and height of the tight bounds. The
	 * buffer is disposed on every exit from the drawing branch. When either integer size is not
	 * positive, an empty array is returned with the measured size.
	 */
	static Pair<int[], IntRect> measureText(String value, FontDescriptor font, Color2 color, FloatSize size)
	{
		if (ValueConverter.floatToInt(size.getWidth()) > 0 && ValueConverter.floatToInt(size.getHeight()) > 0)
		{
			PixelBuffer result = new PixelBuffer(null, ValueConverter.floatToInt(size.getWidth()), ValueConverter.floatToInt(size.getHeight()));
			try
			{
				ImageCanvas renderer = new ImageCanvas(result);
				renderer.beginRecording();
				renderer.fillGradient(defaultFont);
				renderer.drawTextAt(value, font, new ColorPaint(color), 0.0f, 0.0f);
				renderer.endRecording();
				IntRect tight = LayoutMetrics.computeBounds(result);
				IntRect bounds2 = new IntRect(0, 0, tight.width(), tight.height());
				int[] array = result.createRowBuffer(bounds2);
				return new Pair<int[], IntRect>(array, bounds2);
			}
			finally
			{
				result.dispose();
			}
		}
		return new Pair<int[], IntRect>(new int[0],
			new IntRect(0, 0, ValueConverter.floatToInt(size.getWidth()), ValueConverter.floatToInt(size.getHeight())));
	}

	/**
	 * Pushes the trailing blocks of any line wider than the viewport onto the next line, starting
	 * at fromSegment. It acts only when wrapping is on, the viewport is not empty and fitToWidth
	 * is false. For an overflowing line, block widths (plus the size of any negative weight) are
	 * summed from the end until the rest fits, and the blocks from that point on move. Example:
	 * viewport 100, line end 130 and last two blocks 20 wide leave 110 after one block and 90
	 * after two, so the last two move.
	 */
	private void rebalancePages(int fromSegment)
	{
		boolean doWrap = wrapping && !viewport.isEmpty() && !fitToWidth;
		int maxAllowedWidth = viewport.getWidth();
		// segCount is read once; lines added in the last-line branch are reached through the
		// recursive call instead.
		int segCount = lines.size();
		if (!doWrap)
		{
			return;
		}

		for (int i = fromSegment; i < segCount; i++)
		{
			SegmentLayout seg = lines.get(i);
			int segEnd = seg.getEnd();
			GrowableList<LayoutStyle> blocks = seg.getBlocks();
			if (segEnd <= maxAllowedWidth)
			{
				continue;
			}
			int bcount = blocks.size();
			double accumulated = 0.0;
			for (int j = bcount - 1; j >= 0; j--)
			{
				LayoutStyle b = blocks.getItem(j);
				accumulated += (double) b.getLineCount();
				if (b.getWeight() < 0.0)
				{
					accumulated -= b.getWeight();
				}
				if (segEnd - accumulated < maxAllowedWidth)
				{
					// Nothing moves when the fit is reached only at the first block, so at least
					// one block always stays on the line.
					if (j > 0)
					{
						if (i < segCount - 1)
						{
							// move the overflowing blocks to the front of the next line
							SegmentLayout split = lines.get(i + 1);
							// Taking the last block and inserting it at index 0 each time keeps
							// the moved blocks in order: blocks A B C D with j = 2 put C D at the
							// front of the next line. Each moved block's spacing, its line index,
							// goes up by one.
							for (int k = j; k < bcount; k++)
							{
								LayoutStyle trans3 = blocks.getItem(blocks.size() - 1);
								trans3.setSpacing(trans3.getSpacing() + 1);
								split.getBlocks().insert(0, trans3);
								blocks.removeItem(trans3);
							}
							// Both lines are reset, and every block they now hold is passed to
							// lines.add again.
							lines.get(i).reset();

							GrowableList.Enumerator<LayoutStyle> i4 = blocks.getEnumerator();
							try
							{
								while (i4.hasNext())
								{
									LayoutStyle si4 = i4.next();
									lines.add(si4, false);
								}
							}
							finally
							{
								if (ValueConverter.isIteratorOf(i4, Disposable2.class))
								{
									i4.dispose();
								}
							}

							SegmentLayout segw = lines.get(i + 1);
							GrowableList<LayoutStyle> blocks3 = segw.getBlocks();
							segw.reset();

							GrowableList.Enumerator<LayoutStyle> i5 = blocks3.getEnumerator();
							try
							{
								while (i5.hasNext())
								{
									LayoutStyle si5 = i5.next();
									lines.add(si5, false);
								}
							}
							finally
							{
								if (ValueConverter.isIteratorOf(i5, Disposable2.class))
								{
									i5.dispose();
								}
							}
						}
						else
						{
							// The last line has no next line, so the moved blocks go to lines.add
							// on their own with their index raised by one. Index j is read each
							// time because each removal shifts the later blocks down.
							for (int x = j; x < bcount; x++)
							{
								LayoutStyle trans2 = blocks.getItem(j);
								trans2.setSpacing(trans2.getSpacing() + 1);
								blocks.removeItem(trans2);
								lines.add(trans2, false);
							}
							seg.reset();
							GrowableList.Enumerator<LayoutStyle> i6 = blocks.getEnumerator();
							try
							{
								while (i6.hasNext())
								{
									LayoutStyle si6 = i6.next();
									lines.add(si6, false);
								}
							}
							finally
							{
								if (ValueConverter.isIteratorOf(i6, Disposable2.class))
								{
									i6.dispose();
								}
							}
						}
						// Checks again from this line, because the next line now holds more blocks
						// and may overflow in turn.
						rebalancePages(i);
					}
					// Only the first cut point that fits is used for a line.
					break;
				}
			}
		}
	}

	/**
	 * Builds a "\r" block that stands for a blank paragraph in the styled path. Its sizes come
	 * from the run's style sheet and font, and its bitmap is a zeroed column one pixel wide and
	 * one font height tall, so the line takes the paragraph's height without ink. With oEscape set
	 * the block goes only to pendingBoxes; otherwise it is added to lines.
	 */
	private void addPlaceholder(StyleSheet eEntry, FontDescriptor nFont, int len, float dirty, int pixelDiff, float factor2, boolean oEscape)
	{
		double factor = factor2;
		// Two size values are the font size times a style-sheet ratio over 1000, so size 20 with
		// ratio 250 gives 5. Indent and shift are scaled by factor2.
		LayoutStyle trans = new LayoutStyle("\r", len, nFont, eEntry.getColor(), eEntry.isRightAligned() ? 1 : 2,
			ConvertUtil.toInt32FromFloat(Float.valueOf(nFont.getSize() * eEntry.getSizeRatio() / 1000.0F)),
			ConvertUtil.toInt32FromFloat(Float.valueOf(nFont.getSize() * eEntry.getLineSpacing() / 1000.0F)),
			!eEntry.isHidden() ? 1 : 0,
			ValueConverter.doubleToInt(eEntry.getIndent() * factor), dirty,
			ConvertUtil.toInt32(Double.valueOf(eEntry.getShift() * factor)),
			pixelDiff);

		trans.setSlack(ConvertUtil.toInt32FromFloat(FontMetrics.ascentOf(nFont)));
		IntSize size = new IntSize(1, ConvertUtil.toInt32FromFloat(Float.valueOf(FontMetrics.heightOf(nFont))));
		trans.setStops(new int[size.getWidth() * size.getHeight()]);
		trans.setLineCount(size.getWidth());
		trans.setColumn(size.getHeight());

		if (oEscape)
		{
			pendingBoxes.addItem(trans);
			return;
		}
		lines.add(trans, true);
	}

	/**
	 * Composites source over target at full strength for each pixel of area, column by column.
	 * Target pixels use area coordinates with the target width as stride. Source pixels are taken
	 * relative to the area's left and top, with the source width as stride. The target array
	 * travels in a one-element holder, so callers read target[0] back after the call.
	 */
	private static void blendPixels(int[][] target, IntRect targetBounds, int[] source, IntRect sourceBounds, IntRect area)
	{
		int right = area.right();
		int bottom = area.bottom();
		int top = area.y3();
		int[] pixels = target[0];
		int stride = targetBounds.width();
		int sourceTop = area.top();
		int sourceStride = sourceBounds.width();
		for (int x = area.x(); x < right; x++)
		{
			for (int y = top; y < bottom; y++)
			{
				int targetIndex = y * stride + x;
				int sourceIndex = x - area.left() + (y - sourceTop) * sourceStride;
				pixels[targetIndex] = Compositor.blend(pixels[targetIndex], source[sourceIndex], 1.0F);
			}
		}
	}

	/**
	 * Reports whether the view's current text differs from the text stored in the font set, and
	 * through levelDeleted2[0] whether the stored style runs are still used. The texts are
	 * compared after the second special character is mapped to the first and carriage returns and
	 * NULs are removed. If they still match, a total of merged run lengths that differs from the
	 * stored text's length also counts as a change. Runs are kept unless the text changed and the
	 * runs cover fewer characters than the view's text; for example, stored "ab" with runs of
	 * total 2 against view text "abc" drops them.
	 */
	private boolean needsRewrap(FieldAppearance nAppearance, boolean[] levelDeleted2)
	{
		EngineDictReader nFonts = nAppearance.getFontSet();
		String srcText = nFonts.getText();
		char[] reservedChars = LayoutMetrics.getSpecialChars();
		boolean onStart = true;
		boolean onStartInt2 = !StringUtils2.equalsNullSafe(
			StringUtils2.replace(StringUtils2.replace(StringUtils2.replaceChar(srcText, reservedChars[1], reservedChars[0]), "\r", StringUtils2.EMPTY), "\0", StringUtils2.EMPTY),
			StringUtils2.replace(StringUtils2.replace(StringUtils2.replaceChar(view.getStyleName(), reservedChars[1], reservedChars[0]), "\r", StringUtils2.EMPTY), "\0", StringUtils2.EMPTY));

		GrowableList[] list3 = { null };
		GrowableList[] list5 = { null };
		splitRuns(nFonts, list3, list5);
		Iterator iterator = list5[0].getEnumerator();
		int lenChars2 = 0;
		while (iterator.hasNext())
		{
			lenChars2 += ((Integer) iterator.next()).intValue();
		}

		if (!onStartInt2)
		{
			if (srcText.length() != lenChars2)
			{
				onStartInt2 = true;
			}
			else
			{
				onStartInt2 = false;
			}
		}
		levelDeleted2[0] = onStartInt2 && lenChars2 < view.getStyleName().length() ? false : onStart;
		return onStartInt2;
	}

	static Pair measureRendered(LayoutEngine engine, String value, FontDescriptor font, Color2 color, FloatSize size)
	{
		return measureText(value, font, color, size);
	}

	/**
	 * Family override: the label of the layer-info owner when that owner is a Settings, otherwise
	 * empty, which leaves fonts unchanged at the call sites.
	 */
	private String getBreakText()
	{
		if (document.getLayerInfo() != null && ValueConverter.isInstanceOfType(document.getLayerInfo().getOwner(), Settings.class))
		{
			return ((Settings) document.getLayerInfo().getOwner()).getLabel();
		}
		return StringUtils2.EMPTY;
	}

	/**
	 * Moves and resizes the view to fit the finished image. The line at index largest sets the
	 * alignment: 1 centres and 2 right-aligns within the old width, so an old width of 200 and a
	 * new one of 150 move left by 25 or 50, and any other value leaves left unchanged. Right and
	 * bottom then follow the new size.
	 */
	private void placeFrame(int width, int height, int largest, int[] internal5)
	{
		int alignment = lines.get(largest).getLength();
		if (alignment != 1)
		{
			if (alignment == 2)
			{
				view.setLeft(view.getLeft() + (view.getWidth() - width));
			}
		}
		else
		{
			view.setLeft(view.getLeft() + (view.getWidth() - width) / 2);
		}
		IntRect original = view.getBounds();
		view.setRight(view.getLeft() + width);
		view.setBottom(view.getTop() + height);
		// Only a changed frame triggers the raster and channel updates. A view that is not both
		// cacheable and ready gets a new CachedRasterizer of the new size, filled with the pixels.
		if (IntRect.notEqual(view.getBounds(), original))
		{
			if (!view.isCacheable() || !view.isReady())
			{
				IntRect originR = new IntRect(0, 0, width, height);
				view.setSourceUnwrapped(new CachedRasterizer(width, height, view.getContainer2(), view.getPolicy()));
				view.writePixels(originR, internal5);
			}
			// The channel count is the low 16 bits of the element count. With a CMYK target, each
			// of that many extra-info blocks gets one byte per pixel from the ARGB-to-CMYK
			// conversion, which uses the form that carries alpha when there are five channels.
			int colorSize = view.getElementCount() & 0xffff;
			LayerInfoBlock[] transformer = view.getAdditionalInfo();
			RenderSettings renderTarget = this.renderTarget;
			if (renderTarget != null)
			{
				ColorModel2 targetModel = renderTarget.getColorSpace();
				byte sized3 = ValueConverter.sizeOf(9);
				byte[] changedBytes = new byte[internal5.length * sized3];
				ArrayHelper.blockCopy(SystemArray.wrapVector(internal5), 0, SystemArray.wrapVector(changedBytes), 0, changedBytes.length);
				boolean isAlpha = colorSize == 5;
				if (ColorModel2.sameModel(targetModel, ColorModel2.cmykDefault()) ||
					ColorModel2.sameModel(targetModel, ColorModel2.cmyk5()))
				{
					for (int i = 0; i < colorSize; i++)
					{
						transformer[i].setExtraData(new byte[internal5.length]);
					}
					for (int t = 0; t < internal5.length; t++)
					{
						byte[] cmyk = isAlpha
							? ColorConverter.argbToCmykWithAlpha(internal5[t])
							: ColorConverter.argbToCmykBytes(internal5[t]);
						for (int j = 0; j < colorSize; j++)
						{
							transformer[j].getExtraData()[t] = cmyk[j];
						}
					}
				}
			}
		}
	}

	/**
	 * Plain-text path of render, in which the whole view text gets one font and paragraph style.
	 * CRLF, LF and the second special character are all turned into the first, and the text is cut
	 * into paragraphs at each separator. Blank paragraphs become "\r" placeholder blocks; the
	 * others go to appendLines word by word, with the paragraph index as line index.
	 */
	private void layoutParagraphs()
	{
		String text = StringUtils2.replaceChar(StringUtils2.trimStartChars(view.getStyleName(), LayoutMetrics.getSpecialChars()), LayoutMetrics.getSpecialChars()[1], LayoutMetrics.getSpecialChars()[0]);
		float scale7 = LayoutMetrics.matrixScale(view.getTransformValues());
		FontDescriptor baseFont = StyledText.resolveFont(view.getFont(), view.getFont().getSize(), scale7);
		String breakText = getBreakText();
		// The family override from getBreakText applies only when the resolved font is not the
		// fallback font and the label is not empty.
		FontDescriptor nFont = !StyledText.isFallbackFont(baseFont) && !StringUtils2.isNullOrEmpty(breakText)
			? StyledText.withFamily(baseFont, breakText)
			: baseFont;
		// Placeholder bitmap size: one pixel wide and the font size tall.
		IntSize size = new IntSize(1, ValueConverter.floatToInt(nFont.getSize()));
		int maxLines;
		// maxLines, taken from the view's layout or 0, goes to each block as its last layout
		// argument.
		if (view.getLayout() != null)
		{
			maxLines = view.getLayout().getLineLimit();
		}
		else
		{
			maxLines = 0;
		}
		String text3 = StringUtils2.replaceChar(StringUtils2.replace(text, "\r\n", StringUtils2.concatObjects(LayoutMetrics.getSpecialChars()[0], "")), '\n', LayoutMetrics.getSpecialChars()[0]);

		// The paragraph count is the number of "\r" characters. When the text does not end with
		// one, a separator is appended and the count goes up by one.
		int lines2 = text3.length() - StringUtils2.replace(text3, "\r", StringUtils2.EMPTY).length();
		if (!text3.endsWith("\r"))
		{
			text3 = StringUtils2.appendChar(text3, LayoutMetrics.getSpecialChars()[0]);
			lines2++;
		}
		for (int i = 0; i < lines2; i++)
		{
			// position is one past the first separator. The paragraph text leaves it out, and
			// text2 keeps the rest for the next pass. With no separator the whole remainder is
			// used.
			int position = StringUtils2.indexOfCharFromStart(text3, LayoutMetrics.getSpecialChars()[0]) + 1;
			String text2;
			if (position > 0)
			{
				String paragraph = StringUtils2.substringRange(text3, 0, position - 1);
				text2 = StringUtils2.substringRange(text3, position, text3.length() - position);
				text3 = paragraph;
			}
			else
			{
				text2 = text3;
			}
			if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(text3)))
			{
				boolean onStartInt3 = StringUtils2.startsWithOrdinal(text3, " ");
				String trimmed = StringUtils2.trimEndChars(text3, LayoutMetrics.getSpecialChars());
				boolean isSp2;
				String[] array2;
				// Inner spaces split the paragraph into words, each laid out as its own piece, and
				// the empty pieces left by doubled spaces are skipped. Every word but the last
				// gets a trailing space, and the last one gets one too when the paragraph starts
				// with a space. Example: "hello big world" gives "hello ", "big " and "world".
				if (StringUtils2.containsString(StringUtils2.trim(trimmed), " "))
				{
					array2 = StringUtils2.splitOnChar(trimmed, ' ');
					isSp2 = true;
				}
				else
				{
					array2 = new String[] { trimmed };
					isSp2 = false;
				}
				int num58 = array2.length;
				for (int l = 0; l < num58; l++)
				{
					String phrase = array2[l];
					if (!StringUtils2.isNullOrEmpty(phrase))
					{
						FieldAppearance nAppearance = ValueConverter.coerce(view.getRun(), FieldAppearance.class);
						if (nAppearance == null)
						{
							// Without a FieldAppearance run the method stops, keeping the
							// paragraphs already laid out.
							return;
						}
						// The first style sheet takes the appearance's font size before it is
						// wrapped in the lookup that appendLines hands to RunSplitter.
						StyleSheet eElement = nAppearance.getFontSet().getStyleSheetAt(0);
						eElement.setSize(nAppearance.getFont().getSize());
						ConstantLookupTable oMask2 = new ConstantLookupTable(eElement);
						appendLines(StringUtils2.concatStrings(phrase, isSp2 && (l != num58 - 1 || onStartInt3) ? " " : StringUtils2.EMPTY),
							i, nFont, view.getParagraphStyle(), 1, 0, 0.0, 0, 0, 1.2f, 0, maxLines, oMask2);
					}
				}
			}
			else
			{
				// A blank paragraph gets a placeholder block, one pixel wide and one font size
				// tall, added straight to lines so that the empty line still counts.
				LayoutStyle bb = new LayoutStyle("\r", i, nFont, view.getParagraphStyle(), 1,
					0, 0.0, 0, 0, 1.2f, 0, maxLines);
				bb.setSlack(ConvertUtil.toInt32FromFloat(FontMetrics.ascentOf(nFont)));
				bb.setStops(new int[size.getWidth() * size.getHeight()]);
				bb.setLineCount(size.getWidth());
				bb.setColumn(size.getHeight());
				lines.add(bb, true);
			}
			text3 = text2;
		}
	}

	/**
	 * Turns the laid-out lines into the final pixel buffer. It drops trailing blank lines,
	 * rebalances overflowing ones and works out each line's vertical extents and the image size.
	 * It then composites each line's cropped mask at its alignment offset, applies the view
	 * transform when it is not the identity, and lets placeFrame update the view. Any Throwable is
	 * rethrown unchanged through sneakyThrow.
	 */
	private PixelBuffer buildResult()
	{
		try
		{
			IntSize val = new IntSize();
			IntSize[] sizeRef = { val };
			int[] topOffset = { 0 };
			int[] pendingHeight = { 0 };
			topOffset[0] = 0;
			pendingHeight[0] = 0;
			int num6 = pendingBoxes.size();
			for (int k = 0; k < num6; k++)
			{
				LayoutStyle nSplit2 = pendingBoxes.getItem(k);
				if (k == 0)
				{
					pendingHeight[0] += nSplit2.getColumn();
				}
				else
				{
					LayoutStyle nSplit3 = pendingBoxes.getItem(k - 1);
					int num7 = nSplit3.getResolvedSize() - (nSplit3.getColumn() - nSplit3.getSlack()) - nSplit2.getSlack();
					pendingHeight[0] += num7 + nSplit2.getColumn();
				}
			}

			// drop trailing lines that hold only blank text
			int indexes = lines.size() - 1;
			boolean flag38 = false;
			// Stops at the last line that holds a block with text that is not blank; when no line
			// has one, every line is removed.
			for (; indexes >= 0; indexes--)
			{
				GrowableList<LayoutStyle> brks = lines.get(indexes).getBlocks();
				for (int num46 = brks.size() - 1; num46 >= 0; num46--)
				{
					if (!StringUtils2.isNullOrEmpty(StringUtils2.trim(brks.getItem(num46).getName())))
					{
						flag38 = true;
						break;
					}
				}
				if (flag38)
				{
					break;
				}
				lines.remove(indexes);
			}
			// Rebalancing runs after the trim and from the first line, so the metrics below see
			// the final line split.
			rebalancePages(0);

			int segLen = lines.size();
			int maxTotal = 0;
			int maxSpan = 0;
			int runningSpan = 0;
			// For each line, maxTotal tracks the widest end. total grows to fit each block's part
			// below the ascent (column minus slack); a positive gap can raise size, the room
			// above, and a negative gap can raise count, the room below. Span is then total plus
			// both, and offset moves down by size.
			for (int u = 0; u < segLen; u++)
			{
				SegmentLayout ntl2 = lines.get(u);
				GrowableList<LayoutStyle> brks4 = ntl2.getBlocks();
				int prevMax = maxTotal;
				if (maxTotal < ntl2.getEnd())
				{
					maxTotal = ntl2.getEnd();
				}
				for (int num70 = 0; num70 < brks4.size(); num70++)
				{
					LayoutStyle lc = brks4.getItem(num70);
					int num69 = lc.getColumn() - lc.getSlack();
					int num68 = num69 - (ntl2.getTotal() - ntl2.getOffset());
					if (num68 > 0)
					{
						ntl2.setTotal(ntl2.getTotal() + num68);
					}
					if (lc.getGap() > 0)
					{
						// Example: offset 10, gap 4, a part below the ascent of 3 and column 12
						// give above = -(10 - 4 + 3 - 12) = 3.
						int above = -(ntl2.getOffset() - lc.getGap() + num69 - lc.getColumn());
						if (above > 0 && ntl2.getSize() < above)
						{
							ntl2.setSize(above);
						}
					}
					else if (lc.getGap() < 0)
					{
						int below = ntl2.getOffset() + num69 - lc.getGap() - ntl2.getTotal() + 1;
						if (below > 0 && ntl2.getCount() < below)
						{
							ntl2.setCount(below);
						}
					}
				}
				// trailing blanks of the last block do not count towards the line width
				int num68a = brks4.getItem(brks4.size() - 1).getName().length() - StringUtils2.trimEnd(brks4.getItem(brks4.size() - 1).getName()).length();
				if (num68a > 0)
				{
					LayoutStyle brk24 = brks4.getItem(brks4.size() - 1);
					GrowableList<TextRun> lst4 = brk24.getRuns();
					if (lst4 != null)
					{
						// One run is dropped from the end for each blank character, and its width
						// comes off the line end and the block's scale; maxTotal is recomputed
						// against the width before this line. A block that loses every run also
						// has its weight taken off.
						for (int num91 = 0; num91 < num68a; num91++)
						{
							int num89x = lst4.size() - 1;
							ntl2.setEnd(ntl2.getEnd() - lst4.getItem(num89x).getWidth());
							brk24.setScale(brk24.getScale() - lst4.getItem(num89x).getWidth());
							maxTotal = MathOps.maxInt(prevMax, ntl2.getEnd());
							lst4.removeAt(num89x);
						}
						if (lst4.size() == 0)
						{
							maxTotal = MathOps.maxInt(prevMax, maxTotal - ConvertUtil.toInt32(brk24.getWeight()));
						}
					}
				}
				ntl2.setSpan(ntl2.getTotal() + ntl2.getSize() + ntl2.getCount());
				ntl2.setOffset(ntl2.getOffset() + ntl2.getSize());
				// Each line after the first gets value = extent - (previous span - previous
				// offset) - offset. runningSpan adds span plus value, and maxSpan keeps its peak,
				// which becomes the image height.
				if (u > 0)
				{
					SegmentLayout ntl3 = lines.get(u - 1);
					ntl2.setValue(ntl2.getExtent() - (ntl3.getSpan() - ntl3.getOffset()) - ntl2.getOffset());
					if (ntl2.getValue() + runningSpan < 0)
					{
						topOffset[0] -= ntl3.getSpan() + ntl2.getValue();
					}
					runningSpan += ntl2.getSpan() + ntl2.getValue();
					if (maxSpan < runningSpan)
					{
						maxSpan = runningSpan;
					}
				}
				else if (u == 0)
				{
					topOffset[0] = ntl2.getSize();
					maxSpan = ntl2.getSpan();
					runningSpan = maxSpan;
				}
			}

			sizeRef[0] = new IntSize(maxTotal, maxSpan);
			sizeRef[0].copyTo(val);
			// The width is at least the view's width; the height is the peak running span.
			int imageWidth = MathOps.maxInt(val.getWidth(), view.getWidth());
			int imageHeight2 = val.getHeight();
			boolean viewportEmpty = viewport.isEmpty();
			// In wrapping mode with a viewport that is not empty, the viewport width replaces the
			// width while measured is false.
			if (!viewportEmpty && wrapping && !measured)
			{
				imageWidth = viewport.getWidth();
			}
			if (imageWidth != 0 && imageHeight2 != 0)
			{
				IntRect targetBounds = new IntRect(0, 0, imageWidth, imageHeight2);
				int[] internal3 = new int[imageWidth * imageHeight2];
				int num45rlv = lines.size();
				boolean isImageRequest = view.getBounds3().isEmpty();
				int bestWidth = view.getBounds3().getWidth();
				int designateIndex = 0;
				int top = 0;
				// Lines are stacked top to bottom: top moves by each line's value before drawing
				// and by its span after.
				for (int num86oc = 0; num86oc < num45rlv; num86oc++)
				{
					SegmentLayout ntl24dd = lines.get(num86oc);
					int num46sss = ntl24dd.getEnd();
					top += ntl24dd.getValue();
					Pair<int[], IntRect> tuple2 = buildPageMask(ntl24dd);
					// With fitToWidth, the first line wider than the viewport ends compositing,
					// and no later line is drawn.
					if (!viewportEmpty && fitToWidth && num46sss > viewport.getWidth())
					{
						break;
					}
					// Lines wider than the view's bounds3 width are skipped when bounds3 is not
					// empty. Otherwise the widest line's index is kept for placeFrame's alignment.
					if (num46sss > bestWidth)
					{
						if (!isImageRequest)
						{
							continue;
						}
						bestWidth = num46sss;
						designateIndex = num86oc;
					}
					int num50rlv = ntl24dd.getLength();
					int num48alav = num50rlv == 1 ? (imageWidth - num46sss) / 2 : num50rlv == 2 ? imageWidth - num46sss : 0;
					IntRect source = new IntRect(num48alav, top,
						((IntRect) tuple2.getSecond()).width(),
						((IntRect) tuple2.getSecond()).height());
					IntRect bounds = IntRect.intersection(targetBounds, source);
					int[][] references = new int[][] { internal3 };
					blendPixels(references, targetBounds, (int[]) tuple2.getFirst(), source, bounds);
					internal3 = references[0];
					top += ntl24dd.getSpan();
				}
				Transform trans = new Transform();
				trans.setMatrix(view.getTransformValues());
				// With an identity transform the bitmap is written as it is. Otherwise it is
				// resampled through ImageTransformSampler, and the result takes the sampler's
				// destination size.
				if (!trans.isNonIdentity())
				{
					PixelBuffer result0 = new PixelBuffer(null, imageWidth, imageHeight2);
					result0.writePixels(result0.getBounds(), internal3);
					placeFrame(imageWidth, imageHeight2, designateIndex, internal3);
					return result0;
				}
				RasterImage bmpToTransform = new RasterImage(new IntRect(0, 0, imageWidth, imageHeight2));
				bmpToTransform.writePixels(bmpToTransform.getBounds(), internal3);
				ImageTransformSampler sampler = new ImageTransformSampler(view.getTransformValues(), imageWidth, imageHeight2);
				ImageRenderer maps = new ImageRenderer(bmpToTransform, sampler);
				Interlace.processRectangle(bmpToTransform.getBounds(), maps);
				PixelBuffer result = new PixelBuffer(null, sampler.getDestination().width(), sampler.getDestination().height());
				try
				{
					placeFrame(sampler.getDestination().width(), sampler.getDestination().height(),
						designateIndex, sampler.getPixelData());
					result.writePixels(sampler.getDestination(), sampler.getPixelData());
					return result;
				}
				catch (Throwable e)
				{
					// The buffer is disposed if placing or writing fails, and the failure is then
					// rethrown.
					result.dispose();
					throw e;
				}
			}
			// A zero width or height gives an empty buffer of that size without calling
			// placeFrame.
			return new PixelBuffer(null, imageWidth, imageHeight2);
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Content box for wrapping. Without a FieldAppearance it is the view's own rectangle.
	 * Otherwise it takes the viewport size and, as x, the smallest left edge among the paragraph
	 * alignments (0 left, 2 right, 1 centred, others ignored). Example: view left 10, width 200
	 * and viewport 150 give 10, 60 or 35. If no paragraph has one of these alignments, x stays
	 * Integer.MAX_VALUE.
	 */
	private IntRect getBounds()
	{
		FieldAppearance nAppearance = ValueConverter.coerce(view.getRun(), FieldAppearance.class);
		if (nAppearance == null)
		{
			return new IntRect(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
		}
		EngineDictReader nFonts = nAppearance.getFontSet();
		int count14 = nFonts.getParagraphRunLengthCount();
		int bound283 = Integer.MAX_VALUE;
		for (int i = 0; i < count14; i++)
		{
			ImageParams eEntry = nFonts.getParagraphSheetAt(i);
			int alignment = LayoutMetrics.mapIndex(eEntry.getKind());
			int offsetX;
			if (alignment == 0)
			{
				offsetX = view.getLeft();
			}
			else if (alignment == 2)
			{
				offsetX = view.getLeft() + (view.getWidth() - viewport.getWidth());
			}
			else
			{
				if (alignment != 1)
				{
					continue;
				}
				offsetX = view.getLeft() + (view.getWidth() - viewport.getWidth()) / 2;
			}
			bound283 = MathOps.minInt(bound283, offsetX);
		}
		return new IntRect(bound283, view.getTop(), viewport.getWidth(), viewport.getHeight());
	}

	/**
	 * Entry point: lays the text out from the font set's styled runs or as plain paragraphs, then
	 * builds the image with buildResult. A FieldAppearance run sets fitToWidth and the viewport
	 * first. Styled layout runs only when wrapping is false, the run is a FieldAppearance and
	 * needsRewrap keeps the runs. Changed text also turns wrapping on for buildResult.
	 */
	public final PixelBuffer render(boolean wrapping)
	{
		this.wrapping = wrapping;
		FieldAppearance appearance = ValueConverter.coerce(view.getRun(), FieldAppearance.class);
		if (appearance != null)
		{
			fitToWidth = appearance.getFontSet().getStyleSheetAt(0).isFitToWidth();
			float scale = LayoutMetrics.matrixScale(view.getTransformValues());
			appearance.getFontSet().getShapeBounds(scale).copyTo(viewport);
		}
		if (!wrapping && appearance != null)
		{
			EngineDictReader fontSet = appearance.getFontSet();
			// Superscript and subscript size and position ratios, applied run by run below.
			metrics.setRatioX1((float) fontSet.getSuperscriptSize());
			metrics.setRatioY1((float) fontSet.getSuperscriptPosition());
			metrics.setRatioX2((float) fontSet.getSubscriptSize());
			metrics.setRatioY2((float) fontSet.getSubscriptPosition());
			fontSet.getText();
			boolean[] keepRuns = { false };
			boolean textChanged = needsRewrap(appearance, keepRuns);
			boolean useRuns = keepRuns[0];
			if (textChanged)
			{
				this.wrapping = true;
			}
			if (useRuns)
			{
				EngineDictReader fonts = ValueConverter.coerce(view.getRun(), FieldAppearance.class).getFontSet();
				GrowableList[] runsRef = { null };
				GrowableList[] lengthsRef = { null };
				splitRuns(fonts, runsRef, lengthsRef);
				GrowableList runs = runsRef[0];
				GrowableList runLengths = lengthsRef[0];
				GrowableList<Integer> paragraphLengths = fonts.getParagraphRunLengths();
				GrowableList<ObjectInfo> fontRefs = fonts.getFontSet();
				GrowableList alignments = new GrowableList<>();
				GrowableList leadings = new GrowableList<>();
				float scale = LayoutMetrics.matrixScale(view.getTransformValues());
				PaletteLookup lookup = new PaletteLookup(fonts);
				int runCount = runLengths.size();
				int totalRunLength = 0;
				// Total length of the merged runs, compared with the current text when that text
				// has changed.
				for (int i = 0; i < runCount; i++)
				{
					totalRunLength += ((Integer) runLengths.get(i)).intValue();
				}
				int paragraphCount = fonts.getParagraphRunLengthCount();
				// Leading (the sheet offset) and mapped alignment for each paragraph, indexed by
				// paragraph.
				for (int i = 0; i < paragraphCount; i++)
				{
					ImageParams sheet = fonts.getParagraphSheetAt(i);
					leadings.insertItem(i, (float) sheet.getOffset());
					int alignment = LayoutMetrics.mapIndex(sheet.getKind());
					alignments.insertItem(i, alignment);
				}
				String text = fonts.getText();
				if (textChanged)
				{
					text = view.getStyleName();
					if (totalRunLength > text.length())
					{
						// the stored runs are longer than the current text: shorten them from the end
						runLengths.size();
						Iterator iterator = runLengths.getEnumerator();
						int sum = 0;
						while (iterator.hasNext())
						{
							sum += ((Integer) iterator.next()).intValue();
						}
						String current = view.getStyleName();
						// Example: runs of 5, 4 and 3 (12 in all) over an 8-character text give an
						// excess of 4, so the run of 3 is dropped and the run of 4 becomes 3.
						int excess = sum - current.length();
						int remaining = excess;
						while (remaining > 0)
						{
							int lastLength = (Integer) runLengths.getItem(runLengths.size() - 1);
							if (lastLength <= remaining)
							{
								runs.removeAt(runLengths.size() - 1);
								runLengths.removeAt(runLengths.size() - 1);
								remaining -= lastLength;
								continue;
							}
							runLengths.setItem(runLengths.size() - 1, ((Integer) runLengths.getItem(runLengths.size() - 1)).intValue() - remaining);
							remaining = 0;
						}
						// Paragraph lengths are cut by the same excess, and a dropped paragraph
						// takes its alignment and leading with it; lengths 6 and 6 with an excess
						// of 4 become 6 and 2.
						while (excess > 0)
						{
							int lastLength = paragraphLengths.getItem(paragraphLengths.size() - 1);
							if (lastLength <= excess)
							{
								alignments.removeAt(paragraphLengths.size() - 1);
								leadings.removeAt(paragraphLengths.size() - 1);
								paragraphLengths.removeAt(paragraphLengths.size() - 1);
								excess -= lastLength;
								continue;
							}
							paragraphLengths.setItem(paragraphLengths.size() - 1, paragraphLengths.getItem(paragraphLengths.size() - 1).intValue() - excess);
							excess = 0;
						}
						// Separators are counted as in layoutParagraphs, and appended records
						// whether one was added at the end.
						String normalized = StringUtils2.replaceChar(StringUtils2.replaceChar(current, '\n', LayoutMetrics.getSpecialChars()[0]), LayoutMetrics.getSpecialChars()[1], LayoutMetrics.getSpecialChars()[0]);
						int lineCount = normalized.length() - StringUtils2.replace(normalized, "\r", StringUtils2.EMPTY).length();
						boolean appended;
						if (!normalized.endsWith("\r"))
						{
							normalized = StringUtils2.appendChar(normalized, LayoutMetrics.getSpecialChars()[0]);
							lineCount++;
							appended = true;
						}
						else
						{
							appended = false;
						}
						if (lineCount != paragraphLengths.size())
						{
							// rebuild the paragraph lengths from the separators of the current text
							paragraphLengths.clear();
							int counted = 0;
							while (counted < lineCount)
							{
								// Each length includes its separator. The pass ends at the last
								// piece, whose length loses one when its separator was only
								// appended. Example: 5 characters with one inner separator at
								// index 2 give 3, then 3 - 1 = 2.
								int paragraphLength = MathOps.minInt(StringUtils2.indexOfCharFromStart(normalized, LayoutMetrics.getSpecialChars()[0]) + 1, normalized.length());
								if (paragraphLength > 0)
								{
									paragraphLengths.addItem(paragraphLength);
								}
								if (paragraphLength > 0 && paragraphLength != normalized.length())
								{
									normalized = StringUtils2.substringRange(normalized, paragraphLength, normalized.length() - paragraphLength);
									counted++;
									continue;
								}
								if (appended)
								{
									paragraphLengths.setItem(paragraphLengths.size() - 1, paragraphLengths.getItem(paragraphLengths.size() - 1).intValue() - 1);
								}
								break;
							}
							// New paragraphs reuse the last paragraph's alignment and leading.
							while (paragraphLengths.size() > alignments.size())
							{
								alignments.insertItem(alignments.size(), alignments.getItem(alignments.size() - 1));
							}
							while (paragraphLengths.size() > leadings.size())
							{
								leadings.insertItem(leadings.size(), leadings.getItem(leadings.size() - 1));
							}
						}
					}
				}
				String[] textRef = { text };
				// splitRuns may rewrite runs, lengths and text through the holders, and the
				// loop slices runText, not text.
				metrics.splitRuns(runs, runLengths, textRef);
				String runText = textRef[0];
				// Paragraphs and runs are walked together: consumed is how much of the current run
				// earlier paragraphs took, and position is the offset in runText. Example:
				// paragraphs of 4 and 6 over runs of 7 and 3: the first paragraph takes 4 of run
				// 0, and the second takes its last 3 and then all of run 1.
				int paragraphTotal = paragraphLengths.size();
				int hasText = 0;
				int consumed = 0;
				int runIndex = 0;
				int position = 0;
				int skipped = 0;
				int extraLines = 0;
				for (int paragraph = 0; paragraph < paragraphTotal; paragraph++)
				{
					int paragraphLength = paragraphLengths.getItem(paragraph);
					int done = 0;
					while (done < paragraphLength)
					{
						// Font for each run: family from the font list by index, size and style
						// from the sheet, scaled by the transform's scale, with the break-text
						// family override applied.
						StyleSheet entry = (StyleSheet) runs.getItem(runIndex);
						String fontName = fontRefs.getItem(entry.getFontIndex()).getName();
						float fontSize = (float) entry.getFontSize();
						int fontStyle = entry.getFontStyle();
						FontDescriptor runFont = new FontDescriptor(fontName, fontSize, fontStyle);
						float baseSize = runFont.getSize();
						double factor = scale;
						FontDescriptor resolved = StyledText.resolveFont(runFont, baseSize, factor);
						String breakText = getBreakText();
						if (!StyledText.isFallbackFont(resolved) && !StringUtils2.isNullOrEmpty(breakText))
						{
							resolved = StyledText.withFamily(resolved, breakText);
						}
						float shift = (float) entry.getShift() * scale;
						// Superscript raises the shift by size times ratioY1 and scales the size
						// by ratioX1; subscript lowers it by size times ratioY2 and scales by
						// ratioX2.
						if (entry.isSuperscript())
						{
							shift += resolved.getSize() * metrics.getRatioY1();
							resolved = new FontDescriptor(resolved.getFamily(), metrics.getRatioX1() * resolved.getSize(),
								resolved.getStyle(), resolved.getUnit());
						}
						else if (entry.isSubscript())
						{
							shift -= resolved.getSize() * metrics.getRatioY2();
							resolved = new FontDescriptor(resolved.getFamily(), resolved.getSize() * metrics.getRatioX2(),
								resolved.getStyle(), resolved.getUnit());
						}
						FieldAppearance current = (FieldAppearance) view.getRun();
						// Changed text with a fixed font size keeps the appearance's font size
						// instead.
						if (needsRewrap(current, new boolean[] { false }) && current.isFixedFontSize())
						{
							resolved = new FontDescriptor(resolved.getFamily(), current.getFont().getSize(),
								resolved.getStyle(), resolved.getUnit());
						}
						Float boxedShift = shift;
						Pair fontAndShift = new Pair<>(resolved, boxedShift);
						FontDescriptor h5 = (FontDescriptor) fontAndShift.getFirst();
						float floatValue = (Float) fontAndShift.getSecond();
						int runLength = (Integer) runLengths.getItem(runIndex);
						String s6;
						// If the rest of the run fits in the paragraph, it is taken whole and the
						// next run starts. Otherwise only the part up to the paragraph end is
						// taken, and consumed records the split.
						if (done + runLength - consumed <= paragraphLength)
						{
							int count = runLength - consumed;
							s6 = StringUtils2.substringRange(runText, position, count);
							runIndex++;
							done += count;
							position += count;
							consumed = 0;
						}
						else
						{
							int count = paragraphLength - done;
							s6 = StringUtils2.substringRange(runText, position, count);
							done += count;
							consumed += count;
							position += count;
						}
						// A piece that fills its whole paragraph and holds only special characters
						// stands for a blank paragraph. Before any text it is queued in
						// pendingBoxes and counted in skipped, so later line indexes close the
						// gap; after text it is added to lines at the adjusted index.
						if (StringUtils2.isNullOrEmpty(StringUtils2.trimChars(s6, LayoutMetrics.getSpecialChars())) && paragraphLength == s6.length())
						{
							if (hasText != 0)
							{
								addPlaceholder(entry, h5, paragraph - skipped + extraLines, (Float) leadings.getItem(paragraph), (Integer) alignments.getItem(paragraph), scale, false);
							}
							else
							{
								addPlaceholder(entry, h5, paragraph + extraLines, (Float) leadings.getItem(paragraph), (Integer) alignments.getItem(paragraph), scale, true);
								skipped++;
							}
							continue;
						}
						// Pieces that are not blank after trailing special characters are stripped
						// get laid out. Pieces of only special characters that do not fill their
						// paragraph add nothing.
						if (!StringUtils2.isNullOrEmpty(StringUtils2.trimEndChars(s6, LayoutMetrics.getSpecialChars())))
						{
							String s7 = StringUtils2.trimEndChars(StringUtils2.trimEndChars(s6, LayoutMetrics.getSpecialChars()), LayoutMetrics.getSpecialChars());
							int lineIndex = paragraph - skipped + extraLines;
							Color2 color = entry.getColor();
							// The gap is the font size times the size ratio over 1000 (size 20 and
							// ratio 250 give 5). It reaches the block only when isRightAligned is
							// false, because appendLines keeps it only for flag 2.
							int flag = entry.isRightAligned() ? 1 : 2;
							int gap = ConvertUtil.toInt32(h5.getSize() * entry.getSizeRatio() / 1000.0);
							double tolerance = ConvertUtil.toInt32(h5.getSize() * entry.getLineSpacing() / 1000.0);
							int hidden = entry.isHidden() ? 1 : 0;
							hasText = 1;
							// appendLines returns the number of rows it made, and each row past
							// the first moves later paragraphs one line down.
							extraLines += appendLines(s7, lineIndex, h5, color, flag, gap, tolerance, hidden ^ 1,
								ValueConverter.doubleToInt(entry.getIndent() * factor), (Float) leadings.getItem(paragraph),
								ConvertUtil.toInt32FromFloat(floatValue), (Integer) alignments.getItem(paragraph), lookup) - 1;
						}
					}
				}
			}
			else
			{
				layoutParagraphs();
			}
		}
		else
		{
			layoutParagraphs();
		}
		return buildResult();
	}

	/**
	 * Returns the live line set, not a copy.
	 */
	public final TagSet getLines()
	{
		return lines;
	}

	/**
	 * Takes the font set's style run lengths and joins neighbouring runs whose style sheets match.
	 * runs[0] then holds one sheet per distinct stretch and runLengths[0] the summed lengths.
	 * Entries are removed from the list held in runLengths[0], and merged counts the removals so
	 * that later indexes stay aligned. Example: lengths 3, 4 and 2 with styles A, A and B give A
	 * and B with 7 and 2. With one run the single sheet is returned at once.
	 */
	public void splitRuns(EngineDictReader fontSet, GrowableList<StyleSheet>[] runs, GrowableList<Integer>[] runLengths)
	{
		runLengths[0] = fontSet.getStyleRunLengths();
		int size = runLengths[0].size();
		StyleSheet current = fontSet.getStyleSheetAt(0);
		if (size == 1)
		{
			GrowableList<StyleSheet> single = new GrowableList<StyleSheet>();
			single.addItem(current);
			runs[0] = single;
			return;
		}
		runs[0] = new GrowableList<StyleSheet>();
		int merging = 0;
		int merged = 0;
		int index = 1;
		StyleSheet next;
		// neighbouring runs with the same style are joined into one
		do
		{
			next = fontSet.getStyleSheetAt(index);
			if (merging == 0)
			{
				runs[0].addItem(current);
			}
			if (StyleSheet.sameStyle(next, current))
			{
				GrowableList<Integer> lengths = runLengths[0];
				int targetIndex = index - 1 - merged;
				int targetLength = runLengths[0].getItem(targetIndex);
				GrowableList<Integer> sources = runLengths[0];
				int sourceIndex = index - merged;
				lengths.setItem(targetIndex, targetLength + sources.getItem(sourceIndex).intValue());
				runLengths[0].removeAt(sourceIndex);
				merged++;
				merging = 1;
			}
			else
			{
				merging = 0;
				current = next;
			}
		}
		while (++index < size);
		// The last sheet is added here unless it was merged into the one before it.
		if (merging == 0)
		{
			runs[0].addItem(next);
		}
	}

	/**
	 * Rethrows any Throwable without declaring it: the cast to the type variable is erased, so
	 * checked exceptions pass through unchanged. The declared return type lets callers write throw
	 * in front of the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	/**
	 * Character measurer used by layoutRuns: measure returns a glyph's pixels and their rectangle.
	 * The no-argument constructor is private, so other classes extend it through the byte
	 * constructor, whose argument is ignored.
	 */
	abstract static class Measurer extends Node2
	{
		private Measurer()
		{
		}

		Measurer(byte b)
		{
			this();
		}

		public abstract Pair<int[], IntRect> measure(String value, FontDescriptor font, Color2 color, FloatSize size);
	}
}
