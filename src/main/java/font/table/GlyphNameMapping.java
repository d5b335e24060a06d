/*
 * Maps between characters, glyph names and codes 0 to 255 using a StandardEncoding and the default
 * CharCodec. getTableSource inverts the encoding into a name-to-code NameMap on first use.
 * getLookupCode searches a character's candidate names for one with a nonzero code, while
 * getCharCode reads the encoding directly.
 */
package font.table;

public class GlyphNameMapping
    implements CharCodeMap, TableProvider
{

    private NameMap codeMap;
    private CharCodec nameTable;
    private Object nameLock = new Object();

    private StandardEncoding charMap;

    GlyphNameMapping(FontProgram2 font)
    {
        charMap = new StandardEncoding();
    }

    private CharCodec getNameTable()
    {
        if(nameTable == null)
        {
            synchronized(nameLock)
            {
                if(nameTable == null)
                {
                    nameTable = CharCodecProvider.getDefault();
                }
            }
        }
        return nameTable;
    }

    @Override
    public NameMap getTableSource()
    {
        if(codeMap == null)
        {
            // Built on the first call and reused afterwards; nothing here guards it with a lock.
            codeMap = new NameMap();
            for(int i = 0; i < 256; i++)
            {
                // When two codes share a glyph name, the lower code is kept, because later ones
                // fail the containsName test.
                if(charMap.containsKey(i) && charMap.getGlyphName(i) != null && !codeMap.containsName(charMap.getGlyphName(i)))
                {
                    codeMap.put(charMap.getGlyphName(i), i);
                }
            }
        }
        return codeMap;
    }

    @Override
    public void put(int i, char c)
    {
        // The mapping is read-only: put always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public GlyphId getLookupCode(char c)
    {
        int count = getNameTable().codeOf(c);
        for(int j = 0; j < count; j++)
        {
            String s = getNameTable().encode(c, j);
            if(getTableSource().containsName(s))
            {
                int code = getTableSource().get(s);
                // A candidate mapped to code 0 is passed over, so it falls through to the next
                // name or to NOTDEF.
                if(code != 0)
                {
                    return new GlyphName(s);
                }
            }
        }
        return GlyphName.NOTDEF;
    }

    @Override
    public GlyphId getCharCode(char c)
    {
        // A character the encoding lacks, or one whose name is null, yields NOTDEF.
        String s = charMap.containsKey((int)(c)) ? charMap.getGlyphName(c) : null;
        return s != null ? new GlyphName(s) : GlyphName.NOTDEF;
    }

    @Override
    public char getCharFor(GlyphId c)
    {
        if(c instanceof GlyphName)
        {
            return getNameTable().decode(((GlyphName)c).getName());
        }
        // Any id that is not a GlyphName maps to the null character.
        return '\0';
    }

	final void setNameTable(CharCodec c)
	{
		nameTable = c;
	}

	final StandardEncoding getCharMap()
	{
		return charMap;
	}
}
