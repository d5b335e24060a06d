package app.codec.block;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

/**
 * Mutable state holder with no checks. The array getters return the live arrays, so a caller's
 * writes show up in this state.
 */
public class HashState {
	private int depth;
	private int width;
	private long bitPos;
	private long cursor;
	private long limit;
	private long mark;
	private long window;
	private long total;
	private HashEntry[] entries;
	private long last;
	private long stamp;
	private long[] offsets;
	private long[] lengths;
	
	/**
	 * Value-like entry. Equality and hash use only lo and hi.
	 */
	public static class HashEntry extends BaseHolder<HashEntry> {
		public int lo;
		public int hi;

		@Override
		public boolean equals(final Object other) {
			if (ArrayUtil.referenceEquals(null, other)) {
				return false;
			}
			if (ArrayUtil.referenceEquals(this, other)) {
				return true;
			}
			// Any object that is not a HashEntry is unequal, including subclasses of other types.
			if (!(other instanceof HashEntry)) {
				return false;
			}

			final HashEntry compare = (HashEntry) other;
			return compare.hi == hi && compare.lo == lo;
		}

		@Override
		public int hashCode() {
			// Equal entries always hash alike. Swapped pairs also collide: lo=1,hi=2 and lo=2,hi=1
			// both hash to 3 but are not equal.
			return hi ^ lo;
		}

		@Override
		public Object cloneObject() {
			return duplicate();
		}

		@Override
		public void assign(final Object target) {
			// The target must be a HashEntry or the cast throws ClassCastException. This copies
			// from this entry into the target.
			copyInto((HashEntry) target);
		}

		/**
		 * Returns a new entry, so later changes to either one do not affect the other.
		 */
		public HashEntry duplicate() {
			final HashEntry hash = new HashEntry();
			copyInto(hash);
			return hash;
		}

		public void copyInto(final HashEntry dest) {
			dest.hi = hi;
			dest.lo = lo;
		}
	}
	
	public HashState() {
		// All 0x61 slots are filled up front, so getEntries never yields a null element.
		entries = new HashEntry[0x61];
		int i = 0;
		while (i < entries.length) {
			entries[i] = new HashEntry();
			i++;
		}
		// Both arrays hold 33 slots, indices 0 through 32, and start at zero.
		offsets = new long[32 + 1];
		lengths = new long[32 + 1];
	}

	/**
	 * Gets the stamp.
	 *
	 * @return the stamp
	 */
	public long getStamp() {
		return stamp;
	}

	/**
	 * Sets the depth.
	 *
	 * @param input the new depth
	 */
	public void setDepth(int input) {
		depth = input;
	}

	/**
	 * Sets the stamp.
	 *
	 * @param input the new stamp
	 */
	public void setStamp(long input) {
		stamp = input;
	}

	/**
	 * Gets the depth.
	 *
	 * @return the depth
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * Gets the offsets.
	 *
	 * @return the offsets
	 */
	public long[] getOffsets() {
		return offsets;
	}

	/**
	 * Gets the lengths.
	 *
	 * @return the lengths
	 */
	public long[] getLengths() {
		return lengths;
	}

	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the bit pos.
	 *
	 * @return the bit pos
	 */
	public long getBitPos() {
		return bitPos;
	}

	/**
	 * Sets the width.
	 *
	 * @param pixel the new width
	 */
	public void setWidth(final int pixel) {
		width = pixel;
	}

	/**
	 * Sets the bit pos.
	 *
	 * @param input the new bit pos
	 */
	public void setBitPos(final long input) {
		bitPos = input;
	}

	/**
	 * Gets the cursor.
	 *
	 * @return the cursor
	 */
	public long getCursor() {
		return cursor;
	}

	/**
	 * Sets the cursor.
	 *
	 * @param seek the new cursor
	 */
	public void setCursor(long seek) {
		cursor = seek;
	}

	/**
	 * Gets the limit.
	 *
	 * @return the limit
	 */
	public long getLimit() {
		return limit;
	}

	/**
	 * Sets the limit.
	 *
	 * @param input the new limit
	 */
	public void setLimit(long input) {
		limit = input;
	}
	
	/**
	 * Gets the mark.
	 *
	 * @return the mark
	 */
	public long getMark() {
		return mark;
	}	

	/**
	 * Sets the mark.
	 *
	 * @param mark the new mark
	 */
	public void setMark(long mark) {
		this.mark = mark;
	}

	/**
	 * Gets the window.
	 *
	 * @return the window
	 */
	public long getWindow() {
		return window;
	}

	/**
	 * Sets the window.
	 *
	 * @param input the new window
	 */
	public void setWindow(long input) {
		window = input;
	}

	/**
	 * Gets the total.
	 *
	 * @return the total
	 */
	public long getTotal() {
		return total;
	}

	/**
	 * Sets the total.
	 *
	 * @param input the new total
	 */
	public void setTotal(long input) {
		total = input;
	}

	/**
	 * Gets the entries.
	 *
	 * @return the entries
	 */
	public HashEntry[] getEntries() {
		return entries;
	}

	/**
	 * Gets the last.
	 *
	 * @return the last
	 */
	public long getLast() {
		return last;
	}

	/**
	 * Sets the last.
	 *
	 * @param last the new last
	 */
	public void setLast(long last) {
		this.last = last;
	}

}
