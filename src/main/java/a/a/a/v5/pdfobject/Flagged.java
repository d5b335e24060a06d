package a.a.a.v5.pdfobject;

/**
 * Provide method to check if element is flagged.
 */
public interface Flagged extends PdfObject {
	/**
	 * Check if current object is flagged.
	 *
	 * @return true if the object is flagged
	 */
	boolean isFlagged();
}
