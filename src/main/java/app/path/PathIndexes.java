/*
 * Numbers LengthHolder records in stream order and rewrites index operands of other records
 * through a relocation table. Each LengthHolder takes the smallest number released so far by a
 * HatchRecord, or else the next value of a running counter. IndexState keeps the released list and
 * the counter between calls, so assignIndexTo can number records one at a time with the same
 * result that resetIndices gives for a whole buffer starting from zero. The two maxIndex methods
 * return one past the largest stored length.
 */
package app.path;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.collections.IndexedBuffer;
import app.veldevan.IntList;
import app.protocol.packets.BaseRecord;
import app.protocol.packets.ButtonNode;
import app.protocol.packets.CountRecordE;
import app.protocol.packets.ObjectRecordA;
import app.protocol.packets.ObjectRecordB;
import app.lib.graphics.imaging.records.SingleRefRecord;
import app.protocol.packets.OffsetIndexPacket;
import app.protocol.packets.SliderNode;
import app.protocol.packets.TableNode;
import app.protocol.packets.TableRecordA;
import app.protocol.packets.TableRecordB;
import app.lib.common.imaging.records.HatchRecord;
import app.protocol.records.LengthHolder;
import app.protocol.records.WmfRecord;
import document.render.CopyableState;
import document.render.DocumentContext;

import java.util.Iterator;

/**
 * Index numbering for records. A LengthHolder receives an index, and a HatchRecord releases
 * one for reuse.
 */
public final class PathIndexes {
	/**
	 * Carries numbering state across assignIndexTo calls; create one per stream and pass the same
	 * instance for every record of it.
	 */
	public static class IndexState {
		public IndexState() {
			this.tracker = new IntList();
			this.index = 0;
		}

		/**
		 * Numbers released by HatchRecords and not yet reused.
		 */
		IntList tracker;
		/**
		 * Next fresh number handed out when nothing released is available.
		 */
		int index;
	}

	/**
	 * Returns the updated counter. For example, released {5, 2} and startAt 7 give the record 2
	 * and return 7; with nothing released it gets 7 and 8 is returned. A HatchRecord with index 3
	 * adds 3 to the released list and returns the counter unchanged.
	 */
	private static int assignIndex(WmfRecord node, int startAt, IntList tracker) {
		LengthHolder length = ValueConverter.coerce(node, LengthHolder.class);
		int counter = startAt;

		if (length != null) {
			// -1 stands for no released number found yet.
			int[] extent = new int[] { -1 };
			int len = tracker.size();

			// Reuse the smallest released index, else take the next counter value.
			for (int i = 0; i < len; i++) {
				int trackedValue = tracker.getAt(i);

				if (trackedValue < extent[0] || extent[0] == -1) extent[0] = trackedValue;
			}

			tracker.remove(extent[0]);

			// Nothing was released, so a fresh number is used and the counter moves on.
			if (extent[0] == -1) {
				extent[0] = counter;
				counter++;
			}

			length.setLength(extent[0]);
		} else {
			HatchRecord entry = ValueConverter.coerce(node, HatchRecord.class);

			if (entry != null) tracker.add(entry.getIndex());
		}

		return counter;
	}

	/**
	 * In-range values map through the table plus one, and anything else passes through unchanged;
	 * with table {4, 0}, value 0 becomes 5, 1 becomes 1 and 2 stays 2.
	 */
	private static int remapIndex(int[] indexMap, int value) {
		return (value >= 0 && value < indexMap.length) ? indexMap[value] + 1 : value;
	}

	/**
	 * Only LengthHolder entries count; an array without one, or with only non-positive lengths,
	 * gives 1.
	 */
	public static <T> int maxIndexOfArray(T[] sequence) {
		int index = 0;

		for (T entry : sequence) {
			if (entry instanceof LengthHolder) {
				LengthHolder offsettable = (LengthHolder) entry;

				if (offsettable.getLength() > index) {
					index = offsettable.getLength();
				}
			}
		}

		index++;
		return index;
	}

	/**
	 * Numbers the whole buffer from zero with a fresh released list, overwriting any lengths
	 * already stored.
	 */
	public static void resetIndices(IndexedBuffer stream) {
		IntList tracker = new IntList();
		int index = 0;
		Iterator iter = stream.iterator();

		while (iter.hasNext()) {
			WmfRecord s = (WmfRecord) (CopyableState) iter.next();
			index = PathIndexes.assignIndex(s, index, tracker);
		}
	}

	public static void assignIndexTo(CopyableState rec, IndexState holder) {
		holder.index = assignIndex((WmfRecord) rec, holder.index, holder.tracker);
	}

	/**
	 * Each listed record type has exactly one operand rewritten through remapIndex; records of any
	 * other type are left untouched.
	 */
	public static void remapOperands(DocumentContext file, int[] relocations) {
		for (BaseRecord rec : (Iterable<BaseRecord>) file) {
			switch (rec.getType()) {
				case 37: {
					CountRecordE r = ValueConverter.coerce(rec, CountRecordE.class);
					r.setCount(PathIndexes.remapIndex(relocations, r.getCount()));
					break;
				}
				case 38: {
					ObjectRecordB r = ValueConverter.coerce(rec, ObjectRecordB.class);
					r.setIndex(PathIndexes.remapIndex(relocations, r.getIndex()));
					break;
				}
				case 39: {
					ButtonNode r = ValueConverter.coerce(rec, ButtonNode.class);
					r.setState(PathIndexes.remapIndex(relocations, r.getState()));
					break;
				}
				case 40: {
					SingleRefRecord r = ValueConverter.coerce(rec, SingleRefRecord.class);
					r.setRef(PathIndexes.remapIndex(relocations, r.getRef()));
					break;
				}
				case 49: {
					ObjectRecordA r = ValueConverter.coerce(rec, ObjectRecordA.class);
					r.setIndex(PathIndexes.remapIndex(relocations, r.getIndex()));
					break;
				}
				case 50: {
					OffsetIndexPacket r = ValueConverter.coerce(rec, OffsetIndexPacket.class);
					r.setOffsetA(PathIndexes.remapIndex(relocations, r.getOffsetA()));
					break;
				}
				case 71: {
					SliderNode r = ValueConverter.coerce(rec, SliderNode.class);
					r.setMaxValue(PathIndexes.remapIndex(relocations, r.getMaxValue()));
					break;
				}
				case 82: {
					TableRecordA r = ValueConverter.coerce(rec, TableRecordA.class);
					r.setCount(PathIndexes.remapIndex(relocations, r.getCount()));
					break;
				}
				case 94: {
					TableNode r = ValueConverter.coerce(rec, TableNode.class);
					r.setRowCount(PathIndexes.remapIndex(relocations, r.getRowCount()));
					break;
				}
				case 95: {
					TableRecordB r = ValueConverter.coerce(rec, TableRecordB.class);
					r.setCount(PathIndexes.remapIndex(relocations, r.getCount()));
					break;
				}
			}
		}
	}

	/**
	 * Same result as maxIndexOfArray, but reads the buffer by position and uses coercion rather
	 * than instanceof.
	 */
	public static int maxIndexOfList(IndexedBuffer stream) {
		int index = 0;

		for (int i = 0, length = stream.size(); i < length; i++) {
			Object rec = stream.get(i);

			LengthHolder length2 = ValueConverter.coerce(rec, LengthHolder.class);

			if (length2 != null && length2.getLength() > index) index = length2.getLength();
		}

		index++;
		return index;
	}
}
