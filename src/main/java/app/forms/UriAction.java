/*
 * Builds a URI action dictionary in a fresh ObjectContext, holding /S URI and the given URL as a
 * /URI string, or adopts an existing action dictionary through setFallbackDict.
 */
package app.forms;

import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;
import a.a.a.v5.pdfobject.PdfString;

public final class UriAction extends PdfAction {
    UriAction(PdfDictionary pdfDictionary) {
        this.setFallbackDict(pdfDictionary);
    }

    public UriAction(String url)
    {
        ObjectContext ctx = new ObjectContext();
        this.setFallbackDict(new PdfDictionary2(ctx));
        this.getDictionary().putEntry("S", new PdfName("URI"));
        this.getDictionary().putEntry("URI", new PdfString(ctx, url));
    }
}
