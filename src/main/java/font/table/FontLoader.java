/*
 * Loads a font source into a TrueTypeFont, choosing one of five load modes from the kind of
 * source. Record-based sources are picked by extension, with eot/fntdata data first copied into an
 * in-memory ttf source. They are then read by parseTables, which walks the table directory and
 * parses each known table through parseTable. Byte-entry and traced-bitmap FontFile sources are
 * built into glyph sets, written to bytes with FontWriter2 and re-read with
 * FontFactory.createFromStream. parse sets the shared source, builder, font and tables fields that
 * parseTables reads, so parseTables works only after parse has assigned builder and font.
 */
package font.table;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io4.EndOfStreamException;
import app.io4.MemoryStream;
import app.io.PathUtils;
import app.io4.SeekableStream;
import app.value.ValueConverter;

class FontLoader extends ParserFactory {

    protected FontNames 				source;
    /**
     * The font under construction and the value parse returns; modes 2 and 3 replace it with a
     * font re-read from written bytes.
     */
    protected TrueTypeFont  builder;
    /**
     * Supplies the char-string data that parseTables reads; mode 3 does not assign it.
     */
    protected FontNode				        font;
    /**
     * Handed to each TrueTypeFont built from a record, then read back by parseTables after the
     * directory entries have gone to builder.readTable.
     */
    protected FontTables tables=FontTables.create();
    /**
     * 0: TrueType data, 1: converted EOT/fntdata, 2: font file with byte entry,
     * 3: font file with traced glyph outlines, 4: CountHolder source
     */
    private int loadMode = 0;

    public FontLoader() {

    }

    /**
     * Parses a table only when it exists and its base offset, taken as an unsigned 32-bit value,
     * lies inside the data. Otherwise a required table fails with a message saying whether it was
     * absent or out of range, and an optional one is skipped.
     */
    protected static void parseTable(String tableName, BaseBlock table,FontDataReader reader,boolean required)
    {
        if (table!=null && (table.getBaseOffset() & 0xFFFFFFFFL) < reader.getLength()) {
            try
            {
                // Saving and restoring the position leaves the reader where the caller had it; a
                // failing table skips the restore.
                long defaultPos = reader.getPosition();
                table.writeFields(reader);
                reader.seek(defaultPos);
            }
            catch(EndOfStreamException eof)
            {
                // With error mode 1 a truncated table is tolerated and loading goes on; any other
                // mode stops the load.
                if(LoadOptions.getInstance().getErrorMode()!=1)
                    throw new WrappedParseException("Unexpected font parsing exception", eof);
            }
            catch(RuntimeException ioe)
            {
                // End-of-stream is handled by its own clause first, so truncation is not reported
                // as a table failure; every other runtime error is wrapped with the table name.
                throw new ParseFailure(StringUtil.format("Parsing of table '{0}' has failed.",tableName),ioe);
            }
        } else if (required) {
            if (table==null)
                throw new ParseFailure(StringUtil.format("The required table '{0}' was not found.",tableName));

            throw new ParseFailure(StringUtil.format("The required table '{0}' is out of file. The font file is broken.",tableName));
        }


    }

