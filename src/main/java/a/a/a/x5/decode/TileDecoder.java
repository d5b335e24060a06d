/*
 * Takes pixel bytes one rectangle at a time, stores them per channel in a JpegEncoder's
 * coefficient buffer, and drives encode passes into a MarkerStream. visitBytes fills the buffer
 * and calls emitRows each time a band of linesPerPass * 8 rows is complete. emitRows pads the band
 * to block size by repeating edge pixels, prepares and writes quantization tables as the state
 * requires, and encodes. hasMorePasses moves state from 2 to 0 or 1, then from 0 to 1, then stops.
 * Meanwhile sampleIndex, pixelOffset and rowsWritten carry the band position between calls.
 */
package a.a.a.x5.decode;

import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.MutableDictionary;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.image.decoder.JpegEncoder;
import app.convert.NotSupportedException;
import app.convert.UnsupportedFormatException;
import app.codec.image.FrameHeader2;
import app.codec.image.MarkerStream;
import app.codec.image.QuantTable;
import com.lanvitec.internal.lib.common.imaging.quant.QuantTableSet;
import xmp.error.XmpBadValueException;
import app.chart.settings.JpegOptions;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.threadflag.ThreadFlag;

final class TileDecoder implements ByteRectVisitor {

	private final ColorModel2 sampleSource;
	private QuantTableSet quantTables;
	private JpegOptions context;
	private JpegEncoder decoder;
	private final MarkerStream output;
	/**
	 * Pixels consumed over all visitBytes calls; reaching region width * height marks the last
	 * band.
	 */
	private int sampleIndex;
	/**
	 * Buffer index of the current band's first pixel, subtracted so each band is written from
	 * index 0.
	 */
	private int pixelOffset;
	private IntRect region;
	/**
	 * Region rows already passed to emitRows; it picks the next band's first row.
	 */
	private int rowsWritten;
	private boolean finished;
	private boolean paletteLoaded;
	/**
	 * Set once tables and frame header are written; never reset, so they go out once per instance.
	 */
	private boolean quantLoaded;
	/**
	 * In state 2 nothing is encoded and the quant table set is captured, in 1 tables and header
	 * are written before encoding, and in 0 the pass only encodes.
	 */
	private int state;

	/**
	 * Initializes a new instance of the TileDecoder class.
	 */
	public TileDecoder(MarkerStream output, JpegOptions context, IntRect region, ColorModel2 sampleSource,
			JpegEncoder decoder, int state, QuantTableSet quantTables) {

		this.pixelOffset = 0;
		this.rowsWritten = 0;

		this.region = new IntRect();

		this.finished = false;
		this.paletteLoaded = false;
		this.quantLoaded = false;
		this.state = 0;
		this.output = output;
		this.context = context;
		this.sampleSource = sampleSource;
		this.sampleIndex = 0;
		region.copyTo(this.region);
		this.state = state;
		this.quantTables = quantTables;

		if (this.context == null) {
			this.context = new JpegOptions();
		}
		this.decoder = decoder;
	}

	/**
	 * State 2 becomes 0 when canWrite accepts the image info and 1 otherwise, 0 becomes 1, and 1
	 * returns false. Starting from 2 this allows at most two further passes, e.g. 2, 0, 1, stop.
	 */
	private boolean hasMorePasses() {
		boolean result;

		result = true;

		switch (this.state) {
		case 2:
			this.state = !JpegEncoder.canWrite(this.decoder.getImageInfo()) ? 1 : 0;
			break;

		case 0:
			this.state = 1;
			break;

		case 1:
			result = false;
			break;
		}

		return result;
	}

