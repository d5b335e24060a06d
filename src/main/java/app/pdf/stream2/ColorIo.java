/*
 * Converts between a packed ARGB int and the four-byte red, green, blue, reserved layout used in
 * the stream.
 */
package app.pdf.stream2;

import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class ColorIo {
    public static int readColor(BinaryReader binaryReader) {
        int red = binaryReader.readByte() & 0xFF;
        int green = binaryReader.readByte() & 0xFF;
        int blue = binaryReader.readByte() & 0xFF;
        // the fourth byte is reserved and skipped
        binaryReader.readByte();
        // Alpha is always set opaque, so bytes 0x10, 0x20, 0x30 read as 0xFF102030.
        return red << 16 |
            0xFF000000 |
            green << 8 |
            blue;
    }

    /**
     * Alpha is dropped and a zero reserved byte takes its place.
     */
    public static void writeColor(BinaryWriter binaryWriter, int color) {
        binaryWriter.writeByte((byte) (color >> 16));
        binaryWriter.writeByte((byte) (color >> 8));
        binaryWriter.writeByte((byte) color);
        binaryWriter.writeByte((byte) 0);
    }
}