    /**
     * The main function: load the font from a source
     * @param source
     */
    @Override
    public FontFactory parse(FontNames source) {
        try
        {
            this.source = source;

            if (source == null)
                throw new ParseException3("Font creation error. Could not find the font.");


            loadMode = 0;

            // A FontFile whose info record is a byte entry gets a builder bound to the shared
            // tables and a cached glyph source (mode 2); any other FontFile starts from an empty
            // TrueTypeFont (mode 3).
            if (source instanceof FontFile)
            {
                if(((FontFile) source).getInfoRecord() instanceof FontFile.BytesEntry)
                {
                    builder = new TrueTypeFont(this.source, tables);
                    font = new CachedGlyphSource((FontFile)this.source, builder, tables);
                    loadMode = 2;
                } else {
                    builder = new TrueTypeFont();
                    loadMode = 3;

                }
            }else
            {
                FontSource2 record = null;
                String path = null;
                // A single record without a path takes its type from the file name of a
                // FilePathSource, lowercased and cut with lastSegment at '.'. Any other source
                // leaves the name null, which becomes "ttf" below.
                if(source.getRecords().length==1&&this.source.getRecords()[0].getPath()==null)//single record
                {
                    String name =null;
                    FilePathSource temp = ValueConverter.as(this.source.getRecords()[0].getSource(),FilePathSource.class);
                    if(temp!=null)
                    {
                        name = PathUtils.getFileName(temp.getPath());
                        name = StringUtil.toLower(name);
                        name= StringUtil.lastSegment(name, '.');
                    }

                    path=name;
                    record=this.source.getRecords()[0];
                }else
                {
                    //lower path order has higher priority
                    for (int i=this.source.getRecords().length-1;i>=0;i--)
                    {
                        if(StringUtil.equalsIgnoreCase(this.source.getRecords()[i].getPath(),"ttf")
                                ||StringUtil.equalsIgnoreCase(this.source.getRecords()[i].getPath(),"ttc")
                                ||StringUtil.equalsIgnoreCase(this.source.getRecords()[i].getPath(),"otf")
                                ||StringUtil.equalsIgnoreCase(this.source.getRecords()[i].getPath(),"eot")
                                ||StringUtil.equalsIgnoreCase(this.source.getRecords()[i].getPath(),"fntdata"))
                        {
                            path=this.source.getRecords()[i].getPath();
                            record=this.source.getRecords()[i];
                        }
                    }
                }

                // no extension: treat as TrueType
                if(path==null||StringUtil.equalsIgnoreCase(path,StringUtil.EMPTY))
                    path="ttf";
                
                // Only ttf, ttc and otf data are used directly, and eot and fntdata are converted.
                // Any other extension, or several records with no match, leaves record null so the
                // load fails below.
                if(record!=null&&(StringUtil.equalsIgnoreCase(path,"ttf")||StringUtil.equalsIgnoreCase(path,"ttc")||
                        StringUtil.equalsIgnoreCase(path,"otf")))
                {
                    // TrueType data is used as is
                }
                else if (record!=null&&(StringUtil.equalsIgnoreCase(path, "eot")||StringUtil.equalsIgnoreCase(path,"fntdata"))) {
                    loadMode=1;
                    // convert eot/fntdata to ttf first
                    SeekableStream is = record.getSource().openFontData();
                    try {
                        // copy the stream to a byte array, and create another font source
                        MemoryStream os = new MemoryStream();
                        try {
                            new StreamBlock(is).writeTo(os);
                            os.close();
                            this.source = new FontNames(0,"ttf",new ByteArrayFontSource(os.toByteArray()));
                            record = this.source.getRecords()[0];
                        } finally {
                            os.dispose();
                        }
                    } finally {
                        if (is != null)
                            is.dispose();
                    }

                }else
                {
                    record = null;
                }

                if(record==null)
                    throw new FontException("could not load font");
                else
                {

                    // A CountHolder source overrides modes 0 and 1; the check sees this.source
                    // after any eot replacement.
                    if(this.source instanceof CountHolder)
                        loadMode=4;

                    builder = new TrueTypeFont(this.source, tables);
                    font= new FontNode(record, builder, tables);
                }
            }

            // now load the data
            switch (loadMode) {
                // Modes 0 and 1 differ only in how the source was prepared.
                case 0:
                case 1:
                    parseTables();
                    break;
                case 2: {
                    parseTables();
                    FontFile fontFile = ValueConverter.as(this.source, FontFile.class);
                    if (fontFile == null) break;
                    builder.setFullName(fontFile.getInfoRecord().getName());
                    builder.setFullNameRecord(new NameTable2(fontFile.getFamilyName()));
                    builder.setFamilyName(fontFile.getInfoRecord().getName());
                    // The glyf table is swapped for one with all-zero offsets before glyphs are
                    // taken from builder.
                    builder.getTableDirectory().setGlyf(new GlyphTable(font, 0L, 0L, 0L));

                    TrueTypeFont copy = (TrueTypeFont)FontFactory.createFromParts(0, builder, new Flag(false));
                    copy.setFullName(fontFile.getInfoRecord().getName());
                    copy.setFullNameRecord(new NameTable2(fontFile.getInfoRecord().getName()));

                    // Each char-string entry's glyph is copied into the fresh font from
                    // createFromParts and mapped to the entry's char code at the index addGlyph
                    // returns, which may differ from glyphIndex.
                    for (int glyphIndex : fontFile.getCharStrings().getKeys())
                    {
                        FontFile.GlyphEntry entry = (FontFile.GlyphEntry)fontFile.getCharStrings().get(glyphIndex);
                        GlyphMetrics glyph = builder.getGlyph(new IntValue(glyphIndex));
                        if (glyph instanceof GlyphSetMerger)
                            glyph = ((GlyphSetMerger)glyph).copyToBase();
                        // Entry widths apply only when there is no hmtx table, so parsed metrics
                        // take precedence.
                        if (builder.getTableDirectory().getHmtx() == null)
                            glyph.setAdvanceWidth(entry.getWidth());
                        int p = copy.addGlyph(glyph);
                        copy.getCharMap().map(p,(char)entry.getCharCode());
                    }

                    // Writing to memory and reading back through createFromStream gives a builder
                    // whose tables are parsed from the writer's output; mode 3 ends the same way.
                    MemoryStream written=new MemoryStream();
                    byte[] dat;
                    try {
                        FontWriter2 writer = FontWriter2.create(copy, written);
                        writer.write();
                        written.close();
                        dat = written.toByteArray();
                    } finally {
                        written.dispose();
                    }
                    builder = (TrueTypeFont)FontFactory.createFromStream(0,new ByteArrayFontSource(dat));
                    break;
                }
                case 3: {
                    FontFile t1 =  ValueConverter.as(this.source ,FontFile.class);
                    if(t1==null) break;
                    GlyphMetrics h;
                    builder.setFullName(t1.getInfoRecord().getName());
                    builder.setFullNameRecord(new NameTable2(t1.getFamilyName()));
                    builder.setFamilyName(t1.getInfoRecord().getName());
                    builder.setSubfamilyName("Regular");

                    //glyph
                    int size = ((FontFile.IntValueEntry)t1.getInfoRecord()).getIntValue();
                    // font units per traced unit
                    double scale = (builder.getTableDirectory().getHeader().getUnitsPerEm() & 0xFFFFFFFFL) / (size * t1.getInfoRecord().getValue() / 72.0);

                    // Each subroutine entry is traced into a new glyph at this scale. Its advance
                    // is a quarter of its own units-per-em scaled, so 40 units at scale 10 give
                    // 100.
                    for(int position:t1.getSubrs().getKeys())
                    {
                       FontFile.HeadTable table2=(FontFile.HeadTable)t1.getSubrs().get(position);
                        h= new GlyphMetrics();
                        BitmapContourTracer tracer = new BitmapContourTracer(h, scale);
                        tracer.trace(table2);
                        h.setAdvanceWidth(table2.getUnitsPerEm()/4.0*scale);
                        int p = builder.addGlyph(h);
                        builder.getCharMap().map(p,(char)table2.getCharCode());
                    }

                    MemoryStream written=new MemoryStream();
                    byte[] dat;
                    try {
                        FontWriter2 writer = FontWriter2.create(builder, written);
                        writer.write();
                        written.close();
                        dat = written.toByteArray();
                    } finally {
                        written.dispose();
                    }
                    builder = (TrueTypeFont)FontFactory.createFromStream(0,new ByteArrayFontSource(dat));

                    break;
                }
                case 4:
                    // Mode 4 passes the parse argument, builder and font to TableReader instead of
                    // parseTables.
                    new TableReader(source, builder, font).parseTables();
                    break;

            }

        } catch (EndOfStreamException eof) {
            // With error mode 1 an early end of data is swallowed and the partly built builder is
            // still returned.
            if (LoadOptions.getInstance().getErrorMode() != 1)
                throw new WrappedParseException("Unexpected font parsing exception", eof);
        } catch (TableException tableErr) {
            throw tableErr;
        } catch (RuntimeException ioe)
        {
            throw new WrappedParseException("Unexpected font parsing exception", ioe);
        }

        return builder;
    }


