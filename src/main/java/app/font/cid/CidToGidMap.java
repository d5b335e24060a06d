/*
 * Maps character codes to glyph ids and keeps the table mirrored in a PDF stream as two big-endian
 * bytes per code, for codes 0 through maxCode. A map is either loaded from an existing stream,
 * started empty, or built as an identity map in which getGid returns the code itself. Every setGid
 * calls flush, which rebuilds the whole byte table and writes it into cachedFont, creating the
 * stream and its reference when none exists yet. updateFromGlyphs and hasAllGlyphs work through
 * the parent font's CMap encoding to pair character codes with glyph ids.
 */
package app.font.cid;

import app.collections3.DoubleHashTable;
import app.io4.BinaryReader;
import app.io4.BinaryWriter;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import a.a.a.x5.fontencoding.CMapFontEncoding;
import a.a.a.x5.fontencoding.EncodingSource;
import app.pdf.objects2.PdfObjectFactory;
import app.filter.FilterChain;
import font.table.GlyphId;
import font.table.IntValue;
import a.a.a.v5.pdfobject.PdfStream;
import a.a.a.v5.pdfobject.TextObject;
import app.pdf.stream.Stream;
import app.pdf.graph.SignatureUtil;

/**
 * Represents the CIDToGIDMap of a PDF CIDFontType2 Font.
 */
public final class CidToGidMap
{
    /**
     * Highest code stored so far; buildBytes writes codes 0..maxCode, so the stream is
     * 2*(maxCode+1) bytes long, and even an empty map emits an entry for code 0.
     */
    private int maxCode = 0;

    /**
     * Code to glyph-id table; setGid fills every gap below a new maximum with 0, so each code up
     * to maxCode has a key.
     */
    private DoubleHashTable codeMap = new DoubleHashTable();

    /**
     * When set, getGid returns the code unchanged, and updateFromGlyphs and hasAllGlyphs return
     * early without consulting the encoding.
     */
    private boolean identity = false;

    /**
     * Set while loadMap feeds pairs through setGid, so flush does not rebuild the stream once per
     * pair.
     */
    private boolean building = false;

    /**
     * Stream that receives the serialized map; stays null until the first flush for a map that was
     * not loaded from a stream.
     */
    private PdfStream cachedFont;

    private CidFontType2 font;

    /**
     * 初始化 <see cref="CIDToGIDMap"/> 类的新实例。
     *
     * @param stream Node to Update
     * @param parent Parent PdfFont
     */
    public CidToGidMap(PdfStream stream, CidFontType2 parent)
    {
        this.font = parent;
        this.cachedFont = stream;

        loadMap(this.cachedFont);
    }

    /**
     * 初始化 <see cref="CIDToGIDMap"/> 类的新实例。
     */
    public CidToGidMap(CidFontType2 cidFontType2)
    {
        this.font = cidFontType2;
    }

    /**
     * Creates an identity mapping; the byte only selects this overload.
     */
    public CidToGidMap(CidFontType2 cidFontType2, byte identityMarker)
    {
        this.font = cidFontType2;
        identity = true;
    }

    /**
     * Reads two bytes per code, in code order; a trailing odd byte becomes a high byte with a zero
     * low byte. For example, bytes 00 05 01 give code 0 → glyph 5 and code 1 → glyph 256.
     */
    private void loadMap(PdfStream stream)
    {
        // Set before any read and cleared in the outer finally, so a failed read does not leave
        // flushing switched off.
        building = true;

        try
        {
            Stream stream1 = stream.getAccessor();

            try
            {
                SeekableStream seekableStream;
                int gid = 0;
                BinaryReader streamReader;
                byte b1 = 0;
                byte b2 = 0;
                seekableStream = stream1.getDecodedData();
                streamReader = new BinaryReader(seekableStream);

                try
                {
                    while (seekableStream.position() < seekableStream.length())
                    {
                        b1 = seekableStream.position() < seekableStream.length() ? streamReader.readByte() : 0x00;
                        b2 = seekableStream.position() < seekableStream.length() ? streamReader.readByte() : 0x00;
                        // Masking with 0xFF stops sign extension; without it byte 0xFF would add
                        // -1 instead of 255.
                        setGid(gid++, ((b1 & 0xFF) << 8) + (b2 & 0xFF));
                    }
                }
                finally
                {
                    streamReader.dispose();
                }
            }
            finally
            {
                if (stream1 != null)
                {
                    stream1.dispose();
                }
            }
        }
        finally
        {
            building = false;
        }
    }

