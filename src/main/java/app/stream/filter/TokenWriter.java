/*
 * Writing side of token output: bytes, chars, strings and byte ranges, plus the last byte written.
 */
package app.stream.filter;

import app.convert.Disposable2;
import pdf.syntax.OperandStack;

public interface TokenWriter extends PdfInput, Disposable2 {

    void writeString(String text);

    byte lastByte();

    void writeByte(byte b);

    void writeChar(char c);

    @Override
    OperandStack getContext();

    void write(byte[] data);

    void write(byte[] buffer, int index, int length);
}
