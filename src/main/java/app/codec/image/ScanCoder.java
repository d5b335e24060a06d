/*
 * Encodes JPEG-LS sample lines as bits through the inherited scan writer, which must be a
 * BitStreamWriter. predict codes regular-mode samples with per-context statistics. encodeRun and
 * encodeRunRows handle run mode for one component, or for all components of a pixel: they emit
 * run-length codes and then code the sample that ends the run. Both paths write reconstructed
 * values back into the row arrays, so later predictions see the same values a decoder would. The
 * run index rises with each full run block and falls after each interruption.
 */
package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;
import app.debug.Log2;

/**
 * Codes JPEG-LS scan data.
 */
public class ScanCoder extends LineCodec {
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param cp
	 *            Coding parameters.
	 * @param frame
	 *            A frame.
	 * @param cb
	 *            Callback for JPEG-LS lines/blocks.
	 */
	public ScanCoder(CodingParams cp, FrameInfo frame, BlockCallback cb) {
		super(cp, frame, cb);
	}

	/**
	 * Writes a run length code.
	 * 
	 * @param runlength
	 *            Run length.
	 * @param endOfLine
	 *            Is this the end of this line?
	 */
	private void writeRunLength(int runlength, boolean endOfLine) {
		BitStreamWriter bw = (BitStreamWriter) this.scanWriter;

		// Each full block of 1 << (current contextMap entry) samples costs one 1 bit and advances
		// the run index. With entries of 2, for example, a run of 9 emits two 1 bits and leaves a
		// remainder of 1.
		while (runlength >= (1 << contextMap[this.getRunIndex()])) {
			bw.writeOnes(1);

			runlength -= 1 << contextMap[this.getRunIndex()];

			this.incrementRunIndex();
		}

		// At line end, a partial remainder is signalled by one more 1 bit. Otherwise the
		// remainder, which is smaller than the block, goes out in entry + 1 bits and so starts
		// with a 0 bit: remainder 1 with entry 2 becomes 001.
		if (endOfLine) {
			if (runlength > 0) {
				bw.writeOnes(1);
			}
		} else {
			bw.writeBits(runlength, contextMap[this.getRunIndex()] + 1);
		}
	}

	/**
	 * Encodes and writes a prediction error.
	 * 
	 * @param gs
	 *            Golomb statistics.
	 * @param errorValue
	 *            Prediction error.
	 */
	private void writeErrorValue(GolombStats gs, int errorValue) {
		int k = gs.computeK();
		int em_errval = gs.computeMap(errorValue, k);
		// Maps the signed error to a non-negative value by doubling its magnitude, then
		// subtracting the context mode and the map flag; the check below confirms the mapping can
		// be reversed.
		int errval = 2 * MathOps.absInt(errorValue) - gs.getMode() - em_errval;

		Log2.requireTrueMessage(errorValue == gs.mapError(errval + gs.getMode(), k),
				"The condition errVal == ctx.ComputeErrVal(emErrVal + ctx.RItype, k) is violated.");

		// For run-interruption samples the code-length limit is reduced by the current run entry
		// plus one.
		writeGolomb(k, errval, this.getFrame().getLimit() - contextMap[this.getRunIndex()] - 1);
		gs.update(errorValue, errval);
	}

	/**
	 * Writes a Golomb code.
	 * 
	 * @param k
	 *            Normalization factor.
	 * @param errorValue
	 *            Mapped error value.
	 * @param limit
	 *            The limit for the unary code word length.
	 */
	private void writeGolomb(int k, int errorValue, int limit) {
		BitStreamWriter bw = (BitStreamWriter) this.scanWriter;
		int highbits = errorValue >> k;

		// A regular code is highbits zeros, then a 1, then the k low bits: k = 2 with value 13
		// gives 0001 followed by 01. A longer unary part is split so that no single writeBits call
		// exceeds 31 bits.
		if (highbits < limit - this.getFrame().getQuantizedBitsPerPixel() - 1) {
			if (highbits + 1 > 31) {
				bw.writeBits(0, highbits / 2);
				highbits -= highbits / 2;
			}

			bw.writeBits(1, highbits + 1);
			bw.writeBits(errorValue & ((1 << k) - 1), k);
		} else {
			if (limit - this.getFrame().getQuantizedBitsPerPixel() > 31) {
				bw.writeBits(0, 31);

				limit -= 31;
			}

			bw.writeBits(1, limit - this.getFrame().getQuantizedBitsPerPixel());
			bw.writeBits((errorValue - 1) & ((1 << this.getFrame().getQuantizedBitsPerPixel()) - 1), this.getFrame().getQuantizedBitsPerPixel());
		}
	}

