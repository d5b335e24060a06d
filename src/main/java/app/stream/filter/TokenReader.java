/*
 * Reading side of PDF token input: raw bytes and chars, strings, whitespace and line-end skipping,
 * tokens, text between markers, and whole objects through parseObject. ContentReader implements
 * it, and ObjectParser and the ObjectReader implementations read through it.
 */
package app.stream.filter;

import a.a.a.v5.pdfobject.Context2;
import a.a.a.v5.pdfobject.PdfObject;
import app.convert.Disposable2;
import app.io4.SeekableStream;
import pdf.syntax.OperandStack;

public interface TokenReader extends PdfInput, Disposable2 {

    String readBetween(String[] startTokens, String[] endTokens, boolean includeTokens);

    SeekableStream getStream();

    String readString(int length);

    /** The next length characters, without moving the position. */
    String peekString(int length);

    byte[] readBytes(int count);

    void skipWhitespace();

    @Override
    OperandStack getContext();

    int readChars(char[] buffer, int offset, int count);

    int read(byte[] buffer, int offset, int count);

    PdfObject parseObject(Context2 ctx);

    byte readByteOrEof();

    char peek();

    void skipLineEnd();

    byte readByte();

    char readChar();

    String readToken();

    void resetFilter();
}
