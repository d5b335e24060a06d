/*
 * Reads and writes the EMF header record body. The body has an 80-byte fixed part: bounds, frame,
 * the " EMF" signature, version, byte and record counts, handle count, description length and
 * offset, palette count, and device sizes in pixels and millimetres. After the fixed part come
 * optional extra header bytes, a UTF-16LE description and trailing bytes. read splits the bytes
 * after the fixed part into extraHeader, description and trailer. write puts them back in that
 * order, and getSize adds up the same pieces. applyTo sets up the LayerContext clip and unit scale
 * from the two device sizes.
 */
package a.a.a.x5.b.a.emf;

import font.table.BlockException;
import codec.bytes.BinaryIo;
import app.metafile.render.Metafile;
import app.record.BinaryRecord;
import app.render2.LayerContext;
import metadata.reader.ReservedMarker;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HeaderRecord extends BinaryRecord {

    /**
     * Inclusive-inclusive bounds in device units of smallest rectangle that can
     * be used to draw a picture (in device units).
     */
    public Rectangle bounds;
    /**
     * Inclusive-inclusive bounds in .01 millimeter units of smallest rectangle
     * that can be used to draw a picture (in coordinate space units).
     */
    public Rectangle frame;
    /**
     * Structure version number
     */
    public int version;
    /**
     * Total byte count of the metafile, kept as read and written back without being recomputed.
     */
    public int nBytes;
    /**
     * Record count of the metafile, also passed through unchanged.
     */
    public int nRecords;
    /**
     * Stored in 2 bytes and followed by a 2-byte reserved field, which write sets to 0 and read
     * skips.
     */
    public short nHandles;
    /**
     * Null means no description. Its character count is what gets written as the description
     * length.
     */
    public String description;
    /**
     * Palette entry count, passed through unchanged.
     */
    public int nPalEntries;
    /**
     * Resolution of the reference device in pixels.
     */
    public ReservedMarker device;
    /**
     * Resolution of the reference device in millimeters.
     */
    public ReservedMarker millimeters;
    /**
     * Raw bytes between the 80-byte fixed part and the description. They are kept so that write
     * reproduces them and the description offset shifts by their length.
     */
    private byte[] extraHeader;
    /**
     * Raw bytes after the description, up to the end of the body, copied back verbatim by write.
     */
    private byte[] trailer;

    public HeaderRecord() {
        this.extraHeader = null;
        this.trailer = null;
    }

    @Override
    public int write(final byte[] buffer, final int offset) {
        int p = offset;
        BinaryIo.writeRectInts(buffer, p, this.bounds);
        p += 16;
        BinaryIo.writeRectInts(buffer, p, this.frame);
        p += 16;
        // " EMF" signature
        BinaryIo.writeInt(buffer, p, 1179469088);
        p += 4;
        BinaryIo.writeInt(buffer, p, this.version);
        p += 4;
        BinaryIo.writeInt(buffer, p, this.nBytes);
        p += 4;
        BinaryIo.writeInt(buffer, p, this.nRecords);
        p += 4;
        BinaryIo.writeShort(buffer, p, this.nHandles);
        p += 2;
        // Reserved 16-bit field. Together with nHandles it fills 4 bytes.
        BinaryIo.writeShort(buffer, p, (short) 0);
        p += 2;
        byte[] descbuff = null;
        if (this.description != null) {
            try {
                // UTF-16LE is a standard charset that every Java platform must support, so
                // descbuff is set whenever description is non-null.
                descbuff = this.description.getBytes("UTF-16LE");
            } catch (UnsupportedEncodingException ex) {
            }
        }
        // Description length counts characters, not bytes. Its offset is 88, which is the 8-byte
        // header plus the 80 fixed bytes, plus any extra header bytes.
        BinaryIo.writeInt(buffer, p, (descbuff != null ? this.description.length() : 0));
        p += 4;
        BinaryIo.writeInt(buffer, p, (descbuff != null ? 88 + (this.extraHeader != null ? this.extraHeader.length : 0) : 0));
        p += 4;
        BinaryIo.writeInt(buffer, p, this.nPalEntries);
        p += 4;
        BinaryIo.writeSizeInts(buffer, p, this.device);
        p += 8;
        BinaryIo.writeSizeInts(buffer, p, this.millimeters);
        p += 8;
        if (this.extraHeader != null) {
            System.arraycopy(this.extraHeader, 0, buffer, p, this.extraHeader.length);
            p += this.extraHeader.length;
        }
        if (this.description != null) {
            System.arraycopy(descbuff, 0, buffer, p, descbuff.length);
            p += descbuff.length;
        }
        if (this.trailer != null) {
            System.arraycopy(this.trailer, 0, buffer, p, this.trailer.length);
            p += this.trailer.length;
        }
        return p;
    }

    @Override
    protected void applyTo(LayerContext context, Metafile diagram, int index)
            throws BlockException {
        // The clip bounds are set first because the clip region on the next line is cloned from
        // them.
        context.getState().setClipBounds(new Rectangle(0, 0, device.width, device.height));
        context.getState().setClipRegion((Rectangle) context.getState().getClipBounds().clone());
        // Each axis scale is the device pixel size divided by its millimetre size. These calls
        // assume the millimetre sizes are non-zero.
        context.setHorizontalUnits(device.getWidth() / millimeters.getWidth());
        context.setVerticalUnits(device.getHeight() / millimeters.getHeight());
        context.setRegionBounds(device);
        context.setMaxSize(millimeters);
    }

    @Override
    public void read(byte[] buffer, final int offset, final int size)
            throws BlockException, IOException {
        int p = offset;
        // Anything shorter than the 80-byte fixed part is rejected before any field is read.
        if (size < 80) {
            throw new BlockException("This is not EMF file");
        }
        this.bounds = BinaryIo.readRectInts(buffer, p);
        p += 16;
        this.frame = BinaryIo.readRectInts(buffer, p);
        p += 16;
        int sig = BinaryIo.readInt(buffer, p);
        p += 4;
        // " EMF" signature
        if (sig != 1179469088) {
            throw new BlockException("This is not EMF file");
        }
        this.version = BinaryIo.readInt(buffer, p);
        p += 4;
        this.nBytes = BinaryIo.readInt(buffer, p);
        p += 4;
        this.nRecords = BinaryIo.readInt(buffer, p);
        p += 4;
        this.nHandles = BinaryIo.readShort(buffer, p);
        // This advances 4 bytes, not 2, so the reserved short after the handle count is skipped.
        p += 4;
        int nDescript = BinaryIo.readInt(buffer, p);
        p += 4;
        int offDescript = BinaryIo.readInt(buffer, p);
        p += 4;
        // finish is the record start, including the 8-byte header, and the description offset is
        // relative to it.
        int finish = (offset - 8);
        int de = size;
        int rec;
        // A description is read only when its length is positive and its offset is at least 88,
        // past the header and fixed part. Otherwise rec and de are set to the end of the body. The
        // remaining bytes after the fixed part then become extraHeader, and there is no trailer.
        if (nDescript > 0 && offDescript >= 88) {
            rec = finish + offDescript;
            // Each character takes 2 bytes. For example, with offset 88 and 5 characters, rec =
            // offset + 80 and l = offset + 90. A body of 92 bytes then leaves a 2-byte trailer.
            int l = (rec + (nDescript << 1));
            if (l <= offset + size) {
                this.description = new String(buffer, rec, nDescript << 1, "UTF-16LE");
                de = l;
            } else {
                rec = offset + size;
                de = rec;
            }
        } else {
            de = rec = offset + size;
        }
        this.nPalEntries = BinaryIo.readInt(buffer, p);
        p += 4;
        this.device = BinaryIo.readSize(buffer, p);
        p += 8;
        this.millimeters = BinaryIo.readSize(buffer, p);
        p += 8;
        // Bytes between the fixed part and the description start are kept as extraHeader. With no
        // description and size 100, these are 20 bytes.
        if (p < rec) {
            this.extraHeader = new byte[rec - p];
            System.arraycopy(buffer, p, this.extraHeader, 0, this.extraHeader.length);
        }
        if (de < offset + size) {
            this.trailer = new byte[offset + size - de];
            System.arraycopy(buffer, de, this.trailer, 0, this.trailer.length);
        }
    }

    @Override
    public int getSize() {
        int s = 0;
        if (this.extraHeader != null) {
            s = this.extraHeader.length;
        }
        // 80 is the fixed part. The description adds 2 bytes per character, matching the UTF-16LE
        // bytes that write copies.
        s += 80;
        if (this.description != null) {
            s += (this.description.length() << 1);
        }
        if (this.trailer != null) {
            s += this.trailer.length;
        }
        return s;
    }

    @Override
    public int getType() {
        return 1;
    }
}
