/*
 * Parses a font's cmap table into character-map coders grouped by platform and encoding id, picks
 * a preferred one, and writes it back as a table with one subtable. The constructor reads each
 * 8-byte encoding record, seeks to its subtable, keeps a coder only for formats 2, 4, 6 and 10,
 * and returns to the record list. getBestSubtable chooses the subtable for both writeTo and
 * addDefaultSubtable, so a mapping set by addDefaultSubtable is written only if it runs before
 * writeTo.
 */
package app.font;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.charmap.CharsetCoder;
import a.a.a.x5.b.a.charmap.DoubleByteMap;
import app.font.cmap.SegmentedCharMap;
import a.a.a.x5.b.a.charmap.SingleByteDecoder;
import a.a.a.x5.b.a.charmap.SingleByteMap;
import app.io.files.ByteArraySource;
import app.collections4.HashDictionary.KeyCollection;
import app.collections4.KeyValuePair;
import app.map.ObjectMap;
import app.util.ByteReader;
import app.util.ByteWriter;
import app.util.SortedIntMap;

import java.util.Iterator;

public class CmapTable extends FontWriter {
	
	/**
	 * Per-subtable entry: the ids, the coder in use, and the bytes and length that writeTo last
	 * serialized for it.
	 */
	static final class SubtableRecord {
		public SubtableRecord(int platformID, int encodingID, int format, FontWriter parent) {
			
			this.platformId = platformID;
			this.encodingId = encodingID;
			
			// Always a format 4 subtable, whatever the format argument.
			subtable = new SegmentedCharMap(platformID, encodingID, parent);
			
		}
		
		public int platformId;
		public int encodingId;
		public CharsetCoder subtable;
		public byte[] data;
		public long dataLength;
	}
	
	/**
	 * Keys built from this pattern group records by platform and encoding id; each key holds a
	 * list, since a font may repeat a pair.
	 */
	private String keyPattern = "{0}_{1}";
	private ObjectMap subtablesByKey = new ObjectMap();
	
	public CmapTable(ByteReader reader) {
		
		// Subtable offsets count from this position, the start of the cmap table.
		int startOfTable = (int) reader.getStream().getPosition();
		int version = reader.readUnsignedShort();
		
		if (ValueConverter.toIntByType(Integer.valueOf(version), 8) != 0) {
			throw new InvalidStateException("Unexpected cmap table version.");
		}
		
		int numberOfSubtables = ValueConverter.toIntByType(reader.readUnsignedShort(), 8);
		int platformID = 0;
		int encodingID;
		int format;
		int subtableOffset;
		int currentPosition;
		for (int i = 0; i < numberOfSubtables; i++) {
			
			platformID = reader.readUnsignedShort();
			encodingID = reader.readUnsignedShort();
			subtableOffset = reader.readInt();
			// Rejects offsets that would overflow int once the table start is added, so the int
			// sum passed to setPosition cannot wrap.
			if (subtableOffset < 0 || (long) subtableOffset + startOfTable > Integer.MAX_VALUE) {
				throw new InvalidStateException("Invalid cmap subtable offset.");
			}
			// Saved so that the next encoding record is read after this subtable; it is restored
			// at the end of each pass.
			currentPosition = (int) reader.getStream().getPosition();
			
			// Load the subtable.
			reader.getStream().setPosition(subtableOffset + startOfTable);
			
			format = reader.readUnsignedShort();
			
			// Formats above 6 carry one more 16-bit field after the format, which is skipped here
			// before the coder reads.
			if (ValueConverter.toUnsignedShortByType(format, 8) > 6) {
				reader.readUnsignedShort();
			}
			
			CharsetCoder subtable = null;
			
			// Unlisted formats, and format 4 on other platforms or encodings, leave subtable null
			// and are skipped.
			if (format != 2) {
				if (format != 4) {
					if (format != 6) {
						if (format == 10) {
							subtable = new SingleByteMap(platformID, encodingID, this);
						}
					} else {
						subtable = new SingleByteDecoder(platformID, encodingID, this);
					}
				} else if (ValueConverter.toUnsignedShortByType(Integer.valueOf(platformID), 8) == 0
						|| (ValueConverter.toUnsignedShortByType(Integer.valueOf(platformID), 8) == 3
						&& (ValueConverter.toUnsignedShortByType(Integer.valueOf(encodingID), 8) == 1
						|| ValueConverter.toUnsignedShortByType(Integer.valueOf(encodingID), 8) == 0))) {
					subtable = new SegmentedCharMap(platformID, encodingID, this);
				}
			} else {
				subtable = new DoubleByteMap(platformID, encodingID, this);
			}
			if (subtable != null) {
				subtable.readFrom(reader);
				
				SubtableRecord record = new SubtableRecord(platformID, encodingID,
						ValueConverter.toIntByType(format, 8), this);
				record.subtable = subtable;
				String key = makeKey(platformID, encodingID);
				if (!subtablesByKey.containsKey(key)) {
					subtablesByKey.put(key, new GrowableList<>());
				}
				((GrowableList<SubtableRecord>) subtablesByKey.get(key)).add(record);
			}
			reader.getStream().setPosition(currentPosition);
		}
		// A table with no usable subtable is rejected, so every later lookup sees at least one
		// record.
		if (subtablesByKey.size() == 0) {
			throw new InvalidStateException("Cannot find a required cmap table.");
		}
	}
	
