package pdf.pagewriter;

import app.font.cid.AbstractPdfFont;
import pdf.pdfobject.PdfNode;

public interface PageWriter {
    void writePage(AbstractPdfFont font);
    int getLastObjectNumber();
    void writeObject(AbstractPdfFont font, PdfNode obj);
}
