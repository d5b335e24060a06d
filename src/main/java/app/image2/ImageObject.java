/*
 * Interface for a PdfObject that is an image, adding no methods of its own.
 */
package app.image2;

import a.a.a.v5.pdfobject.PdfObject;

public interface ImageObject extends PdfObject {
}