	/**
	 * Scans every list for the record holding this coder and returns null when none does;
	 * enumerators are disposed when they are Disposable2.
	 */
	private SubtableRecord findRecord(CharsetCoder coder) {
		for (String key : (KeyCollection<String, ?>) subtablesByKey.getKeys()) {
			
			GrowableList.Enumerator records = ((GrowableList) subtablesByKey.get(key)).enumerator();
			
			try {
				while (records.hasNext()) {
					SubtableRecord record = (SubtableRecord) records.next();
					if (ArrayUtil.areEqual(record.subtable, coder)) {
						return record;
					}
				}
			} finally {
				if (ValueConverter.isIteratorOf(records, Disposable2.class)) {
					records.dispose();
				}
			}
		}
		return null;
	}
	
	private String makeKey(int platformID, int encodingID) {
		return StringUtils2.formatMessage(keyPattern, platformID, encodingID);
	}
	
	/**
	 * Writes version 0 and a count of 1, then one encoding record for the best subtable, then that
	 * subtable's bytes; nothing is written when there is no best subtable. Both loops run once.
	 */
	@Override
	final void writeTo(ByteWriter writer) {
		CharsetCoder subtable = getBestSubtable();
		if (subtable == null) {
			return;
		}
		
		SubtableRecord[] records = new SubtableRecord[] { findRecord(subtable) };
		
		writer.writeShort(0);
		writer.writeShort(1);
		for (int i = 0; i <= 0; i++) {
			SubtableRecord record = records[0];
			
			// The subtable is serialized to a memory buffer and its bytes are kept in the record,
			// then written after the encoding record.
			ByteArraySource stream = new ByteArraySource();
			try {
				ByteWriter streamWriter = new ByteWriter(stream);
				record.subtable.writeTo(streamWriter);
				
				stream.flush();
				stream.setPosition(0L);
				
				record.dataLength = (record.data = stream.toByteArray()).length;
			} finally {
				stream.dispose();
			}
			
			writer.writeShort(ValueConverter.toIntByType(records[0].platformId, 8));
			writer.writeShort(ValueConverter.toIntByType(records[0].encodingId, 8));
			// Subtable offset: 4-byte header plus one 8-byte encoding record.
			writer.writeInt(12);
			
			ValueConverter.toIntByType(records[0].dataLength, 10);
		}
		for (int i = 0; i <= 0; i++) {
			writer.writeBytes(records[0].data, 0, records[0].data.length);
		}
	}
	
