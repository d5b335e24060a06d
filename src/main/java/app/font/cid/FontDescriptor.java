/*
 * Contract for a font descriptor node: font metrics as NumberObjects, font file streams, name,
 * kind and flags, plus accessors for a SubsetNameTracker and a CidSetTracker attached to the
 * descriptor.
 */
package app.font.cid;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.NumberObject;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfStream;
import app.page.NumberArray;

public interface FontDescriptor extends Node2
{
    void setType(Named value);

    PdfStream getFontFileRef();

    String getFontName();

    PdfStream getFontFile2();

    NumberObject getFontBBox();

    NumberObject getCharSet();

    SubsetNameTracker getStyle();

    void setStyleInfo(CidSetTracker value);

    /**
     * SubsetNameTracker.register calls this with itself after adding names, so the descriptor is
     * handed the updated tracker.
     */
    void setSubsetNames(SubsetNameTracker names);

    NumberArray getCidMap();

    CidSetTracker getFontFamily();

    Named getFontKind();

    NumberObject getAscent();

    NumberObject getMissingWidth();

    int getFlags();

    PdfStream getFontFile3();

    NumberObject getXHeight();

    NumberObject getStemV();

    NumberObject getItalicAngle();

    NumberObject getCapHeight();

    NumberObject getDescent();

    @Override
    ParseContext getContext();
}
