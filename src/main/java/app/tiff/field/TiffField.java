package app.tiff.field;

import app.error.FormatException;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.CharHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.UnsignedHelper;
import app.convert.NullArgumentException;
import app.text.buffer.TextBuilder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.filter.registry.FilterRegistry;
import a.a.a.x5.tags.FieldTypeTag;
import a.a.a.x5.tags.TiffTag;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;
import imaging.tiff.value.UnreadableValue;
import xmp.error.XmpBaseException;
import xmp.error.XmpEncodingException;

/**
 * Base class of all tiff data types
 */
public abstract class TiffField implements Comparable
{
	/**
	 * Compares this instance with another tag.
	 * 
	 * @param obj
	 *            The object.
	 * 
	 * @return The difference in tag codes between this tag and <code>obj</code>.
	 */
	@Override
	public int compareTo(Object obj)
	{
		TiffField tag = (TiffField)obj;
		if (tag == null)
		{
			throw new FormatException("Expected TiffDataType type.");
		}
		// Orders by the low 16 bits only. For example, 0x10100 and 0x0100 compare as 0, yet equals
		// tells them apart by the full tag. A null obj passes the cast and is rejected above; any
		// other non-field type fails at the cast.
		return (0xffff & getTag()) - (0xffff & tag.getTag());
	}

	
	/**
	 * Gets the number of values.
	 * 
	 * @return The number of values
	 */
	public abstract long getCount();

	
	/**
	 * The tagged image file format (TIFF) tag.
	 */
	private int tag;

	/**
	 * Gets the tag.
	 * 
	 * @return System.Int32.
	 */
	public final int getTag()
	{
		return tag;
	}

	/**
	 * Gets the value.
	 * 
	 * @return System.Object.
	 */
	public abstract Object getValue();

	/**
	 * Determines whether [has count].
	 * 
	 * @return <c>true</c> if [has count]; otherwise, <c>false</c>.
	 */
	public final boolean hasCount()
	{
		// Only the low 32 bits count. For example, a count of 0x100000000 gives false.
		return (this.getCount() & 0xFFFFFFFFL) > 0;
	}

	/**
	 * Initializes a new instance of the
	 * <see cref="TiffField"/> class.
	 * 
	 * @param tag
	 *            The tag code.
	 */
	protected TiffField(int tag)
	{
		this.tag = tag;
	}

	/**
	 * Reads the value(s) from data stream.
	 * 
	 * @param dataStream
	 *            The stream containing the values.
	 * @param count
	 *            The number of values.
	 * @param valueOffset
	 *            The offset where the value is stored.
	 */
	protected abstract void readValue(PrimitiveReader dataStream, long valueOffset, long count);

	/**
	 * Determines whether the specified
	 * <see cref="T:System.Object"></see> is equal to this instance.
	 * 
	 * @param obj
	 *            The <see cref="T:System.Object"></see> to compare with this
	 *            instance.
	 * 
	 * @return System.Boolean.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TiffField))
		{
			return false;
		}
		TiffField tag = (TiffField)obj;

		// Equality uses the full tag only, ignoring type and value, which matches hashCode.
		return this.getTag() == tag.getTag();
	}

	/**
	 * Writes the data tag.
	 * 
	 * @param dataStream
	 *            The stream.
	 * @param valueOffset
	 *            The value offset.
	 */
	public final void write(PrimitiveWriter dataStream, long valueOffset)
	{
		if (dataStream == null)
		{
			throw new NullArgumentException("dataStream");
		}

		try
		{
			// Header order is tag, type, count, then the value written by the subclass.
			dataStream.writeInt(this.tag);
			dataStream.writeInt(this.getType());
			dataStream.writeLong(this.getCount());
			this.writeValue(dataStream, valueOffset);
		}
		catch (RuntimeException ex)
		{
			// Any runtime failure is rethrown with the type name, not the tag.
			throw new XmpEncodingException(StringUtil.concat("Unable to Write values for ",
					BitFlags.nameOf(FieldTypeTag.class, this.getType()), " Message : ", ex.getMessage()));
		}
	}

	/**
	 * Gets the size of TiffField data specified by <code>stream</code>.
	 * 
	 * @param dataStream
	 *            The data stream.
	 * @return System.Int64.
	 */
	public abstract long getSize(PrimitiveWriter dataStream);

	/**
	 * Returns a hash code for this instance.
	 * 
	 * @return System.Int32.
	 */
	@Override
	public int hashCode()
	{
		return this.tag;
	}

