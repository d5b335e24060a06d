/*
 * Breaks a region into axis-aligned rectangles by scanning its pixels row by row. Each row is
 * split into runs of filled pixels, and a run with the same x and width as a rectangle ending on
 * the row above extends that rectangle downward. splitIntoRects scans twice: first with no array,
 * which counts every run as an upper bound, then into an array of that size, which is trimmed to
 * the merged count. Rectangular regions, and regions that cannot be rasterised, are returned as
 * their bounds.
 */
package a.a.a.x5.b.a.paint;

import java.awt.geom.Rectangle2D;

import a.a.a.x5.b.a.convert.Holder;
import app.convert.ArgumentException;
import shape.path.CurvePath;

class RegionSplitter {
	/**
	 * The fingerprints map keys "x:width:bottomY" to the index of a rectangle whose bottom edge
	 * lies on that row. For example, a rectangle at x=2, width=4, y=0, height=1 is stored as
	 * "2:4:1"; a row-1 run at x=2 with width 4 matches it, grows it to height 2, and re-keys it as
	 * "2:4:2". With rects null nothing is stored, so every run counts as new.
	 */
	private static int countRectangles(RegionBounds sourceBounds, FloatRect[] rects, int count) {
		java.util.HashMap fingerprints = new java.util.HashMap();
		IntRect rect = IntRect.EMPTY;
		int rectsFound = 0;
		int absSearchWidth = (1 << 22);
		Holder<Integer> width = new Holder<Integer>(0);
		Holder<Integer> x = new Holder<Integer>(0);
		rect = new IntRect(-absSearchWidth, 0, (absSearchWidth << 1), 0);
		for (int y = sourceBounds.getY(); y < sourceBounds.getY() + sourceBounds
				.getHeight(); y++) {
			// After a run, x skips width+1 columns, since the pixel just past the run is already
			// known to be empty. For a run found at 3 with width 3, the next search starts at 7.
			for (x.value = sourceBounds.getX(); findRun(sourceBounds, y, x, width);
					x.value += width.value + 1)
			{
				String fingerprint = (x.value + ":" + width.value) + ":" + y;
				if (fingerprints.containsKey(fingerprint)) {
					int index = (Integer)fingerprints.get(fingerprint);
					if (rects != null && index >= 0) {
						rects[index].setHeight(rects[index].getHeight() + 1);
						fingerprints.remove(fingerprint);
						fingerprints.put((int)rects[index].getX() + ":"
								+ (int)rects[index].getWidth() + ":"
								+ (int)(rects[index].getY() + rects[index].getHeight()),
								index);
					}
				} else {
					rect.setX((int)x.value);
					rect.setY(y);
					rect.setWidth((int)width.value);
					rect.setHeight(1);
					if (rects != null && rectsFound < count) {
						rects[rectsFound].setX(rect.getX());
						rects[rectsFound].setY(rect.getY());
						rects[rectsFound].setWidth(rect.getWidth());
						rects[rectsFound].setHeight(rect.getHeight());
						fingerprints.put(rect.getX() + ":" + rect.getWidth() + ":"
								+ (rect.getY() + rect.getHeight()), rectsFound);
					}
					rectsFound++;
				}
			}
		}
		return rectsFound;
	}

	/**
	 * Searches row y from outStartX for the first filled pixel and then extends until an empty
	 * pixel or the right edge. On a hit at curXPos, -1 + curXPos + 1 sets the start to curXPos.
	 * For filled columns 3..5 searched from 0, the start is 3, the loop breaks at 6 and the width
	 * is 3. Returns false, leaving both outputs at -1, when no filled pixel remains.
	 */
	private static Boolean findRun(RegionBounds source, int y, Holder<Integer> outStartX,
			Holder<Integer> outWidth) {
		int curXPos;
		curXPos = outStartX.value;
		outStartX.value = outWidth.value = -1;
		while (curXPos < (source.getX() + source.getWidth())) {
			boolean hit = source.source.isFilled(curXPos, y);
			if (outStartX.value == -1)
				outStartX.value =
					outStartX.value + (hit ? (curXPos + 1) : 0);
			else if (hit == false)
				break;

			curXPos++;
		}

		if (outStartX.value == -1) {
			return Boolean.FALSE;
		} else {
			outWidth.value = curXPos - outStartX.value;
			return Boolean.TRUE;
		}
	}

