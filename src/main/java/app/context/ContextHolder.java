package app.context;

import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Provides wrapper context.
 */
public interface ContextHolder extends PdfDictionary
{
    /**
     * Gets the decode context.
     *
     * @return The decode context.
     */
    @Override
    ParseContext getContext();
}
