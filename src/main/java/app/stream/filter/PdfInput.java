/*
 * Position, length, end-of-stream, close and operand-stack members shared by token readers and
 * writers.
 */
package app.stream.filter;

import pdf.syntax.OperandStack;

public interface PdfInput {
    boolean isEof();

    void seek(long position, int offset);

    BufferHolder getBufferHolder();

    void close();

    boolean isFinished();

    long getLength();

    OperandStack getContext();

    long getPosition();

}
