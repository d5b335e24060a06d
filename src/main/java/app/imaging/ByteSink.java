/*
 * Callback that receives a byte array together with an int position.
 */
package app.imaging;

public interface ByteSink {
    void writeBytes(byte[] data, int pos);
}
