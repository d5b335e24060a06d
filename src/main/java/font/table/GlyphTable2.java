/*
 * Keeps character-map subtables grouped in lists under a "platform_encoding" key. A new table is
 * seeded with three default entries; a loaded one is filled by readFields, which reads each
 * record, jumps to its subtable and builds one by format. encode writes a header, records with
 * computed offsets, then the subtable bodies. getFirstGlyph picks one preferred subtable and
 * caches it.
 */
package font.table;

import app.collections4.HashDictionary;
import app.collections4.ObjectList;
import app.collections4.SortedKeyList;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.MemoryStream;

public class GlyphTable2 extends BaseBlock
{

	/**
	 * Builds keys such as "3_1" for platform 3 and encoding 1.
	 */
	private String keyPattern = "{0}_{1}";
	
	/**
	 * A key may hold several entries, because readFields and addGlyph append without checking for
	 * duplicates.
	 */
	private HashDictionary<String, ObjectList<GlyphEntry>> glyphs = new HashDictionary<String, ObjectList<GlyphEntry>>();
	/**
	 * Set on the first lookup that finds a match and never cleared here, so later addGlyph or
	 * adjustGlyphs calls do not change what getFirstGlyph returns.
	 */
	private CmapSubtable cachedFirst = null;
	
	public GlyphTable2(FontTables tables, TrueTypeFont font)
	{
		super(tables, font);
		// Seeds the pairs (0,3), (1,0) and (3,1), each with format 4; these are the same pairs
		// that adjustGlyphs retags.
		addGlyph(0, 3, 4);
		addGlyph(1, 0, 4);
		addGlyph(3, 1, 4);
		
	}

	GlyphTable2(FontNode owner, long offset, long length, long pending)
	{
		super(owner, offset, length, pending);
	}
	
	private String makeKey(int platformId, int encodingId)
	{
		return StringUtil.format(keyPattern, platformId, encodingId);
	}
	
	
	/**
	 * Only a created table is serialized here; a table read from a file defers to
	 * BaseBlock.encode.
	 */
	final void encode(byte[][] storage, long[] fb, long[] bp)
	{
		if (this.isCreated())
		{
			MemoryStream stream = new MemoryStream();
			try
			{
				BinaryWriter br = new BinaryWriter(stream, true);
				try
				{
					ObjectList<GlyphEntry> entries = new ObjectList<GlyphEntry>();
					// Entries are ordered by key string, so "0_3", "1_0" and "3_1" are written in
					// that order, and "10_0" would sort before "3_1".
					SortedKeyList<String, GlyphEntry> sorted = new SortedKeyList<String, GlyphEntry>();
					for (String key : glyphs.getKeys())
					{
						for (GlyphEntry e : glyphs.get(key))
							{ sorted.add(key, e); }
					}
					for (String key : sorted.keyList())
					{
						entries.add2(sorted.get(key));
					}
					GlyphEntry[] glyphSlots = entries.toArray(new GlyphEntry[0]);
					// The header is a zero uint16 followed by the record count.
					br.writeUnsignedShort(0);
					br.writeUnsignedShort(glyphSlots.length);
					int i = 0, offset = 0;
					for (i = 0; i < glyphSlots.length; i++)
					{
						byte[][] obj = new byte[][]{ glyphSlots[i].bytes };
						long[] size = new long[] { glyphSlots[i].size };
						// fillEmpty receives one-element arrays so it can replace both the bytes
						// and the size, which are then copied back into the entry.
						glyphSlots[i].glyph.fillEmpty(obj, size);
						glyphSlots[i].bytes = obj[0];
						glyphSlots[i].size = size[0];
						br.writeUnsignedShort(glyphSlots[i].getPlatformId());
						br.writeUnsignedShort(glyphSlots[i].getEncodingId());
						// Offset = 4 header bytes + 8 bytes per record + the sizes of earlier
						// bodies; with three records of sizes 20 and 30 first, the offsets are 28,
						// 48 and 78.
						br.writeLongUnsigned((long)(4 + (glyphSlots.length << 3) + offset));
						// offset is an int, so the compound += narrows each long size.
						offset += glyphSlots[i].size;
					}
					// Bodies are written in the same order as the records, which keeps the
					// computed offsets correct.
					for (i = 0; i < glyphSlots.length; i++)
						br.writeByteArray(glyphSlots[i].bytes);
					BaseBlock.finishBlock(br, stream, storage, fb, bp);
				}
				finally
				{
					br.dispose();
				}
			}
			finally
			{
				stream.dispose();
			}
		}
		else
			super.encode(storage, fb, bp);
	}
	
	

