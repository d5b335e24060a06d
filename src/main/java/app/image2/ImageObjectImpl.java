/*
 * Concrete image object whose only validation is the subtype check in AbstractImageObject's
 * constructor.
 */
package app.image2;

import a.a.a.v5.pdfobject.PdfStream;

public final class ImageObjectImpl extends AbstractImageObject {
    public ImageObjectImpl(PdfStream stream) {
        super(stream);
    }
}