	protected static FloatRect[] splitIntoRects(BoundsSource region) {
		Holder<Integer> count = new Holder<Integer>(0);
		if (region == null)
			return new FloatRect[0];
		Rectangle2D regionBounds = region.getBounds();
		if (region.isRectangle(regionBounds))
			return new FloatRect[] { new FloatRect((float)regionBounds.getX(),
					(float)regionBounds.getY(), (float)regionBounds.getWidth(),
					(float)regionBounds.getHeight()) };
		if (count.value == null)
			throw new ArgumentException("count or region");
		CurvePath path = new CurvePath();
		path.appendShape(region.getShape());
		count.value = RegionBounds.canUseRasterOperations(path)
			? countRectangles(new RegionBounds(region.copySource()), null, -1)
			: 0;
		// With no runs, the bounds are clipped to non-negative coordinates only to test their
		// size. If the clipped size is at least 1x1, the unclipped bounds are returned as a single
		// rectangle; otherwise an empty array results.
		if (count.value == 0) {
			Rectangle2D currentBounds = region.getBounds();
			double width = currentBounds.getWidth();
			double height = currentBounds.getHeight();
			if (currentBounds.getX() < 0)
				width += currentBounds.getX();
			if (currentBounds.getY() < 0)
				height += currentBounds.getY();
			if (width >= 1 && height >= 1)
				return new FloatRect[] { new FloatRect((float)currentBounds.getX(),
						(float)currentBounds.getY(), (float)currentBounds.getWidth(),
						(float)currentBounds.getHeight()) };
		}

		FloatRect[] rects = new FloatRect[count.value];
		for (int c = 0; c < count.value; c++) {
			rects[c] = FloatRect.EMPTY.copy();
		}

		if (count.value > 0)
			count.value =
				countRectangles(new RegionBounds(region.copySource()), rects, count.value);
		if (count.value < rects.length) {
			FloatRect[] copyRects = new FloatRect[count.value];
			System.arraycopy(rects, 0, copyRects, 0, count.value);
			rects = copyRects;
		}

		return rects;
	}

	static final class RegionBounds {
		public RegionBounds(BoundsSource source) {
			this.source = source;
		}

		/**
		 * Requires a non-empty path with fillable integer bounds. At 4 bytes per pixel, the area
		 * must fit within maxSize << 5 = 8,388,608 bytes; a 2048x1024 box is exactly that limit
		 * and passes.
		 */
		static boolean canUseRasterOperations(CurvePath path) {
			IntRect bounds = IntRect.EMPTY.copy();
			if (path.countCoordPairs() == 0)
				return false;
			if (!path.fillBounds(new Holder<IntRect>(bounds), null, null))
				return false;
			if (bounds.getWidth() != 0 && bounds.getHeight() != 0) {
				long fullByteSize = (bounds.getWidth() << 2) * bounds.getHeight();
				if (fullByteSize >= 1L && fullByteSize <= maxSize << 5) {
					int size = (int)fullByteSize;
					// probe allocation of a raster buffer of that size
					byte[] bytes = new byte[size];
					return size != 0;
				}
			}
			return false;
		}

		/**
		 * The four getters round the source's clip bounds to ints, so the scan covers the nearest
		 * whole-pixel box.
		 */
		public final int getX() {
			return Math.round(this.source.getClipBounds().getX());
		}

		public final int getY() {
			return Math.round(this.source.getClipBounds().getY());
		}

		public final int getWidth() {
			return Math.round(this.source.getClipBounds().getWidth());
		}

		public final int getHeight() {
			return Math.round(this.source.getClipBounds().getHeight());
		}

		private static int maxSize = 256 * 1024;
		private final BoundsSource source;
	}
}
