/*
 * Holds a tag value of Rational entries that take 8 bytes each. They never fit in the field's
 * 4-byte slot. readValue therefore always follows the position stored in the slot, and writeValues
 * refuses to run. getSize writes every entry out of line. copyTagTo and createCopy duplicate the
 * field, and setValue or setValues replace the array.
 */
package imaging.tiff.value;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.tiff.field.Rational;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;

public final class RationalArray extends ArrayValue {
	private Rational[] values;

	public RationalArray(int tagId) {
		super(tagId);
	}

	@Override
	public final Object getValue() {
		return values;
	}

	@Override
	protected final void readValue(PrimitiveReader reader, long offset, long count) {
		long valueOffset = reader.readLong(offset);
		long length = reader.getLength();
		// Dividing by 8 keeps count * 8 from overflowing. With length 64 and valueOffset 40, at
		// most 3 entries fit. On failure values is left unchanged.
		if (count >= 0 && valueOffset >= 0 && valueOffset <= length && count <= (length - valueOffset) / 8) {
			values = reader.readLongPairs(valueOffset, count);
		}
	}

	@Override
	public final long getSize(PrimitiveWriter output) {
		if (output == null) {
			throw new NullArgumentException("dataStream");
		}

		// A null or empty array is replaced by one default Rational, so getSize always writes
		// something. For example, null writes one entry and reports 8 bytes.
		Rational[] localValues = values;
		if (localValues == null || localValues.length == 0) {
			localValues = new Rational[]{new Rational()};
		}
		output.writeLongPairs(localValues);

		// The size is 8 bytes per entry, so 4 entries give 32.
		return (long) localValues.length << 3;
	}

	@Override
	protected final void copyTagTo(TiffField target) {
		RationalArray typedTarget = (RationalArray) target;
		Rational[] copy = null;
		// A new array is built, but each slot holds the same Rational object as the source, so the
		// entries are shared. A null array stays null in the target.
		Rational[] localValues = values;
		if (localValues != null) {
			copy = new Rational[localValues.length];
			for (int i = 0; i < localValues.length; i++) {
				copy[i] = localValues[i];
			}
		}
		typedTarget.values = copy;
		super.copyTagTo(target);
	}

	@Override
	public final int getType() {
		return 5;
	}

	@Override
	protected final TiffField createCopy() {
		return new RationalArray(getTagId());
	}

	@Override
	public final void setValue(Object value) {
		if (!ValueConverter.isInstanceOfType(value, Rational[].class)) {
			throw new ArgumentException("Only TiffRational array is supported.");
		}
		values = ValueConverter.castTo(value, Rational[].class);
	}

	@Override
	public final SystemArray toValue() {
		return SystemArray.wrapVector(values);
	}

	@Override
	public final long getUnitSize() {
		return 8;
	}

	@Override
	protected final void writeValues(PrimitiveWriter output) {
		// Eight-byte entries can't be stored in the 4-byte slot, so this inline path always
		// throws.
		throw new NotSupportedException("The tag value cannot fit 4 bytes.");
	}

	public final void setValues(Rational[] values) {
		this.values = values;
	}

	public final Rational[] getValues() {
		return values;
	}
}