	final void writeFields(FontDataReader r)
	{
		super.writeFields(r);
	}

	/**
	 * Subtables are parsed only for a table that was not created in memory.
	 */
	final void readFields(FontDataReader r)
	{
		super.readFields(r);
		if (!super.isCreated())
		{
			r.seek(super.getBaseOffset() & 0xFFFFFFFFL);
			// The first uint16 of the header is read and dropped.
			r.readUint16();
			int gcount = r.readUint16() & 0xFFFF;
			for (int i = 0; i < (gcount & 0xFFFF); i++)
			{
				int platformId = r.readUint16() & 0xFFFF;
				int encodingId = r.readUint16() & 0xFFFF;
				long offset = r.readUint32() & 0xFFFFFFFFL;
				// Saves the position after this 8-byte record so the loop can come back after
				// reading the subtable.
				long anchor = r.getPosition();
				// Record offsets are relative to the table's base offset, and both are masked as
				// unsigned.
				r.seek((super.getBaseOffset() & 0xFFFFFFFFL) + (offset & 0xFFFFFFFFL));
				int format = r.readUint16() & 0xFFFF;
				// Formats above 6 (8, 10 and 12) have one more uint16 after the format, which is
				// skipped before readData.
				if ((format & 0xFFFF) > 6)
				{
					r.readUint16();
				}
				CmapSubtable glyph = null;
				// Any format not listed here, for example 14, leaves glyph null, so the record is
				// skipped and not stored.
				switch (format)
				{
					case 0:
					{
						glyph = new SingleByteCmap(platformId, encodingId, this);
						break;
					}
					case 6:
					{
						glyph = new SegmentCmap(platformId, encodingId, this);
						break;
					}
					case 10:
					{
						glyph = new SegmentedCmap(platformId, encodingId, this);
						break;
					}
					case 2:
					{
						glyph = new CmapFormat2(platformId, encodingId, this);
						break;
					}
					case 4:
					{
						glyph = new CmapFormat4(platformId, encodingId, this);
						break;
					}
					case 8:
					{
						glyph = new SegmentedCmapSubtable(platformId, encodingId, this);
						break;
					}
					case 12:
					{
						glyph = new SegmentedCmap2(platformId, encodingId, this);
						break;
					}
				}
				if (glyph != null)
				{
					glyph.readData(r);
					// The entry's constructor builds a default CmapFormat4, which is replaced here
					// by the subtable that was parsed.
					GlyphEntry entry = new GlyphEntry(platformId, encodingId, format, this);
					entry.glyph = glyph;
					String key = this.makeKey(platformId, encodingId);
					if (!glyphs.containsKey(key))
					{
						glyphs.set(key, new ObjectList<GlyphEntry>());
					}
					glyphs.get(key).add2(entry);
				}
				r.seek(anchor);
			}
		}
	}

	public void addGlyph(int platformId, int encodingId, int format)
	{
		GlyphEntry entry = new GlyphEntry(platformId, encodingId, format, this);
		String key = this.makeKey(platformId, encodingId);
		if (!glyphs.containsKey(key))
		{
			glyphs.set(key, new ObjectList<GlyphEntry>());
		}
		glyphs.get(key).add2(entry);
	}

