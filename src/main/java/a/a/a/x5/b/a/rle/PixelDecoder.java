/*
 * Converts packed int pixels (alpha in the top byte, then red, green and blue for most writers)
 * into TIFF-style sample bytes, one strip buffer at a time, and passes each filled buffer to a
 * StateListener. createDecoder picks an ImageDataDecoder subclass from the directory's sample
 * depths, photometric interpretation and predictor. The writers shown here override only
 * writeSamples, which packs a run of pixels into buffer at bufferPos and bitPos. The shared loops
 * in decodeChunky and decodePlanar size each run with pixelsFitting, flush on a full strip or a
 * full buffer, swap 16-bit byte pairs for "II" order and report finished rows through
 * onIndexChanged. Buffer cursors, pixel and row counts and predictor state persist across calls,
 * so successive pixel arrays continue the same strip.
 */
package a.a.a.x5.b.a.rle;

import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import com.lanvitec.engine.core.internal.codecs.subsampling.SubsamplingBase;
import app.buffer.api.Flushable;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;
import app.geometry.util.BitCopy;
import app.geometry.util.ColorUtils;
import app.geometry.util.IccProfiles;
import app.geometry.util.PaletteCache;
import app.imaging.FilterModes;
import app.imaging.IndexedPalette;
import app.imaging.PathSegments;
import app.imaging.StateListener;
import app.io.files.Stream;
import app.image.tiff.color.TileDecoder;
import app.jpeg2000.pixel.YCbCrTableDecoder;
import color.transform.ColorTransform;

/**
 * Holds the strip writers as nested types plus the createDecoder factory; the outer class itself
 * only forwards its constructor to TileDecoder.
 */
public abstract class PixelDecoder extends TileDecoder {

	/**
	 * Base strip writer: owns one strip-sized byte buffer and a bit cursor (bufferPos, bitPos),
	 * and drives a subclass's writeSamples until the strip or the buffer fills. Subclasses must
	 * move bufferPos, and bitPos for sub-byte depths, past exactly the bits they write, because
	 * pixelsFitting and the flush checks read both.
	 */
	public abstract static class ImageDataDecoder {
		//region Fields
		
		private boolean isYCbCr;
		/**
		 * Rows per strip after allocate; forced to 1 when a row does not end on a byte boundary.
		 */
		private int rowsPerStrip;
		/**
		 * Image rows not yet reported through onIndexChanged; the last strip is cut to this many
		 * rows.
		 */
		private int remainingRows;
		/**
		 * Bits per whole pixel, not per sample, e.g. 24 for three 8-bit samples; pixelsFitting
		 * divides the free buffer bits by it.
		 */
		private int bitsPerSample;
		/**
		 * Pixels still to be written before the current strip is complete; the loops subtract a
		 * batch only after writeSamples returns, so subclasses see the count from before the
		 * batch.
		 */
		protected long remainingPixels;
		protected int width;
		/**
		 * Index of the byte being written in buffer; set back to 0 after each flush.
		 */
		protected int bufferPos;
		/**
		 * Next bit to write within buffer[bufferPos], from 7 (most significant, byte not yet
		 * touched) down to 0; anything below 7 means a partly filled byte.
		 */
		protected int bitPos;
		/**
		 * Holds one strip of packed bytes, every row rounded up to whole bytes.
		 */
		protected byte[] buffer;
		protected ImageFileDirectory reader;
		
		//endregion 
		
		//region Ctor
		
		protected ImageDataDecoder(ImageFileDirectory reader, int width, int height, int rowsPerStrip, int bitsPerSample) {
			this.reader = reader;
			// True only for photometric interpretation 6 with a compression other than 6 or 7; it
			// turns on resampling of flushed data in decodeChunky and subsampling of bands 1 and 2
			// in decodePlanar.
			this.isYCbCr = this.reader.getPhotometricInterpretation() == 6 &&
				(this.reader.getCompression() != 7 && this.reader.getCompression() != 6);
			allocate(width, height, rowsPerStrip, bitsPerSample);
		}
		
		//endregion 
		
		//region Methods 
		
		private long pixelsFitting(long buflen) {
			// Counts the whole pixels that fit in the free bits: free bytes times 8, less the bits
			// already used in the current byte, divided by bits per pixel, then capped by buflen
			// and remainingPixels. Example: length 12, bufferPos 3, bitPos 7 at 24 bits gives 72 /
			// 24 = 3; at 4 bits with bufferPos 0 and bitPos 3 it gives (96 - 4) / 4 = 23.
			long bufpixels = ((long) buffer.length - bufferPos) << 3;
			bufpixels -= (7 - bitPos);
			bufpixels /= bitsPerSample;
			return MathOps.minLong(MathOps.minLong(buflen, bufpixels), remainingPixels);
		}
	
		/**
		 * Resets the strip state for a pass over height rows: bitPos to 7, remainingRows to height
		 * and remainingPixels to one strip, then allocates a new buffer of one strip's bytes.
		 * bufferPos is not touched here; the loops zero it after each flush.
		 */
		private void allocate(int width, int height, int rowsPerStrip, int bitsPerSample) {
			bitPos = 7;
			this.bitsPerSample = bitsPerSample;
			this.rowsPerStrip = rowsPerStrip;
			this.width = width;
			this.remainingRows = height;
			int bitsPerRow = bitsPerSample * width;
			// Rows that don't end on a byte boundary are written one at a time.
			if (bitsPerRow % 8 != 0) {
				this.rowsPerStrip = 1;
			}
			// Pixels in one full strip, e.g. 8 rows of width 100 give 800.
			remainingPixels = (long) this.rowsPerStrip * width;
			
			if (remainingPixels >= 4294967295L) {
				throw new FormatException(StringUtils2.formatMessage("The total count of pixels can't exceed {0}", 4294967295L));
			}
			
			// Each row is rounded up to whole bytes before multiplying by rows: width 10 at 4 bits
			// gives 5 bytes a row, while width 3 at 4 bits (12 bits) has already forced one row
			// and gives 2 bytes.
			long length = (bitsPerRow + 7) / 8 * this.rowsPerStrip;
			if (length > 4294967295L) {
				throw new FormatException(StringUtils2.formatMessage("The total buffer lenght {0} exceeds {1} bytes.", length, 4294967295L));
			}
			
			buffer = (byte[]) AllocatorFactory.forType(0).allocate(byte.class, length);
			// The buffer must hold at least one pixel.
			if ((buffer.length << 3) / bitsPerSample == 0) {
				throw new FormatException("The buffer allocated is too small. Cannot continue execution.");
			}
		}
		
