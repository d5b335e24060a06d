/*
 * Reader for one object kind: tests header bytes, parses from a token reader, and reports its kind
 * and decoder type.
 */
package pdf.syntax;

import a.a.a.v5.pdfobject.PdfObject;
import app.convert.ClassType;
import app.stream.filter.TokenReader;

public interface ObjectReader {

    boolean tryParse(byte[] headerBytes, TokenReader reader, PdfObject[] result);

    void setLenient(boolean enceiled);

    int getKind();

    boolean matches(byte[] data);

    boolean tryRead(TokenReader reader);

    ClassType getDecoder();
}
