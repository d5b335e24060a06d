/*
 * Keeps a font's name records twice: in a map sorted by platform, encoding, language and name id,
 * used when serialising, and in per-id lists used for lookups. writeFields decodes records from
 * the font data. setName replaces both the platform 3 and the platform 1 record for an id and
 * notifies the listener. encode rebuilds the whole table when it was created rather than read.
 * getName prefers platform 3 records with language 1033 or 2057.
 */
package font.table;
import app.convert.PlatformInfo;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.collections4.SortedKeyList;
import app.convert.CharUtils;
import app.convert.EmptyValue;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.array.Guid;
import app.convert.ValueSetter;
import app.io4.MemoryStream;
import app.value.ObserverList;
import java.util.Comparator;
import java.util.Iterator;

public class NameTable extends BaseBlock
{
    /**
     * Keys are the records themselves, ordered by NameRecordComparator, so the value string plays
     * no part in key equality.
     */
    private NameRecordMap records;
        
    /**
     * Orders records by platformId, then encodingId, then languageId, then nameId, each compared
     * with CharUtils.compareChars. For example, (3,1,1033,1) sorts before (3,1,1033,4).
     */
    static final class NameRecordComparator implements Comparator
	{
        @Override
        public final int compare(Object value1, Object value2)
        {
		        NameRecord k1 = (NameRecord) value1;
		        NameRecord k2 = (NameRecord) value2;
		        int r = CharUtils.compareChars(k1.platformId, k2.platformId);
		        if (r == 0)
		        {
		                r = CharUtils.compareChars(k1.encodingId, k2.encodingId);
		                if (r == 0)
		                {
		                        r = CharUtils.compareChars(k1.languageId, k2.languageId);
		                        if (r == 0)
		                        {
		                                r = CharUtils.compareChars(k1.nameId, k2.nameId);
		                        }
		                }
		        }
		        return r;
        }
	}

	static final class NameRecordMap extends SortedKeyList<NameRecord, NameRecord>
	{
	        public NameRecordMap()
	        {
	                super(new NameRecordComparator());
	        }

	        public final void removeRecord(NameRecord key)
	        {
	                super.removeKey(key);
	        }
	}

	/**
	 * Event that setName passes to the listener, carrying the id of the name that changed.
	 */
	static final class NameChangedEvent extends EmptyValue
	{
	        /**
	         * The index of the name
	         */
	        public int nameId;

	        public NameChangedEvent(int nameId)
	        {
	                super();
	                this.nameId = nameId;
	        }
	}

	/**
	 * Set by the ListenerList constructor to a dispatcher that forwards each event to every
	 * registered observer; setName fires it.
	 */
	ValueSetter listener;

    final ObserverList<ValueSetter> listeners;

    /**
     * One list per name id, holding at most one record per platform, encoding and language
     * combination.
     */
    private HashDictionary<Integer, ObjectList<NameRecord>> recordsById;

    public NameTable(FontTables parent, TrueTypeFont table)
    {
        super(parent, table);
        this.listeners = new ListenerList(this);
        records = new NameRecordMap();
        recordsById = new HashDictionary<Integer, ObjectList<NameRecord>>();
    }

    /**
     * records is first assigned in writeFields, so writeFields must run before setName or encode
     * use it.
     */
    NameTable(FontNode node, long offset, long headerSize, long relativeOffset)
    {
        super(node, offset, headerSize, relativeOffset);
        listeners = new ListenerList(this);
        recordsById = new HashDictionary<Integer, ObjectList<NameRecord>>();
    }

    private void putRecord(int locale, int id, int partId, int encoding, String value, boolean forceValue)
    {
            NameRecord key = new NameRecord();
            key.languageId = locale;
            key.nameId = id;
            key.platformId = partId;
            key.encodingId = encoding;
            key.value = value;
            storeRecord(key, forceValue);
    }

    /**
     * A record whose four ids match an existing key replaces that key only when forceValue is set;
     * otherwise the sorted map keeps the older value.
     */
    private void storeRecord(NameRecord key, boolean forceValue)
    {
            if (records.containsKey(key))
            {
                    if (forceValue)
                    {
                            records.removeRecord(key);
                            records.add(key, key);
                    }
            }
            else
            {
                    records.add(key, key);
            }
            // The per-id list is updated whatever forceValue is: a record with the same four ids
            // is removed and the new one is appended at the end.
            if (!recordsById.containsKey(key.nameId))
            {
                recordsById.add(key.nameId, new ObjectList<NameRecord>());
            }
            ObjectList<NameRecord> list = recordsById.get(key.nameId);
            int index = Integer.MIN_VALUE;

            for (int i = 0; i < list.size(); i++)
            {
                NameRecord record  =  list.get2(i);
                if ((record.platformId == key.platformId )
                        && (record.nameId == key.nameId)
                        && (record.languageId == key.languageId)
                        && (record.encodingId == key.encodingId))
                {
                    index = i;
                    break;
                }
            }
            if (index != Integer.MIN_VALUE)
                list.removeAt(index);
            list.add2(key);
    }

