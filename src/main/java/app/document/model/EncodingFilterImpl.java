/*
 * Wraps one page model created by PdfObjectFactory for a fresh document, exposing it both as the
 * page model and, cast, as the document context. append hands that context to a new structure
 * writer on each call, and dispose releases the model once.
 */
package app.document.model;

import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.pdf.objects2.PdfObjectFactory;
import pdf.structure.DocumentContext;
import pdf.structure.PageModel;
import pdf.structure.Updatable;

/**
 * A new, empty document of PDF version 1.{version}: header, catalog, empty page tree and trailer,
 * over an empty source stream. append writes the whole document (objects, cross-reference table,
 * trailer) to the given stream.
 */
public final class EncodingFilterImpl implements EncodingFilter {

    private PageModel model;

    public EncodingFilterImpl(int version) {
        // The model sits over a new empty in-memory stream, so it starts with no bytes read from
        // anywhere.
        model = PdfObjectFactory.createDocument(new MemoryStream(), version);
    }

    @Override
    public DocumentContext getDocumentContext() {
        // The document model is its own structure context.
        return (DocumentContext) model;
    }

    @Override
    public PageModel getModel() {
        return model;
    }

    /**
     * Writes the document from the stream's start. The stream is left open for the caller.
     */
    @Override
    public void append(SeekableStream stream) {
        // A new writer per call, so append can run more than once, each time writing the current
        // state of the model.
        Updatable writer = PdfObjectFactory.createStructureWriter(stream, getDocumentContext());
        writer.flushContent();
    }

    @Override
    public void dispose() {
        // The null check makes a second dispose do nothing; afterwards getModel and
        // getDocumentContext return null.
        if (model != null) {
            model.dispose();
            model = null;
        }
    }
}
