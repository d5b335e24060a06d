/*
 * Declares a PDF number readable as double, long, int or offset.
 */
package a.a.a.v5.pdfobject;

public interface NumberObject extends PdfObject {
	public double getRealValue();

	public long getLongValue();

	public long getLongOffset();

	public int getIntValue();
}
