/*
 * Keeps a level table as a raw byte array of 10-byte records that follow a 2-byte leading short.
 * getEntry copies one record into a cached RecordHeader, attaches an observer that holds this
 * table, and records the index in two maps. updateEntry uses the reverse map to copy an entry's
 * bytes back to the same offset.
 */
package app.psd.resource;

import a.a.a.x5.b.a.array.DefaultHolder;
import app.core.array.ChangeObserver;
import app.bytes.ByteConverters;
import a.a.a.x5.collections.HashDictionary;
import app.fax.tasks.ObjectList;
import app.geometry.util.BigEndianCodec;
import app.spline.Padding;
import app.text.buffer.Encoding;

public class LevelTable extends RawDataResource
{
	/**
	 * Reverse of entriesByIndex, which updateEntry reads to find where an entry's bytes belong; it
	 * is package-private so that static method can reach it.
	 */
	HashDictionary<RecordHeader, Integer> indexByEntry;
	private HashDictionary<Integer, RecordHeader> entriesByIndex;

	// Fills count consecutive 10-byte default records starting at the given offset.
	private void fillRecords(int start, int count) {
		// Default record: bytes 3 and 7 are 0xFF, byte 9 is 100 and the rest are zero. The target
		// array must already hold start + 10 * count bytes.
		byte[] record = new byte[10];
		record[3] = (byte)-1;
		record[7] = (byte)-1;
		record[9] = (byte)100;
		byte[] data = this.getData();

		for(int index = 0; index < count; ++index) {
			int destination = 10 * index + start;
			int recordLength = record.length;
			System.arraycopy(record, 0, data, destination, recordLength);
		}

	}

	// Writes a changed entry's bytes back into the table at its index.
	static void updateEntry(LevelTable table, Object sender, DefaultHolder args) {
		RecordHeader entry = (RecordHeader)sender;
		int index = table.indexByEntry.get(entry);
		// Record index maps to byte offset index * 10 + 2, which skips the leading short, so index
		// 3 lands at bytes 32..41. The entry must come from this table's getEntry, or the map has
		// no index for it.
		System.arraycopy(entry.getData(), 0, table.getData(), index * 10 + 2, 10);
	}

	@Override
	public final int getId() {
		return 1818588780;
	}

	@Override
	public final int getLength() {
		byte[] data = this.getData();
		int size = 0;
		if(data != null) {
			size = 0 + this.getData().length;
		}

		return Padding.align4(size);
	}

	public LevelTable() {
		this.entriesByIndex = new HashDictionary<>();
		this.indexByEntry = new HashDictionary<>();
		// Layout built here: short 2 at offset 0, 29 records at 2..291, the four Latin1 bytes of
		// "Lvls" at 292, shorts 3 and 62 at 296 and 298, then 33 records at 300..629. Bytes 630
		// and 631 stay zero.
		this.setData(new byte[632]);
		ByteConverters.bigEndian.writeShort((short)2, this.getData(), 0);
		this.fillRecords(2, 29);
		byte[] name = Encoding.getEncoding("Latin1").getBytes("Lvls");
		byte[] first = BigEndianCodec.shortToBytes((short)3);
		byte[] second = BigEndianCodec.shortToBytes((short)62);
		byte[] data = this.getData();
		System.arraycopy(name, 0, data, 292, name.length);
		System.arraycopy(first, 0, data, name.length + 292, first.length);
		System.arraycopy(second, 0, data, name.length + 292 + first.length, second.length);
		this.fillRecords(name.length + 292 + first.length + second.length, 33);
	}

	public LevelTable(byte[] data) {
		this.entriesByIndex = new HashDictionary<>();
		this.indexByEntry = new HashDictionary<>();
		this.setData(data);
	}

	public final RecordHeader getEntry(int index) {
		RecordHeader entry;
		// Repeated calls for the same index return the same cached object, which keeps both maps
		// one-to-one.
		if(this.entriesByIndex.containsKey(Integer.valueOf(index)) && this.entriesByIndex.get(Integer.valueOf(index)) != null) {
			entry = this.entriesByIndex.get(Integer.valueOf(index));
		} else {
			byte[] buffer = new byte[10];
			byte[] data = this.getData();
			int source = index * 10 + 2;
			System.arraycopy(data, source, buffer, 0, 10);
			entry = new RecordHeader(buffer);
			ObjectList<ChangeObserver> handlers = entry.holder;
			ObserverDelegate handler = new ObserverDelegate(this);
			handlers.append(handler);
			this.entriesByIndex.add(Integer.valueOf(index), entry);
			this.indexByEntry.add(entry, Integer.valueOf(index));
		}


		return entry;
	}

}
