/*
 * Contract for embedding a font's program, binding an object to a font and reporting the last
 * object number bound.
 */
package pdf.pagewriter;

import app.font.cid.AbstractPdfFont;
import a.a.a.v5.pdfobject.Node2;

public interface PageWriter {
    void writePage(AbstractPdfFont font);
    int getLastObjectNumber();
    void writeObject(AbstractPdfFont font, Node2 obj);
}