		/**
		 * Packs pixels in chunky order: each pass writes as many pixels as pixelsFitting allows,
		 * takes them off the strip count, and flushes to partialDataWriter when the strip is done
		 * or no further whole pixel fits. Input may end mid-strip; the partial strip then stays in
		 * the buffer for the next call.
		 */
		private void decodeChunky(Object pixels, StateListener partialDataWriter) {
			// Exactly one coercion must yield an array; int[] input goes to writeSamples and
			// byte[] input to decodeRaw.
			int[] intBuf = ValueConverter.coerce(pixels, int[].class);
			byte[] byteBuf = ValueConverter.coerce(pixels, byte[].class);
			if (byteBuf == null && intBuf == null) {
				throw new NullArgumentException("ConvertChunkyData - Input pixels is null");
			}

			// l is the input length in pixels for int[] and in bytes for byte[]; pixRemain ends up
			// tracking the strip, not the input.
			long l = intBuf == null ? byteBuf.length : intBuf.length, pixRemain, pix;
			long bufLoopLength = buffer.length;
			// Depth of the first sample only, used just to decide the 16-bit byte swap; the field
			// of the same name is the per-pixel depth used for fitting.
			final int bitsPerSample = reader.getBitsPerSample()[0] & 0xFFFF;
			int byteOrder = reader.getByteOrder();
			pixRemain = l;
			long pos = 0;
			pix = pixelsFitting(pixRemain);
			while (pix > 0) {
				if (intBuf != null) {
					writeSamples(intBuf, (int)pos, (int)pix);
				} else {
					decodeRaw(byteBuf);
				}
				pos += pix;
				// The batch leaves the strip count only after writeSamples, which is why
				// subclasses can test the count from before the batch.
				pixRemain = remainingPixels - pix;
				remainingPixels = pixRemain;
				// Whole pixels that still fit after this batch, by the same arithmetic as
				// pixelsFitting.
				final long bytesRemaining = (bufLoopLength - bufferPos) << 3;
				final long bitsRemaining = bytesRemaining - (7 - bitPos);
				final long pixRemaining = bitsRemaining / this.bitsPerSample;

				// Flush when the strip is complete or the buffer has no room for another whole
				// pixel.
				if (pixRemain == 0 || pixRemaining == 0) {
					// A strip that ends mid-byte still owns that partial byte, so it is counted in
					// the flushed length.
					if (pixRemain == 0 && bitPos != 7) {
						bufferPos++;
					}
					byte[] buf = this.buffer;
					int bufCount = bufferPos;

					// The resampler gets the last batch's pixel count divided by width as its
					// height, and its output replaces the array and length for this flush only.
					if (isYCbCr) {
						int subsampledWidth = this.width;
                        final int subsampledHeight = (int) (pix / subsampledWidth);
						buf = SubsamplingBase.createResampler(reader, subsampledWidth, subsampledHeight).resample(this.buffer);
						bufCount = buf.length;
					}
					// 18761 (0x4949, "II") marks little-endian byte order.
					if (bitsPerSample == 16 && byteOrder == 18761) {
						// Swaps each adjacent byte pair in place in the array about to be written:
						// the resampler's output when resampled, otherwise the strip buffer
						// itself.
						for (int i = 0; i < bufCount; i += 2) {
							byte b = buf[i];
							buf[i] = buf[i+1];
							buf[i+1] = b;
						}
					}
					partialDataWriter.writeBytes(buf, bufCount);
					// Strip finished: report its rows, then size the next strip. Example: height
					// 20, 8 rows per strip and width 100 report 8, 8 and 4 rows; after the third
					// strip remainingPixels is 0, so pixelsFitting returns 0 and no more input is
					// taken.
					if (remainingPixels == 0) {
						final int currentRows = MathOps.minInt(remainingRows, rowsPerStrip);
						partialDataWriter.onIndexChanged(currentRows);
						remainingRows -= currentRows;
						remainingPixels = width * MathOps.minInt(remainingRows, rowsPerStrip);
						// A new strip always begins on a byte boundary.
						bitPos = 7;
					} else if (bufferPos > 0 && bufferPos < bufLoopLength && bitPos < 7) {
						// Carry the partially filled byte over to the start of the buffer.
						this.buffer[0] = this.buffer[bufferPos];
					}
					// Either way the next write starts at the beginning of the buffer; a carried
					// partial byte keeps its bitPos so the next pixel fills the rest of buffer[0].
					bufferPos = 0;
				}
				// Sizes the next batch from the unconsumed input; it is 0 once the input is used
				// up or the image is finished, which ends the loop.
				pix = pixelsFitting(l - pos);
			}
		}

		/**
		 * Returns the smallest k with 2^k >= i: 256 gives 8, 200 gives 8, 257 gives 9, and any i
		 * up to 1 gives 0. The exact and inexact cases return the same k.
		 */
		protected static int bitsForCount(int i) {
			int j = 1;
			int k = 0;
			while (j < i) {
				j = j << 1;
				k++;
			}
			if (j == i)
				return k;
			else
				return k;
		}

