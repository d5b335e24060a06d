/*
 * Tracks the set of glyph names used by a Type1Font subset. The set is loaded from a
 * slash-separated name string or started empty. containsAll and register convert text to glyph ids
 * through the font's encoding and consider only ids that are glyph names. register hands the
 * tracker back to the font descriptor, and buildName serializes the set again as a named string.
 */
package app.font.cid;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.collections3.DoubleHashTable;
import app.value.ValueConverter;
import a.a.a.x5.fontencoding.EncodingSource;
import app.pdf.objects2.PdfObjectFactory;
import font.table.GlyphId;
import font.table.GlyphName;
import a.a.a.v5.pdfobject.TextObject;

import java.util.Iterator;

/**
 * Tracks the subset glyph names contained within a FontDescriptor.
 */
public final class SubsetNameTracker
{
    private DoubleHashTable subsetNames;

    private Type1Font fontObject;

    public SubsetNameTracker(Type1Font parent, TextObject obj)
    {
        this.fontObject = parent;
        loadNames(obj);
    }

    public SubsetNameTracker(Type1Font parent)
    {
        this.subsetNames = new DoubleHashTable();
        this.fontObject = parent;
    }

    /**
     * Splits on '/' and skips empty pieces and repeats. For example, "/A/B/A" splits into "", "A",
     * "B", "A" and yields the set {A, B}.
     */
    private void loadNames(TextObject textObject)
    {
        String value = textObject.getRawString();

        char[] delimiters = new char[1];
        delimiters[0] = '/';
        String[] names = StringUtil.split(value, delimiters);
        subsetNames = new DoubleHashTable();

        for (String name : names)
        {
            if (!name.equals("") && !subsetNames.containsKey(name))
            {
                subsetNames.add(name, name);
            }
        }
    }

    public final boolean containsAll(TextObject str)
    {
        EncodingSource prog = this.fontObject.getFontProgram();
        GlyphId[] codes = prog.getCodes(str);

        for (GlyphId code : codes)
        {
            // Glyph ids that are not GlyphName instances come back null and are skipped, so only
            // named glyphs can make the check fail.
            GlyphName name = ValueConverter.coerceTo(code, GlyphName.class);

            if (name != null && !subsetNames.containsKey(name.getName()))
            {
                return false;
            }
        }

        return true;
    }

    public final void register(TextObject text)
    {
        EncodingSource prog = this.fontObject.getFontProgram();
        GlyphId[] codes = prog.getCodes(text);

        for (GlyphId code : codes)
        {
            GlyphName name = ValueConverter.coerceTo(code, GlyphName.class);

            if (name != null && !subsetNames.containsKey(name.getName()))
            {
                subsetNames.add(name.getName(), name.getName());
            }
        }

        // Requires the font to have a descriptor; the tracker passes itself so the descriptor
        // holds the updated set.
        this.fontObject.getDescriptor().setSubsetNames(this);
    }

    public final TextObject buildName()
    {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = subsetNames.keyCollection().iterator();

        while (iterator.hasNext())
        {
            // Each name is prefixed with '/', in the order the key collection iterates.
            sb.append(StringUtil.format("/{0}", (String) iterator.next()));
        }

        String value = StringUtil.replaceIfEmpty(sb.toString(), "/.notdef", "");

        return PdfObjectFactory.createNamedString(value, this.fontObject);
    }
}