	/**
	 * Gives the best subtable the supplied mapping: a SegmentedCharMap is updated in place, and
	 * any other coder is replaced inside its existing record by a new SegmentedCharMap with the
	 * same ids. With no best subtable, a new platform 3 encoding 1 record is added, even when
	 * subtables for other platforms exist.
	 */
	final void addDefaultSubtable(SortedIntMap cmap) {
		
		CharsetCoder subtable = getBestSubtable();
		
		if (subtable instanceof SegmentedCharMap) {
			((SegmentedCharMap) subtable).setMapping(cmap);
		} else if (subtable != null) {
			SegmentedCharMap replacement = new SegmentedCharMap(subtable.getPlatformId(), subtable.getEncodingId(), this);
			replacement.setMapping(cmap);
			findRecord(subtable).subtable = replacement;
		} else {
			subtable = new SegmentedCharMap(3, 1, this);
			((SegmentedCharMap) subtable).setMapping(cmap);
			
			SubtableRecord record = new SubtableRecord(3, 1, 4, this);
			record.subtable = subtable;
			String key = makeKey(3, 1);
			if (!subtablesByKey.containsKey(key)) {
				subtablesByKey.put(key, new GrowableList<>());
			}
			((GrowableList<SubtableRecord>) subtablesByKey.get(key)).add(record);
		}
	}
	
	/**
	 * Returns the coders for one platform/encoding pair in insertion order, or an empty array when
	 * the pair is absent.
	 */
	public CharsetCoder[] getSubtables(int platformID, int encodingID) {
		
		String searchKey = makeKey(platformID, encodingID);
		if (!subtablesByKey.containsKey(searchKey)) {
			return new CharsetCoder[0];
		}
		
		SubtableRecord[] records = (SubtableRecord[]) ((GrowableList) subtablesByKey.get(searchKey))
				.toArray(new SubtableRecord[0]);
		
		GrowableList<CharsetCoder> result = new GrowableList<>();
		
		for (SubtableRecord record : records) {
			result.add(record.subtable);
		}
		
		return result.toArray(new CharsetCoder[0]);
	}
	
	/**
	 * Platform 3 with encoding 0 or 1 wins at once: it is inserted at the front and ends the
	 * search. Platform 0, platform 2, and platform 3 with encoding 4 or 10 are appended as found,
	 * and all others are ignored. A platform 0 list met before a platform 3 encoding 1 list still
	 * yields the 3/1 coder. With none of these, the result is null.
	 */
	public CharsetCoder getBestSubtable() {
		
		GrowableList<CharsetCoder> subtables = new GrowableList<>();
		
		Iterator iterator = subtablesByKey.getKeys().iterator();
		int single = 0;
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			
			GrowableList.Enumerator contained = ((GrowableList) subtablesByKey.get(key)).enumerator();
			try {
				while (contained.hasNext()) {
					CharsetCoder coder = ((SubtableRecord) contained.next()).subtable;
					
					int platformID = coder.getPlatformId();
					if (platformID != 0 && platformID != 2) {
						if (platformID == 3) {
							int encodingID = coder.getEncodingId() & 0xFFFF;
							if (encodingID == 0 || encodingID == 1) {
								subtables.insertItem(0, coder);
								single = 1;
							} else if (encodingID == 10 || encodingID == 4) {
								subtables.add(coder);
							}
						}
					} else {
						subtables.add(coder);
					}
					if (single != 0) {
						break;
					}
				}
			} finally {
				if (ValueConverter.isIteratorOf(contained, Disposable2.class)) {
					contained.dispose();
				}
			}
			
			if (single != 0) {
				break;
			}
		}
		return (subtables.size() > 0) ? subtables.get(0) : null;
	}
	
	/**
	 * Returns the first record of the first non-empty list in map order, with no preference, or
	 * null when there is none.
	 */
	public CharsetCoder getFirstSubtable() {
		Iterator iterator = subtablesByKey.enumerator();
		try {
			GrowableList subtable;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				subtable = (GrowableList) ((KeyValuePair) iterator.next()).getValue();
			} while (subtable.size() == 0);
			
			return ((SubtableRecord) subtable.get(0)).subtable;
		} finally {
			if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
				((Disposable2) iterator).dispose();
			}
		}
	}
	
	/**
	 * True when any platform 3 encoding 0 subtable was kept.
	 */
	public boolean hasSymbolSubtable() {
		return getSubtables(3, 0).length > 0;
	}
}
