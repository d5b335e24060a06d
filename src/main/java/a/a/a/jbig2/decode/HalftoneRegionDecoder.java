/*
 * Decodes a halftone region: a grid of gray-scale values, each choosing a pattern from the one
 * referred pattern dictionary, with the chosen patterns drawn into the region bitmap. parseData
 * reads the flag bits, grid size, grid origin and step values. createDecoder checks the referred
 * segment, decodes the gray values one bit plane at a time through
 * GenericRegionDecoder.decodeBitmap, and then combines each selected pattern at its grid position.
 */
package a.a.a.jbig2.decode;

import app.convert.SystemException2;
import app.value.ValueConverter;

final class HalftoneRegionDecoder extends FaxRegion {
	private int flags6;
	private boolean mmr;
	private int template;
	private boolean tpgdEnabled;
	private int grayBits;
	private boolean enableSkip;
	private int gridWidth;
	private int gridHeight;
	private int xStep;
	private int yStep;

	/**
	 * Grid origin values that createDecoder uses as the x and y start of every cell position
	 * before the shift by 8.
	 */
	private int scratchA = 0;
	private int scratchB = 0;

	HalftoneRegionDecoder(RegionDecoder.SegmentHeader header) {
		super(header);
	}

	@Override
	protected final void parseData() {
		super.parseData();

		flags6 = this.stream.readBits(1);

		mmr = (flags6 & 1) != 0;
		template = (flags6 >> 1) & 3;
		tpgdEnabled = ((flags6 >> 3) & 1) != 0;
		// Bits 4-6 become grayBits, which is passed to combine for each pattern; bit 7 decides
		// whether the region starts all set or all clear.
		grayBits = (flags6 >> 4) & 7;
		enableSkip = ((flags6 >> 7) & 1) != 0;

		gridWidth = this.stream.readBits(4);
		gridHeight = this.stream.readBits(4);
		scratchA = this.stream.readBits(4);
		scratchB = this.stream.readBits(4);
		xStep = this.stream.readBits(2);
		yStep = this.stream.readBits(2);
	}

	@Override
	protected final Jbig2Bitmap createDecoder() {
		if (getReferredSegments().length != 1)
			throw new SystemException2("Invalid count of referred segments");

		RegionDecoder segment = this.stream.findSegment(getReferredSegments()[0]);

		if (!(segment instanceof PatternDictSegment))
			throw new SystemException2("Referred segment is not pattern dictionary");

		if (gridWidth < 0 || gridHeight < 0 || (long) gridWidth * gridHeight > Integer.MAX_VALUE)
			throw new SystemException2("Invalid halftone grid size");

		PatternDictSegment patternDict = ValueConverter.coerceTo(segment, PatternDictSegment.class);
		int patternWidth = patternDict.getPatternWidth();
		int patternHeight = patternDict.getPatternHeight();
		Jbig2Bitmap bitmap = new Jbig2Bitmap(getWidth(), getHeight());
		Jbig2Bitmap skip = null;

		if (!mmr) {
			this.stream.setWidthTable(this.template, null);
			this.stream.getArithDecoder().initDecoder();
		}

		if (enableSkip)
			bitmap.setAll();
		else
			bitmap.clear();

		// number of bit planes needed to index every pattern
		int p = 1;
		int bitCount = 0;

		while (p < patternDict.getPatternCount()) {
			p <<= 1;
			bitCount += 1;
		}

		int gridXO = scratchA;
		int gridYO = scratchB;

		// Cells whose pattern would lie wholly outside the region are marked in skip, so
		// decodeBitmap leaves them 0 and the drawing loop passes over them. Shifting right by 8
		// divides by 256 and rounds toward negative infinity.
		if (tpgdEnabled) {
			skip = new Jbig2Bitmap(gridWidth, gridHeight);

			for (int rowIndex = 0; rowIndex < gridHeight; rowIndex++) {
				for (int colIndex = 0; colIndex < gridWidth; colIndex++) {
					int x = (gridXO + (rowIndex * yStep) + (colIndex * xStep)) >> 8;
					int y = (gridYO + (rowIndex * xStep) - (colIndex * yStep)) >> 8;

					if (((x + patternWidth) <= 0) || (x >= getWidth()) || ((y + patternHeight) <= 0) || (y >= getHeight()))
						skip.setPixelValue(colIndex, rowIndex, true);
					else
						skip.setPixelValue(colIndex, rowIndex, false);
				}
			}
		}

		int[][] grayScaleValues = new int[gridHeight][gridWidth];

		// Fixed AT offsets for the gray planes, where only the first x depends on the template.
		final byte atX[] = new byte[] { (byte) (template <= 1 ? 3 : 2), -3, 2, -2 };
		final byte atY[] = new byte[] { -1, -1, -2, -2 };

		// Planes arrive most significant first, and each bit is XORed with the previous low bit to
		// turn Gray-coded planes into a binary index: planes 1,1 give 1, then (1<<1)|(1^1)=2.
		for (int bitsIndex = bitCount - 1; bitsIndex >= 0; --bitsIndex) {
			final Jbig2Bitmap grayBitmap = GenericRegionDecoder.decodeBitmap(this.stream, mmr, gridWidth, gridHeight, template, false, tpgdEnabled, skip, atX, atY, -1);

			for (int rowIndex = 0; rowIndex < gridHeight; rowIndex++) {
				for (int colIndex = 0; colIndex < gridWidth; colIndex++) {
					int grayScaleValue = grayScaleValues[rowIndex][colIndex];

					grayScaleValue = (grayScaleValue << 1) | (grayBitmap.getPixel(colIndex, rowIndex) ^ (grayScaleValue & 1));

					grayScaleValues[rowIndex][colIndex] = grayScaleValue;
				}
			}
		}

		// Draw patterns into bitmap
		for (int rowIndex = 0; rowIndex < gridHeight; rowIndex++) {
			for (int colIndex = 0; colIndex < gridWidth; colIndex++) {
				int x = (gridXO + (rowIndex * yStep) + (colIndex * xStep)) >> 8;
				int y = (gridYO + (rowIndex * xStep) - (colIndex * yStep)) >> 8;

				if (!tpgdEnabled || (skip.getPixel(colIndex, rowIndex) == 0)) {
					final int patternIndex = grayScaleValues[rowIndex][colIndex];

					// A decoded value can exceed the pattern count when that count is not a power
					// of two, so such indexes are rejected here.
					if (patternIndex < 0 || patternIndex >= patternDict.getPatternCount())
						throw new SystemException2("Invalid pattern index");

					final Jbig2Bitmap patternBitmap = patternDict.getPattern(patternIndex);

					bitmap.combine(patternBitmap, x, y, grayBits);
				}
			}
		}

		return bitmap;
	}

}
