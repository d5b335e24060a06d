/*
 * PdfFont that also exposes a CMapBuilder through getGlyphProgram, redeclaring the inherited type
 * and context accessors.
 */
package app.font.cid;

import font.cmap2.CMapBuilder;
import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ParseContext;

public interface OpenTypeFont extends PdfFont
{
    @Override
    Named getType();

    CMapBuilder getGlyphProgram();

    @Override
    ParseContext getContext();
}
