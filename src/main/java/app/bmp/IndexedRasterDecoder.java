/*
 * Writes rectangles of pixels into a BMP pixel area on a stream, using
 * RasterDecoder.computeRowLayout to find where each row goes. Subclasses pack int pixels into
 * bytes through decodePixels. decodeToPixels then writes them row by row, or for RLE headers
 * writes the bytes set by setRleData in one piece. When a rectangle's edge falls inside a byte, at
 * depths below 8 bits, the pixels of that shared byte are kept in carry between calls and merged
 * with masks. The result for a shared byte therefore depends on the order in which adjacent
 * rectangles are written.
 */
package app.bmp;

import xmp.error.XmpBadValueException;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.threadflag.ThreadFlag;

public abstract class IndexedRasterDecoder extends RasterDecoder {
    /**
     * Bytes set through setRleData; decodeToPixels writes these instead of its own buffer when the
     * header is RLE.
     */
    private byte[] rleData;
    /**
     * Partial byte carried between calls: pixels of a byte shared by two rectangles build up here
     * until the byte is complete or the row ends.
     */
    private byte carry;
    /**
     * One mask per pixel slot in a byte, highest slot first. Left null at 8 bits and above, where
     * bitShift is always zero and rows end on byte boundaries, so unpackBits is not reached.
     */
    private int[] masks;
    
    protected IndexedRasterDecoder(BmpImage header, SeekableStream stream, PathSegments palette) {
        super(header, stream, palette);
        int pixelBits = header.getBitCount() & 0xFFFF;
        if (pixelBits < 8) {
            // Example at 4 bits: shift is 2 and mask 0xF, giving masks 0xF0 and 0x0F; at 1 bit the
            // masks run from 0x80 down to 0x01.
            int shift = 8 / pixelBits;
            int mask = (1 << pixelBits) - 1;
            this.masks = new int[shift];
            int i = 0;
            while (i < shift) {
                this.masks[i] = mask << (shift - i - 1) * pixelBits;
                i++;
            }
        }
    }
    
    // Merges the masked pixels of a partially covered byte into the carried byte
    private void unpackBits(int pixelBits, int offset, int wtf, byte[] source, int destination, boolean end) {
        // Starts at slot offset and takes pixelBits from the bit budget wtf per slot; the carry is
        // written back and cleared once the last slot is taken or end is true. Example at 4 bits
        // with offset 1: slot 1 (mask 0x0F) is ORed in, count reaches 2, and the merged byte
        // replaces source[destination].
        int count = offset;
        while (count < this.masks.length && wtf > 0) {
            this.carry |= (byte)(source[destination] & this.masks[count]);
            ++count;
            wtf -= pixelBits;
        }
        if (count == this.masks.length || end) {
            source[destination] = this.carry;
            this.carry = 0;
        }
    }
    
    private void writeRows(byte[] source, int rowBytes, int lastRowBytes, long byteOffset, long rowStride, int rows) {
        ThreadFlag threadFlag = ThreadFlag.forCurrentThread();
        long position = byteOffset;
        // When the buffer holds exactly rows full rows, rowBytes is both the source step and the
        // write length; otherwise each row is lastRowBytes long.
        if (source.length == rowBytes * rows) {
            lastRowBytes = rowBytes;
        }
        SeekableStream stream = this.getStream();
        for (int i = 0; i < rows; ++i) {
            // The thread flag is checked on every 64th row, starting with row 0, and a set flag
            // aborts with XmpBadValueException.
            if ((i & 0x3F) == 0x0 && threadFlag.isSet()) {
                throw new XmpBadValueException("The operation has been interrupted.");
            }
            stream.setPosition(position);
            stream.write(source, lastRowBytes * i, lastRowBytes);
            position += rowStride;
        }
    }

    public void decodeRows(final IntRect region, final byte[] source, final int rowOffset) {
        // Works on a copy, since rowBytes is decremented below.
        final RowLayout info = this.computeRowLayout(region.copyRect()).copy();
        boolean finalUnaligned = false;
        boolean unaligned = false;
        // Reaching the image's right edge ends the row, so unpackBits then writes out a partly
        // filled carry.
        if (region.right() == this.getHeader().getWidth()) {
            finalUnaligned = true;
        }
        // The first byte is shared with pixels left of the region, so the carried bits are merged
        // with this row's pixels from slot bitShift/pixelBits on. Example at 4 bits with x 3:
        // bitShift is 4 and the slot is 1, so the low nibble joins the carry and the finished byte
        // is stored at rowOffset.
        if (info.bitShift != 0) {
            final int pixelBits = this.getHeader().getBitCount() & 0xFFFF;
            final int pixelCount = region.width() * pixelBits;
            this.unpackBits(pixelBits, info.bitShift / pixelBits, pixelCount, source, rowOffset, finalUnaligned);
            unaligned = true;
        }
        // The last byte is only partly covered: rowBytes loses that byte, and its covered slots go
        // into the carry. Example at 4 bits, x 3, right 7: destination is rowOffset+2, pixelCount
        // is 4 and wtf clamps to 0, so only slot 0 (mask 0xF0) is ORed in, and it stays carried
        // for the next call.
        if (!info.aligned) {
            --info.rowBytes;
            final int pixelBits = this.getHeader().getBitCount() & 0xFFFF;
            final int startAddr = region.x() * pixelBits / 8;
            final int endAddr = (region.right() * pixelBits - 1) / 8;
            final int destination = endAddr - startAddr + rowOffset;
            // Skipped when the first and last byte are the same byte, already merged above.
            if (!unaligned || destination != rowOffset) {
                final int pixelCount = region.right() * pixelBits % 8;
                int wtf = 0;
                wtf = pixelCount - region.width() * pixelBits;
                if (wtf < 0) {
                    wtf = 0;
                }
                final int offset = pixelCount - wtf;
                this.unpackBits(pixelBits, wtf / pixelBits, offset, source, destination, finalUnaligned);
            }
        }
        this.writeRows(source, info.rowBytes, info.spanBytes, info.byteOffset, info.rowStride, region.height());
    }
    
    public void decodeToPixels(final IntRect region, final int[] pixels) {
        final RowLayout info = this.computeRowLayout(region);
        final byte[] source = new byte[Math.multiplyExact(info.rowBytes, region.height())];
        // A leading partial byte starts with the carry left by the previous call.
        if (info.bitShift != 0) {
            source[0] = this.carry;
        }
        this.decodePixels(source, pixels, region, info);
        final boolean rle = this.getHeader().isRle();
        byte[] data = source;
        // For RLE headers the bytes given to setRleData are written instead, all at once at the
        // current stream position.
        if (rle) {
            data = this.getRleData();
        }
        // The trailing partial byte is left out of the row count and kept as carry for the next
        // rectangle.
        if (!info.aligned) {
            --info.rowBytes;
            this.carry = data[data.length - 1];
        }
        if (rle) {
            this.getStream().writeBytes(data);
        }
        else {
            this.writeRows(data, info.rowBytes, info.spanBytes, info.byteOffset, info.rowStride, region.height());
        }
    }
    
    public void setRleData(final byte[] data) {
        this.rleData = data;
    }
    
    /**
     * Implemented per bit depth to fill bytes from pixels for region; bytes is sized
     * layout.rowBytes times the region height.
     */
    protected abstract void decodePixels(final byte[] bytes, final int[] pixels, final IntRect region, final RowLayout layout);
    
    public byte[] getRleData() {
        return this.rleData;
    }
}
