package font.table;

/**
 * Fills the given font from the reader in a fixed sequence of passes. Each pass expects the reader
 * where the previous one left it.
 */
final class FontWriter 
{
	/**
	 * The font to modify.
	 */
	private CffFont font;
	
	/**
	 * The header size.
	 */
	private byte marker;
	
	/**
	 * The reader to use.
	 */
	private ByteStreamReader reader;
	
	/**
	 * The first pass writer.
	 */
	private IndexWriter headerWriter;
	
	/**
	 * The second pass writer.
	 */
	private GlyphRenderer cmapWriter;
	
	/**
	 * The third pass writer.
	 */
	private IndexMapReader glyfWriter;
	
	/**
	 * The fourth pass writer.
	 */
	private EncodingReader locaWriter;

	/**
	 * The final pass.
	 */
	private OffsetWriter hmtxWriter;
	
	/**
	 * Creates a new font writer. 
	 * @param reader The reader, positioned at the start of the font data.
	 * @param font The font to write.
	 */
	public FontWriter(ByteStreamReader reader, CffFont font)
	{
		this.reader = reader;
		this.font = font;
		
		this.headerWriter = new IndexWriter(reader);
		this.cmapWriter = new GlyphRenderer(this, reader);
		this.glyfWriter = new IndexMapReader(font, reader);
		this.locaWriter = new EncodingReader(font, reader);
		this.hmtxWriter = new OffsetWriter(font, reader);
	}
	
	/**
	 * Builds the font.
	 * @return The resulting font.
	 */
	public final CffFont build()
	{
		// Get the major and minor version.
		this.reader.readByte(); // major
		// The two version bytes are read only to advance the reader.
		this.reader.readByte(); // minor
		
		// Read the header size marker.
		this.marker = this.reader.readByte();
		
		// Skip past the absolute offset marker.
		this.reader.readOneByte();
		
		// Seek past the header data.
		this.reader.seek(this.marker & 0xFF);
		
		// Seek to and read the index headers.
		this.font.getGlyphTable().getHeaders().setHeaderSize(this.marker);
		// These four indexes follow each other in the data. Reordering these calls would read the
		// wrong blocks.
		this.headerWriter.writeIndexData(this.font.getGlyphTable().getNames());
		this.headerWriter.writeIndexData(this.font.getGlyphTable().getCmaps());
		this.headerWriter.writeIndexData(this.font.getGlyphTable().getStrings());
		this.headerWriter.writeIndexData(this.font.getGlyphTable().getGlobalSubrs());
		
		// Create the default private dictionary.
		this.font.setDefaultPrivate(new TableSet());

		// Out parameters for the item range.
		int[] unicode = { 0 };
		int[] encoding = { 0 };
		
		// The range of item 0 of this index locates the data for the default private dictionary.
		this.font.getGlyphTable().getCmaps().getItemRange(0, unicode, encoding);
		int unicode0 = unicode[0];
		int encoding0 = encoding[0];
		
		this.cmapWriter.renderGlyph(this.font.getDefaultPrivate(), this.font.getGlyphTable().getCmaps().getData(), unicode0, encoding0);

		// Read the char strings.
		this.reader.seek(this.font.getDefaultPrivate().getHeaders().minValue);
		this.headerWriter.writeIndexData(this.font.getGlyphTable().getCharStringIndex());

		// Read the charset.
		this.glyfWriter.readIndexMap(this.font.getGlyphTable().getCharset());
		
		// Read the encoding.
		if (!this.font.hasFlag())
		{
			// The encoding is read only without the flag. The font dictionaries and the FdSelect
			// are read only with it.
			this.locaWriter.fillTables(this.font.getGlyphTable().getEncoding());
		}

		// Read the font dictionaries.
		if (this.font.hasFlag())
		{
			// Read the private dictionaries list.
			this.reader.seek(this.font.getDefaultPrivate().getHeaders().fdArrayOffset);
			this.headerWriter.writeIndexData(this.font.getGlyphTable().getFontDicts());

			// Set the private dictionaries array.
			this.font.setPrivateDicts(new TableSet[this.font.getGlyphTable().getFontDicts().getCount()]);

			// Loop through and load each item.
			for (int i = 0; i < this.font.getGlyphTable().getFontDicts().getCount(); i++)
			{
				// Create a new private dictionary.
				this.font.getPrivateDicts()[i] = new TableSet();
				// Restores the previous outputs before each getItemRange call. unicode0 and
				// encoding0 then carry this item's range into renderGlyph.
				unicode[0] = unicode0;
				encoding[0] = encoding0;
				this.font.getGlyphTable().getFontDicts().getItemRange(i, unicode, encoding);	
				
				unicode0 = unicode[0];
				encoding0 = encoding[0];
				
				// Read the data.
				this.cmapWriter.renderGlyph(this.font.getPrivateDicts()[i], this.font.getGlyphTable().getFontDicts().getData(), unicode0, encoding0);
			}

			// Read the font dictionary selection.
			this.hmtxWriter.writeBlock(this.font.getGlyphTable().getFdSelect());
		}

		// Set the bias.
		this.font.getGlyphTable().getHeaders().setBias(this.selectTableSize(this.font.getGlyphTable().getGlobalSubrs().getCount()));
		
		// Return the updated table.
		return this.font;
	}

	/**
	 * Gets the bias for the given number of entries.
	 * @param size The number of entries.
	 * @return The bias.
	 */
	final int selectTableSize(int size)
	{
		 // The bias is 0 for char string type 1. Otherwise it steps with the entry count: 107
		 // below 1240, 1131 below 33900, and 32768 above that.
		 if (this.font.getDefaultPrivate().getHeaders().depth == 1)
		 {
		     return 0;
		 }
		 else
		 {
		     // Only the low 16 bits of size count. For example, 1240 gives 1131, while 65536 masks
		     // to 0 and gives 107.
		     if ((size & 0xFFFF) < 1240)
		     {
		         return 107;
		     }
		     else if ((size & 0xFFFF) < 33900)
		     {
		         return 1131;
		     }
		     else
		     {
		         return 32768;
		     }
		 }
	}
}
