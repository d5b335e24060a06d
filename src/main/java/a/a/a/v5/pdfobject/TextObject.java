/*
 * Declares a PDF object with raw and decoded text, a byte width and a settable string mapper.
 */
package a.a.a.v5.pdfobject;

import app.text.encoding.StringMapper;

public interface TextObject extends PdfObject {
	int getByteWidth();

	String getText();

	String getRawString();

	char charAt(int index);

	void setEncoding(StringMapper value);

	StringMapper getEncoding();
}
