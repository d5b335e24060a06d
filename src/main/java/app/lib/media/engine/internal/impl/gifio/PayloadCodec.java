/*
 * Static helpers for the byte layouts a GIF codec reads and writes. The fixed-count read underlies
 * the others. The sub-block pair reads and writes length-prefixed chains. The colour-table pair
 * converts between packed RGB bytes and ARGB ints.
 */
package app.lib.media.engine.internal.impl.gifio;

import app.imaging.IndexedPalette;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.io.files.Stream;

import java.io.ByteArrayOutputStream;

/**
 * Reading and writing helpers for GIF streams: fixed-size reads, data sub-blocks (each a length
 * byte of 1 to 255 and that many bytes, the chain ended by a zero length) and color tables (RGB
 * triplets).
 */
public final class PayloadCodec {
    private PayloadCodec() {
    }

    /**
     * Reads count bytes; at the end of the stream the rest of the array stays zero.
     */
    public static byte[] readBytes(SeekableStream stream, int count) {
        byte[] result = new byte[count];
        int offset = 0;
        // Loops because read may return fewer bytes than asked; a return of 0 or less stops it and
        // leaves the rest of result at zero.
        while (offset < count) {
            int read = stream.read(result, offset, count - offset);
            if (read <= 0) {
                break;
            }
            offset += read;
        }
        return result;
    }

    /**
     * Reads a chain of data sub-blocks, including its terminator, and returns their bytes joined.
     */
    public static byte[] readBytes(SeekableStream stream) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int size;
        // Each size byte is followed by that many bytes, and the last readByte of the loop
        // consumes the terminator. Example: 03 a b c 02 d e 00 gives a b c d e. A negative return
        // also stops the loop.
        while ((size = stream.readByte()) > 0) {
            // A sub-block cut short still adds size bytes, the missing ones zero.
            data.write(readBytes(stream, size), 0, size);
        }
        return data.toByteArray();
    }

    /**
     * Writes data as sub-blocks of at most 255 bytes followed by the zero-length terminator.
     */
    public static void writeBytes(byte[] data, Stream stream) {
        // Example: 600 bytes go out as blocks of 255, 255 and 90, then 0; empty data writes only
        // the terminator.
        for (int offset = 0; offset < data.length; offset += 255) {
            int size = Math.min(255, data.length - offset);
            stream.writeByte((byte) size);
            stream.writeBlock(data, offset, size);
        }
        stream.writeByte((byte) 0);
    }

    /**
     * Reads a color table of colorCount RGB triplets as opaque colors.
     */
    public static PathSegments readSegments(SeekableStream stream, int colorCount) {
        // Short input leaves the later colours black, because readBytes zero-fills.
        byte[] rgb = readBytes(stream, colorCount * 3);
        int[] colors = new int[colorCount];
        for (int i = 0, j = 0; i < colorCount; i++, j += 3) {
            // Alpha is forced to 0xFF: bytes FF 80 00 give 0xFFFF8000.
            colors[i] = 0xFF000000 | (rgb[j] & 0xFF) << 16 | (rgb[j + 1] & 0xFF) << 8 | (rgb[j + 2] & 0xFF);
        }
        return new IndexedPalette(colors);
    }

    /**
     * Writes the palette as a color table padded with black up to the next power of two (2 to 256
     * entries), the size a GIF descriptor can declare.
     */
    public static void writePalette(SeekableStream stream, PathSegments palette) {
        int count = palette.getLength();
        int tableSize = 2;
        // Doubles from 2 until the count fits or 256 is reached: 5 colours give 8, 1 or 0 give 2,
        // and 300 give 256, with the colours past 256 not written.
        while (tableSize < count && tableSize < 256) {
            tableSize <<= 1;
        }
        int[] colors = palette.getBreaks();
        byte[] rgb = new byte[tableSize * 3];
        // Entries past count stay zero, so the padding is black.
        for (int i = 0, j = 0; i < count && i < tableSize; i++, j += 3) {
            // Red comes from bits 16 to 23, green from 8 to 15 and blue from 0 to 7, the reverse
            // of readSegments; alpha is dropped.
            rgb[j] = (byte) (colors[i] >> 16);
            rgb[j + 1] = (byte) (colors[i] >> 8);
            rgb[j + 2] = (byte) colors[i];
        }
        stream.writeBytes(rgb);
    }
}
