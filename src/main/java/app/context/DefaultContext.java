/*
 * A final context holder that adds nothing to ContextBase. Constructing one passes the dictionary
 * straight through and first triggers ContextBase's static initialization.
 */
package app.context;

import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Provides default contexts.
 */
public final class DefaultContext extends ContextBase implements ContextHolder
{
    /**
     * Initializes a new instance of the {@see DefaultContext} class.
     *
     * @param dictionary The original dictionary.
     */
	 public DefaultContext(final PdfDictionary dictionary)
    {
        super(dictionary);
    }
}
