/*
 * Represents one cross-reference entry in three forms: the fixed-width 20-character text line read
 * by parse and written by toEntryString, the binary row of a cross-reference stream built by
 * toBytes, and the fields set through constructors and setters. The entry type follows from
 * compressed and inUse. A compressed entry is type 2, pointing at an object stream and an index
 * inside it. Otherwise inUse 0 gives type 1 with a byte offset, and inUse 1 gives type 0 with
 * nextFeedId. ByIdComparator sorts entries by id, then by generation.
 */
package pdf.xref.registry;

import app.convert.IntegerOps;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.v5.pdfobject.Node2;

import java.util.Comparator;

/**
 * Class for a single xref table entry of type 0, 1 or 2
 *
 */
public class XRefEntry implements java.lang.Cloneable {
	/** Creating one loads XRefEntry, as the registry's static block asks before it is used. */
	public static final class Initializer {
	}

	/**
	 * Orders entries by object id, then by generation for equal ids, so entries 5 0 and 5 1 sort
	 * in that order.
	 */
	public final static class ByIdComparator implements Comparator {
		@Override
		public final int compare(Object x, Object y) {
			XRefEntry left = (XRefEntry) x;
			XRefEntry right = (XRefEntry) y;
			int diff = IntegerOps.compareInts(left.getId(), right.getId());
			
			if (diff == 0)
				return IntegerOps.compareInts(left.getGeneration(), right.getGeneration());
			
			return diff;
		}
	}

	private int id, generation;
	private long offset;
	private boolean compressed;
	private int nextFeedId;
	private int streamObjectId;
	private int indexInStream;
	/**
	 * 0 marks an entry in use (written as n) and 1 marks it free (written as f).
	 */
	private int inUse;

	/**
	 * Returns the object generation
	 */
	public final int getGeneration() {
		return generation;
	}

	/**
	 * Returns the object identifier
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Returns the object data offset
	 */
	public final long getOffset() {
		return offset;
	}

	/**
	 * Returns if the object is compressed
	 */
	public final boolean isCompressed() {
		return compressed;
	}

	/**
	 * Parse byte array of a single xref item
	 */
	public final void parse(char[] entryArray, int newId) {
		// Columns 0 to 9 hold the offset, 11 to 15 the generation and 17 the type letter, so the
		// array needs at least 18 characters. Only digit characters are kept, so a field with no
		// digits makes parseLong or parseInt throw NumberFormatException. A letter other than n or
		// f leaves inUse unchanged.
		String str1 = "";
		for (int i = 0; i < 10; i++) {
			if (Character.isDigit(entryArray[i]))
				str1 += entryArray[i];
		}
		offset = Long.parseLong(str1);

		String str2 = "";
		for (int i = 11; i < 16; i++) {
			if (Character.isDigit(entryArray[i]))
				str2 += entryArray[i];
		}
		generation = Integer.parseInt(str2);
		switch (entryArray[17]) {
		case 'n':
			inUse = 0;
			break;
		case 'f':
			inUse = 1;
			break;
		}
		id = newId;
	}

	/**
	 * Returns a byte array representation of a single xref entry
	 */
	public final byte[] toBytes(int W1len, int W2len) {
		// The row is the type byte, then W2len big-endian bytes of the second field, then W1len
		// bytes of the third, keeping only the low bytes of each value. An in-use entry at offset
		// 1234 with generation 0, W2len 3 and W1len 1 gives 1, 0, 4, 210, 0.
		byte assigned = 0;
		byte[] result = new byte[1 + W1len + W2len];
		if (compressed) {
			assigned = 2;
			result[0] = assigned;// field 0
		} else {
			assigned = (byte) ((inUse == 0) ? 1 : 0);
			result[0] = assigned;
		}
		int k = 0, i;
		byte[] W2fields = new byte[W2len];
		for (i = 0; i < W2len; i++) {
			if (compressed)
				W2fields[i] = (byte) (streamObjectId >> (((W2len - i - 1) << 3)));
			else if (inUse == 1)
				W2fields[i] = (byte) (nextFeedId >> (((W2len - i - 1) << 3)));
			else
				W2fields[i] = (byte) ((offset >> ((W2len - i - 1) << 3)) & 0xFF);
		}
		for (k = 1, i = 0; i < W2len; i++, k++) {
			result[k] = W2fields[i];
		}

		byte[] W3fields = new byte[W1len];
		for (i = 0; i < W1len; i++) {
			if (compressed)
				W3fields[i] = (byte) (indexInStream >> (((W1len - i - 1) << 3)));
			else
				W3fields[i] = (byte) (generation >> (((W1len - i - 1) << 3)));
		}

		for (i = 0; i < W1len; i++, k++) {
			result[k] = W3fields[i];
		}

		return result;
	}

	/**
	 * Returns a parsable string representation of a single xref item
	 */
	public final String toEntryString(long addOnset) {
		// addOnset shifts only the written offset and leaves the stored offset unchanged. The line
		// is 10 digits, a space, 5 digits, a space, the letter and CRLF, 20 characters in all. A
		// value too wide for its field makes the line longer and throws, while offset 17 with
		// generation 0 gives 0000000017 00000 n.
		String itemDescr = StringUtil.format("{0:D10} {1:D5} {2}\r\n", offset + addOnset, (generation), (inUse == 0) ? "n" : "f");
		if (itemDescr.length() > 20)
			throw new InvalidOperationException("Length of reference item longer then 20 bytes.");

		return itemDescr;
	}

	public final void setCompressed(boolean value) {
		compressed = value;
	}

	public final int getStreamObjectId() {
		return streamObjectId;
	}

	public final int getInUse() {
		return inUse;
	}

	public XRefEntry() {
	}

	public XRefEntry(int id, int generation, long offset) {
		this.id = id;
		this.generation = generation;
		this.offset = offset;
	}

	/**
	 * Builds an entry for an object that is in use, with offset 0 until setOffset supplies the
	 * real position.
	 */
	public XRefEntry(Node2 objectValue) {
		id = objectValue.getIndex();
		generation = objectValue.getGeneration();
		offset = 0;
		inUse = 0;

	}

	/** Returns a parsable string representation of a single xref item */
	public final String toEntryString() {
		// Same as toEntryString(long) with no added shift.
		String itemDescr = StringUtil.format("{0:D10} {1:D5} {2}\r\n", offset, (generation), (inUse == 0) ? "n" : "f");
		if (itemDescr.length() > 20)
			throw new InvalidOperationException("Length of reference item longer then 20 bytes.");

		return itemDescr;
	}

	public final void setId(int value) {
		id = value;
	}

	/**
	 * Assigns the same id field as setId.
	 */
	public final void setObjectId(int value) {
		id = value;
	}

	public final void setGeneration(int value) {
		generation = value;
	}

	public final void setIndexInStream(int value) {
		indexInStream = value;
	}

	public final void setStreamObjectId(int value) {
		streamObjectId = value;
	}

	public final void setNextFeedId(int value) {
		nextFeedId = value;
	}

	public final void setInUse(int value) {
		inUse = value;
	}

	@Override
	public String toString() {
		return StringUtil.format("ID:{0}, Generation:{1}, Offset:{2}, IsCompressed:{3}, NextFeedId:{4}, StreamObjectID:{5}, IndexInStream:{6}, InUse:{7}", id, generation, offset, compressed, nextFeedId, streamObjectId, indexInStream, (inUse == 0) ? "n" : "f");
	}

	public final void setOffset(long value) {
		offset = value;
	}
}
