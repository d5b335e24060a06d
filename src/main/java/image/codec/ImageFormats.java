/*
 * Tells an image's format from its first bytes and gathers helpers for reading metafiles. These
 * count the pages of TIFF, GIF and icon data, wrap the DIBs of metafile records into BMP files,
 * tell the GDI+ metafile kind of a stream and read an image's pixel size through ImageIO. Only
 * detect creates instances, which hold the format and whether the stored resolution is ignored.
 * The other methods are static and keep no state.
 */
package image.codec;

import app.imaging.bitmask.ImageFormat;
import app.io.BinaryReader;
import app.io.files.Stream;

/**
 * The image file format that encoded data is in, told by its leading bytes (signatures of BMP,
 * JPEG, GIF, PNG, TIFF, icon, EMF, WMF and SVG), and what follows from the format.
 */
public final class ImageFormats {
    private final ImageFormat format;
    /**
     * True for EMF, WMF and SVG.
     */
    private final boolean vector;

    private ImageFormats(ImageFormat format, boolean vector) {
        this.format = format;
        this.vector = vector;
    }

    /** The format; null when the data is in no known format, or SVG. */
    public ImageFormat getFormat() {
        return format;
    }

    /**
     * True for formats whose stored resolution is not used (metafiles and SVG, which are drawn at
     * the default resolution).
     */
    public boolean isResolutionIgnored() {
        return vector;
    }

