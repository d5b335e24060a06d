/*
 * Holds one frame's raw LZW data until it is first drawn. getIndices then decodes it once, under a
 * lock, into a per-pixel index array that is cached and shared by render and process. attach links
 * the loader to its frame, and from that frame the palette and transparent index are looked up at
 * render time. The lookup goes to the frame's local table, then its container's palette, then the
 * palette captured when the frame was read. render produces opaque or fully transparent ARGB ints,
 * process hands out raw indices, and getOptions describes that 8-bit, one-byte-per-pixel layout.
 */
package image.gif.block;

import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;

/**
 * Holds the LZW-coded pixels of one GIF frame and renders them: on first use the data is decoded
 * (GIF89a variable-length-code LZW, interlaced rows put back in order) into palette indices, which
 * are mapped through the frame's palette, else the image's global one, with the graphic control
 * extension's transparent index as transparent.
 */
public final class GifFrameLoader implements ImageOwner {
    private final byte[] data;
    private final int minCodeSize;
    private final int width;
    private final int height;
    private final boolean interlaced;
    private final PathSegments globalPalette;
    /**
     * Null until attach is called; without it only the captured palette applies and nothing is
     * transparent.
     */
    private a.a.a.x5.gif.GifImage frame;
    /**
     * Decoded and deinterlaced indices, width * height bytes, built on first use.
     */
    private byte[] indices;

    /**
     * data is the frame's image data sub-blocks joined, minCodeSize the LZW minimum code size byte
     * that precedes them.
     */
    public GifFrameLoader(byte[] data, int minCodeSize, int width, int height, boolean interlaced, PathSegments globalPalette) {
        // Null data becomes empty, so decoding yields an all-zero index array instead of failing.
        this.data = data != null ? data : new byte[0];
        this.minCodeSize = minCodeSize;
        this.width = width;
        this.height = height;
        this.interlaced = interlaced;
        this.globalPalette = globalPalette;
    }

    @Override
    public void attach(a.a.a.x5.gif.GifImage frame) {
        this.frame = frame;
    }

    @Override
    public boolean isReady() {
        // Always ready, because decoding is deferred to the first render or process.
        return true;
    }

    /**
     * Synchronized so that concurrent first uses decode only once and all callers see the same
     * cached array.
     */
    private synchronized byte[] getIndices() {
        if (this.indices == null) {
            byte[] decoded = decode(this.data, this.minCodeSize, this.width * this.height);
            this.indices = this.interlaced ? deinterlace(decoded, this.width, this.height) : decoded;
        }
        return this.indices;
    }