    /**
     * Reads the table directory at the char-string data's offset, registers each entry with
     * builder.readTable, then parses known tables in a fixed order; the reader is disposed even on
     * failure.
     */
    protected void parseTables()
    {

            FontDataReader reader =new FontDataReader(font.getCharStrings());
            try
            {
                reader.seek(font.getCharStrings().getOffset());

                tables.setGlyphTable(reader.readTableRecord());

                // The count is masked to 16 bits, so it is read as 0 to 65535 whatever its sign as
                // stored.
                for (int i = 0; i < (tables.getGlyphTable().getCount()&0xFFFF); i++) {

                    // Each directory entry is a 4-byte tag followed by three unsigned 32-bit
                    // fields: offset, length and checksum.
                    String tableName = reader.readTag(4);

                    long tableOffset = reader.readUint32();
                    long tableSize = reader.readUint32(); //length
                    long checksum = reader.readUint32();

                    builder.readTable(tableName,font,tableOffset,tableSize, checksum);
                }

                // Only head and maxp are required; the others are skipped when absent or out of
                // range.
                parseTable("head",tables.getHead(),reader,true);
                parseTable("name",tables.getName(),reader,false);
                parseTable("maxp",tables.getMaxp(),reader,true);

                parseTable("loca", tables.getLoca(), reader,false);

                parseTable("cmap",tables.getCmap(),reader,false);

                parseTable("hhea",tables.getHhea(),reader,false);
                parseTable("hmtx",tables.getHmtx(),reader,false);

                parseTable("post",tables.getPost(),reader,false);

                parseTable("glyf", tables.getGlyf(), reader,false);

                parseTable("kern",tables.getKern(),reader,false);

                parseTable("cff",tables.getCff(),reader,false);


                parseTable("cvt", tables.getCvt(), reader,false);
                parseTable("fpgm",tables.getFpgm(),reader,false);
                parseTable("prep",tables.getPrep(),reader,false);
                parseTable("OS/2",tables.getOs2(),reader,false);

                parseTable("GDEF",tables.getGdef(),reader,false);
                parseTable("GSUB",tables.getGsub(),reader,false);
                parseTable("GPOS",tables.getGpos(),reader,false);

                // Name IDs follow the OpenType naming scheme: 4 is the full name, 6 the PostScript
                // name, 1 the family and 2 the subfamily.
                if(builder.getTableDirectory().getName()!=null)
                {
                    builder.setFullName(builder.getTableDirectory().getName().getString(4));
                    builder.setFullNameRecord(builder.getTableDirectory().getName().getRecord(4));
                    builder.setPostScriptNameRecord(builder.getTableDirectory().getName().getRecord(6));
                    builder.setFamilyName(builder.getTableDirectory().getName().getString(1));
                    builder.setSubfamilyName(builder.getTableDirectory().getName().getString(2));
                }

            }finally {
                reader.dispose();
            }

    }
}