	/**
	 * Encodes a sample in run interruption mode.
	 * 
	 * @param actual
	 *            Actual pixel value.
	 * @param ra
	 *            Recently encoded pixel value left to the position of the
	 *            actual pixel.
	 * @param rb
	 *            Recently encoded pixel value above the position of the actual
	 *            pixel.
	 * @return Pixel value.
	 */
	private int contextIndex(int actual, int ra, int rb) {
		CodingParams cp = this.getFrame();

		// Interleave mode 2, or neighbours differing by more than NEAR, selects the first context,
		// which predicts from rb and flips the sign when rb < ra. Otherwise the second context
		// predicts from ra.
		if (this.params.getInterleaveMode() == 2 || MathOps.absInt(ra - rb) > cp.getNear()) {
			int errorValue = cp.mapError((actual - rb) * BitMath.signOrOne(rb - ra));

			this.writeErrorValue(this.golombStats[0], errorValue);

			return cp.reconstruct(rb, errorValue * BitMath.signOrOne(rb - ra));
		} else {
			int errorValue = cp.mapError(actual - ra);

			this.writeErrorValue(this.golombStats[1], errorValue);

			return cp.reconstruct(ra, errorValue);
		}
	}

	@Override
	protected final int predict(int cd, int actual, int pred) {
		// i is 0 or -1, and (x ^ i) - i either leaves x alone or negates it. A negative context cd
		// therefore uses entry |cd| and flips the sign of the bias, the error and the
		// reconstruction; cd = -5, for example, uses entry 5.
		int i = BitMath.signMask(cd);
		ContextStats cs = this.contexts[((cd) ^ i) - i];

		int k = cs.computeK();
		pred = this.getFrame().correctPrediction(pred + (((cs.getBias() ^ i) - i)));

		int errorValue = this.getFrame().mapError(((actual - pred) ^ i) - i);
		int mapped_errorValue = zigzag(cs.getPrediction(k | this.getFrame().getNear()) ^ errorValue);

		this.writeGolomb(k, mapped_errorValue, this.getFrame().getLimit());

		// Statistics change only after this sample's code has been written with the k computed
		// beforehand.
		cs.update(errorValue, this.getFrame().getNear(), this.getFrame().getReset());

		int recon = this.getFrame().reconstruct(pred, ((i ^ (errorValue)) - i));

		Log2.requireTrueMessage(this.getFrame().matchesRunSample(recon, actual), "The reconstructed pixel is not equal to actual pixel.");

		return recon;
	}

	@Override
	protected final int encodeRunRows(byte[][] currentRows, int i) {
		int len = this.params.getWidth() - i;
		int currentOffset = this.getCurrentOffset() + i;
		int aboveOffset = this.getAboveOffset() + i;
		int rows = this.params.getComponentCount();
		int j = 0;
		int runLength = 0;

		while (true) {
			CodingParams cp = this.getFrame();

			for (j = 0; j < rows; ++j) {
				byte[] pixels = currentRows[j];
				// Each component is compared with its own left sample at currentOffset - 1, which
				// stays fixed for the whole run.
				byte ra = pixels[currentOffset - 1];

				if (!cp.matchesRunSample(pixels[currentOffset + runLength] & 0xff, ra & 0xff)) {
					break;
				}
			}

			if (j != rows) {
				break;
			}

			for (j = 0; j < rows; ++j) {
				byte[] pixels = currentRows[j];

				// Copies the left value over the sample, so in near-lossless mode the row holds
				// the reconstructed value rather than the original.
				pixels[currentOffset + runLength] = pixels[currentOffset - 1];
			}

			++runLength;

			// The run stops at the end of the line, so it never covers more than len samples.
			if (runLength == len) {
				break;
			}
		}

		this.writeRunLength(runLength, runLength == len);

		// A run that ends early is interrupted by the next sample, which is coded for each
		// component and counted in the result: a run of 4 in a line of 10 returns 5.
		if (runLength != len) {
			for (j = 0; j < rows; ++j) {
				byte[] pixels = currentRows[j];
				byte ra = pixels[currentOffset - 1];

				pixels[currentOffset + runLength] = (byte) this.contextIndex(pixels[currentOffset + runLength] & 0xff, ra & 0xff,
						pixels[aboveOffset + runLength] & 0xff);
			}

			// The run index is lowered once per interruption, after all components have been
			// coded.
			this.decrementRunIndex();

			++runLength;
		}

		return runLength;
	}

	@Override
	protected final int encodeRun(int c, byte[] pixels, int i) {
		int len = this.params.getComponentWidths()[c] - i;
		int currentOffset = this.getCurrentOffset() + i;
		int aboveOffset = this.getAboveOffset() + i;
		byte ra = pixels[currentOffset - 1];
		int runLength = 0;

		while (true) {
			CodingParams cp = this.getFrame();

			if (!cp.matchesRunSample(pixels[currentOffset + runLength] & 0xff, ra & 0xff)) {
				break;
			}

			pixels[currentOffset + runLength] = ra;

			++runLength;

			if (runLength == len) {
				break;
			}
		}

		this.writeRunLength(runLength, runLength == len);

		if (runLength != len) {
			pixels[currentOffset + runLength] = (byte) this.contextIndex(pixels[currentOffset + runLength] & 0xff, ra & 0xff,
					pixels[aboveOffset + runLength] & 0xff);

			this.decrementRunIndex();

			++runLength;
		}

		return runLength;
	}
}
