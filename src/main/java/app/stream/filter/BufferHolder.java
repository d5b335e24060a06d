/*
 * Holds a replaceable byte buffer, reports an integer type, and can be disposed.
 */
package app.stream.filter;

import app.convert.Disposable2;

public interface BufferHolder extends Disposable2 {

    void setBuffer(byte[] headerBytes);

    byte[] getBuffer();

    int readType();



}
