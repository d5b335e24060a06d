/*
 * Document-level PDF context. It exposes the catalog, page tree, header, trailer encryption
 * dictionary, file ID and info object. It also holds style information, PDF/A and linearization
 * status, and a read-only flag, along with setters for info, read-only state and linearization.
 */
package pdf.structure;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.Real;
import app.page.ContextHolder;
import app.page.PageCollection;
import app.page.StreamObject;

public interface DocumentContext extends Context2 {
    PdfDictionary getTrailerEncryptDictionary();
    boolean isReadOnly();
    StreamObject getCatalog();
    boolean isPdfA();
    ContextHolder getStyleInfo();
    @Override
    ParseContext getContext();
    
    Real getHeader();
    
    PageCollection getPageTree();
    void setInfo(Node2 obj);
    
    ObjectTree getFileId();
    Node2 getInfo();
    void setReadOnly(boolean b);

    boolean isLinearized();

    void setLinearized(boolean value);
    
}
