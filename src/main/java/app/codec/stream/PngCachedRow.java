package app.codec.stream;

import app.convert.Disposable2;
import app.codec.filter.ScanlineUnfilter;
import j2k.header.CodingParams;
import app.imaging.IntRect;
import app.io.files.Stream;

/**
 * Pulls bytes through a raw inflater and passes the rows to ScanlineUnfilter, keeping the
 * previous output between blocks.
 */
public class PngCachedRow implements Disposable2 {

    /**
     * Constructor
     * @param target
     * @param header
     */
    public PngCachedRow(Stream target, CodingParams header) {

        output = target;
        writer = new RawInflater(output);

        // With a null header, state stays null. initState must run before flushBlock or
        // encodeFrame.
        if (header != null) {
            int rowBytes = header.getRowBytes((int) header.getOffset());
            int bpp = header.getBitDepth() & 0xFF;
            int bpl = header.getComponentCount();
            initState(rowBytes, bpp, bpl);
        }
    }
    /**
     * Initialise unfilter.
     * @param rowBytes
     * @param bpp
     * @param bpl
     */
    public void initState(int rowBytes, int bpp, int bpl) {
        state = new ScanlineUnfilter(rowBytes, bpp, bpl);
    }

    /**
     * Fills data from writer; it does not write anything to the stream.
     */
    public void writeBytes(byte[] data, int offset, int size) {
        writer.readFully(data, offset, size);
    }

    /**
     * Releases the stream and the reader.
     */
    @Override
    public void dispose() {
        // Output is disposed before writer.
        output.dispose();
        writer.dispose();
    }

    public byte[] flushBlock(int available) {
        byte[] upstate = state.getOutput();
        // With no previous output, the buffer holds only new bytes. Otherwise, for 10 previous
        // bytes and 20 available, it is 31 bytes with new data from index 11.
        byte[] out = upstate == null ? allocateBuffer(available)
                : new byte[upstate.length + 1 + available];

        if (upstate != null) {
            // leading marker byte, then the previous output, then the new data
            out[0] = (byte) 0xFF;
            System.arraycopy(upstate, 0, out, 1, upstate.length);
            writeBytes(out, 1 + upstate.length, available);
        }
        // Start index 1 skips the marker byte when previous output was copied in.
        return state.unfilter(out, upstate == null ? 0 : 1, 0);
    }

    public byte[] encodeFrame(int unit, IntRect crop, int available, int remaining)  {
        if (!headerWritten) {
            // This early return leaves headerWritten false, so later calls take this branch again.
            if (crop.y() != 0) {
                int capacity = crop.bottom() * unit;
                if (capacity > 0) {
                    byte[] data = allocateBuffer(capacity);
                    int prev = 0;
                    int i = crop.y() * unit;
                    // walk back over rows whose first byte is 2 or more
                    while (true) {
                        if (i < 0) {
                            i = prev;
                            break;
                        }
                        if ((data[i] & 0xFF) < 2) break;
                        prev = i;
                        i -= unit;
                    }
                    byte[] input = new byte[data.length - i];
                    System.arraycopy(data, i, input,0, input.length);
                    // Rows left to skip. For 40 input bytes, unit 8 and height 3, that is 5 - 3 =
                    // 2.
                    int skip = input.length / unit - crop.height();
                    return state.unfilter(input, skip, 0);
                }
            }
            headerWritten = true;
        }
        byte[] data;
        // When everything left is available and there is no y3 offset, the block is read in one go
        // with no previous output.
        if (available == remaining && crop.y() == 0) {
            data = allocateBuffer(available);
        } else {
            byte[] upstate = state.getOutput();
            if (upstate == null) {
                data = allocateBuffer(remaining);
            } else {
                data = new byte[upstate.length + 1 + remaining];
                data[0] = (byte) 0xFF;
                System.arraycopy(upstate, 0, data, 1, upstate.length);
                writer.readFully(data, 1 + upstate.length, remaining);
            }
        }
        if (data == null) {
            return null;
        }
        // Skip count as above: rows in data minus crop height.
        int skip = data.length / unit - crop.height();
        return state.unfilter(data, skip, 0);
    }

    /**
     * Reads length bytes into a new buffer.
     * @param length
     * @return
     */
    public byte[] allocateBuffer(int length) {
        // readFully fills the whole buffer; a length of 0 gives an empty array.
        byte[] buffer = new byte[length];
        writer.readFully(buffer, 0, buffer.length);
        return buffer;
    }

    /**
     * Instance variables
     */
    private boolean headerWritten;
    private ScanlineUnfilter state;
    private final Stream output;
    private final RawInflater writer;

    /**
     * Raw deflate decompression (RFC 1951, the zlib header already skipped by the caller) read
     * from the stream. The stream itself is left open.
     */
    private static final class RawInflater {
        private final Stream source;
        private final java.util.zip.Inflater inflater = new java.util.zip.Inflater(true);
        private final byte[] input = new byte[8192];

        RawInflater(Stream source) {
            this.source = source;
        }

        /** Fills the range with decompressed bytes; past the end of the data the rest stays 0. */
        void readFully(byte[] data, int offset, int count) {
            while (count > 0) {
                int n;
                try {
                    n = inflater.inflate(data, offset, count);
                } catch (java.util.zip.DataFormatException e) {
                    throw new app.convert.EncodingException("Invalid compressed image data: " + e.getMessage());
                }
                if (n > 0) {
                    offset += n;
                    count -= n;
                    continue;
                }
                if (inflater.finished() || inflater.needsDictionary()) {
                    break;
                }
                int read = source.read(input, 0, input.length);
                if (read <= 0) {
                    break;
                }
                inflater.setInput(input, 0, read);
            }
            java.util.Arrays.fill(data, offset, offset + count, (byte) 0);
        }

        void dispose() {
            inflater.end();
        }
    }
}
