/*
 * Presents an existing action dictionary as a GoToAction through setFallbackDict.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfDictionary;

public final class DestinationAction extends GoToAction
{
    DestinationAction(PdfDictionary dictionary)
    {
        super();
        this.setFallbackDict(dictionary);
    }
}
