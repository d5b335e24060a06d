package lib.pdf.core.model.pdfobject;

/**
 * Marks an object that can be listed in a page's resource dictionary (an XObject is one).
 */
public interface PdfResource {
}
