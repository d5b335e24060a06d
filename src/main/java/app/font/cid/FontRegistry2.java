/*
 * Per-document font registry, created lazily and stored on the context. nameCache maps a string
 * key to a font so repeated requests reuse one font. objectCache records the same fonts for
 * contains. contextCache links a font to a GlyphSource; a CidFontType2 is always resolved to its
 * parent first, so a descendant and its parent share one entry. getFont and getFontEntry return
 * the font and report its resource name through the caller's one-element array.
 */
package app.font.cid;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.DoubleHashTable;
import app.collections3.ElementCollection;
import app.collections3.GrowableArrayList;
import app.collections4.HashDictionary;
import app.value.ValueConverter;
import app.pdf.objects2.PdfObjectFactory;
import font.table.FontProgram;
import font.table.GlyphSource;
import a.a.a.v5.pdfobject.Context2;
import pdf.page.content.ResourceDictionary;
import app.convert.IntegerOps;

/**
 * Cache that registers font objects per document context.
 */
public final class FontRegistry2
{
    /**
     * String key to font; getFont keys by the formatted id, and getFontEntry by program name and
     * subset flag.
     */
    private DoubleHashTable nameCache;

    /**
     * Font to itself, used only as a membership set by contains; clearUnused does not touch it.
     */
    private DoubleHashTable objectCache;

    private HashDictionary<PdfFont, GlyphSource> contextCache;

    private FontRegistry2()
    {
        this.nameCache = new DoubleHashTable();
        this.objectCache = new DoubleHashTable();
        this.contextCache = new HashDictionary<PdfFont, GlyphSource>();
    }

    /**
     * 获取注册表。
     *
     * @param context 注册表文档。
     */
    public static FontRegistry2 getInstance(Context2 context)
    {
        // The first call for a document stores a new registry; later calls return that same
        // instance.
        if (context.getContext().getDocument() == null)
        {
            context.getContext().setDocument(new FontRegistry2());
        }

        return context.getContext().getDocument();
    }

    public final PdfFont getFont(ResourceDictionary resources,
            int id, String[] name)
    {
        String key = IntegerOps.formatInt(id);
        PdfFont font;

        if (!this.nameCache.containsKey(key))
        {
            font = PdfObjectFactory.createType1Font(resources, id);
            this.nameCache.addOrReplace(key, font);
            this.objectCache.addOrReplace(font, font);
        }
        else
        {
            font = (PdfFont) nameCache.get(key);
        }

        // Callers pass a one-element array and read the resource name for the font back from slot
        // 0.
        name[0] = resources.getFontFor(font).getName();

        return font;
    }

    public final Type0Font getFontEntry(ResourceDictionary resources,
            FontProgram program, boolean subset, String[] name)
    {
        // The two middle fields are fixed as true, so only the full name and the subset flag vary
        // the key; a subset and a non-subset request for the same program yield separate fonts.
        String key = StringUtil.format("{0}-{1}-{2}-{3}", program.getFullName(), true, true, subset);
        Type0Font font;

        if (!this.nameCache.containsKey(key))
        {
            font = (Type0Font) PdfObjectFactory.createFontWrapper(
                    PdfObjectFactory.createFontProgram(resources, program));
            this.nameCache.addOrReplace(key, font);
            this.objectCache.addOrReplace(font, font);

            if (subset)
            {
                // Runs only when the font is first created; later cache hits return the font
                // without preparing the subset again.
                font.prepareSubset();
            }
        }
        else
        {
            font = (Type0Font) this.nameCache.get(key);
        }

        name[0] = resources.getFontFor(font).getName();

        return font;
    }

    /**
     * A CidFontType2 is replaced by its getParentFont result in remove, put, evict and get, so a
     * descendant and its parent share one context entry.
     */
    public final void remove(PdfFont font)
    {
        if (font instanceof CidFontType2)
        {
            font = ((CidFontType2) font).getParentFont();
        }

        if (this.contextCache.containsKey(font))
        {
            this.contextCache.remove(font);
        }
    }

    public final void put(PdfFont font, GlyphSource value)
    {
        if (font instanceof CidFontType2)
        {
            font = ((CidFontType2) font).getParentFont();
        }

        // The first value stored wins; to replace a GlyphSource, call remove or evict first.
        if (!this.contextCache.containsKey(font))
        {
            this.contextCache.add(font, value);
        }
    }

    public final void evict(PdfFont font)
    {
        if (font instanceof CidFontType2)
        {
            font = ((CidFontType2) font).getParentFont();
        }

        if (this.contextCache.containsKey(font))
        {
            this.contextCache.remove(font);
        }
    }

    public final GlyphSource get(PdfFont font)
    {
        if (font instanceof CidFontType2)
        {
            font = ((CidFontType2) font).getParentFont();
        }

        GlyphSource[] value = {null};
        // tryGetValue writes into the one-element array; null is returned when the font has no
        // entry.
        boolean result = this.contextCache.tryGetValue(font, value);
        GlyphSource source = value[0];

        return result ? source : null;
    }

    /**
     * Accepts either a Type0Font or a CidFontType2, which is resolved through getParentFont. Only
     * the object cache is consulted.
     */
    public final boolean contains(PdfFont font)
    {
        // A font that is neither a Type0Font nor a CidFontType2 yields false.
        Type0Font type0Font = ValueConverter.coerceTo(font, Type0Font.class);

        if (type0Font == null)
        {
            CidFontType2 cidFont = ValueConverter.coerceTo(font, CidFontType2.class);
            type0Font = cidFont != null ? (Type0Font) cidFont.getParentFont() : null;
        }

        return type0Font != null && this.objectCache.containsKey(type0Font);
    }

    public final void clearUnused()
    {
        // Keys are gathered first and removed after the loop, so nameCache is not changed while
        // its keys are being iterated.
        GrowableArrayList arrayList = new GrowableArrayList();

        for (String name : (ElementCollection<String>) this.nameCache.keyCollection())
        {
            PdfFont font = (PdfFont) this.nameCache.get(name);
            // Fonts whose isUsed() is true are loaded and then dropped from nameCache; fonts that
            // report false stay cached.
            if (font.isUsed())
            {
                font.load();
                arrayList.appendItem(name);
            }
        }

        for (String item : (Iterable<String>) arrayList)
        {
            this.nameCache.removeEntry(item);
        }
    }
}
