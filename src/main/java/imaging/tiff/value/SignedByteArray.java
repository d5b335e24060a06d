/*
 * Holds a tag value of single bytes kept as a byte[]. Up to four bytes live inside the field's
 * slot. More bytes are read from the position that slot holds and are written out of line by
 * getSize. writeValues pads the inline bytes to four.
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

public final class SignedByteArray extends ArrayValue {
	private byte[] values;

	public SignedByteArray(int tagId) {
		super(tagId);
	}

	@Override
	public final Object getValue() {
		return values;
	}

	@Override
	protected final void readValue(PrimitiveReader reader, long offset, long count) {
		// Four or fewer bytes fit in the slot itself, so they are read directly at offset.
		if (count <= 4) {
			values = reader.readByteArray(offset, count);
		} else {
			long valueOffset = reader.readLong(offset);
			long length = reader.getLength();
			// Each entry is one byte, so the bytes fit when count is no more than the length left
			// after valueOffset. On failure values is left unchanged.
			if (valueOffset >= 0 && valueOffset <= length && count <= length - valueOffset) {
				values = reader.readByteArray(valueOffset, count);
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
		// More than four bytes are written here, and the size equals the count, so 7 bytes report
		// 7. Four or fewer report 0.
		if (count > 4) {
			output.writeBuffer(values);
			size = count;
		}
		return size;
	}

	@Override
	protected final void copyTagTo(TiffField target) {
		((SignedByteArray) target).values = ArrayCopy.copyByteArray(values);
		super.copyTagTo(target);
	}

	@Override
	public final int getType() {
		return 6;
	}

	@Override
	protected final TiffField createCopy() {
		return new SignedByteArray(getTagId());
	}

	@Override
	public final void setValue(Object value) {
		if (!ValueConverter.isInstanceOfType(value, byte[].class)) {
			throw new ArgumentException("Only signed byte array is supported.");
		}
		values = ValueConverter.castTo(value, byte[].class);
	}

	@Override
	public final SystemArray toValue() {
		return SystemArray.wrapVector(values);
	}

	@Override
	public final long getUnitSize() {
		return 1;
	}

	@Override
	protected final void writeValues(PrimitiveWriter output) {
		output.writeBuffer(values);
		// Zero bytes fill out the 4-byte slot. Three values get one byte of padding.
		output.writeRawBytes(new byte[4 - values.length]);
	}
}
