/*
 * Decodes a generic region bitmap in one of two ways: MMR data goes to SymbolDictDecoder, and
 * other data is arithmetic-decoded pixel by pixel from a context of neighbours that are already
 * decoded. parseData must run before createDecoder. It records the start position, reads the flag
 * bits and AT offsets, and sets up the width table and arithmetic decoder on the shared stream
 * that createDecoder then decodes from. decodeBitmap is static, so HalftoneRegionDecoder calls it
 * for its gray-scale planes and passes its own skip bitmap.
 */
package a.a.a.jbig2.decode;

final class GenericRegionDecoder extends FaxRegion {
	/**
	 * Stays -1 until parseData records the stream position, and createDecoder subtracts it from
	 * the later position to get the bytes the header parse used.
	 */
	private long startPos = -1;
	private boolean mmr;
	private int template;
	private boolean tpgdEnabled;
	private int flags5;

	/**
	 * Adaptive template offsets, filled only when MMR is off: template 0 reads all four pairs, and
	 * other templates read only the first pair, so entries 1 to 3 stay zero.
	 */
	private byte[] atX = null;
	private byte[] atY = null;

	GenericRegionDecoder(RegionDecoder.SegmentHeader segcontext) {
		super(segcontext);
	}

	/**
	 * Returns a width by height bitmap; length matters only for MMR, atParamX and atParamY need
	 * four entries for template 0 and one otherwise, and when useSkip is true skip must cover the
	 * same size, its set pixels being forced to 0 without reading decoder input.
	 */
	static Jbig2Bitmap decodeBitmap(DecoderContext ctx, boolean mmrParam, int width, int height, int templateParam, boolean tpgdParam, boolean useSkip, Jbig2Bitmap skip, byte[] atParamX, byte[] atParamY, int length) {
		final Jbig2Bitmap target;

		// MMR-coded data is decoded separately
		if (mmrParam)
			target = SymbolDictDecoder.decodeBitmap(ctx, width, height, length);
		else {
			target = new Jbig2Bitmap(width, height);
			// Starting all-zero means setPixel only has to mark 1 bits, and context reads of
			// pixels not yet decoded on this row see 0.
			target.fill((byte) 0);

			// context used for typical prediction (TPGDON)
			long ltpContext = 0;

			// Each template has its own fixed context index for the per-row prediction bit, and
			// ltpContext stays 0 when prediction is off.
			if (tpgdParam) {
				if (templateParam == 0)
					ltpContext = 14675L;
				else if (templateParam == 1)
					ltpContext = 1946L;
				else if (templateParam == 2)
					ltpContext = 227L;
				else if (templateParam == 3)
					ltpContext = 394L;
			}

			// decode bitmap
			int ltp = 0;

			for (int y = 0; y < height; y++) {
				if (tpgdParam) {
					// A decoded 1 toggles ltp, so the prediction state carries over from row to
					// row until the next toggle.
					if (ctx.getArithDecoder().decodeSingleBit(ltpContext, ctx.widthTable) != 0)
						ltp ^= 1;

					if (ltp != 0) {
						// While ltp is set the row is copied from the row above, and no pixel bits
						// are decoded for it.
						target.copyRow(y, y - 1);
						continue;
					}
				}

				switch (templateParam) {
				case 0:
					// Template 0 packs a 16-bit context: bits 13-15 come from row y-2, bits 8-12
					// from row y-1, bits 4-7 are the last four decoded pixels of this row, and
					// bits 0-3 are the four AT pixels. The two row windows are pre-read by two and
					// three pixels, so at x=0 context3 holds pixels 0 and 1 of row y-2 with a
					// leading 0 for x=-1.
					Jbig2Bitmap.BitmapCursor row1 = target.createCursor(0, y - 2);
					long context3 = ((long) target.readBit(row1) << 1 & 0xffffffffL) | (target.readBit(row1) & 0xffffffffL);

					Jbig2Bitmap.BitmapCursor row2 = target.createCursor(0, y - 1);
					long context2 = (((long) target.readBit(row2) << 1 & 0xffffffffL | target.readBit(row2) & 0xffffffffL) << 1 & 0xffffffffL) | (target.readBit(row2) & 0xffffffffL);

					// cursors on the four adaptive template pixels
					Jbig2Bitmap.BitmapCursor row3 = target.createCursor(atParamX[0], atParamY[0] + y);
					Jbig2Bitmap.BitmapCursor row4 = target.createCursor(atParamX[1], atParamY[1] + y);
					Jbig2Bitmap.BitmapCursor row5 = target.createCursor(atParamX[2], atParamY[2] + y);
					Jbig2Bitmap.BitmapCursor row6 = target.createCursor(atParamX[3], y + atParamY[3]);
					long context1 = 0;

					for (int x = 0; x < width; x++) {
						int at1 = target.readBit(row3);

						long pixel = ((long) target.readBit(row4) << 2 & 0xffffffffL) | ((context3 << 13 & 0xffffffffL) | (context2 << 8 & 0xffffffffL) | (context1 << 4 & 0xffffffffL) | ((long) at1 << 3 & 0xffffffffL)) | ((long) target.readBit(row5) << 1 & 0xffffffffL) | target.readBit(row6);

						long bit;

						// A skipped pixel counts as 0 in later contexts but uses no
						// arithmetic-decoder input.
						if (useSkip && skip.getPixel(x, y) != 0)
							bit = 0;
						else {
							bit = ctx.getArithDecoder().decodeSingleBit(pixel, ctx.widthTable);

							if ((bit & 0xffffffffL) != 0)
								target.setPixel(x, y);
						}

						// Each readBit on a row cursor yields that row's next pixel, so every
						// window slides one column: the new pixel enters at bit 0 and the mask
						// drops the oldest, while the just-decoded bit joins context1.
						context3 = ((context3 << 1 & 0xffffffffL) | (target.readBit(row1) & 0xffffffffL)) & 7;
						context2 = ((context2 << 1 & 0xffffffffL) | (target.readBit(row2) & 0xffffffffL)) & 0x1f;
						context1 = ((bit & 0xffffffffL) | (context1 << 1 & 0xffffffffL)) & 0xf;
					}
					break;

				case 1:
					// Template 1 packs 13 bits: bits 9-12 from row y-2 (pre-read by three pixels),
					// bits 4-8 from row y-1, bits 1-3 the last three decoded pixels, and bit 0 the
					// single AT pixel.
					Jbig2Bitmap.BitmapCursor row1b = target.createCursor(0, y - 2);
					long context3b = (((long) target.readBit(row1b) << 1 & 0xffffffffL | target.readBit(row1b) & 0xffffffffL) << 1 & 0xffffffffL) | (target.readBit(row1b) & 0xffffffffL);

					Jbig2Bitmap.BitmapCursor row2b = target.createCursor(0, y - 1);
					long context2b = (((long) target.readBit(row2b) << 1 & 0xffffffffL | target.readBit(row2b) & 0xffffffffL) << 1 & 0xffffffffL) | (target.readBit(row2b) & 0xffffffffL);

					Jbig2Bitmap.BitmapCursor row3b = target.createCursor(atParamX[0], atParamY[0] + y);
					long context1b = 0;

					for (int x = 0; x < width; x++) {
						// shifted1b is computed once, used in the context and reused in the
						// update, so after decoding the current bit enters bit 0 of context1b and
						// the mask keeps three bits.
						long shifted1b = context1b << 1 & 0xffffffffL;

						long pixel = (context3b << 9 & 0xffffffffL) | (context2b << 4 & 0xffffffffL) | shifted1b | (target.readBit(row3b) & 0xffffffffL);

						long bit;

						if (useSkip && skip.getPixel(x, y) != 0) {
							bit = 0;
						} else {
							bit = ctx.getArithDecoder().decodeSingleBit(pixel, ctx.widthTable);

							if ((bit & 0xffffffffL) != 0)
								target.setPixel(x, y);
						}

						context3b = ((context3b << 1 & 0xffffffffL) | (target.readBit(row1b) & 0xffffffffL)) & 0xf;
						context2b = ((context2b << 1 & 0xffffffffL) | (target.readBit(row2b) & 0xffffffffL)) & 0x1f;
						context1b = (shifted1b | (bit & 0xffffffffL)) & 7;
					}
					break;

				case 2:
					// Template 2 packs 10 bits: bits 7-9 from row y-2, bits 3-6 from row y-1, bits
					// 1-2 the last two decoded pixels, and bit 0 the AT pixel.
					Jbig2Bitmap.BitmapCursor row1c = target.createCursor(0, y - 2);
					long context3c = ((long) target.readBit(row1c) << 1 & 0xffffffffL) | (target.readBit(row1c) & 0xffffffffL);

					Jbig2Bitmap.BitmapCursor row2c = target.createCursor(0, y - 1);
					long context2c = ((long) target.readBit(row2c) << 1 & 0xffffffffL) | (target.readBit(row2c) & 0xffffffffL);

					Jbig2Bitmap.BitmapCursor row3c = target.createCursor(atParamX[0], atParamY[0] + y);
					long context1c = 0;

					for (int x = 0; x < width; x++) {
						long shifted1c = context1c << 1 & 0xffffffffL;

						long pixel = (context3c << 7 & 0xffffffffL) | (context2c << 3 & 0xffffffffL) | shifted1c | (target.readBit(row3c) & 0xffffffffL);

						long bit;

						if (useSkip && skip.getPixel(x, y) != 0)
							bit = 0;
						else {
							bit = ctx.getArithDecoder().decodeSingleBit(pixel, ctx.widthTable);

							if ((bit & 0xffffffffL) != 0)
								target.setPixel(x, y);
						}

						context3c = ((target.readBit(row1c) & 0xffffffffL) | (context3c << 1 & 0xffffffffL)) & 7;
						context2c = ((context2c << 1 & 0xffffffffL) | (target.readBit(row2c) & 0xffffffffL)) & 0xf;
						context1c = (shifted1c | (bit & 0xffffffffL)) & 3;
					}
					break;

				case 3:
					// Template 3 uses no row y-2 and packs 10 bits: bits 5-9 from row y-1, bits
					// 1-4 the last four decoded pixels, and bit 0 the AT pixel.
					Jbig2Bitmap.BitmapCursor row2d = target.createCursor(0, y - 1);
					long context2d = ((long) target.readBit(row2d) << 1 & 0xffffffffL) | (target.readBit(row2d) & 0xffffffffL);

					Jbig2Bitmap.BitmapCursor row1d = target.createCursor(atParamX[0], atParamY[0] + y);
					long context1d = 0;

					for (int x = 0; x < width; x++) {
						long shifted1d = context1d << 1 & 0xffffffffL;

						long pixel = (context2d << 5 & 0xffffffffL) | shifted1d | (target.readBit(row1d) & 0xffffffffL);

						long bit;

						if (useSkip && skip.getPixel(x, y) != 0)
							bit = 0;
						else {
							bit = ctx.getArithDecoder().decodeSingleBit(pixel, ctx.widthTable);

							if ((bit & 0xffffffffL) != 0)
								target.setPixel(x, y);
						}

						context2d = ((context2d << 1 & 0xffffffffL) | (target.readBit(row2d) & 0xffffffffL)) & 0x1f;
						context1d = ((bit & 0xffffffffL) | shifted1d) & 0xf;
					}
					break;
				}
			}
		}

		return target;
	}

