/*
 * Builds a GoTo action dictionary with /S GoTo and /D set to the destination's tree, or adopts an
 * existing action dictionary.
 */
package app.forms;

import a.a.a.v5.pdfobject.ObjectContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;
import a.a.a.v5.pdfobject.PdfName;

public class GoToAction extends PdfAction
{
    @Deprecated
    public GoToAction()
    {
        // Targets page 1.
        this(1);
    }

    @Deprecated
    public GoToAction(int page)
    {
        this(ExplicitDestination.of(page, 1));
    }

    public GoToAction(ExplicitDestination dest)
    {
        // Each new action gets its own ObjectContext for its dictionary.
        ObjectContext ctx = new ObjectContext();
        this.setFallbackDict(new PdfDictionary2(ctx));
        this.getDictionary().putEntry("S", new PdfName("GoTo"));
        this.getDictionary().putEntry("D", dest.getTree());
    }

    GoToAction(PdfDictionary dictionary)
    {
        this.setFallbackDict(dictionary);
    }
}