    /**
     * Does nothing while loading. Otherwise a missing stream is created, together with an indirect
     * reference under a fresh id from the font's xref table. An existing stream object is kept and
     * reinitialized through its accessor with the rebuilt bytes.
     */
    private void flush()
    {
        if (!building)
        {
            byte[] chunk;

            chunk = buildBytes();

            if (cachedFont == null)
            {
                cachedFont = PdfObjectFactory.createStreamObject(font, 0, chunk);
                PdfObjectFactory.createReferenceFromValue(font, font.getXRefTable().nextId(),
                        0, cachedFont);
                cachedFont = cachedFont;
            }
            else
            {
                byte[] bytes = SignatureUtil.createDigest(0).decode(chunk);
                cachedFont.getAccessor().initialize(FilterChain.byCode(0),
                        cachedFont, new MemoryStream(bytes));
            }
        }
    }

    /**
     * Serializes every code from 0 to maxCode through getGid. For example, with maxCode 2 and map
     * {0:0, 1:300, 2:5}, it produces 00 00 01 2C 00 05.
     */
    private byte[] buildBytes()
    {
        byte[] chunk;
        MemoryStream memoryStream = new MemoryStream();

        try
        {
            BinaryWriter writer = new BinaryWriter(memoryStream);

            try
            {
                // two bytes per code, high byte first
                for (int c = 0; c <= this.maxCode; c++)
                {
                    int gid = getGid(c);
                    // The byte casts keep bits 8–15 and 0–7 of the id, so only ids 0..65535
                    // survive the round trip through the stream.
                    writer.writeByte((byte) (gid >> 8));
                    writer.writeByte((byte) (gid));
                }

                memoryStream.flush();
                chunk = memoryStream.toByteArray();
            }
            finally
            {
                writer.dispose();
            }
        }
        finally
        {
            memoryStream.dispose();
        }

        return chunk;
    }

    /**
     * Gets the current glyph index for a certain character code.
     */
    public final int getGid(int code)
    {
        // Unmapped codes, including negative ones, yield 0, the same value as a gap filled by
        // setGid.
        if (identity)
        {
            return code;
        }

        if (codeMap.containsKey(code))
        {
            return (int) ((Integer) codeMap.get(code));
        }

        return 0;
    }

    /**
     * Sets the glyph index for a certain character code.
     */
    public final void setGid(int code, int value)
    {
        // Grows the map before storing the value. For example, with maxCode 2, setGid(5, 7) adds
        // codes 3, 4 and 5 as 0, overwrites 5 with 7 and sets maxCode to 5. Because flush runs on
        // every call, each call rebuilds the full table.
        int current = maxCode;

        if (code > maxCode)
        {
            while (++current <= code)
            {
                if (!codeMap.containsKey(current))
                {
                    codeMap.add(current, 0);
                }
            }

            maxCode = code;
        }

        codeMap.addOrReplace(code, value);

        flush();
    }

    /**
     * Updates all glyph indices for a certain string of glyph names.
     */
    public final void updateFromGlyphs(TextObject glyphs)
    {
        if (identity)
        {
            return;
        }

        // Only a CMapFontEncoding program yields code/glyph pairs; with any other program this
        // method just flushes.
        EncodingSource fontProgram = font.getFontProgram();

        if (fontProgram instanceof CMapFontEncoding)
        {
            CMapFontEncoding cMap = (CMapFontEncoding) fontProgram;
            int[] charCodes = cMap.toCharCodes(glyphs);
            GlyphId[] glyphCodes = cMap.getCodes(glyphs);

            // Pairs charCodes[i] with glyphCodes[i]; codes with no counterpart, or whose glyph id
            // is not an IntValue, are left unchanged.
            for (int i = 0; i < charCodes.length; i++)
            {
                if (i < glyphCodes.length && glyphCodes[i] instanceof IntValue)
                {
                    setGid(charCodes[i], ((IntValue) glyphCodes[i]).getValue());
                }
            }
        }

        flush();
    }

    /**
     * Determines, whether all glyphs exist within the current mapping.
     */
    public final boolean hasAllGlyphs(TextObject glyphs)
    {
        if (identity)
        {
            return true;
        }

        EncodingSource fontProgram = font.getFontProgram();

        if (fontProgram instanceof CMapFontEncoding)
        {
            int[] charCodes = ((CMapFontEncoding) fontProgram).toCharCodes(glyphs);

            for (int code : charCodes)
            {
                // A code counts as present only if it has a key and a nonzero glyph, so gap
                // entries filled with 0 report false. Encodings other than CMapFontEncoding always
                // answer true.
                if (!codeMap.containsKey(code) || getGid(code) == 0)
                {
                    return false;
                }
            }
        }

        return true;
    }

    public final PdfStream getStream()
    {
        // Flushing first makes sure a stream exists, so a fresh empty map returns a two-byte
        // stream for code 0.
        flush();

        return cachedFont;
    }
}
