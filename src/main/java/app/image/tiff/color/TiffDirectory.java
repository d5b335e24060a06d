/*
 * Assembles one TIFF image file directory from fields. The constructor drops entries tagged
 * 0x8769, 0x8825 or 0x02BC, adds nested-directory pointer fields built from the Exif and GPS
 * arrays, appends extra fields and sorts the list. writeTo writes the entry count, each counted
 * field, the next-directory offset, and then the value data. writeHeader writes the byte-order
 * mark, 42 and the first directory offset. Fields that are null, have no count or are
 * UnreadableValue are skipped everywhere.
 */
package app.image.tiff.color;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import a.a.a.x5.collections.GrowableList;
import app.geometry.util.GeometryUtil;
import app.tiff.field.TiffField;
import codec.primitives.PrimitiveArrayWriter;
import codec.primitives.PrimitiveReader;
import codec.primitives.PrimitiveWriter;
import imaging.tiff.value.UnreadableValue;

public class TiffDirectory {


	/**
	 * A field whose data is a whole nested directory. dataLength is the sum of each counted
	 * child's offset rounded up to four, plus 12 per child, plus 4 when the sum is nonzero. For
	 * example, child offsets 5 and 8 give 8 + 8 + 24 + 4 = 44.
	 */
	private static final class SubIfdPointer extends TiffField {

		private final TiffField[] children;
	
		private long childCount;

		private final long dataLength;