	/**
	 * A cached result is returned without scanning. Otherwise, platform 3 with encoding 0 or 10
	 * goes to slot 0 and stops the scan, and platform 0 with encoding 4 goes to slot 0 without
	 * stopping it. Platform 3 with encoding 1 or 4, other platform 0 encodings and platform 2 are
	 * appended, and other platforms are ignored. A list whose first element is (3,1) therefore
	 * returns that subtable unless a stop match comes later. When nothing matches, the method
	 * returns null and caches nothing.
	 */
	public CmapSubtable getFirstGlyph()
	{
		super.ensureLoaded();
		if (cachedFirst != null)
			return cachedFirst;
		ObjectList<CmapSubtable> list = new ObjectList<CmapSubtable>();
		boolean found = false;
		for (String key : glyphs.getKeys())
		{
			for (GlyphEntry e : glyphs.get(key))
			{
				CmapSubtable g = e.glyph;
				switch (g.getPlatformId())
				{
					case 3:
					{
						if ((g.getEncodingId() & 0xFFFF) == 0)
						{
							found = true;
							list.set2(0, g);
						}
						else
							if ((g.getEncodingId() & 0xFFFF) == 1)
							{
								list.add2(g);
							}
							else
								if ((g.getEncodingId() & 0xFFFF) == 10)
								{
									found = true;
									list.set2(0, g);
								}
								else
									if ((g.getEncodingId() & 0xFFFF) == 4)
										list.add2(g);
						break;
					}
					case 0:
					{
						if (g.getEncodingId() == 4)
						{
							list.set2(0, g);
						}
						else
							list.add2(g);
						break;
					}
					case 2:
					{
						list.add2(g);
						break;
					}
				}
				if (found)
					break;
			}
			if(found)
				break;
		}
		if(list.size() > 0)
			cachedFirst = list.get2(0);
		return cachedFirst;
	}

	/**
	 * An unknown pair gives an empty array; otherwise the subtables come back in insertion order,
	 * in a new array on each call.
	 */
	public CmapSubtable[] getGlyphs(int platformId, int encodingId)
	{
		super.ensureLoaded();
		String key = this.makeKey(platformId, encodingId);
		if (!glyphs.containsKey(key))
			return new CmapSubtable[0];
		GlyphEntry[] slots = glyphs.get(key).toArray(new GlyphEntry[0]);
		ObjectList<CmapSubtable> tables = new ObjectList<CmapSubtable>();
		for (GlyphEntry entry : slots)
			tables.add2(entry.glyph);
		return tables.toArray(new CmapSubtable[0]);
	}
	
	/**
	 * Only the subtable ids change; the entry's own ids and its dictionary key stay the same, so
	 * getGlyphs still finds the entry under the old pair. Unlike the getters, this method does not
	 * call ensureLoaded.
	 */
	public void adjustGlyphs(int pid, int eid)
	{
		for (String key : this.glyphs.getKeys())
		{
			for(GlyphEntry entry : this.glyphs.get(key))
			{
				if(
						(entry.getPlatformId() == 0 && entry.getEncodingId() == 3) ||
						(entry.getPlatformId() == 1 && entry.getEncodingId() == 0) ||
						(entry.getPlatformId() == 3 && entry.getEncodingId() == 1)  
					)
				{
					entry.glyph.setIds(pid, eid);
				}
			}
		}
	}
	
	/**
	 * Holds the platform and encoding ids and a flags value, which callers pass as the subtable
	 * format.
	 */
	public static abstract class GlyphSlot
	{
		private int platformId;
		private int encodingId;
		private int flags;

		GlyphSlot(int platformId, int encodingId, int flags)
		{
			super();
			this.platformId = platformId;
			this.encodingId = encodingId;
			this.flags = flags;
		}

		public int getPlatformId()
		{
			return platformId;
		}

		public int getEncodingId()
		{
			return encodingId;
		}
	}

	/**
	 * size and bytes are filled only during encode; glyph always starts as a CmapFormat4, whatever
	 * format is given.
	 */
	static final class GlyphEntry extends GlyphSlot
	{
		public long size;
		public byte[] bytes;
		public CmapSubtable glyph;

		public GlyphEntry(int platformId, int encodingId, int flags, GlyphTable2 table)
		{
			super(platformId, encodingId, flags);
			glyph = new CmapFormat4(platformId, encodingId, table);
		}
	}

	/** The subtables of a platform and encoding: getGlyphs. */
	public CmapSubtable[] getSubtables(int platformId, int encodingId)
	{
		return getGlyphs(platformId, encodingId);
	}

	/** The preferred Unicode subtable: getFirstGlyph. */
	public CmapSubtable getUnicodeSubtable()
	{
		return getFirstGlyph();
	}
}
