/*
 * Wraps a PDF dictionary as a context holder by handing it to the PdfDictionary2 base. The static
 * block calls Bootstrap.initialize(0) once, when the class is first loaded.
 */
package app.context;

import app.init.Bootstrap;
import a.a.a.v5.pdfobject.PdfDictionary;
import a.a.a.v5.pdfobject.PdfDictionary2;

/**
 * The context dictionary holder.
 */
public class ContextBase extends PdfDictionary2 implements ContextHolder
{
    static
    {
        Bootstrap.initialize(0);
    }

    /**
     * Initializes a new instance of the {@see ContextBase} class.
     *
     * @param dictionary Context dictionary.
     */
    public ContextBase(final PdfDictionary dictionary)
    {
        super(dictionary);
    }
}