		/**
		 * Writes the image once per sample band: for each band it resets the strip state, flushes
		 * the writer, repacks every input pixel with writeSamples, and copies just that band's
		 * bits out of each interleaved pixel into dst before writing. The writer therefore
		 * receives every strip of band 0, then every strip of band 1, and so on. Each band
		 * restarts from the first input pixel and from the row count captured on entry.
		 */
		private void decodePlanar(Object pixels, StateListener partialDataWriter) {
					if (partialDataWriter == null) {
						throw new NullArgumentException("partialDataWriter");
					}

					int[] intBuf = ValueConverter.coerce(pixels, int[].class);
					byte[] byteBuf = ValueConverter.coerce(pixels, byte[].class);
					if (byteBuf == null && intBuf == null) {
						throw new NullArgumentException("ConvertPlanarData - Input pixels is null");
					}
					// Planar output needs a writer that is also Flushable, since it is flushed
					// before each band; otherwise the compression value is reported as
					// unsupported.
					Flushable aSyncWriter = ValueConverter.coerce(partialDataWriter, Flushable.class);
					if (aSyncWriter == null) {
						throw new FormatException(StringUtils2.formatMessage("Processing of image data with planar configuration isn't supported for compression={0}", reader.getCompression()));
					}

					long pixRemain, pix;
					final int bitsPerSample = this.bitsPerSample;
					final int width = this.width;
					final int rowsPerStrip = this.rowsPerStrip;
					// Captured once so that each band's allocate starts from the same row count.
					final int remRows = remainingRows;
					// Holds the number of samples per pixel, taken from the array length.
					final int bitsPerPix = reader.getBitsPerSample().length;
					final int totalBitsPerPixel = reader.getTotalBitsPerPixel();
					int byteOrder = reader.getByteOrder();

					// One band's share of the strip buffer, e.g. 2400 bytes and 3 samples give
					// 800.
					byte[] dst = new byte[buffer.length / bitsPerPix];

					int srcPos = 0;
					for (int band = 0; band < bitsPerPix; band += 1) {
						int bitsPerSample2 = reader.getBitsPerSample()[band] & 0xFFFF;
						// Reallocating with the per-pixel depth restores bitPos, remainingRows and
						// remainingPixels for a fresh pass over the input.
						allocate(width, remRows, rowsPerStrip, bitsPerSample);
						aSyncWriter.flush();

						long l = intBuf == null ? byteBuf.length : intBuf.length;
						long bufLoopLength = buffer.length;
						pixRemain = l;
						long pos = 0;
						pix = pixelsFitting(pixRemain);
						while (pix > 0) {
							if (intBuf == null) {
								decodeRaw(byteBuf);
							} else {
								writeSamples(intBuf, (int) pos, (int) pix);
							}
							pos += pix;
							pixRemain = remainingPixels - pix;
							remainingPixels = pixRemain;
							final long bytesRemaining = (bufLoopLength - bufferPos) << 3;
							final long bitsRemaining = bytesRemaining - (7 - bitPos);
							final long pixRemaining = bitsRemaining / this.bitsPerSample;

							if (pixRemain == 0 || pixRemaining == 0) {
								if (pixRemain == 0 && bitPos != 7) {
									bufferPos++;
								}
								// Extract this band's samples (bit offsets) from the interleaved buffer.
								int readCount = 0;
								int writeCount = 0;
								// Copies pix samples of bitsPerSample2 bits each, reading every
								// totalBitsPerPixel bits from bit srcPos. Example: three 8-bit
								// samples (24 bits a pixel) and band 1 (srcPos 8) read from bits
								// 8, 32, 56 and write to bits 0, 8, 16.
								for (int i = 0; i < pix; i++) {
									BitCopy.copyBits(this.buffer, srcPos + readCount, dst, writeCount, bitsPerSample2);
									readCount += totalBitsPerPixel;
									writeCount += bitsPerSample2;
								}

								// Bytes holding pix samples, rounded up: 800 samples of 8 bits
								// give 800 bytes, 3 samples of 4 bits give 2.
								int bufCount = (int) ((bitsPerSample2 * pix + 7L) / 8L);
								byte[] buf = dst;

								// Only bands 1 and 2 of YCbCr data go through the subsampler; band
								// 0 is written at full size.
								if (isYCbCr && band > 0 && band < 3) {
									int subsampledWidth = width;
									int subsampledHeight = (int)(pix / (long)width);
									SubsamplingBase subsampler = new SubsamplingBase(reader, subsampledWidth, subsampledHeight);
									buf = subsampler.subsample(dst);
									bufCount = buf.length;
								}
								// 18761 (0x4949, "II") marks little-endian byte order.
								if (bitsPerSample2 == 16 && byteOrder == 18761) {
									for (int i = 0; i < bufCount; i += 2) {
										byte b = buf[i];
										buf[i] = buf[i + 1];
										buf[i + 1] = b;
									}
								}
								partialDataWriter.writeBytes(buf, bufCount);

								if (remainingPixels == 0) {
									final int currentRows = MathOps.minInt(remainingRows, this.rowsPerStrip);
									partialDataWriter.onIndexChanged(currentRows);
									remainingRows -= currentRows;
									remainingPixels = this.width * MathOps.minInt(remainingRows, this.rowsPerStrip);
									bitPos = 7;
								} else if (bufferPos > 0 && bufferPos < bufLoopLength && bitPos < 7) {
									this.buffer[0] = this.buffer[bufferPos];
								}
								bufferPos = 0;
							}
							pix = pixelsFitting(l - pos);
						}
						// The next band's samples start this many bits further into each pixel.
						srcPos += bitsPerSample2;
					}
				}
		
		/**
		 * Packs count pixels, starting at pixels[index], into buffer from bufferPos (and bitPos
		 * for sub-byte depths) and must leave both cursors just after the last bit written;
		 * callers size the batch through pixelsFitting so that it fits.
		 */
		protected abstract void writeSamples(int[] samples, int index, int count);
		
		/**
		 * Dispatches on planar configuration; any value other than 1 or 2 writes nothing.
		 */
		public void decodeBytes(byte[] pixels, StateListener partialDataWriter) {
			// 1 = chunky (contiguous), 2 = planar (separate)
			switch (reader.getPlanarConfiguration()) {
				case 1:
					decodeChunky(pixels, partialDataWriter);
					break;
				case 2:
					decodePlanar(pixels, partialDataWriter);
					break;
				default:
					break;
			}
		}
		
		/**
		 * Same dispatch for int pixels, the only input that the writeSamples implementations
		 * consume.
		 */
		public void decodeInts(int[] pixels, StateListener partialDataWriter) {
			// 1 = chunky (contiguous), 2 = planar (separate)
			switch (reader.getPlanarConfiguration()) {
				case 1:
					decodeChunky(pixels, partialDataWriter);
					break;
				case 2:
					decodePlanar(pixels, partialDataWriter);
					break;
				default:
					break;
			}
		}
		
		/**
		 * The base rejects byte input; the byte[] branches of both loops end up here.
		 */
		protected void decodeRaw(byte[] chunkyData) {
			throw new NotSupportedException();
		}
		
		//endregion
	}

	/**
	 * Writes three bytes per pixel, red, green and blue each multiplied by alpha / 255; alpha
	 * itself is not stored.
	 */
	static final class Argb8Decoder extends ImageDataDecoder {
		
		//region Ctor
		
		public Argb8Decoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip) {
			super(reader, width, height, rowsPerStrip, 24);
		}
		
		//endregion

