/*
 * Converts between a DIB held in a WMF record and a BMP image in memory. readDib puts a freshly
 * written 14-byte file header before the record's bytes, and takes the header's data offset from
 * bitsOffset, which steps over the header, the masks and the color table. writeDib hands the frame
 * to IconEncoder and BitmapRecord and copies the bytes they produce into the record.
 */
package app.codec.wmf;

import app.icon.IconEncoder;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import app.pdf.stream2.BinaryReader;
import app.pdf.stream2.BitmapRecord;
import app.pdf.stream2.RecordWriter;
import app.protocol.records.ResponseFrame;
import bmp.codec.BmpFileHeader;

/**
 * Reads and writes the DeviceIndependentBitmap objects (MS-WMF 2.2.2.9) that the DIB records carry.
 * A read bitmap is kept as a BMP file in the frame's context: the 14-byte file header, then the
 * bitmap's header, color table and bits as the record holds them (as BitmapRecord does for EMF).
 */
public final class DibIo {
    private DibIo() {
    }

    /**
     * A little-endian 32-bit read; the caller must make sure four bytes exist from at.
     */
    private static int int32(byte[] data, int at) {
        return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8 | (data[at + 2] & 0xFF) << 16 | (data[at + 3] & 0xFF) << 24;
    }

    /**
     * A little-endian unsigned 16-bit read, from 0 to 65535; two bytes must exist from at.
     */
    private static int uint16(byte[] data, int at) {
        return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
    }

    /** Where the bits start in the bitmap: after the header, the color masks and the color table. */
    private static int bitsOffset(byte[] dib) {
        // The data is too short to hold even a core header, so the whole buffer counts as header
        // and the bits start at its end.
        if (dib.length < 12) {
            return dib.length;
        }
        int headerSize = int32(dib, 0);
        // A core header keeps bitCount at offset 10 and uses 3-byte entries. For example, 8 bits
        // gives 12 + 256 * 3 = 780.
        if (headerSize == 12) {
            // BitmapCoreHeader: RGBTriple entries
            int bitCount = uint16(dib, 10);
            return headerSize + (bitCount <= 8 ? (1 << bitCount) * 3 : 0);
        }
        // An info-style header needs 36 bytes to reach ClrUsed at offset 32; shorter data again
        // yields its own length.
        if (dib.length < 36) {
            return dib.length;
        }
        int bitCount = uint16(dib, 14);
        int compression = int32(dib, 16);
        int colorsUsed = int32(dib, 32);
        // ClrUsed wins when it is non-zero. Otherwise 8 bits or fewer mean a full table, so 4 bits
        // gives 16 entries, and deeper pixels have no table.
        int colors = colorsUsed != 0 ? colorsUsed : bitCount <= 8 ? 1 << bitCount : 0;
        // BI_BITFIELDS with a BitmapInfoHeader: three 32-bit color masks follow the header
        int masks = compression == 3 && headerSize == 40 ? 12 : 0;
        // Masks are added only for a 40-byte header; larger headers get none here. For example, a
        // 40-byte header with 8 bits, ClrUsed 0 and no bitfields gives 40 + 0 + 256 * 4 = 1064.
        return headerSize + masks + colors * 4;
    }

    /** Reads a bitmap of byteCount bytes; null when the record holds none. */
    public static ResponseFrame readDib(BinaryReader reader, int byteCount) {
        // A zero or negative count reads nothing and leaves the reader where it is.
        if (byteCount <= 0) {
            return null;
        }
        byte[] dib = reader.readBytes(byteCount);
        int length = dib.length + 14;
        byte[] array = new byte[length];
        BmpFileHeader fileHeader = new BmpFileHeader();
        fileHeader.setImageSize(length);
        // Clamped so a color table larger than the data cannot point past the end. For example, a
        // 40-byte dib claiming 256 colors gets min(1064, 40) + 14 = 54.
        fileHeader.setDataOffset(Math.min(bitsOffset(dib), dib.length) + 14);
        BinaryWriter writer = new BinaryWriter(new ByteArraySource(array));
        try {
            // Writes the file header into the first 14 bytes of array, and the writer is disposed
            // even when writing fails.
            fileHeader.writeTo(writer);
        } finally {
            writer.dispose();
        }
        // The record's bytes follow the file header unchanged.
        System.arraycopy(dib, 0, array, 14, dib.length);
        ResponseFrame frame = new ResponseFrame();
        frame.setContext(new ByteArraySource(array, 0, length, false, true));
        return frame;
    }

    /** Writes the bitmap's header, color table and bits; nothing for a frame without a bitmap. */
    public static void writeDib(RecordWriter recordWriter, ResponseFrame frame) {
        // A missing frame or image writes no bytes, so the record carries no bitmap.
        if (frame == null || frame.getContext() == null) {
            return;
        }
        IconEncoder.writeImage(frame);
        // Output goes to a memory buffer first, so the record gets all the bytes in one writeBytes
        // call. The flush is needed so that no bytes still held in the writer are missing from
        // toArray.
        ByteArraySource buffer = new ByteArraySource();
        BinaryWriter writer = new BinaryWriter(buffer);
        try {
            // negative target sizes: no padding before the header or the bits
            BitmapRecord.writeBitmap(writer, frame, -1, -1);
            writer.flush();
            recordWriter.writeBytes(buffer.toArray());
        } finally {
            // Disposed even when writing fails.
            writer.dispose();
        }
    }
}
