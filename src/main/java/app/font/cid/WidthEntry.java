package app.font.cid;

import a.a.a.v5.pdfobject.PdfObject;

/**
 * One run of a CID width table: reports whether it covers a code, reads and writes widths for
 * codes, and serializes itself to PDF objects.
 */
interface WidthEntry
{
    boolean covers(int charCode);

    double getWidth(int charCode);

    boolean setWidth(int charCode, double width);

    boolean canSet(int charCode, double width);

    PdfObject[] toObjects();
}
