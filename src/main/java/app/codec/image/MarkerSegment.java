/*
 * Builds JPEG marker segments in memory and writes them out. Static factories lay out the payload
 * of a scan header (marker 0xDA), a frame header (0xF7) or a preset-parameters segment (0xF8) in a
 * ByteArraySource, writing 16-bit values high byte first. The constructor takes the marker byte
 * and the finished payload. encode, called from SegmentWriter.writeAll, emits 0xFF, the marker,
 * the length field and then the payload, in that order.
 */
package app.codec.image;

import a.a.a.x5.decode.Thresholds;
import app.debug.Log2;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

/**
 * Represents a JPEG talbe or marker segment.
 */
public class MarkerSegment extends ScanEncoderBase {
	private final byte marker;
	private final byte[] payload;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param marker
	 *            Marer.
	 * @param payload
	 *            Payload.
	 */
	public MarkerSegment(byte marker, byte[] payload) {
		this.marker = marker;
		this.payload = payload;
	}

	/**
	 * Creates a scan header segment.
	 * 
	 * @param componentIndex
	 *            A component index.
	 * @param componentCount
	 *            Count of components in the scan.
	 * @param spectralStart
	 *            Start of spectral picture.
	 * @param spectralEnd
	 *            End of special picture.
	 * @return Created segment.
	 */
	public static MarkerSegment createScanHeader(int componentIndex, int componentCount, int spectralStart, int spectralEnd) {
		Log2.requireTrueMessage(componentIndex >= 0, "The component index must be a non-negative integer.");
		Log2.requireTrueMessage(componentCount > 0, "The component coutn must be a positive integer.");

		ByteArraySource tableData = new ByteArraySource();

		// Only these two arguments are checked; the (byte) casts keep just the low eight bits of
		// any component id or spectral value above 255.
		tableData.writeByte((byte) componentCount);

		// Components get consecutive ids starting at componentIndex, each followed by a 0 byte.
		// For index 1 and count 2 the payload is 02 01 00 02 00, then the two spectral bytes and a
		// final 0, eight bytes in all.
		for (int i = 0; i < componentCount; ++i) {
			tableData.writeByte((byte) (componentIndex + i));
			tableData.writeByte((byte) 0);
		}

		tableData.writeByte((byte) spectralStart);
		tableData.writeByte((byte) spectralEnd);
		tableData.writeByte((byte) 0);

		return new MarkerSegment((byte) 0xda, tableData.toByteArray());
	}

	/**
	 * Creates a frame header segment.
	 * 
	 * @param imageWidth
	 *            Image width.
	 * @param imageHeight
	 *            Image height.
	 * @param bitsPerSample
	 *            The bits per sample.
	 * @param componentCount
	 *            Count of components.
	 * @param samplingFactors
	 *            Horisontal sampling factors.
	 * @param a_vSamplingFactors
	 *            Vertical sampling factors.
	 * @return Segment.
	 */
	public static MarkerSegment createFrameHeader(int imageWidth, int imageHeight, int bitsPerSample, int componentCount, byte[] samplingFactors,
			byte[] a_vSamplingFactors) {
		Log2.requireTrueMessage(imageWidth >= 0 && imageWidth <= 0xffff, "The image width is out of range.");
		Log2.requireTrueMessage(imageHeight >= 0 && imageHeight <= 0xffff, "The image height is out of range.");
		Log2.requireTrueMessage(bitsPerSample > 0 && bitsPerSample <= 0xff, "The bitsPerSample is out of range.");
		Log2.requireTrueMessage(componentCount > 0 && componentCount <= 254, "The component count is out of range.");

		ByteArraySource tableData = new ByteArraySource();

		tableData.writeByte((byte) bitsPerSample);
		// Height is written before width; 300, for example, becomes 01 2C.
		writeUint16(tableData, imageHeight & 0xffff);
		writeUint16(tableData, imageWidth & 0xffff);

		tableData.writeByte((byte) componentCount);

		for (int i = 0; i < componentCount; ++i) {
			// The horizontal factor goes in the high nibble and the vertical factor in the low
			// one, so with both arrays null every component gets 0x11. A non-null array needs at
			// least componentCount entries.
			int samplingFactor = (samplingFactors == null ? (byte) 1 : samplingFactors[i]) << 4;

			samplingFactor |= a_vSamplingFactors == null ? (byte) 1 : a_vSamplingFactors[i];

			// Component ids start at 1 here, whereas createScanHeader starts them at
			// componentIndex.
			tableData.writeByte((byte) (i + 1));
			tableData.writeByte((byte) samplingFactor);
			tableData.writeByte((byte) 0);
		}

		return new MarkerSegment((byte) 0xf7, tableData.toByteArray());
	}

	/**
	 * Creates a paramter segment for presets parameters.
	 * 
	 * @param info
	 *            JPEG-LS threshold table.
	 * @return Data segment.
	 */
	public static MarkerSegment createPresetParams(Thresholds info) {
		ByteArraySource tableData = new ByteArraySource();

		// A leading 1 comes before five 16-bit values: the maximum value, the three thresholds and
		// the reset interval.
		tableData.writeByte((byte) 1);

		writeUint16(tableData, info.getMaxValue() & 0xffff);
		writeUint16(tableData, info.getThreshold1() & 0xffff);
		writeUint16(tableData, info.getThreshold2() & 0xffff);
		writeUint16(tableData, info.getThreshold3() & 0xffff);
		writeUint16(tableData, info.getResetInterval() & 0xffff);

		return new MarkerSegment((byte) 0xf8, tableData.toByteArray());
	}

	/**
	 * Writes an INT16 value to the given stream.
	 * 
	 * @param stream
	 *            Stream.
	 * @param value
	 *            INT16 value.
	 */
	private static void writeUint16(Stream stream, int value) {
		// Masking first makes negative values wrap: -1 becomes 0xFFFF and is written as FF FF.
		value &= 0xffff;

		stream.writeByte((byte) (value / 256));
		stream.writeByte((byte) (value % 256));
	}

	@Override
	public void encode(MarkerStream stream) {
		stream.writeByte((byte) 0xff);
		stream.writeByte(this.marker);
		// The length counts its own two bytes but not the 0xFF and marker bytes, so a 10-byte
		// payload gives 12.
		stream.writeUInt16((this.payload.length + 2) & 0xffff);

		stream.write(this.payload, 0, this.payload.length);
	}
}
