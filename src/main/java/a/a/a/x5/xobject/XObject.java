package a.a.a.x5.xobject;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.PdfLazyStream;
import lib.pdf.core.model.pdfobject.PdfResource;
import a.a.a.v5.pdfobject.PdfStream;
import app.convert.ArgumentException;

/**
 * Base of stream objects whose Type, if present, is XObject.
 */
public abstract class XObject extends PdfLazyStream implements PdfResource {
    /**
     * Protected constructor from existing instance of {@link PdfStream}.
     *
     * @param source {@link PdfStream}
     */
    protected XObject(PdfStream source) {
        super(source);

        // A missing Type entry is accepted. Only a present Type whose name is not XObject raises
        // ArgumentException.
        if (getType() != null && !"XObject".equals(getType().getName())) {
            throw new ArgumentException("Invalid type of object.");
        }
    }

    private Named getType() {
        return hasName("Type") ? getEntryByName("Type").asNamed() : null;
    }

    /**
     * @return the Subtype entry as {@link Named}
     */
    public final Named getSubtype() {
        // Unlike Type, Subtype is read without a presence check.
        return getEntryByName("Subtype").asNamed();
    }
}
