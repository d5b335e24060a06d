/*
 * Writes one PDF object, an array of objects using a token reader, or a stream whose length comes
 * back through an array.
 */
package pdf.syntax;

import a.a.a.v5.pdfobject.PdfObject;
import app.stream.filter.TokenReader;
import app.stream.filter.TokenWriter;

public interface ObjectWriter {

    void writeObject(TokenWriter writer, PdfObject pdfObject);

    void writeArray(TokenReader token_reader, PdfObject[] pdfObjects);

    void writeStream(TokenWriter writer, PdfObject pdfObject, long[] file_length);
}
