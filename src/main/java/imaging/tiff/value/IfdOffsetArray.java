/*
 * Holds a tag value of 4-byte entries kept as a long[]. One entry is read from the field's own
 * slot at offset. More entries are read from the position that slot holds, and getSize writes
 * those entries out of line. createCopy and copyTagTo duplicate the field, and setValue replaces
 * the array after a type check.
 */
package imaging.tiff.value;

import app.geometry.util.ArrayCopy;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class IfdOffsetArray extends ArrayValue {
	private long[] values;

	public IfdOffsetArray(int tagId) {
		super(tagId);
	}

	@Override
	public final Object getValue() {
		return values;
	}

	@Override
	protected final void readValue(PrimitiveReader input, long offset, long count) {
		if (count == 1) {
			values = input.readLongs(offset, 1);
		} else {
			// The slot holds the entries' position. Masking keeps its low 32 bits as an unsigned
			// value, so a read of -16 becomes 4294967280, which then fails the bound check.
			long valueOffset = 0xffffffffL & input.readLong(offset);
			long length = input.getLength();
			// Dividing the remaining length by 4 avoids overflowing count * 4. With length 100 and
			// valueOffset 80, at most 5 entries fit. A failed check leaves values unchanged.
			if (count >= 0 && valueOffset <= length && count <= (length - valueOffset) / 4) {
				values = input.readLongs(valueOffset, count);
			}
		}
	}

	@Override
	public final long getSize(PrimitiveWriter output) {
		if (output == null) {
			throw new NullArgumentException("dataStream");
		}

		long size = 0;
		long count = values.length;
		// A single entry sits inside the slot, so the size is 0. Three entries are written here
		// and give 12 bytes.
		if (count > 1) {
			output.writeLongArray(values);
			size = count << 2;
		}
		return size;
	}

	/**
	 * The cast needs target to be an IfdOffsetArray, which is what createCopy returns.
	 */
	@Override
	protected final void copyTagTo(TiffField target) {
		((IfdOffsetArray) target).values = ArrayCopy.copyLongs(values);
		super.copyTagTo(target);
	}

	@Override
	public final int getType() {
		return 13;
	}

	@Override
	protected final TiffField createCopy() {
		return new IfdOffsetArray(getTagId());
	}

	@Override
	public final void setValue(Object value) {
		if (!ValueConverter.isInstanceOfType(value, long[].class)) {
			throw new ArgumentException("Only uint array is supported.");
		}
		values = ValueConverter.castTo(value, long[].class);
	}

	@Override
	public final SystemArray toValue() {
		return SystemArray.wrapVector(values);
	}

	@Override
	public final long getUnitSize() {
		return 4;
	}

	@Override
	protected final void writeValues(PrimitiveWriter output) {
		output.writeLongArray(values);
		output.writeRawBytes(new byte[4 - (values.length << 2)]);
	}
}
