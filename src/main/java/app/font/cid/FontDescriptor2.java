/*
 * Wraps a PDF font descriptor dictionary stored as an indirect object, either built here from
 * supplied values or taken from an existing node. Every accessor reads its value by entry name
 * from the dictionary returned by getFontDict, through getEntry. Several return null when their
 * entry is missing or, for Type3 fonts, check presence first. The subset-name tracker, CID-set
 * tracker and font name are computed on first use and cached in fields, and the two trackers can
 * also be set from outside.
 */
package app.font.cid;

import app.core.lib.runtime.compat.system.array.StringUtil;
import font.table.FontFactory;

public class FontDescriptor2 extends a.a.a.v5.pdfobject.IndirectObject implements FontDescriptor {
    private SubsetNameTracker charSet;

    /**
     * Looks the entry up by name and passes it through ObjectHelper.unwrap before callers convert
     * it with asNumber, asNamed and the like.
     */
    private a.a.a.v5.pdfobject.PdfObject getEntry(String name) {
        return a.a.a.v5.pdfobject.ObjectHelper.unwrap(getFontDict().getEntryByName(name));
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getDescent() {
        // Returns the ItalicAngle entry; unlike most getters here it doesn't check hasEntry first,
        // so the entry must be present.
        return getEntry("ItalicAngle").asNumber();
    }

    private boolean hasEntry(String name) {
        return getFontDict().hasName(name);
    }

    private String escapedName;
    private CidSetTracker cidSet;
    private String fontName;
    private PdfFont font;

    private FontDescriptor2(PdfFont pdfFont, a.a.a.v5.pdfobject.Named nameObj, int flags, a.a.a.v5.pdfobject.ObjectTree bbox, a.a.a.v5.pdfobject.NumberObject italicAngle, a.a.a.v5.pdfobject.NumberObject ascent, a.a.a.v5.pdfobject.NumberObject descent) {
        // A new descriptor takes the next object number from the font's cross-reference table,
        // with generation 0.
        super(pdfFont, pdfFont.getXRefTable().nextObjectNumber(), 0);
        // The fresh dictionary must be set as the value before any putEntry, because getFontDict
        // reads it back from getValue.
        setValue(app.pdf.objects2.PdfObjectFactory.createDictionary(pdfFont));
        getFontDict().putEntry("Type", app.pdf.objects2.PdfObjectFactory.createNameFrom("FontDescriptor"));
        getFontDict().putEntry("FontName", nameObj);
        getFontDict().putEntry("FontBBox", bbox);
        getFontDict().putEntry("ItalicAngle", italicAngle);
        getFontDict().putEntry("Ascent", ascent);
        getFontDict().putEntry("Descent", descent);
        getFontDict().putEntry("Flags", app.pdf.objects2.PdfObjectFactory.createIntNumber(flags));
        font = pdfFont;
    }

    public FontDescriptor2(PdfFont pdfFont, a.a.a.v5.pdfobject.Named nameObj, int flags, a.a.a.v5.pdfobject.ObjectTree bbox, a.a.a.v5.pdfobject.NumberObject italicAngle, a.a.a.v5.pdfobject.NumberObject ascent, a.a.a.v5.pdfobject.NumberObject descent, a.a.a.v5.pdfobject.NumberObject capHeight, a.a.a.v5.pdfobject.NumberObject stemV) {
        // Builds the base entries through the private constructor, then adds CapHeight and StemV.
        this(pdfFont, nameObj, flags, bbox, italicAngle, ascent, descent);
        getFontDict().putEntry("CapHeight", capHeight);
        getFontDict().putEntry("StemV", stemV);
    }

    public FontDescriptor2(PdfFont font, a.a.a.v5.pdfobject.Node2 node) {
        // Keeps the existing node's object number and generation; the null check on font comes
        // after super because the super call has to be first.
        super(node, node.getIndex(), node.getGeneration());
        if (font == null) {
            throw new app.convert.ArgumentNullException("font");
        }
        this.font = font;
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getItalicAngle() {
        // Reads the StemH entry, giving null when it is absent.
        if (hasEntry("StemH")) {
            return getEntry("StemH").asNumber();
        }
        return null;
    }

    @Override
    public final a.a.a.v5.pdfobject.Named getFontKind() {
        if (hasEntry("FontName")) {
            return getEntry("FontName").asNamed();
        }
        return null;
    }

    @Override
    public final int getFlags() {
        return getEntry("Flags").asNumber().getIntValue();
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getAscent() {
        if (hasEntry("CapHeight")) {
            return getEntry("CapHeight").asNumber();
        }
        return null;
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getCharSet() {
        // Type3 fonts get a hasEntry check before Descent is read; for other fonts the entry is
        // fetched and its result null-tested instead.
        if ("Type3".equals(font.getType().getName())) {
            if (hasEntry("Descent")) {
                return getEntry("Descent").asNumber();
            }
            return null;
        } else {
            a.a.a.v5.pdfobject.PdfObject descent = getEntry("Descent");
            if (descent != null) {
                return descent.asNumber();
            }
        }
        return null;
    }

    @Override
    public final void setSubsetNames(SubsetNameTracker subsetNames) {
        charSet = subsetNames;
        // The CharSet entry is replaced when present and added otherwise, in both cases with the
        // text built by the new tracker.
        if (hasEntry("CharSet")) {
            getFontDict().replaceEntry("CharSet", charSet.buildName());
        } else {
            getFontDict().putEntry("CharSet", charSet.buildName());
        }
    }

    @Override
    public final app.page.NumberArray getCidMap() {
        // Wraps the FontBBox array; a Type3 font without FontBBox gives null.
        if ("Type3".equals(font.getType().getName()) && !hasEntry("FontBBox")) {
            return null;
        } else {
            return app.pdf.objects2.PdfObjectFactory.wrapArray(getEntry("FontBBox").toArray());
        }
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getCapHeight() {
        if (hasEntry("XHeight")) {
            return getEntry("XHeight").asNumber();
        }
        return null;
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getMissingWidth() {
        // Returns StemV; a Type3 font without the entry gets null.
        if ("Type3".equals(font.getType().getName()) && !hasEntry("StemV")) {
            return null;
        }
        return getEntry("StemV").asNumber();
    }

    @Override
    public final a.a.a.v5.pdfobject.PdfStream getFontFileRef() {
        // Returns the FontFile3 entry as a stream, or null when absent.
        if (hasEntry("FontFile3")) {
            a.a.a.v5.pdfobject.PdfObject fontFile = getEntry("FontFile3");
            if (fontFile != null) {
                return fontFile.asStream();
            }
        }
        return null;
    }

    @Override
    public final a.a.a.v5.pdfobject.PdfStream getFontFile2() {
        // Returns the FontFile entry as a stream, or null when absent.
        if (hasEntry("FontFile")) {
            a.a.a.v5.pdfobject.PdfObject fontFile = getEntry("FontFile");
            if (fontFile != null) {
                return fontFile.asStream();
            }
        }
        return null;
    }

    @Override
    public final void setStyleInfo(CidSetTracker tracker) {
        // A tracker stored here takes precedence, since getFontFamily builds one only while this
        // field is null.
        cidSet = tracker;
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getXHeight() {
        // Returns the MissingWidth entry, or null when absent.
        if (hasEntry("MissingWidth")) {
            return getEntry("MissingWidth").asNumber();
        }
        return null;
    }

    @Override
    public final SubsetNameTracker getStyle() {
        // Built on first call, and only for a Type1Font whose dictionary has CharSet; otherwise
        // whatever setSubsetNames stored, possibly null, is returned.
        if (charSet == null && font instanceof Type1Font && hasEntry("CharSet")) {
            charSet = new SubsetNameTracker((Type1Font) font, getEntry("CharSet").asStringObject());
        }
        return charSet;
    }

    @Override
    public final CidSetTracker getFontFamily() {
        // Built once from the CIDSet stream in the same way, and only for a CidFontType2.
        if (cidSet == null && font instanceof CidFontType2 && hasEntry("CIDSet")) {
            cidSet = new CidSetTracker((CidFontType2) font, getEntry("CIDSet").asStream());
        }
        return cidSet;
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getStemV() {
        if ("Type3".equals(font.getType().getName())) {
            // Reads Ascent, with the same Type3 handling that getCharSet applies to Descent.
            if (hasEntry("Ascent")) {
                return getEntry("Ascent").asNumber();
            }
            return null;
        } else {
            a.a.a.v5.pdfobject.PdfObject ascent = getEntry("Ascent");
            if (ascent != null) {
                return ascent.asNumber();
            }
        }
        return null;
    }

    @Override
    public final a.a.a.v5.pdfobject.PdfStream getFontFile3() {
        // Returns the FontFile2 entry as a stream, or null when absent.
        if (hasEntry("FontFile2")) {
            a.a.a.v5.pdfobject.PdfObject fontFile = getEntry("FontFile2");
            if (fontFile != null) {
                return fontFile.asStream();
            }
        }
        return null;
    }

    public final a.a.a.v5.pdfobject.PdfDictionary getFontDict() {
        // Views the stored value as a PdfDictionary through ValueConverter.coerceTo.
        return app.value.ValueConverter.coerceTo(getValue(), a.a.a.v5.pdfobject.PdfDictionary.class);
    }

    @Override
    public final void setType(a.a.a.v5.pdfobject.Named name) {
        // Writes FontName; once getFontName has cached a name, it does not reflect this call.
        getFontDict().putEntry("FontName", name);
    }

    @Override
    public final a.a.a.v5.pdfobject.NumberObject getFontBBox() {
        // Returns the Leading entry, or null when absent.
        if (hasEntry("Leading")) {
            return getEntry("Leading").asNumber();
        }
        return null;
    }

    @Override
    public final String getFontName() {
        // Computed once: the FontName entry's name, or StringUtil.DEFAULT_NAME when there is none,
        // goes to FontFactory.splitSubsetName, which writes its two results back through the
        // one-element arrays into fontName and escapedName.
        if (fontName == null) {
            String name;
            if (getFontKind() != null) {
                name = getFontKind().getName();
            } else {
                name = StringUtil.DEFAULT_NAME;
            }
            fontName = name;
            String[] names = new String[]{fontName};
            String[] escapedNames = new String[]{escapedName};
            FontFactory.splitSubsetName(fontName, names, escapedNames);
            fontName = names[0];
            escapedName = escapedNames[0];
        }
        return fontName;
    }
}
