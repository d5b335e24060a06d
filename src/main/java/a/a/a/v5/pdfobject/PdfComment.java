package a.a.a.v5.pdfobject;

/**
 * isComment reports true for objects of this type.
 */
public interface PdfComment extends PdfObject {
}
