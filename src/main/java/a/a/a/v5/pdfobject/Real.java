/*
 * Declares a PDF object holding a version as a double.
 */
package a.a.a.v5.pdfobject;

public interface Real extends PdfObject {
	public void setVersion(double version);

	public double getVersion();
}