		public SubIfdPointer(TiffField[] children, int tag) {
			super(tag);
			this.children = children;
			long offset = 0;
			childCount = 0;
			for (TiffField child : children) {
				if (child != null && child.hasCount() && !ValueConverter.isInstanceOfType(child, UnreadableValue.class)) {
					// Each term is masked to unsigned 32 bits, so the running total wraps like a
					// TIFF offset.
					offset = (offset & 0xFFFFFFFFL) + (GeometryUtil.roundUpToMultipleOfFour(child.getOffset()) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
					childCount += 1;
				}
			}
			// 12 bytes per directory entry
			offset = (offset & 0xFFFFFFFFL) + ((childCount & 0xFFFFFFFFL) * 12 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
			// When there are no counted children the length stays 0 and no 4 bytes are added.
			dataLength = ((offset > 0) ? (offset + 4) & 0xFFFFFFFFL : offset);
		}

		@Override
		protected TiffField createCopy() {
			throw new NotSupportedException();
		}

		@Override
		protected void readValue(PrimitiveReader reader, long offset, long count) {
			throw new NotSupportedException();
		}

		@Override
		public long getCount() {
			return 1;
		}

		@Override
		public long getOffset() {
			return dataLength;
		}

		/**
		 * Writes the nested directory, not just a size. It writes the count, then the child values
		 * at offsets past the entry table, a zero short, the padded child data, and zero bytes up
		 * to the next multiple of four. It returns that rounded end.
		 */
		@Override
		public long getSize(PrimitiveWriter writer) {
			writer.writeInt((int) childCount);
			long baseOffset = writer.getPosition() + ((childCount & 0xFFFFFFFFL) * 12 & 0xFFFFFFFFL) + 2;
			writeValues(writer, this.children, baseOffset);
			writer.writeShort((short) 0);
			padValues(writer, this.children);
			long endOffset = GeometryUtil.roundUpToMultipleOfFour(getOffset()) & 0xFFFFFFFFL;
			long extra = endOffset - (dataLength & 0xFFFFFFFFL);
			if (extra > 0) {
				writer.writeRawBytes(new byte[(int) extra]);
			}
			return endOffset;
		}

		@Override
		protected void writeValue(PrimitiveWriter writer, long offset) {
			writer.writeLong(offset & 0xFFFFFFFFL);
		}

		@Override
		public int getType() {
			return 4;
		}

		@Override
		public Object getValue() {
			throw new NotSupportedException();
		}

		@Override
		public void setValue(Object value) {
			throw new NotSupportedException();
		}
	}

	private final GrowableList<TiffField> entries;

	public TiffDirectory(TiffField[] entries, TiffField[] exifFields, TiffField[] gpsFields, TiffField[] extraFields) {
		this.entries = new GrowableList<>(SystemArray.asList(entries));

		for (TiffField entry : entries) {
			// Tags are masked to 16 bits before comparing. Existing pointer entries are removed so
			// that they do not sit beside the pointers added below.
			if ((entry.getTag() & 0xFFFF) == 0x8769 || (entry.getTag() & 0xFFFF) == 0x8825 || (entry.getTag() & 0xFFFF) == 0x02BC) {
				this.entries.removeItem(entry);
			}
		}
		if (exifFields != null && exifFields.length > 0) {
			this.entries.addItem(new SubIfdPointer(exifFields, 0x8769));
		}
		if (gpsFields != null && gpsFields.length > 0) {
			this.entries.addItem(new SubIfdPointer(gpsFields, 0x8825));
		}
		if (extraFields != null && extraFields.length > 0) {
			for (TiffField e : extraFields) {
				this.entries.addItem(e);
			}
		}
		// The written entry order follows the TiffField natural ordering.
		this.entries.sortNatural();
	}

	/**
	 * Writes each counted field with the current data offset, then advances by its offset rounded
	 * to four. For example, base 100 with field offsets 5 and 8 writes at 100 and 108 and returns
	 * 116.
	 */
	private static long writeValues(PrimitiveWriter writer, TiffField[] fields, long baseOffset) {
		long offset = baseOffset;
		for (TiffField field : fields) {
			if (field != null && field.hasCount() && !ValueConverter.isInstanceOfType(field, UnreadableValue.class)) {
				field.write(writer, offset);
				offset += GeometryUtil.roundUpToMultipleOfFour(field.getOffset()) & 0xFFFFFFFFL;
			}
		}
		return offset;
	}

	public static void writeHeader(PrimitiveWriter writer) {
		// The mark is 0x4D4D (big-endian) for a PrimitiveArrayWriter and 0x4949 (little-endian)
		// otherwise.
		writer.writeShort((short) (ValueConverter.isInstanceOfType(writer, PrimitiveArrayWriter.class) ? 0x4D4D : 0x4949));
		writer.writeShort((short) 42);
		// The first directory follows right after this offset field itself.
		writer.writeLong(writer.getPosition() + 4 & 0xFFFFFFFFL);
	}

	private static void padValues(PrimitiveWriter writer, TiffField[] fields) {
		for (TiffField field : fields) {
			if (field != null && field.hasCount() && !ValueConverter.isInstanceOfType(field, UnreadableValue.class)) {
				// getSize is called with the writer, so a SubIfdPointer writes its nested
				// directory here. The pad is 4 - size % 4, where 4 means already aligned; size 6
				// gives 2 zero bytes.
				long size = 4 - (field.getSize(writer) % 4);
				if (size != 4) {
					writer.writeRawBytes(new byte[(int) size]);
				}
			}
		}
	}

	/**
	 * Counts only the entries that writeValues will write.
	 */
	public int size() {
		int count = 0;
		TiffField[] fields = this.entries.toArray(new TiffField[0]);
		if (fields != null) {
			for (TiffField field : fields) {
				if (field != null && !ValueConverter.isInstanceOfType(field, UnreadableValue.class) && field.hasCount()) {
					count++;
				}
			}
		}
		return count;
	}

	public void writeTo(PrimitiveWriter writer, long startOffset, boolean last) {
		// Aligns the start up to four: 10 becomes 12.
		long oddOffset = 4 - (startOffset % 4);
		if (oddOffset != 4) {
			startOffset += oddOffset;
		}
		writer.writeInt(this.size() & 0xFFFF);
		TiffField[] fields = this.entries.toArray(new TiffField[0]);

		long endOffset = writeValues(writer, fields, startOffset);
		// A next-directory offset of 0 marks the last directory; otherwise it is the end of this
		// directory's values.
		writer.writeLong((last ? 0 : endOffset & 0xFFFFFFFFL));
		// Rewinds to the aligned start before the value data is written.
		writer.setPosition(startOffset);
		padValues(writer, fields);
	}

	/**
	 * For each entry, only the first entry with the same 16-bit tag is replaced, at its index. An
	 * entry with no match is ignored.
	 */
	public void replaceEntries(TiffField[] entries) {
		for (TiffField entry : entries) {
			int count = this.entries.size();
			for (int i = 0; i < count; i++) {
				if ((this.entries.getItem(i).getTag() & 0xFFFF) == (entry.getTag() & 0xFFFF)) {
					this.entries.removeItem(this.entries.getItem(i));
					this.entries.add(i, entry);
					break;
				}
			}
		}
	}

	public long getLength() {
		// 12 bytes per entry plus a 2-byte count and a 4-byte next-directory offset.
		return this.size() * 12L + 2 + 4;
	}
}