		//region Methods
		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			for (int i = 0; i < count; i += 1, index += 1) {
				int argb = pixels[index];
				float a = argb >>> 24;
				a /= 255f;
				// Example: 0x80FF0000 has alpha 128, so a is about 0.502 and red 255 becomes about
				// 128 after floatToByte.
				byte r = ValueConverter.floatToByte((argb >> 16 & 0xFF) * a);
				byte g = ValueConverter.floatToByte((argb >> 8 & 0xFF) * a);
				byte b = ValueConverter.floatToByte((argb & 0xFF) * a);
				data[pos++] = r;
				data[pos++] = g;
				data[pos++] = b;
			}
			bufferPos = pos;
		}
		
		//endregion
	}

	/**
	 * Base for one-row-strip writers that store each channel as its difference from the previous
	 * pixel; the prev fields keep those values between writeSamples calls and clearIfDone zeroes
	 * them at the end of each row.
	 */
	static abstract class DeltaDecoder extends ImageDataDecoder {
		
		//region Fields
		
		protected byte prevRed;
		protected byte prevGreen;
		protected byte prevBlue;
		protected byte prevAlpha;
		
		//endregion
		
		//region Ctor
		
		protected DeltaDecoder(ImageFileDirectory reader, int width, int height, int bitsPerPixel) {
			super(reader, width, height, 1, bitsPerPixel);
			// Equals what allocate already set for one-row strips: one row of pixels.
			remainingPixels = width;
		}
		
		//endregion
		
		//region Methods

		protected final void clearIfDone(int count) {
			// remainingPixels still holds the count from before this batch, so equality with count
			// means the batch ends the row; clearing then makes the next row's first pixel a plain
			// value.
			if ((remainingPixels - count) == 0) {
				prevAlpha = prevRed = prevGreen = prevBlue = 0;
			}
		}
		
		//endregion
		
	}

	/**
	 * Used for four or more 8-bit samples without predictor: writes red, green, blue and alpha
	 * into the first four bytes of each pixel and steps by the sample count, so with more than
	 * four samples the other bytes of each pixel are not written.
	 */
	static final class PlanarSamplesDecoder extends ImageDataDecoder {
		/**
		 * Holds the sample count, which equals bytes per pixel because createDecoder uses this
		 * class only when every sample is 8 bits.
		 */
		private final int pixelBytes;

		public PlanarSamplesDecoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, int sampleCount, int bitsPerSample) {
			super(reader, width, height, rowsPerStrip, bitsPerSample);
			this.pixelBytes = sampleCount;
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			int index;
			for (int i = 0; i < count; i++) {
				index = start + i;
				int pix = pixels[index];
				data[pos] = (byte) (pix >> 16 & 0xff);
				data[pos + 1] = (byte) (pix >> 8 & 0xff);
				data[pos + 2] = (byte) (pix & 0xff);
				data[pos + 3] = (byte) (pix >> 24 & 0xff);
				pos += pixelBytes;
			}
			bufferPos = pos;
		}
	}

	/**
	 * Used for four or more 16-bit samples without predictor: writes each 8-bit channel into a
	 * two-byte sample slot, in the order R, G, B, A, stepping by two bytes per sample.
	 */
	static final class Rgba8PlanarDecoder extends ImageDataDecoder {

		//region Fields
		private final boolean premultiplied;
		private final int sampleCount;
		//endregion
		
		//region Ctor
		
		public Rgba8PlanarDecoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, int sampleCount, int bitsPerSample) {
			super(reader, width, height, rowsPerStrip, bitsPerSample);
			this.sampleCount = sampleCount;
			// Extra-samples value 1 selects premultiplied color.
			this.premultiplied = this.reader.getExtraSamples() == 1;
		}

		//endregion
		
		//region Methods 
		
		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			final int stride = sampleCount << 1; // two bytes per sample
			int a, r, g, b, argb;
			for (int i = 0; i < count; i += 1, index += 1) {
				argb = pixels[index];
				a = argb >>> 24;
				r = argb >> 16 & 0xFF;
				g = argb >> 8 & 0xFF;
				b = argb & 0xFF;
				if (premultiplied) {
					// Associated alpha: store premultiplied color.
					r = r * a / 255;
					g = g * a / 255;
					b = b * a / 255;
				}
				// The channel takes the first byte of each slot and the second is zero, so in
				// big-endian order the sample reads as value × 256, and the 16-bit swap in
				// decodeChunky keeps it the high byte for "II" order. Premultiply example: red 200
				// with alpha 128 stores 200 * 128 / 255 = 100.
				data[pos] = (byte) r;
				data[pos + 1] = 0;
				data[pos + 2] = (byte) g;
				data[pos + 3] = 0;
				data[pos + 4] = (byte) b;
				data[pos + 5] = 0;
				data[pos + 6] = (byte) a;
				data[pos + 7] = 0;
				pos += stride;
			}
			bufferPos = pos;
		}
		
		//endregion
	}
	
	/**
	 * Same 16-bit slot layout as Rgba8PlanarDecoder, but each channel is stored as its difference
	 * from the previous pixel in the same row, wrapped to a byte.
	 */
	static final class Rgba8PredictorDecoder extends ImageDataDecoder {

		/**
		 * Predictor values carried between writeSamples calls, so a row split across batches stays
		 * continuous.
		 */
		private byte lastR;
		private byte lastG;
		private byte lastB;
		private byte lastA;
		private final boolean premultiplied;
		private final int sampleCount;

		//region Ctor
		
		public Rgba8PredictorDecoder(ImageFileDirectory reader, int width, int height,
									 int rowsPerStrip, int bitsPerSample, int sampleCount) {
			super(reader, width, height, rowsPerStrip, bitsPerSample);
			this.sampleCount = sampleCount;
			this.premultiplied = this.reader.getExtraSamples() == 1;
		}
		
		//endregion
		
		//region Methods 

		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			final int stride = sampleCount << 1; // two bytes per sample
			int a, r, g, b, argb;
			int rCalc = lastR & 0xFF;
			int gCalc = lastG & 0xFF;
			int bCalc = lastB & 0xFF;
			int aCalc = lastA & 0xFF;
			// Copy of the strip count from before this batch; it reaches a multiple of width right
			// after a row's last pixel.
			long pixelsLeft = remainingPixels;
			for (int i = 0; i < count; i += 1, index += 1) {
				argb = pixels[index];
				a = argb >>> 24;
				r = argb >> 16 & 0xFF;
				g = argb >> 8 & 0xFF;
				b = argb & 0xFF;
				if (premultiplied) {
					// Associated alpha: store premultiplied color.
					r = r * a / 255;
					g = g * a / 255;
					b = b * a / 255;
				}
				// Differences wrap mod 256: red 30 after 10 stores 20, and 5 after 250 stores 11.
				data[pos] = (byte) (r - rCalc);
				data[pos + 1] = 0;
				data[pos + 2] = (byte) (g - gCalc);
				data[pos + 3] = 0;
				data[pos + 4] = (byte) (b - bCalc);
				data[pos + 5] = 0;
				data[pos + 6] = (byte) (a - aCalc);
				data[pos + 7] = 0;
				pos += stride;
				pixelsLeft -= 1;
				// The predictor restarts at the beginning of every row.
				if (pixelsLeft % width == 0) {
					rCalc = gCalc = bCalc = aCalc = 0;
				} else {
					rCalc = r;
					gCalc = g;
					bCalc = b;
					aCalc = a;
				}
			}
			bufferPos = pos;
			// Stored as bytes and read back with & 0xFF, which round-trips because the values stay
			// within 0 to 255.
			this.lastR = (byte) rCalc;
			this.lastG = (byte) gCalc;
			this.lastB = (byte) bCalc;
			this.lastA = (byte) aCalc;
		}
		
		//endregion
	}

	/**
	 * Used for four or more 8-bit samples with predictor: writes red, green, blue and alpha
	 * differences into the first four bytes of each pixel and steps by stride, the sample count.
	 */
	static final class Rgba8DeltaDecoder extends DeltaDecoder {
		private final int stride;

		public Rgba8DeltaDecoder(ImageFileDirectory reader, int width,
				int height, int bitsPerPixel, int stride) {
			super(reader, width, height, bitsPerPixel);
			this.stride = stride;
		}

		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			int r, g, b, a, tmp;
			r = prevRed & 0xFF;
			g = prevGreen & 0xFF;
			b = prevBlue & 0xFF;
			a = prevAlpha & 0xFF;
			for (int i = 0; i < count; i += 1, index += 1) {
				tmp = pixels[index];
				int a2 = tmp >>> 24;
				int r2 = tmp >> 16 & 0xFF;
				int g2 = tmp >> 8 & 0xFF;
				int b2 = tmp & 0xFF;
				data[pos] = (byte) (r2 - r);
				data[pos + 1] = (byte) (g2 - g);
				data[pos + 2] = (byte) (b2 - b);
				data[pos + 3] = (byte) (a2 - a);
				// Each step moves a whole pixel; with more than four samples the extra bytes are
				// not written.
				pos += stride;
				r = r2; g = g2; b = b2; a = a2;
			}
			bufferPos = pos;
			prevRed = (byte) r;
			prevGreen = (byte) g;
			prevBlue = (byte) b;
			prevAlpha = (byte) a;
			clearIfDone(count);
		}
	}

	/**
	 * Three 8-bit RGB samples with predictor: three difference bytes per pixel, alpha ignored,
	 * reset per row through clearIfDone.
	 */
	static final class Rgb8DeltaDecoder extends DeltaDecoder {
		
		//region Ctor
		
		public Rgb8DeltaDecoder(ImageFileDirectory reader, int width, int height) {
			super(reader, width, height, 24);
		}
		
		//endregion

		//region Methods
		
		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			int r, g, b, tmp;
			r = prevRed & 0xFF;
			g = prevGreen & 0xFF;
			b = prevBlue & 0xFF;
			for (int i = 0; i < count; i += 1, index += 1) {
				tmp = pixels[index];
				int r2 = tmp >> 16 & 0xFF;
				int g2 = tmp >> 8 & 0xFF;
				int b2 = tmp & 0xFF;
				data[pos] = (byte) (r2 - r);
				data[pos + 1] = (byte) (g2 - g);
				data[pos + 2] = (byte) (b2 - b);
				pos += 3;
				r = r2; g = g2; b = b2;
			}
			bufferPos = pos;
			prevRed = (byte) r;
			prevGreen = (byte) g;
			prevBlue = (byte) b;
			clearIfDone(count);
		}
		
		//endregion
	}

	/**
	 * Three 16-bit RGB samples with predictor: six bytes per pixel, each channel's 8-bit
	 * difference in the first byte of its slot, with the predictor zeroed whenever pixelsLeft
	 * reaches a multiple of width.
	 */
	static final class Rgb16PredictorDecoder extends ImageDataDecoder {
		private int lastR;
		private int lastG;
		private int lastB;

		public Rgb16PredictorDecoder(ImageFileDirectory reader, int width,
									 int height, int rowsPerStrip) {
			super(reader, width, height, rowsPerStrip, 48);
		}

		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			int r, g, b, argb;
			int calcR = lastR;
			int calcG = lastG;
			int calcB = lastB;
			long pixelsLeft = remainingPixels;
			for (int i = 0; i < count; i += 1, index += 1) {
				argb = pixels[index];
				r = argb >> 16 & 0xFF;
				g = argb >> 8 & 0xFF;
				b = argb & 0xFF;
				data[pos] = (byte) (r - calcR);
				data[pos + 1] = 0;
				data[pos + 2] = (byte) (g - calcG);
				data[pos + 3] = 0;
				data[pos + 4] = (byte) (b - calcB);
				data[pos + 5] = 0;
				pos += 6;
				pixelsLeft -= 1;
				// The predictor restarts at the beginning of every row.
				if (pixelsLeft % width == 0) {
					calcR = calcG = calcB = 0;
				} else {
					calcR = r;
					calcG = g;
					calcB = b;
				}
			}
			bufferPos = pos;
			this.lastR = calcR;
			this.lastG = calcG;
			this.lastB = calcB;
		}
	}

	/**
	 * Three 16-bit RGB samples without predictor: each 8-bit channel in the first byte of its
	 * two-byte slot, the second byte zero.
	 */
	static final class Rgb16Decoder extends ImageDataDecoder {
		public Rgb16Decoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip) {
			super(reader, width, height, rowsPerStrip, 48);
		}

		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			byte[] data = buffer;
			int pos = bufferPos;
			int argb;
			for (int i = 0; i < count; i += 1, index += 1) {
				argb = pixels[index];
				data[pos] = (byte) (argb >> 16 & 0xFF);
				data[pos + 1] = 0;
				data[pos + 2] = (byte) (argb >> 8 & 0xFF);
				data[pos + 3] = 0;
				data[pos + 4] = (byte) (argb & 0xFF);
				data[pos + 5] = 0;
				pos += 6;
			}
			bufferPos = pos;
		}
	}

	/**
	 * Used for YCbCr with predictor: maps RGB through the inherited lookupTable into three
	 * channels, clamps them and stores differences from the previous pixel; the strip is one row
	 * and the state resets when a batch ends the row.
	 */
	static final class Rgb8PredictorDecoder extends YCbCrTableDecoder {
		private byte lastR;
		private byte lastG;
		private byte lastB;

		public Rgb8PredictorDecoder(int width, int height,
				int bitsPerPixel, ImageFileDirectory tiff) {
			super(width, height, 1, bitsPerPixel, tiff);
			// One-row strip: the strip's pixels are one row.
			remainingPixels = width;
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			int[] table = this.lookupTable;
			byte[] data = buffer;
			int pos = bufferPos;
			int lr = lastR & 0xFF;
			int lg = lastG & 0xFF;
			int lb = lastB & 0xFF;
			for (int i = 0; i < count; i += 1, start += 1) {
				int pixel = pixels[start];
				int r = pixel >> 16 & 0xFF;
				int g = pixel >> 8 & 0xFF;
				int b = pixel & 0xFF;
				// Each output channel sums three 256-entry segments of the lookup table.
				int channel0 = table[r] + table[g + 256] + table[b + 512] >> 16;
				int channel1 = table[r + 1536] + table[g + 1792] + table[b + 2048] >> 16;
				int channel2 = table[r + 768] + table[g + 1024] + table[b + 1280] >> 16;
				// Clamping keeps each channel a valid unsigned byte before it is differenced.
				if (channel0 < 0) { channel0 = 0; } else if (channel0 > 255) { channel0 = 255; }
				if (channel1 < 0) { channel1 = 0; } else if (channel1 > 255) { channel1 = 255; }
				if (channel2 < 0) { channel2 = 0; } else if (channel2 > 255) { channel2 = 255; }
				data[pos] = (byte) (channel0 - lr);
				data[pos + 1] = (byte) (channel1 - lg);
				data[pos + 2] = (byte) (channel2 - lb);
				// Keeping the previous value as a signed byte shifts it by 256 at most, which the
				// byte cast of the next difference absorbs: 200 kept as -56 still gives 210 -
				// (-56) = 266, cast to 10.
				lr = (byte) channel0;
				lg = (byte) channel1;
				lb = (byte) channel2;
				pos += 3;
			}
			bufferPos = pos;
			// The strip count from before the batch equal to count means this batch ends the row,
			// so the next row starts from zero.
			if ((remainingPixels - count) == 0) {
				lastR = 0;
				lastG = 0;
				lastB = 0;
			} else {
				lastR = (byte) lr;
				lastG = (byte) lg;
				lastB = (byte) lb;
			}
		}
	}

	/**
	 * Used for YCbCr without predictor: same table mapping and clamping as Rgb8PredictorDecoder,
	 * three plain bytes per pixel.
	 */
	static final class Rgb8Decoder extends YCbCrTableDecoder {
		public Rgb8Decoder(int width, int height,
				int depth, ImageFileDirectory tiff) {
			// createDecoder passes its rowsPerStrip as depth, which goes into the third parent
			// argument that Rgb8PredictorDecoder sets to 1.
			super(width, height, depth, 24, tiff);
		}

		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			int[] table = this.lookupTable;
			byte[] data = buffer;
			int pos = bufferPos;
			for (int i = 0; i < count; i += 1, index += 1) {
				int pixel = pixels[index];
				int r = pixel >> 16 & 0xFF;
				int g = pixel >> 8 & 0xFF;
				int b = pixel & 0xFF;
				// Each output channel sums three 256-entry segments of the lookup table.
				int channel0 = table[r] + table[g + 256] + table[b + 512] >> 16;
				int channel1 = table[r + 1536] + table[g + 1792] + table[b + 2048] >> 16;
				int channel2 = table[r + 768] + table[g + 1024] + table[b + 1280] >> 16;
				if (channel0 < 0) { channel0 = 0; } else if (channel0 > 255) { channel0 = 255; }
				if (channel1 < 0) { channel1 = 0; } else if (channel1 > 255) { channel1 = 255; }
				if (channel2 < 0) { channel2 = 0; } else if (channel2 > 255) { channel2 = 255; }
				data[pos] = (byte) channel0;
				data[pos + 1] = (byte) channel1;
				data[pos + 2] = (byte) channel2;
				pos += 3;
			}
			bufferPos = pos;
		}
	}

	/**
	 * 16-bit palette images: writes each lookup result as two bytes, high byte first.
	 */
	static final class Palette16Decoder extends ImageDataDecoder {
		private final PaletteCache palette;

		public Palette16Decoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, PathSegments palette) {
			super(reader, width, height, rowsPerStrip, 16);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int index;
			int pos = bufferPos, temp;
			for (int i = 0; i < count; i += 1) {
				index = start + i;
				temp = lookup.lookup(pixels[index]);
				data[pos++] = (byte) (temp >> 8);
				data[pos++] = (byte) temp;
			}
			bufferPos = pos;
		}
	}

	/**
	 * 16-bit single-sample images without a palette interpretation: shifts each lookup result left
	 * by 16 minus the bits needed for the table size.
	 */
	static final class Palette16ShiftDecoder extends ImageDataDecoder {
		private final PaletteCache palette;

		public Palette16ShiftDecoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, PathSegments palette) {
			super(reader, width, height, rowsPerStrip, 16);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int index;
			int pos = bufferPos, temp;
			// Example: a table of 256 entries needs 8 bits, so shift is 8 and value 3 becomes
			// 0x0300; the mask keeps 16 bits.
			int shift = 16 - bitsForCount(lookup.size());
			for (int i = 0; i < count; i += 1) {
				index = start + i;
				temp = lookup.lookup(pixels[index]) << shift;
				temp &= 0xFFFF;
				data[pos++] = (byte) (temp >> 8);
				data[pos++] = (byte) temp;
			}
			bufferPos = pos;
		}
	}

	/**
	 * 16-bit single-sample images with predictor: stores shifted differences between successive
	 * lookup results within a row.
	 */
	static final class Palette16DeltaDecoder extends ImageDataDecoder {
		private int previousSample;
		private final PaletteCache palette;

		public Palette16DeltaDecoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, PathSegments palette) {
			super(reader, width, height, rowsPerStrip, 16);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int pos = bufferPos;
			int prev = previousSample;
			int shift = 16 - bitsForCount(lookup.size());
			long pixelsLeft = remainingPixels;
			for (int i = 0; i < count; i += 1, start += 1) {
				int sample = lookup.lookup(pixels[start]);
				// Example: shift 8, previous 5 and current 7 give 0x0200; a negative difference
				// wraps within 16 bits.
				int diff = ((sample - prev) << shift) & 0xFFFF;
				data[pos++] = (byte) (diff >> 8);
				data[pos++] = (byte) diff;
				pixelsLeft -= 1;
				// The predictor restarts at the beginning of every row.
				if (pixelsLeft % width == 0) {
					prev = 0;
				} else {
					prev = sample;
				}
			}
			bufferPos = pos;
			previousSample = prev;
		}
	}

	/**
	 * 8-bit single-sample images: one lookup result byte per pixel.
	 */
	static final class Palette8Decoder extends ImageDataDecoder {
		private final PaletteCache palette;
		
		//region Ctor
		
		public Palette8Decoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, final PathSegments palette) {
			super(reader, width, height, rowsPerStrip, 8);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}
		
		//endregion
		
		//region Methods 
		
		@Override
		protected final void writeSamples(final int[] pixels, int start, int count) {
			int index;
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int pos = bufferPos;
			for (int i = 0; i < count; i += 1) {
				index = start + i;
				data[pos++] = (byte) lookup.lookup(pixels[index]);
			}
			bufferPos = pos;
		}
		
		//endregion
	}
	
	/**
	 * 8-bit single-sample images with predictor: one-row strips holding each pixel's difference
	 * from the previous lookup result.
	 */
	static final class Palette8DeltaDecoder extends ImageDataDecoder {
		private final PaletteCache palette;
		private byte previousByte;
		
		//region Ctor
		
		public Palette8DeltaDecoder(ImageFileDirectory reader, int width, int height, PathSegments palette) {
			super(reader, width, height, 1, 8);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}
		//endregion
		
		//region Methods 
		
		@Override
		protected final void writeSamples(final int[] pixels, int start, int count) {
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int pos = bufferPos;
			byte prev = previousByte;
			for (int i = 0; i < count; i += 1, start += 1, pos += 1) {
				byte cur = (byte) lookup.lookup(pixels[start]);
				int diff = (cur & 0xFF) - (prev & 0xFF);
				data[pos] = (byte) diff;
				prev = cur;
			}
			bufferPos = pos;
			// The strip count from before the batch equal to count means the row ended, so the
			// next row is differenced against 0.
			previousByte = (remainingPixels - count) == 0 ? 0 : prev;
		}
		
		//endregion

	}

	/**
	 * 4-bit images: packs two pixels per byte, high nibble first, starting from the stored byte so
	 * a nibble written in an earlier batch is kept.
	 */
	static final class Palette4Decoder extends ImageDataDecoder {
		private final PaletteCache palette;

		public Palette4Decoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, PathSegments palette) {
			super(reader, width, height, rowsPerStrip, 4);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			int index, c = count, iMax, shift, sample;
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int pos = bufferPos, startBitPos = bitPos;
			int i;

			while (c > 0) {
				// Pixels that still fit in this byte: bitPos 7 allows 2, bitPos 3 allows 1.
				iMax = MathOps.minInt(startBitPos + 1 >> 2, c);
				byte d = buffer[pos];
				for (i = 0; i < iMax; i++) {
					index = start++;
					shift = startBitPos - 3;
					sample = lookup.lookup(pixels[index]);
					// Clear the target nibble, then set it to the sample.
					d = (byte) (((sample << shift) & 0xFF) | (d & 0xFF & ~(15 << shift)));
					startBitPos -= 4;
				}
				// Written back once per byte. Example: from bitPos 7, values 0xA then 0x5 use
				// shifts 4 and 0 and give 0xA5; a single value instead leaves bitPos at 3 for the
				// next call.
				data[pos] = d;
				c -= iMax;
				// Move on to the next byte once its low bit has been written.
				if (startBitPos < 0) {
					startBitPos = 7;
					pos++;
				}
			}

			bufferPos = pos;
			bitPos = startBitPos;
		}
	}

	/**
	 * 1-bit images: packs eight pixels per byte, most significant bit first; a lookup result of
	 * exactly 1 sets the bit and any other value clears it.
	 */
	static final class Palette1Decoder extends ImageDataDecoder {
		private final PaletteCache palette;

		public Palette1Decoder(ImageFileDirectory reader, int width,
				int height, int rowsPerStrip, PathSegments palette) {
			super(reader, width, height, rowsPerStrip, 1);
			if (palette == null) {
				throw new NullArgumentException("palette");
			}
			this.palette = new PaletteCache(palette);
		}

		@Override
		protected final void writeSamples(int[] pixels, int start, int count) {
			int index, c = count, iMax, shift;
			final PaletteCache lookup = palette;
			byte[] data = buffer;
			int pos = bufferPos, startBitPos = bitPos;
			int i, sample;

			while (c > 0) {
				// Bits left in the current byte: from bitPos 7 up to eight pixels go into it.
				iMax = MathOps.minInt(startBitPos + 1, c);
				// Starting from the stored byte keeps bits written by an earlier batch.
				byte d = data[pos];
				for (i = 0; i < iMax; i += 1) {
					index = start++;
					shift = startBitPos;
					sample = lookup.lookup(pixels[index]);
					d = sample == 1 ? (byte) (d | (byte) (1 << shift)) :
						(byte) (d & (byte) (0xFF & ~((byte) (1 << shift))));
					startBitPos--;
				}
				data[pos] = d;
				c -= iMax;
				if (startBitPos < 0) {
					startBitPos = 7;
					pos += 1;
				}
			}

			bufferPos = pos;
			bitPos = startBitPos;
		}
	}

	/**
	 * Four samples with photometric interpretation 5: writes four bytes per pixel (c, m, y, k), by
	 * direct arithmetic, or through a color transform when the directory has an ICC profile.
	 */
	static final class Cmyk32Decoder extends ImageDataDecoder {
		//region Fields
		
		private final Stream colorTransform;
		
		//endregion
		
		//region Ctor
		
		public Cmyk32Decoder(ImageFileDirectory reader, int width, int height, int rowsPerStrip) {
			super(reader, width, height, rowsPerStrip, 4 * 8);
			// Null selects the arithmetic path.
			colorTransform = this.reader.getIccProfile();
		}
		
		//endregion
		
		//region Methods 

		@Override
		protected final void writeSamples(int[] pixels, int index, int count) {
			if (colorTransform == null) {
				write(pixels, index, count);
			} else {
				convertWithCMS(pixels, index, count);
			}
		}
		
		/**
		 * Builds the batch in a temporary array and copies it into buffer at bufferPos; the end
		 * index is capped at the array length, so a batch past the end writes fewer pixels.
		 */
		private void write(int[] pixels, int index, int count) {
			int dataIndex = 0;
			int bLen = MathOps.minInt(index + count, pixels.length);
			byte[] data = new byte[(bLen - index) << 2];
			for (int i = index; i < bLen; i++) {
				// This path reads red from the lowest byte and blue from bits 16 to 23.
				int r = pixels[i] & 0xFF;
				int g = ((pixels[i] >> 8) & 0xFF);
				int b = ((pixels[i] >> 16) & 0xFF);

				// min is 255 minus the largest channel and becomes k.
				int min = MathOps.minInt(255 - r, 255 - g);
				min = MathOps.minInt(min, 255 - b);
				int max = 255;
				byte c, m, y, k = (byte) min;
				// Example: r 255, g 128, b 0 gives k 0, range 255, c 255, m 127, y 0.
				if (min < max) {
					int range = max - min;
					c = (byte) ((range - b) * 255 / range);
					m = (byte) ((range - g) * 255 / range);
					y = (byte) ((range - r) * 255 / range);
				} else {
					// All channels 0 make range 0, so this branch avoids dividing by it and stores
					// only k = 255 (byte -1).
					c = m = y = 0;
				}
				data[dataIndex++] = c;
				data[dataIndex++] = m;
				data[dataIndex++] = y;
				data[dataIndex++] = k;
			}
			System.arraycopy(data, 0, buffer, bufferPos, data.length);
			bufferPos += data.length;
		}

		/**
		 * Converts through a transform from the sRGB profile to the directory's ICC profile; the
		 * transform is created anew on each call.
		 */
		private void convertWithCMS(int[] pixels, int index, int count) {
			byte[] transformed;
			final ColorTransform transform = new ColorTransform(
				IccProfiles.loadSrgbProfile().getStream(), colorTransform);
			double[] d = new double[3];
			double[] cmyk = new double[4];
			int dataIndex = 0;
			int bLen = MathOps.minInt(index + count, pixels.length);
			transformed = new byte[(bLen - index) << 2];
			for (int i = index; i < bLen; ++i) {
				// Here red comes from bits 16 to 23, and channels are scaled to 0.0 to 1.0 before
				// transforming.
				d[0] = (pixels[i] >> 16 & 0xFF) / 255.0;
				d[1] = (pixels[i] >> 8 & 0xFF) / 255.0;
				d[2] = (pixels[i] & 0xFF) / 255.0;
				transform.transformDoubles(d, cmyk);
				// Each output component is scaled back by 255 and narrowed with
				// doubleToSignedByte.
				transformed[dataIndex++] = ValueConverter.doubleToSignedByte(cmyk[0] * 255.0d);
				transformed[dataIndex++] = ValueConverter.doubleToSignedByte(cmyk[1] * 255.0d);
				transformed[dataIndex++] = ValueConverter.doubleToSignedByte(cmyk[2] * 255.0d);
				transformed[dataIndex++] = ValueConverter.doubleToSignedByte(cmyk[3] * 255.0d);
			}
			System.arraycopy(transformed, 0, buffer, bufferPos, transformed.length);
			bufferPos += transformed.length;
		}
		
		//endregion
	}

	//region Ctor

	protected PixelDecoder(ImageFileDirectory t, int width, int height) {
		super(t, width, height);
	}

	/**
	 * Chooses the writer from sample count, per-sample depth, photometric interpretation and
	 * predictor (2 selects the differencing writers); any combination without a branch ends in a
	 * FormatException naming the depths.
	 */
	protected static ImageDataDecoder createDecoder(ImageFileDirectory tiff, int width, int height, int rowsPerStrip) {
		int predictor = tiff.getPredictor();
		int[] bitsPerSample = tiff.getBitsPerSample();
		int totalBitsPerPixel = tiff.getTotalBitsPerPixel();
		if (bitsPerSample == null) {
			throw new FormatException("The bits per sample are not specified");
		}
		
		int photometricInterpretation = tiff.getPhotometricInterpretation();

		ImageDataDecoder decoder = null;
		// Single sample: photometric 3 needs the directory's palette; other interpretations get a
		// synthesized table for depths 16, 8, 4 and 1.
		if (bitsPerSample.length == 1) {
			PathSegments pal = tiff.getProfile();
			if (photometricInterpretation == 3 && pal == null) {
				throw new FormatException("The palette is not defined for palettized tiff image.");
			}
			if (photometricInterpretation != 3) {
				switch (bitsPerSample[0]) {
					case 16:
					case 8:
						// The ramp flag is true only for photometric 0.
						pal = FilterModes.invertedRamp(photometricInterpretation == 0);
						break;
					case 4:
						pal = FilterModes.grayRamp(photometricInterpretation == 0);
						break;
					case 1:
						// The order of the two entries depends on whether photometric is 1.
						if (photometricInterpretation != 1) {
							pal = new IndexedPalette(new int[] { ColorUtils.invalidColor(), ColorUtils.opaqueBlack() });
						} else {
							pal = new IndexedPalette(new int[] { ColorUtils.opaqueBlack(), ColorUtils.invalidColor() });
						}
						break;
				}
			}
			// With predictor only depths 16 and 8 have writers.
			if (predictor == 2) {
				switch (bitsPerSample[0] & 0xFFFF) {
					case 16:
						decoder = new Palette16DeltaDecoder(tiff, width, height, rowsPerStrip, pal);
						break;
					case 8:
						decoder = new Palette8DeltaDecoder(tiff, width, height, pal);
						break;
				}
			} else {
				switch (bitsPerSample[0]) {
					case 16:
						// A palette from the directory is written as is; synthesized tables go
						// through the shifting writer.
						if (photometricInterpretation == 3) {
							decoder = new Palette16Decoder(tiff, width, height,
									rowsPerStrip, pal);
						} else {
							decoder = new Palette16ShiftDecoder(tiff, width, height,
									rowsPerStrip, pal);
						}
						break;
					case 8:
						decoder = new Palette8Decoder(tiff, width, height,
								rowsPerStrip, pal);
						break;
					case 4:
						decoder = new Palette4Decoder(tiff, width, height,
								rowsPerStrip, pal);
						break;
					case 1:
						decoder = new Palette1Decoder(tiff, width, height,
								rowsPerStrip, pal);
						break;
				}
			}
		} else if (bitsPerSample.length == 3) {
			// Three samples: only 8/8/8 and 16/16/16 are handled, and 16-bit only for photometric
			// 2.
			if ((bitsPerSample[0] & 0xFFFF) == 8 &&
					(bitsPerSample[1] & 0xFFFF) == 8 &&
					(bitsPerSample[2] & 0xFFFF) == 8) {
				if (photometricInterpretation == 2 /* Rgb */) {
					decoder = predictor == 2 ? new Rgb8DeltaDecoder(tiff, width, height)
							: new Argb8Decoder(tiff, width, height, rowsPerStrip);
				} else if (photometricInterpretation == 6 /* YCbCr */) {
					decoder = predictor == 2 ? new Rgb8PredictorDecoder(width, height, totalBitsPerPixel, tiff)
							: new Rgb8Decoder(width, height, rowsPerStrip, tiff);
				}
			} else if ((bitsPerSample[0] & 0xFFFF) == 16 &&
					(bitsPerSample[1] & 0xFFFF) == 16 &&
					(bitsPerSample[2] & 0xFFFF) == 16) {
				if (photometricInterpretation == 2 /* Rgb */) {
					decoder = predictor == 2 ? new Rgb16PredictorDecoder(tiff, width, height, rowsPerStrip)
							: new Rgb16Decoder(tiff, width, height, rowsPerStrip);
				}
			}
		} else if (bitsPerSample.length == 4 && photometricInterpretation == 5 /* CMYK */) {
			// Sets the shared directory's extra-samples value to 0 before building the CMYK
			// writer; depths are not checked in this branch.
			tiff.setExtraSamples(0);
			decoder = new Cmyk32Decoder(tiff, width, height, rowsPerStrip);
		} else if (bitsPerSample.length >= 4) {
			boolean supported = true;
			// supported ends true only if the loop never breaks, meaning every sample is 8 bits;
			// the 16-bit check below can then not pass too, so at most one branch assigns.
			for (int sample : bitsPerSample) {
				supported = (sample & 0xFFFF) == 8;
				if (!supported) {
					break;
				}
			}
			if (supported) {
				if (predictor == 2) {
					decoder = new Rgba8DeltaDecoder(tiff, width, height, totalBitsPerPixel, bitsPerSample.length);
				} else {
					decoder = new PlanarSamplesDecoder(tiff, width, height, rowsPerStrip,
							bitsPerSample.length, totalBitsPerPixel);
				}
			}
			supported = true;
			for (int sample : bitsPerSample) {
				supported = (sample & 0xFFFF) == 16;
				if (!supported) {
					break;
				}
			}
			if (supported) {
				if (predictor == 2) {
					decoder = new Rgba8PredictorDecoder(tiff, width, height, rowsPerStrip,
							totalBitsPerPixel, bitsPerSample.length);
				} else {
					decoder = new Rgba8PlanarDecoder(tiff, width, height, rowsPerStrip,
							bitsPerSample.length, totalBitsPerPixel);
				}
			}
		}
		// Builds the message from each depth with ", " between entries, then throws.
		if (decoder == null) {
			String message = "Unsupported bits per sample ";
			for (int i = 0; i < bitsPerSample.length; i += 1) {
				message = StringUtils2.appendInt(message, bitsPerSample[i]);
				if (i < bitsPerSample.length - 1) {
					message = StringUtils2.concatNullSafe(message, ", ");
				}
			}
			message = StringUtils2.concatNullSafe(message, " count.");
			throw new FormatException(message);
		}
		return decoder;
	}
	//endregion
}
