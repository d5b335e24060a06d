package a.a.a.v5.pdfobject;

/**
 * Marker type that adds nothing beyond PdfObject.
 */
public interface Token extends PdfObject {
	/* no additional method */
}
