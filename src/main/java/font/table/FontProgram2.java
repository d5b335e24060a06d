/*
 * Font backed by a FontState whose resources hold glyph entries by index and a name index. Glyphs
 * are built by running an OperatorHandler over an entry's bytes through a ByteSegments shared by
 * all calls. The metrics calculator and the GlyphNameMapping are created lazily under separate
 * locks. measureString maps characters to candidate glyph names through the default
 * CharCodecProvider and sums widths in 1000-unit space.
 */
package font.table;

import app.collections4.ObjectList;
import app.convert.ArrayView;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class FontProgram2 extends FontFactory
{

    private FontState fontInfo;
    private FontInfo glyphProvider;
    private GlyphNameMapping encoding;
    private ByteSegments glyphContext;

    private Object encodingLock = new Object();
    private Object metricsLock = new Object();
    private Object cacheLock = new Object();
    private Object glyphLock = new Object();

    private FontNames font;


    private ObjectList<Double> widthCache;

    FontProgram2(FontNames font)
    {
        fontInfo = new FontState();
        glyphContext = new ByteSegments();
        this.font = font;
        widthCache = new ObjectList<Double>();
    }

    @Override
    public double measureString(String text, double emSize)
    {
        // For each character, candidate names are tried in order and the first one that yields a
        // width is added (break). A character with no usable candidate adds nothing.
        double advanceWidth = 0;
        NameMap nameTable = ((GlyphNameMapping)getCharMap()).getTableSource();
        int codeCount, code;
        for(int i = 0; i < text.length(); i++)
        {
            codeCount = CharCodecProvider.getDefault().codeOf(text.charAt(i));
            for(int j = 0; j < codeCount; j++)
            {
                String decode2 = CharCodecProvider.getDefault().encode(text.charAt(i), j);
                double width;
                GlyphMetrics glyph;
                // MetricFont instances measure by glyph name through the FontInfo calculator; a
                // zero width counts as not found, so the next candidate is tried.
                if(this instanceof MetricFont)
                {
                    width = ((FontInfo)getMetrics()).applyTo(new GlyphName(decode2));
                    if(width != 0)
                    {
                        advanceWidth += width;
                        break;
                    }
                }
                else
                {
                    // Other fonts turn the name into a code through the encoding's NameMap and
                    // load that glyph. A name missing from the map, or a null glyph, moves on to
                    // the next candidate.
                    if(nameTable.containsName(decode2))
                    {
                        code = nameTable.get(decode2);
                        glyph = getGlyph(new IntValue(code));
                        if(glyph != null)
                        {
                            advanceWidth += glyph.getAdvanceWidth();
                            break;
                        }
                    }
                }
            }
        }
        // Widths are in thousandths of the em: a total of 500 at emSize 12 gives 500 * 12 / 1000 =
        // 6.
        return advanceWidth * emSize / 1000;
    }

    @Override
    public String getName()
    {
        return getFontData().getMetrics().getTitle();
    }

    @Override
    public GlyphSource getCharIterator()
    {
        if(this instanceof MetricFont)
        {
            // MetricFont instances cannot be iterated and always throw here.
            throw new ParseException4("Requested font type subsetting is not supported.");
        }
        return new FontWrapper(this);
    }

    @Override
    public int getVersion()
    {
        return 1;
    }

    @Override
    public Calculator getMetrics()
    {
        if(glyphProvider == null)
        {
            // The second null test under glyphLock stops a thread that waited for the lock from
            // creating another FontInfo.
            synchronized(glyphLock)
            {
                if(glyphProvider == null)
                {
                    glyphProvider = new FontInfo(this);
                }
            }
        }
        return glyphProvider;
    }

    @Override
    public GlyphMetrics getGlyph(GlyphId glyphId)
    {
        // A GlyphName is tried first and loaded by name. Otherwise the id must coerce to IntValue,
        // or a NamedString is thrown.
        GlyphName name = ValueConverter.<GlyphName>coerceTo(glyphId, GlyphName.class);
        if(name != null)
        {
            return loadGlyphByName(name.getName());
        }
        IntValue value = ValueConverter.<IntValue>coerceTo(glyphId, IntValue.class);
        if(value == null)
        {
            throw new NamedString("Integer Glyph ID is not supported for this font type.");
        }
        return loadGlyph(value.getValue());
    }

    @Override
    public String getFullName()
    {
        return getFontData().getName();
    }

    @Override
    public int getStyleFlags()
    {
        int flags = 0;
        String style = getFontData().getMetrics().getStyle();
        // Any nonzero value here sets the italic bit even when the style words are absent, but
        // only if style is not null.
        double angle = getFontData().getMetrics().getSize();
        if(style != null)
        {
            style = StringUtil.toLower(style);

            // Matching is case-insensitive because style was lowered. "Bold Italic" gives 2 | 4 =
            // 6, and "Regular" gives 0, which is reported as 1.
            if(StringUtil.indexOf(style, "bold") != -1)
            {
                flags = 2;
            }
            if(angle != 0 || StringUtil.indexOf(style, "italic") != -1 || StringUtil.indexOf(style, "oblique") != -1)
            {
                flags |= 4;
            }
        }
        // A null style skips both tests, so it always yields 1.
        return flags == 0 ? 1 : flags;
    }

    @Override
    public int getType()
    {
        // Reports the number of entries in the resources' tables array.
        return ArrayView.wrap(getFontData().getResources().tables).getCount();
    }

    public GlyphMetrics loadGlyph(int index)
    {
        // index must lie within the tables array; otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        NameData entry = getFontData().getResources().tables[index];
        GlyphMetrics metrics = new GlyphMetrics();

        // Each call builds a fresh handler whose interpreter writes into the new metrics object,
        // which is the value returned.
        FontProgram3 w = new OperatorHandler(getFontData().getCharset().getStyle());
        w.setContext(new CharStringInterpreter(w, this, metrics));
        try
        {
            // The entry's bytes are pushed onto the shared glyphContext while it is set as the
            // handler's listener. They are popped in finally, so the stack stays balanced even if
            // setListener throws.
            glyphContext.push(entry.getData());
            w.setListener(glyphContext);
        }
        finally
        {
            glyphContext.pop();
        }
        return metrics;
    }

    public GlyphMetrics loadGlyphByName(String str)
    {
        // A name absent from nameIndex returns null instead of throwing.
        return getFontData().getResources().nameIndex.containsKey(str) ? loadGlyph(getFontData().getResources().nameIndex.get(str).intValue()) : null;
    }

	final ObjectList<Double> getWidthCache()
	{
		return widthCache;
	}

	FontState getFontData()
	{
		return fontInfo;
	}

	/** The font's parse state: getFontData. */
	final FontState getState()
	{
		return getFontData();
	}

	@Override
	public FontNames getSource()
	{
		return font;
	}


    @Override
    public CharCodeMap getCharMap()
    {
        if(encoding == null)
        {
            synchronized(encodingLock)
            {
                // Same double-checked creation as getMetrics, guarded by encodingLock.
                if(encoding == null)
                {
                    encoding = new GlyphNameMapping(this);
                }
            }
        }
        return encoding;
    }

}