	@Override
	public final void visitBytes(IntRect rect, byte[] values, IntPoint previousPoint, IntPoint currentPoint) {

		int blockIndex;
		int i;
		int retIndex;
		int totalSamples;
		int rowWidth;
		int passCount;
		int sampleIndex;

		GrowableList fCopies;

		ThreadFlag flag;
		int[] bitsPerSample;
		int samplesPerPixel;
		int lineLength;
		int rowCount;
		short[][] data;

		int imageWidth;

		boolean res;

		totalSamples = this.region.width() * this.region.height();
		// Pixels per band, (width * linesPerPass) << 3; e.g. width 100 and 2 lines per pass give
		// 1600.
		lineLength = this.region.width() * this.decoder.getLinesPerPass() << 3;
		// Row stride of the coefficient arrays, lineCount * 8, which may exceed the region width.
		rowWidth = this.decoder.getCompressInfo().getLineCount() << 3;
		blockIndex = rect.top() * rowWidth;
		data = this.decoder.getCoefficients();
		bitsPerSample = this.sampleSource.getChannelBits();
		samplesPerPixel = this.sampleSource.getChannelCount();
		flag = ThreadFlag.forCurrentThread();
		sampleIndex = this.sampleIndex;

		i = rect.top();
		int bottom = rect.bottom();
		passCount = 0;
		retIndex = 0;
		while (i < bottom) {
			if (flag != null) {
				if (flag.isSet()) {
					throw new XmpBadValueException("The operation has been interrupted.");
				}
			}

			int right = rect.right();
			for (int j = rect.left(); j < right; j++) {
				int pixelIndex = blockIndex + j - this.pixelOffset;
				for (int k = 0; k < samplesPerPixel; k++) {
					// Each sample uses one input byte: 8-bit values are stored as 0 to 255, 12-bit
					// ones shifted left by 4 to 0 to 4080.
					if (bitsPerSample[k] == 8) {
						data[k][pixelIndex] = (short) (values[retIndex] & 255);
						retIndex++;
					} else if (bitsPerSample[k] == 12) {
						data[k][pixelIndex] = (short) ((values[retIndex] & 255) << 4);
						retIndex++;
					} else {
						throw new UnsupportedFormatException(
								"Jpeg DCT supports only 8 or 12 bits per sample.");
					}
				}

				sampleIndex++;
				// A band is flushed when full or at the last pixel; band ends align with rows only
				// if each rect spans the full region width.
				if (sampleIndex % lineLength == 0 || sampleIndex == totalSamples) {
					this.sampleIndex = sampleIndex;
					this.emitRows(true);
					passCount++;
					// Moves the base by one buffer band, (lineCount * linesPerPass) << 6; e.g. 13
					// and 2 give 1664, that is 104 columns * 16 rows.
					this.pixelOffset += this.decoder.getCompressInfo().getLineCount()
							* this.decoder.getLinesPerPass() << 6;
				}
			}

			i++;
			blockIndex += rowWidth;
		}

		this.sampleIndex = sampleIndex;
		// Only when this call covered exactly the region with fewer than two flushes are the
		// remaining passes run here, each from the first encoder.
		if (passCount < 2 && IntRect.equalTo(rect, this.region)) {

			res = this.hasMorePasses();
			fCopies = this.state == 1 ? this.decoder.copyScanData() : null;
			JpegOptions options = this.decoder.getImageInfo();
			MarkerStream markerStream = this.decoder.getCompressInfo().getContext().getSink();
			JpegEncoder encoder = this.decoder;

			// Each pass gets its own JpegEncoder, closed in finally; the first one is disposed
			// after the loop.
			this.decoder = null;
			rowCount = rect.width();
			imageWidth = rect.height() * rowCount;
			// Encode the remaining passes of the whole image from the collected data
			while (res) {
				this.sampleIndex = 0;
				this.pixelOffset = 0;
				this.rowsWritten = 0;
				this.paletteLoaded = false;

				this.decoder = new JpegEncoder(encoder, options, markerStream, fCopies, this.state);

				try {
					// A full pixel count makes emitRows treat the pass as its last band and set
					// finished; encode false skips padding.
					this.sampleIndex = imageWidth;
					this.finished = false;
					this.emitRows(false);
					this.pixelOffset = this.decoder.getCompressInfo().getLineCount()
							* this.decoder.getLinesPerPass() << 6;

					res = this.hasMorePasses();

					if (res && this.state == 1) {
						fCopies = this.decoder.copyScanData();
					}
				} finally {
					this.decoder.close();
					this.decoder = null;
				}
			}

			encoder.dispose();
		}
	}

