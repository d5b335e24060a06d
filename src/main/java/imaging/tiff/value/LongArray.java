/*
 * Holds a tag value of 4-byte entries kept as a long[]. readValue takes a single entry from the
 * field's slot at offset, and takes more entries from the position stored in that slot. getSize
 * writes the out-of-line entries and reports their byte count. The array can be set through
 * setValue, which checks the type, or through setValues, which does not.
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

public final class LongArray extends ArrayValue {
	private long[] values;

	public LongArray(int tagId) {
		super(tagId);
	}

	@Override
	public final Object getValue() {
		return values;
	}

	@Override
	protected final void readValue(PrimitiveReader reader, long offset, long count) {
		if (count == 1) {
			values = reader.readLongs(offset, 1);
		} else {
			// The position is used as read, without masking, so the check below also rejects a
			// negative valueOffset.
			long valueOffset = reader.readLong(offset);
			long length = reader.getLength();
			// count is compared to the remaining length divided by 4, so count * 4 can't overflow.
			// With length 40 and valueOffset 28, up to 3 entries pass. On failure values is left
			// unchanged.
			if (count >= 0 && valueOffset >= 0 && valueOffset <= length && count <= (length - valueOffset) / 4) {
				values = reader.readLongs(valueOffset, count);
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
		// Two or more entries go out of line at 4 bytes each, so 5 entries report 20. One entry
		// stays in the slot and reports 0.
		if (count > 1) {
			output.writeLongArray(values);
			size = count << 2;
		}
		return size;
	}

	/**
	 * The target must be a LongArray, as createCopy provides.
	 */
	@Override
	protected final void copyTagTo(TiffField target) {
		((LongArray) target).values = ArrayCopy.copyLongs(values);
		super.copyTagTo(target);
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	protected final TiffField createCopy() {
		return new LongArray(getTagId());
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

	public final long[] getValues() {
		return values;
	}

	/**
	 * Stores the array as given, with none of setValue's type checking.
	 */
	public final void setValues(long[] values) {
		this.values = values;
	}
}