    private static boolean startsWith(byte[] data, int... signature) {
        // Null or too-short data never matches; signature values are 0..255, so each byte is
        // compared unsigned.
        if (data == null || data.length < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((data[i] & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    private static int u16(byte[] d, int at, boolean little) {
        // Reads an unsigned value in either byte order.
        return little ? (d[at] & 0xFF) | (d[at + 1] & 0xFF) << 8 : (d[at] & 0xFF) << 8 | (d[at + 1] & 0xFF);
    }

    private static long u32(byte[] d, int at, boolean little) {
        // Returns a long so that values such as 0x9AC6CDD7 stay positive.
        return little ? (u16(d, at, true) | (long) u16(d, at + 2, true) << 16) : ((long) u16(d, at, false) << 16 | u16(d, at + 2, false));
    }

    /** The format of the encoded data; unknown data gives a result whose format is null. */
    public static ImageFormats detect(byte[] data) {
        // The checks run in order and the first match wins; BMP needs only two bytes, so any data
        // starting with "BM" counts as a bitmap.
        if (startsWith(data, 0x42, 0x4D)) {
            return new ImageFormats(ImageFormat.bmp(), false);
        }
        if (startsWith(data, 0xFF, 0xD8)) {
            return new ImageFormats(ImageFormat.jpeg(), false);
        }
        if (startsWith(data, 0x47, 0x49, 0x46, 0x38)) {
            return new ImageFormats(ImageFormat.gif(), false);
        }
        if (startsWith(data, 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)) {
            return new ImageFormats(ImageFormat.png(), false);
        }
        if (startsWith(data, 0x49, 0x49, 0x2A, 0x00) || startsWith(data, 0x4D, 0x4D, 0x00, 0x2A)) {
            return new ImageFormats(ImageFormat.tiff(), false);
        }
        if (startsWith(data, 0x00, 0x00, 0x01, 0x00)) {
            return new ImageFormats(ImageFormat.icon(), false);
        }
        // EMF: record type 1 (EMR_HEADER) with the " EMF" signature at byte 40.
        if (startsWith(data, 0x01, 0x00, 0x00, 0x00) && data.length >= 44 && data[40] == ' ' && data[41] == 'E' && data[42] == 'M' && data[43] == 'F') {
            // The 44-byte length check keeps the signature reads at bytes 40..43 in range.
            return new ImageFormats(ImageFormat.emf(), true);
        }
        // WMF: the placeable key 0x9AC6CDD7, or a memory/disk metafile header.
        if (startsWith(data, 0xD7, 0xCD, 0xC6, 0x9A) || startsWith(data, 0x01, 0x00, 0x09, 0x00) || startsWith(data, 0x02, 0x00, 0x09, 0x00)) {
            return new ImageFormats(ImageFormat.wmf(), true);
        }
        if (data != null) {
            // Only the first 512 bytes are searched, decoded one character per byte so that any
            // bytes convert; an svg tag after a longer prolog is not found.
            String head = new String(data, 0, Math.min(data.length, 512), java.nio.charset.StandardCharsets.ISO_8859_1);
            if (head.contains("<svg")) {
                // SVG gets no ImageFormat, so the format is null while vector is true.
                return new ImageFormats(null, true);
            }
        }
        return new ImageFormats(null, false);
    }

    /** True for data holding several images: a TIFF with more than one directory, a GIF with more than one frame, an icon with more than one image. */
    public static boolean isMultiPageSource(byte[] data) {
        if (data == null) {
            return false;
        }
        try {
            if (startsWith(data, 0x49, 0x49, 0x2A, 0x00) || startsWith(data, 0x4D, 0x4D, 0x00, 0x2A)) {
                // "II" marks little-endian data and "MM" big-endian.
                boolean little = data[0] == 0x49;
                long ifd = u32(data, 4, little);
                // A first-directory offset of 0, or one past the end, means no page can be
                // counted.
                if (ifd <= 0 || ifd + 2 > data.length) {
                    return false;
                }
                int entries = u16(data, (int) ifd, little);
                // A directory is a 2-byte count, 12-byte entries, then the 4-byte offset of the
                // next one; a nonzero offset means a second page. With 10 entries at offset 8, the
                // next offset is at 8 + 2 + 120 = 130.
                long nextAt = ifd + 2 + 12L * entries;
                return nextAt + 4 <= data.length && u32(data, (int) nextAt, little) != 0;
            }
            if (startsWith(data, 0x47, 0x49, 0x46, 0x38)) {
                return gifFrameCount(data) > 1;
            }
            if (startsWith(data, 0x00, 0x00, 0x01, 0x00)) {
                // The image count of an icon is at byte 4, little-endian.
                return u16(data, 4, true) > 1;
            }
        } catch (ArrayIndexOutOfBoundsException truncated) {
            // Data cut short can send an index past the end, and that is reported as a single
            // page.
            return false;
        }
        return false;
    }

    /** Counts the image descriptors (0x2C) of a GIF, walking its blocks. */
    private static int gifFrameCount(byte[] d) {
        // Blocks start after the 6-byte signature and the 7-byte screen descriptor; byte 10 holds
        // the packed flags.
        int at = 13;
        int flags = d[10] & 0xFF;
        if ((flags & 0x80) != 0) {
            // A colour table has 2^(n+1) RGB entries: n = 7 gives 256 * 3 = 768 bytes.
            at += 3 * (1 << ((flags & 0x07) + 1));
        }
        int frames = 0;
        while (at < d.length) {
            int block = d[at] & 0xFF;
            if (block == 0x3B) {
                break;
            }
            if (block == 0x21) {
                // Skips the introducer and label bytes, then the extension's data sub-blocks.
                at += 2;
                at = skipSubBlocks(d, at);
            } else if (block == 0x2C) {
                frames++;
                // An image descriptor is 10 bytes with its packed flags at offset 9. Its local
                // table is sized like the global one, and one LZW code-size byte comes before the
                // data sub-blocks.
                int local = d[at + 9] & 0xFF;
                at += 10;
                if ((local & 0x80) != 0) {
                    at += 3 * (1 << ((local & 0x07) + 1));
                }
                at += 1;
                at = skipSubBlocks(d, at);
            } else {
                // An unknown block byte ends the walk, and the frames counted so far are returned.
                break;
            }
        }
        return frames;
    }

    private static int skipSubBlocks(byte[] d, int at) {
        while (at < d.length) {
            int size = d[at] & 0xFF;
            // Each sub-block is a size byte and that many bytes; a zero size ends the chain, and
            // the position just after it is returned.
            at += 1 + size;
            if (size == 0) {
                break;
            }
        }
        return at;
    }

    // ---- device-independent bitmaps of metafile records ------------------------------------

    private static void readFully(BinaryReader reader, byte[] into, int offset, int count) {
        int done = 0;
        while (done < count) {
            int n = reader.read(into, offset + done, count - done);
            // Stops early at the end of the input, leaving the unread bytes zero.
            if (n <= 0) {
                break;
            }
            done += n;
        }
    }

    private static void putInt(byte[] b, int at, int value) {
        // Little-endian, as BMP headers store their fields.
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
        b[at + 2] = (byte) (value >> 16);
        b[at + 3] = (byte) (value >> 24);
    }

    /** A BMP file: the 14-byte BITMAPFILEHEADER with the pixels at pixelOffset, then the DIB. */
    private static byte[] bmpFile(byte[] dib, int pixelOffset) {
        byte[] file = new byte[14 + dib.length];
        file[0] = 'B';
        file[1] = 'M';
        // bfSize is the whole file, and the reserved bytes 6..9 stay zero.
        putInt(file, 2, file.length);
        putInt(file, 10, pixelOffset);
        System.arraycopy(dib, 0, file, 14, dib.length);
        return file;
    }

    /**
     * Reads a BITMAPINFO of headerSize bytes (header and colour table) and then bitsSize bytes of
     * pixels, and returns them as a BMP file.
     */
    public static byte[] readImageData(BinaryReader reader, int headerSize, int bitsSize) {
        // Negative sizes count as 0.
        byte[] dib = new byte[Math.max(headerSize, 0) + Math.max(bitsSize, 0)];
        readFully(reader, dib, 0, dib.length);
        // The pixels start after the file header and the BITMAPINFO: a 40-byte header with a
        // 256-entry table (headerSize 1064) gives offset 1078.
        return bmpFile(dib, 14 + Math.max(headerSize, 0));
    }

    /** The same as readImageData(reader, headerSize, bitsSize). */
    public static byte[] readImage(BinaryReader reader, int headerSize, int bitsSize) {
        return readImageData(reader, headerSize, bitsSize);
    }

    /**
     * Reads a packed DIB of size bytes and returns it as a BMP file; the pixels follow the header,
     * the colour table (biClrUsed entries, or 2^biBitCount up to 8 bits a pixel; 3 bytes an entry
     * after a 12-byte BITMAPCOREHEADER, else 4) and, for BI_BITFIELDS with a 40-byte header, the
     * three masks.
     */
    public static byte[] readImageData(BinaryReader reader, int size) {
        byte[] dib = new byte[Math.max(size, 0)];
        readFully(reader, dib, 0, dib.length);
        if (dib.length < 12) {
            // Too short for any header, so the pixel offset points just past the file header.
            return bmpFile(dib, 14);
        }
        // biSize, a little-endian 32-bit value, tells the header kind.
        int headerSize = u16(dib, 0, true) | u16(dib, 2, true) << 16;
        int colors;
        int entrySize;
        int masks = 0;
        if (headerSize == 12) {
            int bitCount = u16(dib, 10, true);
            // 8 bits a pixel gives 256 entries, 768 bytes at 3 bytes each; above 8 bits there is
            // no table.
            colors = bitCount <= 8 ? 1 << bitCount : 0;
            entrySize = 3;
        } else {
            // Fields past the end of a short DIB are taken as 0.
            int bitCount = dib.length >= 16 ? u16(dib, 14, true) : 0;
            int compression = dib.length >= 20 ? (int) u32(dib, 16, true) : 0;
            int used = dib.length >= 36 ? (int) u32(dib, 32, true) : 0;
            colors = used != 0 ? used : (bitCount <= 8 ? 1 << bitCount : 0);
            entrySize = 4;
            if (compression == 3 && headerSize == 40) {
                // BI_BITFIELDS with a 40-byte header stores three 4-byte masks after it; larger
                // headers hold the masks inside.
                masks = 12;
            }
        }
        // For example, a 40-byte header, 4 bits a pixel and biClrUsed 0 give 14 + 40 + 16 * 4 =
        // 118.
        return bmpFile(dib, 14 + headerSize + colors * entrySize + masks);
    }

    /** The same as readImageData(reader, length). */
    public static byte[] readData(BinaryReader reader, int length) {
        return readImageData(reader, length);
    }

    /**
     * The GDI+ metafile type of the stream's data, read from its start: 2 placeable WMF, 1 WMF,
     * 3 EMF, 4 EMF+ only and 5 EMF+ dual (EMF with an EMF+ header comment after its header),
     * 0 otherwise. The stream is left where the reading ended.
     */
    public static int detectType(Stream stream) {
        // 64 bytes cover every header field checked here.
        byte[] head = new byte[64];
        int count = 0;
        while (count < head.length) {
            int n = stream.read(head, count, head.length - count);
            if (n <= 0) {
                break;
            }
            count += n;
        }
        // The placeable key is compared as a little-endian value.
        if (count >= 4 && u32(head, 0, true) == 0x9AC6CDD7L) {
            return 2;
        }
        // Type 1 is EMR_HEADER, and the value at byte 40 is the " EMF" signature checked byte by
        // byte in detect.
        if (count >= 44 && u32(head, 0, true) == 1 && u32(head, 40, true) == 0x464D4520L) {
            // The header record's size, which is where the next record starts.
            long headerSize = u32(head, 4, true);
            byte[] next = new byte[20];
            // skip is the number of bytes still lying before the next record; a negative value
            // means that record already began inside head.
            int skip = (int) headerSize - count;
            int got = 0;
            if (skip >= 0) {
                byte[] rest = new byte[skip + next.length];
                int read = 0;
                while (read < rest.length) {
                    int n = stream.read(rest, read, rest.length - read);
                    if (n <= 0) {
                        break;
                    }
                    read += n;
                }
                if (read >= rest.length) {
                    System.arraycopy(rest, skip, next, 0, next.length);
                    // The 20 bytes after the header are kept only when the whole range could be
                    // read.
                    got = next.length;
                }
            } else if (headerSize + next.length <= count) {
                System.arraycopy(head, (int) headerSize, next, 0, next.length);
                got = next.length;
            }
            // The next record must be an EMR_COMMENT (70) carrying the EMF+ identifier and an EMF+
            // header record (0x4001); bit 0 of that header's flags marks a dual metafile.
            if (got == next.length && u32(next, 0, true) == 70 && u32(next, 12, true) == 0x2B464D45L && u16(next, 16, true) == 0x4001) {
                return (u16(next, 18, true) & 1) != 0 ? 5 : 4;
            }
            // Any other EMF, including one whose next record could not be read, is plain EMF.
            return 3;
        }
        // A WMF header has type 1 (memory) or 2 (disk) followed by a header size of 9 words.
        if (count >= 4 && (u16(head, 0, true) == 1 || u16(head, 0, true) == 2) && u16(head, 2, true) == 9) {
            return 1;
        }
        return 0;
    }

    /**
     * The pixel size of the encoded image, read from its header by the platform's image readers;
     * the resolution is left at the default of 96 dpi. Data no reader knows gives a 0 x 0 frame.
     */
    public static ImageFrame readFrame(byte[] data) {
        if (data != null) {
            // ImageIO picks readers from the data's content, and the first one offered is used.
            try (javax.imageio.stream.ImageInputStream input = javax.imageio.ImageIO.createImageInputStream(
                    new java.io.ByteArrayInputStream(data))) {
                java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(input);
                if (readers.hasNext()) {
                    javax.imageio.ImageReader reader = readers.next();
                    try {
                        // Seek-forward-only and ignore-metadata are both true, because only the
                        // header is needed for the size.
                        reader.setInput(input, true, true);
                        // Only image 0 is measured, even for data holding several images.
                        return ImageFrame.ofSize(reader.getWidth(0), reader.getHeight(0), 0, 0);
                    } finally {
                        // The reader is disposed even when reading the size throws.
                        reader.dispose();
                    }
                }
            } catch (java.io.IOException e) {
                // unreadable data: no size
            }
        }
        return ImageFrame.ofSize(0, 0, 0, 0);
    }
}