    /**
     * Stored under platform 3, encoding 1 and language 1033.
     */
    private void putWindowsRecord(int nameId, String name, boolean forceValue)
    {
            putRecord(1033, nameId, 3, 1, name, forceValue);
    }

    /**
     * Stored under platform 1, encoding 0 and language 0.
     */
    private void putUnicodeRecord(int nameId, String name, boolean forceValue)
    {
            putRecord(0, nameId, 1, 0, name, forceValue);
    }

    @Override
    final void encode(byte[][] blocks, long[] paramOffsets, long[] paramLengths)
    {
        if (isCreated())
        {
            MemoryStream stream = new MemoryStream();
            try
            {
                BinaryWriter writer = new BinaryWriter(stream, true);
                try
                {
                    // The base name comes from id 4, then id 1, and finally a newly generated Guid
                    // string.
                    String name = this.getName(4);
                    if (name == null)
                    {
                            name = this.getName(1);
                    }
                    if (name == null)
                    {
                            name = Guid.newGuid().toString();
                    }
                    int rstringOffset = 0;
                    // Fills ids 1 to 6 on both platforms without forcing, so records already in
                    // the sorted map keep their values.
                    putUnicodeRecord(1, name, false);
                    putUnicodeRecord(2, "Regular", false);
                    putUnicodeRecord(3, name, false);
                    putUnicodeRecord(4, name, false);
                    putUnicodeRecord(5, "Version 1.1", false);
                    putUnicodeRecord(6, name, false);
                    putWindowsRecord(1, name, false);
                    putWindowsRecord(2, "Regular", false);
                    putWindowsRecord(3, name, false);
                    putWindowsRecord(4, name, false);
                    putWindowsRecord(5, "Version 1.1", false);
                    putWindowsRecord(6, name, false);

                    //version
                    writer.writeUnsignedShort(0);
                    //count
                    writer.writeUnsignedShort(records.size());
                    //stringOffset
                    writer.writeUnsignedShort(6 + records.size() * 12);
                    // Strings start after the 6-byte header and 12 bytes per record, for example
                    // at 150 for 12 records. Each record gets its length and a running offset into
                    // the string area. Platform 3 strings take two bytes per char, so a 3-char
                    // name there is 6 bytes long and moves the next offset by 6.
                    for (NameRecord p : this.records.keyList())
                    {

                        NameRecord r = records.get((p));
                        writer.writeUnsignedShort(r.platformId);
                        writer.writeUnsignedShort(r.encodingId);
                        writer.writeUnsignedShort(r.languageId);
                        writer.writeUnsignedShort(r.nameId);
                        //length
                        if ((r.platformId&0xFFFF) == 3)
                        {
                                writer.writeUnsignedShort(r.value.length() * 2);
                                writer.writeUnsignedShort(rstringOffset);
                                rstringOffset += r.value.length() * 2;
                        }
                        else
                        {
                                writer.writeUnsignedShort(r.value.length());
                                writer.writeUnsignedShort(rstringOffset);
                                rstringOffset += r.value.length();
                        }
                    }

                    // Strings are written in the same sorted order as the records, so each one
                    // lands at the offset recorded for it: platform 3 as UTF-16BE, platform 1 as
                    // ASCII.
                    for (NameRecord p
                    : records.keyList())
                    {
                        NameRecord r = records.get((p));
                        if ((r.platformId & 0xFFFF) == 3)
                        {
                            writer.writeEncodedString(r.value, "utf-16be");
                        }
                        else if ((r.platformId&0xFFFF) == 1)
                        {
                            writer.writeEncodedString(r.value, "ASCII");
                        }
                    }
                    BaseBlock.finishBlock(writer, stream, blocks, paramOffsets, paramLengths);
                }
                finally
                {
                    writer.dispose();
                } 
            }
            finally
            {
                stream.dispose();
            }
        }
        else
        {
            super.encode(blocks, paramOffsets, paramLengths);
        }
    }

