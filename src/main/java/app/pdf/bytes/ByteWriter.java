/*
 * Encodes 16- and 32-bit integers through a byte converter and writes them to a stream. Every
 * write encodes into the same 8-byte scratch buffer at offset 0 and then sends only its first 2 or
 * 4 bytes, so byte order is decided entirely by the converter.
 */
package app.pdf.bytes;

import app.bytes.ByteConverters;
import app.io.files.Stream;

public class ByteWriter {

    private ByteConverters.Converter encoder;
    private byte[] buffer = new byte[8];
    private Stream output;

    public ByteWriter(Stream stream) {
        this.output = stream;
        this.encoder = ByteConverters.getCurrent();
    }

    public ByteWriter(Stream stream, ByteConverters.Converter encoder) {
        this.output = stream;
        this.encoder = encoder;
    }

    public void writeUnsignedShort(int value) {
        encoder.writeInt16(value, buffer, 0);

        output.writeBlock(buffer, 0, 2);
    }

    public void writeShort(short value) {
        encoder.writeShort(value, buffer, 0);

        output.writeBlock(buffer, 0, 2);
    }

    public void writeInt(int value) {
        encoder.writeInt(value, buffer, 0);

        output.writeBlock(buffer, 0, 4);
    }
}