	/**
	 * Copies the tag to.
	 * 
	 * @param tiffTag
	 *            The field receiving the tag.
	 */
	protected void copyTagTo(TiffField tiffTag)
	{
		tiffTag.tag = tag;
	}

	/**
	 * Writes the data.
	 * 
	 * @param dataStream
	 *            The stream.
	 * @param offset
	 *            The offset.
	 */
	protected abstract void writeValue(PrimitiveWriter dataStream, long offset);

	/**
	 * Gets the tag id, the lower 16 bits of the tag.
	 * 
	 * @return The Tag type as a integer.
	 */
	public final int getTagId()
	{
		// For example, tag 0x10100 gives 0x0100.
		return 0xffff & tag;
	}

	/**
	 * Gets the tag type.
	 * 
	 * @return The tag type.
	 */
	public abstract int getType();

	/**
	 * Gets the offset.
	 * 
	 * @return The offset.
	 */
	public abstract long getOffset();

	/**
	 * Copy value of TiffDataTypes
	 * 
	 * @return The copy.
	 */
	public final TiffField copy()
	{
		TiffField tag = createCopy();
		// createCopy does not set the tag, so it is copied here afterwards.
		copyTagTo(tag);
		return tag;
	}

	/**
	 * Creates a copy of <see cref="TiffField"/>.
	 * 
	 * @return The copy.
	 */
	protected abstract TiffField createCopy();

	/**
	 * Sets internal value of TiffDataType.
	 * 
	 * @param value
	 *            The value.
	 */
	public abstract void setValue(Object value);

	/**
	 * Creates a <see cref="T:System.String"></see> that represents this
	 * instance.
	 * 
	 * @return System.String.
	 */
	@Override
	public String toString()
	{
		String value = null;
		Object obj = getValue();
		if (obj instanceof SystemArray)
		{
			TextBuilder sb = new TextBuilder();
			sb.append('{');

			SystemArray array = (SystemArray)obj;

			int length = array.getTotalLength();
			// Produces "{1, 2, 3}". An empty array leaves just "{" because the closing brace is
			// added only with the last element.
			for (int i = 0; i < length; i++)
			{
				if (i < length - 1)
				{
					sb.appendFormatted("{0}, ", array.getValue(i));
				}
				else
				{
					sb.appendObject(array.getValue(i));
					sb.append('}');
				}
			}
			value = sb.toString();
		}
		else
		{
			value = getValue() != null ? getValue().toString() : null;
		}

		// The tag is masked to 16 bits before its name is looked up.
		return StringUtil.concat("Tag: ", BitFlags.nameOf(TiffTag.class, 0xffff & this.tag), " Type: ",
				BitFlags.formatFlags(FieldTypeTag.class, this.getType()), " Count: ", UnsignedHelper.uint64ToString(this
						.getCount()), " Value: ", value);
	}

	/**
	 * Reads the field.
	 * 
	 * @param stream
	 *            The stream.
	 * @param offset
	 *            The offset.
	 * @return TiffField.
	 */
	public static TiffField readField(PrimitiveReader stream, final long offset)
	{
		if (stream == null)
		{
			throw new NullArgumentException("dataStream");
		}

		// Entry layout: tag at offset, type at offset+2, count at offset+4, value or value offset
		// at offset+8.
		int[] arr = stream.readUnsignedShorts(offset, 2);
		long currentOffset = offset + 4;

		int tag = arr[0];
		int type = arr[1];

		long count = stream.readLong(currentOffset);
		// Moves to offset+8, where the value or its offset starts.
		currentOffset += 4;

		TiffField tiffTag;

		try
		{
			// When the registry has no field for this type and tag, the raw value at offset+8 is
			// kept in an UnreadableValue and readValue is skipped.
			tiffTag = FilterRegistry.createFilter(type, tag);

			if (tiffTag == null)
			{
				long value = stream.readLong(currentOffset);
				tiffTag = new UnreadableValue(stream, type, tag, count, value);
			}
			// The tag is set here whatever the registry assigned.
			tiffTag.tag = tag;

			if (!(ValueConverter.isInstanceOfType(tiffTag, UnreadableValue.class)))
			{
				// The count is read as unsigned 32-bit.
				tiffTag.readValue(stream, currentOffset, count & 0xFFFFFFFFL);
			}
		}
		catch (final RuntimeException ex)
		{
			// Runtime exceptions propagate unchanged; only other throwables are wrapped.
			throw ex;
		}
		catch (final Throwable ex)
		{
			throw new XmpBaseException(StringUtil.concat("InstantiationException for tag type : ",
					CharHelper.charToString(type), ". ", ex.getMessage()), ex);
		}

		return tiffTag;
	}
}
