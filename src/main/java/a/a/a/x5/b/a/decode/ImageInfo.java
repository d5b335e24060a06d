/*
 * Plain holder for nine parsed image fields, written through the plain setters or through the
 * tag-named alias setters below, which map each tag onto one field. The raw decoders read type,
 * count, black, offset and size from it.
 */
package a.a.a.x5.b.a.decode;

public class ImageInfo {
	private int   type   = 0;

	private int   count  = 0;

	private int   flags  = 0;

	private float scale  = 0;

	/**
	 * buildToneCurve stores 65532 minus this value, masked to 32 bits, as the DecoderState2
	 * offset.
	 */
	private int   black  = 0;

	private int   extra  = 0;

	/**
	 * buildToneCurve seeks absolutely to this position for its phase-sized pair block;
	 * applyBlackLevels instead seeks relative by it.
	 */
	private int   offset = 0;

	/**
	 * Read by both decoders; a value above zero is what triggers the pitch-sized pair block.
	 */
	private int   size   = 0;

	private int   max    = 0;

	public int getType() {
		return type;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getBlack() {
		return black;
	}

	public void setBlack(int black) {
		this.black = black;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(final int offset) {
		this.offset = offset;
	}

	public void setMax(final int max) {
		this.max = max;
	}

	public int getSize() {
		return size;
	}

	public void setSize(final int size) {
		this.size = size;
	}

	// The Phase One tag names the raw parser uses for the same fields: format is the type, the
	// key offset the count, the black column and row offsets the offset and size.

	public int getFormat() {
		return getType();
	}

	public void setFormat(final int format) {
		setType(format);
	}

	public void setKeyOffset(final int keyOffset) {
		setCount(keyOffset);
	}

	/** Tag 0x210 holds a float stored in the entry's 32 bits. */
	public void setTag210(final long value) {
		// Only the low 32 bits of value are kept and reinterpreted as IEEE float bits, so
		// 0x3F800000 gives 1.0f.
		setScale(Float.intBitsToFloat((int) value));
	}

	public void setTag21a(final int value) {
		setExtra(value);
	}

	public void setSplitColumn(final int value) {
		setFlags(value);
	}

	public void setSplitRow(final int value) {
		setMax(value);
	}

	public void setBlackColumn(final int value) {
		setOffset(value);
	}

	public void setBlackRow(final int value) {
		setSize(value);
	}
}