	public final void emitRows(boolean encode) {

		short[][] data;
		int rowWidth;
		int offset;
		int j;
		int samplesPerPixel;
		int destOffset;
		int srcOffset;
		int lastRow;
		int rowsInMcu;
		int width;
		int rowIndex;

		if (this.finished) {
			return;
		}

		rowsInMcu = this.region.height();
		// A normal band is linesPerPass block rows; the last takes the remaining pixel rows, and
		// the min below bounds lastRow. E.g. height 40, 2 lines, 32 written: 8, width 64, lastRow
		// min(40, 96) = 40.
		if (this.rowsWritten + (this.decoder.getLinesPerPass() << 3) > rowsInMcu) {
			rowsInMcu = this.region.height() - this.rowsWritten;
		} else {
			rowsInMcu = this.decoder.getLinesPerPass();
		}

		if (encode) {
			width = rowsInMcu << 3;
			lastRow = MathOps.minInt(this.region.height(), this.rowsWritten + width);
			rowIndex = this.rowsWritten;
			rowWidth = this.decoder.getCompressInfo().getLineCount() << 3;
			offset = rowIndex * rowWidth;
			// destOffset starts at the first column right of the region and srcOffset at its last
			// column, both on the band's first row.
			destOffset = offset - this.pixelOffset + this.region.right();
			srcOffset = offset + this.region.right() - 1 - this.pixelOffset;
			samplesPerPixel = this.sampleSource.getChannelCount();
			data = this.decoder.getCoefficients();
			// Pad the columns right of the region with its last column
			while (rowIndex < lastRow) {
				for (int column = this.region.right(); column < rowWidth; column++) {
					j = 0;
					while (j < samplesPerPixel) {
						data[j][destOffset] = data[j][srcOffset];
						j++;
					}
					destOffset++;
				}

				// A row moved destOffset by rowWidth - right, so adding right reaches the next
				// row's first padding column.
				destOffset += this.region.right();
				srcOffset += rowWidth;
				rowIndex++;
			}

			this.rowsWritten = this.rowsWritten + MathOps.minInt(this.region.height(), width);

			if (this.sampleIndex == this.region.width() * this.region.height()) {
				// Pad the rows below the region with its last row
				srcOffset = (this.region.bottom() - 1 << 3) * this.decoder.getCompressInfo().getLineCount()
						- this.pixelOffset;
				rowWidth = this.decoder.getCompressInfo().getLineCount() * 8;
				destOffset = this.region.bottom() * rowWidth - this.pixelOffset;
				lastRow = this.decoder.getCompressInfo().getStride() << 3;
				data = this.decoder.getCoefficients();
				for (rowIndex = this.region.bottom(); rowIndex < lastRow; rowIndex++) {
					samplesPerPixel = this.sampleSource.getChannelCount();
					for (j = 0; j < samplesPerPixel; j++) {
						System.arraycopy(data[j], srcOffset, data[j], destOffset, rowWidth);
					}
					destOffset += rowWidth;
				}
			}
		} else {
			this.rowsWritten = this.rowsWritten + MathOps.minInt(this.region.height(), rowsInMcu << 3);
		}

		// The encoder's table set is kept in state 2 for later passes and getQuantTables.
		if (this.state == 2
				&& this.decoder.getCompressInfo().getTransform().getPalette() != null) {
			this.quantTables = this.decoder.getQuantTableSet();
		}

		// Once per pass outside state 2, the AC table dictionary is replaced by scaled copies of
		// quantTables keyed 0, 1, 2 and so on; left as is when quantTables is null.
		if (this.decoder.getCompressInfo().getTransform().getPalette() != null
				&& this.state != 2 && !this.paletteLoaded) {
			MutableDictionary<Byte, QuantTable> tables = this.decoder.getCompressInfo().getAcTables();
			if (this.quantTables != null) {
				tables.clear();
				int i = 0;
				while ((i & 255) < this.quantTables.size()) {
					tables.set((byte) i, QuantTable
							.createScaled((byte) i, this.quantTables.getTable((byte) i), 50, true).copy());
					i++;
					// Narrowed to byte to match the keys; the & 255 mask reads it unsigned, so
					// after 127 the test sees 128, not -128.
					i = (byte) i;
				}
			}

			this.paletteLoaded = true;
		}

		if (this.state == 1 && !this.quantLoaded) {
			Enumerator<QuantTable> it = this.decoder.getCompressInfo().getAcTables().values().getEnumerator();

			try {
				while (it.hasNext()) {
					QuantTable value = it.next();
					QuantTable.writeTables(this.output, new QuantTable[] { value });
				}
			} finally {
				if (ValueConverter.isIteratorOf(it, Disposable.class)) {
					it.dispose();
				}
			}

			FrameHeader2.write(this.output, this.decoder.getCompressInfo().getMode());
			this.quantLoaded = true;
		}

		if (this.state != 2) {
			this.decoder.encodePass(this.output);
		}

		// True only once every region pixel has been consumed.
		this.finished = this.sampleIndex == this.region.width() * this.region.height();
	}

	/**
	 * @return the state
	 */
	public final int getState() {
		return state;
	}

	/**
	 * @return the quantTables
	 */
	public final QuantTableSet getQuantTables() {
		if (quantTables != null) {
			return quantTables.copy();
		} else {
			return null;
		}
	}

	@Override
	public final void visitBytesWith(IntRect rect, byte[] values, IntPoint previousPoint, IntPoint currentPoint,
			ContentState contentState) {

		// Always throws; only visitBytes is supported.
		throw new NotSupportedException();
	}
}