	@Override
	protected final void parseData() {
		// Taken before super.parseData so that the later length difference also covers the fields
		// the superclass reads.
		startPos = this.stream.getStreamPosition();

		super.parseData();

		flags5 = this.stream.readBits(1);

		// Bit 0 selects MMR, bits 1-2 the template, and bit 3 row prediction.
		mmr = (flags5 & 1) != 0;
		template = (flags5 >> 1) & 3;
		tpgdEnabled = ((flags5 >> 3) & 1) != 0;

		// AT pixel offsets are only present without MMR
		if (!mmr) {
			int size = 4;

			atX = new byte[size];
			atY = new byte[size];

			if (template == 0) {
				// Template 0 stores four interleaved x,y byte pairs, so even buffer indexes go to
				// atX and odd ones to atY.
				final byte buffer[] = this.stream.readBytes(size << 1);

				for (int i = 0; i < size; i++) {
					atX[i] = buffer[i << 1];
					atY[i] = buffer[(i << 1) + 1];
				}
			} else {
				final byte buffer[] = this.stream.readBytes(1 << 1);

				atX[0] = buffer[0];
				atY[0] = buffer[1];
			}
		}

		if (!mmr) {
			// Arithmetic decoding is set up only after the AT bytes, so it starts at the first
			// coded byte.
			this.stream.setWidthTable(template, null);
			this.stream.getArithDecoder().initDecoder();
		}
	}

	@Override
	protected final Jbig2Bitmap createDecoder() {
		// Bytes used by the header parse, which are subtracted from the data length to give the
		// MMR payload: for example, a data length of 100 with 18 header bytes leaves 82.
		int length = (int) (this.stream.getStreamPosition() - startPos);

		return decodeBitmap(this.stream, mmr, getWidth(), getHeight(), template, tpgdEnabled, false, null, atX, atY, mmr ? getDataLength() - length : 0);
	}
}