    @Override
    final void writeFields(FontDataReader reader)
    {
        // The base offset is masked to an unsigned 32-bit value before seeking to the start of the
        // table.
        reader.seek((getBaseOffset() & 0xFFFFFFFFL));
        //version
        reader.readUint16();
        int count = reader.readUint16();
        // Each read replaces the sorted map with an empty one.
        records = new NameRecordMap();
        int stringOffset = reader.readUint16();
        for (int r = 0; r < (count&0xFFFF); r++)
        {
        	    NameRecord rec = new NameRecord();
        	    rec.platformId = reader.readUint16();
        	    rec.encodingId = reader.readUint16();
        	    rec.languageId = reader.readUint16();
        	    rec.nameId = reader.readUint16();
        	    // Each record is six 16-bit fields: platform, encoding, language, name id, byte
        	    // length and offset into the string area.
        	    int length = reader.readUint16()&0xFFFF;
        	    int offset = reader.readUint16()&0xFFFF;
                long localOffset;
            
        	    // The charset follows the platform: 0 and 3 use UTF-16BE, and 1 uses ISO-8859-1.
        	    // Big5 is used for platform 1 encoding 2 and platform 3 encoding 4. Platform 2
        	    // maps encoding 0 to US-ASCII, 1 to UCS-2 and any other to ISO-8859-1.
        	    String encoding = "utf-16be";
        	    if ((rec.platformId&0xFFFF) == 0)
        	    {
                    encoding = "utf-16be";
        	    }
        	    else if ((rec.platformId&0xFFFF) == 1)
        	    {
                    encoding = "ISO-8859-1";
            	    if ((rec.encodingId&0xFFFF) == 2)
            		    {encoding = "big5";}
        	    }
        	    else if ((rec.platformId&0xFFFF) == 3)
        	    {
                    encoding = "utf-16be";
            	    if ((rec.encodingId&0xFFFF) == 4)
            		    {encoding = "big5";}
        	    }
        	    else if ((rec.platformId&0xFFFF) == 2)
        	    {
                    int encodingId = rec.encodingId;
                    if ((encodingId&0xFFFF) == 0)
                        {encoding = "us-ascii";}
                    else if ((encodingId&0xFFFF) == 1)
                        {encoding = "ISO-10646-UCS-2";}
                    else
                        encoding = "ISO-8859-1";
                }
            else
            {
                    // Records on any other platform are skipped; their six fields are already
                    // read, so the reader sits at the next record.
                    StringUtil.format("could not read names for {0} platform", rec.platformId);
                    continue;
            }
        	    // The string is read at base + stringOffset + offset, for example 1000 + 150 + 6 =
        	    // 1156. The reader then returns to the saved position for the next record.
        	    localOffset = reader.getPosition();
        	    reader.seek((getBaseOffset() & 0xFFFFFFFFL) + (stringOffset&0xFFFF) + offset);
        	    rec.value = reader.readString(length, encoding, true);
            //add to the collection in this object
        	    storeRecord(rec, true);
        	    reader.seek(localOffset);
        }
    	    super.writeFields(reader);
    
    }

    /**
     * Replaces the platform 3 and platform 1 records for the id, then notifies the listener, if
     * one is set, with a NameChangedEvent for that id.
     */
    public void setName(int index, String value)
    {
            putWindowsRecord(index, value, true);
            putUnicodeRecord(index, value, true);
            if (listener != null)
            {
                listener.setValue(this, new NameChangedEvent(index));
            }
    }

    public NameTable2 getUnicodeNames(int nameId)
    {

        // Returns null when no record was ever stored for the id.
        if (!recordsById.containsKey(nameId))
        {
            return null;
        }
        NameTable2 table = new NameTable2();
        ObjectList<NameRecord> list = recordsById.get(nameId);
        
		for (NameRecord p : list)
		{
            int platformId = p.platformId&0xFFFF;
            LoadOptions.getInstance();
            // Only records on the platform that LoadOptions reports as Windows are added, each
            // with its language id.
            if (platformId == LoadOptions.getInstance().windowsPlatformId())
                table.addName(p.value, (p.languageId&0xFFFF));
        }
        return table;
    }

    public String getName(int nameId)
    {
        if (!recordsById.containsKey(nameId))
        {
            return null;
        }
        ObjectList<NameRecord> list = recordsById.get(nameId);
		Iterator<NameRecord> itr = list.itemIterator();
		int languageId;

		while (itr.hasNext())
		{
			NameRecord p = itr.next();

            int platformId = p.platformId&0xFFFF;
            LoadOptions.getInstance();
            // The first Windows-platform record with language 1033 or 2057 wins. With none, the
            // first record stored for the id is returned, whatever its platform. The list is never
            // empty, because storeRecord always appends after creating it.
            if (platformId == LoadOptions.getInstance().windowsPlatformId())
            {
                languageId = p.languageId;
                if (((languageId&0xFFFF) == 1033) || ((languageId&0xFFFF) == 2057))
                {
                    return p.value;
                }
            }
        }
        return list.get2(0).value;
    }

	/**
	 * Plain holder for one name record; the ids are 16-bit values, read and written as unsigned
	 * shorts.
	 */
	public static class NameRecord
	{
		public int platformId;

		public int encodingId;

		public int languageId;

		public int nameId;

		public String value;

		public NameRecord()
		{
		}
	}

    /** The string of a name id: getName. */
    public String getString(int nameId)
    {
        return getName(nameId);
    }

    /** The Unicode records of a name id: getUnicodeNames. */
    public NameTable2 getRecord(int nameId)
    {
        return getUnicodeNames(nameId);
    }
}
