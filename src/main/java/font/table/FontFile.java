/*
 * Models a font file made of an info record and two maps from integer index to TableRecord. The
 * nested record types hold raw bytes with fixed header fields. CachedGlyphSource reads the
 * char-string map and the info record's bytes.
 */
package font.table;

import app.collections4.HashDictionary;

public class FontFile extends FontNames 
{
	private NamedFloat info;
	private HashDictionary<Integer, TableRecord> charStrings = new HashDictionary<Integer, TableRecord>();
	private HashDictionary<Integer, TableRecord> subrs = new HashDictionary<Integer, TableRecord>();
	
	public FontFile()
	{
		// The base class gets 0 and no font source.
		super(0, (FontSource)null);
	}

	@Override
	public String getFamilyName()
	{
		// The info record must be set before this is called, or the call throws
		// NullPointerException.
		return info.getName();
	}

	@Override
	public NameTable2 getFamilyTable()
	{	
		// Builds a new NameTable2 on every call.
		return new NameTable2(this.getFamilyName());
	}
	
	/**
	 * Returns the live map, so changes made by callers are seen by this file.
	 */
	final HashDictionary<Integer, TableRecord> getCharStrings()
	{
		return this.charStrings;
	}
	
	final HashDictionary<Integer, TableRecord> getSubrs()
	{
		return this.subrs;
	}
	
	final NamedFloat getInfoRecord()
	{
		return this.info;
	}
	
	/**
	 * Base for records holding raw bytes and an offset; getData returns the stored array itself.
	 */
	public static abstract class TableRecord
	{
		private byte[] data;
		private int offset;
		
		public int getOffset()
		{
			return this.offset;
		}
		
		public byte[] getData()
		{
			return this.data;
		}
	}
	
	/**
	 * CachedGlyphSource casts every char-string entry to this type, so entries of any other
	 * TableRecord type fail there with ClassCastException.
	 */
	public static class PostTable extends TableRecord
	{
		private short glyphCount;
		
		public short getGlyphCount()
		{
			return this.glyphCount;
		}
	}
	
	/** A glyph of the file: its advance width and character code. */
	public static class GlyphEntry extends TableRecord
	{
		private int width;
		private int charCode;

		public int getWidth()
		{
			return this.width;
		}

		public int getCharCode()
		{
			return this.charCode;
		}
	}

	/**
	 * Holds a character code plus em-unit, flag and bounding values as shorts.
	 */
	public static class HeadTable extends TableRecord
	{
		private int charCode;

		/** The character code of the glyph. */
		public int getCharCode()
		{
			return this.charCode;
		}

		private short unitsPerEm;
		private short flags;
		private short xMin;
		private short yMin;
		private short xMax;

		public short getUnitsPerEm()
		{
			return this.unitsPerEm;
		}

		public short getXMin()
		{
			return this.xMin;
		}

		public short getYMin()
		{
			return this.yMin;
		}

		public short getXMax()
		{
			return this.xMax;
		}

		public short getFlags()
		{
			return this.flags;
		}
	}

	/**
	 * A name and float pair; getFamilyName reads the name of the file's info record.
	 */
	public static abstract class NamedFloat
	{
		private String name;
		private float value;
		
		public String getName()
		{
			return this.name;
		}

		public float getValue()
		{
			return this.value;
		}
	}

	public static class IntValueEntry extends NamedFloat
	{
		private int intValue;

		public int getIntValue()
		{
			return this.intValue;
		}
	}
	
	/**
	 * CachedGlyphSource casts the info record to this type to get its bytes.
	 */
	public static class BytesEntry extends NamedFloat
	{
		private byte[] bytes;
		
		final byte[] getBytes()
		{
			return bytes;
		}
	}
}
