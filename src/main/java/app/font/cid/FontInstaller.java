/*
 * Caches one font object per document for each program and embedding choice. The installer is kept
 * in an attribute of the document's parse context, so every caller reaching that context gets the
 * same installer. install looks the font up by full name and embed flag, builds a TrueTypeFont on
 * the first request, and hands out a font resource name when the caller passes none.
 */
package app.font.cid;

import app.collections3.DoubleHashTable;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.ParseContext;
import font.table.FontProgram;
import pdf.page.content.ResourceDictionary;

/**
 * Installs a TrueType font program as a simple (single-byte, WinAnsi) font of a document. One
 * installer per document context; each program is turned into one font object that all pages
 * share.
 */
public final class FontInstaller
{
    private static final String ATTRIBUTE = "FontInstaller";

    private DoubleHashTable fonts;

    private FontInstaller()
    {
        this.fonts = new DoubleHashTable();
    }

    /**
     * The installer kept in the document's parse context, created on first use.
     */
    public static FontInstaller forDocument(Context2 context)
    {
        ParseContext parseContext = context.getContext();
        FontInstaller installer = (FontInstaller) parseContext.getAttribute(ATTRIBUTE);
        if (installer == null)
        {
            installer = new FontInstaller();
            parseContext.setAttribute(ATTRIBUTE, installer);
        }
        return installer;
    }

    /**
     * name[0] is in/out: a resource name given by the caller is kept, otherwise the first free
     * "F{n}" name of the resources' font dictionary is written back.
     */
    public final SimpleFont install(ResourceDictionary resources, FontProgram program, boolean embed, String[] name)
    {
        // The key joins the full name and the flag, so the same program embedded and not embedded
        // gives two font objects.
        String key = StringUtil.format("{0}-{1}", program.getFullName(), embed);
        SimpleFont font;

        if (!this.fonts.containsKey(key))
        {
            // The font is built against the resources of the first call; later calls with other
            // resources get the same object.
            font = new TrueTypeFont(resources, program, embed);
            this.fonts.addOrReplace(key, font);
        }
        else
        {
            font = (SimpleFont) this.fonts.get(key);
        }

        // A name is allocated on every call that passes null, even when the font came from the
        // cache.
        if (name[0] == null)
        {
            name[0] = PdfObjectFactory.allocateResourceName(resources.getFontResources(), "F{0}").getName();
        }

        return font;
    }
}