    /** Decodes GIF LZW data into at most count indices; missing pixels stay 0. */
    static byte[] decode(byte[] data, int minCodeSize, int count) {
        byte[] out = new byte[count];
        // Codes never exceed 12 bits, so a minimum size outside 1 to 11 yields all-zero indices.
        // With minCodeSize 8, clear is 256, end is 257, the first free code is 258 and codes start
        // 9 bits wide.
        if (minCodeSize < 1 || minCodeSize > 11) {
            return out;
        }
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        // The tables cover the whole 12-bit code space. The stack holds one string, read back to
        // front.
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        int[] length = new int[4096];
        byte[] stack = new byte[4097];
        // Roots are single bytes. A prefix of -1 ends the chain walk below.
        for (int i = 0; i < clear; i++) {
            prefix[i] = -1;
            suffix[i] = (byte) i;
            length[i] = 1;
        }
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        int previous = -1;
        int bitBuffer = 0;
        int bits = 0;
        int pos = 0;
        int written = 0;
        while (written < count) {
            // Codes are packed least-significant bit first, and each new byte goes above the bits
            // already held. With 9-bit codes, the bytes 0x00 0x01 give code 0x100 = 256.
            while (bits < codeSize && pos < data.length) {
                bitBuffer |= (data[pos++] & 0xff) << bits;
                bits += 8;
            }
            // Data that runs out mid-code stops decoding; the remaining pixels stay 0.
            if (bits < codeSize) {
                break;
            }
            int code = bitBuffer & ((1 << codeSize) - 1);
            bitBuffer >>>= codeSize;
            bits -= codeSize;
            // A clear code resets the width and the next free code. Old entries above that point
            // become unreachable, because codes at or beyond next are refused until they are
            // rebuilt.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = end + 1;
                previous = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            int first;
            int emit;
            // The first code after a clear must be a root. Anything else ends decoding.
            if (previous == -1) {
                if (code >= clear) {
                    break;
                }
                emit = code;
            } else if (code < next) {
                emit = code;
            } else if (code == next) {
                emit = -1;
            } else {
                // A code beyond the next free one cannot be decoded, so output stops there.
                break;
            }
            // Write the string of emit (or previous + its first byte) in order.
            int c = emit >= 0 ? emit : previous;
            int sp = 0;
            while (c >= 0) {
                stack[sp++] = suffix[c];
                c = prefix[c];
            }
            // The root byte of the string just produced. It is also the last byte of the new table
            // entry.
            first = stack[sp - 1];
            if (emit < 0) {
                // KwKwK: previous string followed by its own first byte.
                for (int i = sp - 1; i >= 0 && written < count; i--) {
                    out[written++] = stack[i];
                }
                if (written < count) {
                    out[written++] = (byte) first;
                }
            } else {
                for (int i = sp - 1; i >= 0 && written < count; i--) {
                    out[written++] = stack[i];
                }
            }
            // The table grows only after a previous code exists and stops at 4096 entries, after
            // which the width stays 12 until a clear.
            if (previous != -1 && next < 4096) {
                prefix[next] = previous;
                suffix[next] = (byte) first;
                length[next] = length[previous] + 1;
                next++;
                // The width grows when the next free code reaches 2^width. For example, next
                // reaching 512 with 9-bit codes moves on to 10 bits.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            // In the KwKwK case the current string is the entry just added, at next - 1.
            previous = emit >= 0 ? emit : next - 1;
        }
        return out;
    }

    /** Puts the rows of an interlaced frame (passes from rows 0, 4, 2, 1 by 8, 8, 4, 2) in order. */
    static byte[] deinterlace(byte[] rows, int width, int height) {
        // Source rows come pass by pass. For height 10, they land in rows 0, 8, then 4, then 2, 6,
        // then 1, 3, 5, 7, 9.
        byte[] out = new byte[rows.length];
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int source = 0;
        for (int pass = 0; pass < 4; pass++) {
            for (int y = starts[pass]; y < height; y += steps[pass]) {
                System.arraycopy(rows, source * width, out, y * width, width);
                source++;
            }
        }
        return out;
    }

    /**
     * The order of palette lookup is the frame's own table, then its container's palette, then the
     * palette given when the frame was read.
     */
    private PathSegments getPalette() {
        PathSegments local = this.frame != null ? this.frame.getColorSpace() : null;
        if (local != null) {
            return local;
        }
        if (this.frame != null && this.frame.getContainer() != null && this.frame.getContainer().getColorSpace() != null) {
            return this.frame.getContainer().getColorSpace();
        }
        return this.globalPalette;
    }

    private int getTransparentIndex() {
        a.a.a.x5.gif.GraphicControlExtension control = this.frame != null ? this.frame.getGraphicControl() : null;
        // The index is masked to 0 to 255. The -1 returned without a transparent control never
        // equals a pixel index, so then no pixel is transparent.
        return control != null && control.isTransparent() ? control.getTransparentIndex() & 0xff : -1;
    }

    @Override
    public void render(IntRect clip, RowWriter sink) {
        // Only the part of the clip inside the frame is drawn; an empty overlap writes nothing.
        IntRect area = IntRect.intersection(clip, new IntRect(0, 0, this.width, this.height));
        if (area.isEmpty()) {
            return;
        }
        byte[] source = getIndices();
        PathSegments palette = getPalette();
        int[] colors = palette != null ? palette.getBreaks() : new int[0];
        int transparent = getTransparentIndex();
        int[] pixels = new int[area.width() * area.height()];
        for (int y = 0; y < area.height(); y++) {
            int row = (area.y() + y) * this.width + area.x();
            for (int x = 0; x < area.width(); x++) {
                int index = source[row + x] & 0xff;
                // A transparent index becomes 0 with zero alpha. A palette colour gets full alpha
                // in the top byte, and an index past the end of the palette becomes opaque black.
                pixels[y * area.width() + x] = index == transparent ? 0 : (index < colors.length ? colors[index] | 0xFF000000 : 0xFF000000);
            }
        }
        // Passes the area with its top-left and exclusive bottom-right corners.
        sink.writeRows(area, pixels, area.location(), new IntPoint(area.right(), area.bottom()));
    }

    /** Hands the palette indices of area to visitor, one byte per pixel. */
    @Override
    public void process(IntRect area, RenderSettings settings, ByteRectVisitor visitor) {
        IntRect part = IntRect.intersection(area, new IntRect(0, 0, this.width, this.height));
        if (part.isEmpty()) {
            return;
        }
        byte[] source = getIndices();
        byte[] values = new byte[part.width() * part.height()];
        for (int y = 0; y < part.height(); y++) {
            // Copied row by row, because the part may be narrower than the frame.
            System.arraycopy(source, (part.y() + y) * this.width + part.x(), values, y * part.width(), part.width());
        }
        visitor.visitBytes(part, values, part.location(), new IntPoint(part.right(), part.bottom()));
    }

    @Override
    public RenderSettings getOptions() {
        // One index byte per pixel, so a row is exactly width bytes.
        RenderSettings settings = new RenderSettings();
        settings.setColorSpace(ColorModel2.indexed8());
        settings.setColorModel(getPalette());
        settings.setBitsPerPixel(8);
        settings.setRowBytes(this.width);
        return settings;
    }
}
