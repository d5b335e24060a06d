/*
 * Declares a PDF object that reports its name as a string.
 */
package a.a.a.v5.pdfobject;

public interface Named extends PdfObject {
	public String getName();
}
