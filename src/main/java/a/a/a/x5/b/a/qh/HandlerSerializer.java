/*
 * Turns region data into a BoxWriter and back. read checks size against the header length, reads
 * the header into a BoxHeader and the rectangles into the payload buffers; write emits the same
 * fields in the same order. A bad size or count gives null, and write skips a null region.
 */
package a.a.a.x5.b.a.qh;

import app.imaging.IntRect;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.pdf.stream2.RectCodec;
import xmp.model.BoxHeader;
import xmp.model.BoxWriter;

/**
 * Reads and writes region data: a 32-byte header (header size, type, rectangle count, rectangle
 * bytes, bounds) followed by the rectangles, each as left, top, right, bottom.
 */
public final class HandlerSerializer {
    private HandlerSerializer() {
    }

    /**
     * size is the byte count the record gives for the region data; a region shorter than its
     * header is read as null.
     */
    public static BoxWriter read(BinaryReader reader, int size) {
        if (size < 32) {
            return null;
        }
        BoxHeader header = new BoxHeader();
        header.setSize(reader.readInt32());
        header.setType(reader.readInt32());
        int count = reader.readInt32();
        // Each rectangle takes 16 bytes after the 32-byte header, so size 80 allows at most 3. A
        // larger or negative count gives null after 12 bytes have already been consumed.
        if (count < 0 || count > (size - 32) / 16) {
            return null;
        }
        header.setLength(count);
        header.setExtraLength(reader.readInt32());
        // The bounds rectangle is read before the loop, in line with the header layout, so the
        // rectangles that follow start at byte 32.
        header.copyBufferTo(RectCodec.readRect(reader));
        IntRect[] rects = new IntRect[count];
        for (int i = 0; i < count; i++) {
            rects[i] = RectCodec.readRect(reader);
        }
        BoxWriter region = new BoxWriter();
        region.setBoxHeader(header);
        region.setPayloadBuffers(rects);
        return region;
    }

    /**
     * A null region (one read from fewer bytes than its header) writes nothing.
     */
    public static void write(BinaryWriter writer, BoxWriter region) {
        if (region == null) {
            return;
        }
        region.writeBox();
        BoxHeader header = region.getBoxHeader();
        writer.writeInt32(header.getSize());
        writer.writeInt32(header.getType());
        writer.writeInt32(header.getLength());
        writer.writeInt32(header.getExtraLength());
        RectCodec.writeRect(writer, header.getBuffer());
        // A region without a payload array writes only its header.
        if (region.getPayloadBuffers() != null) {
            for (IntRect rect : region.getPayloadBuffers()) {
                RectCodec.writeRect(writer, rect);
            }
        }
    }
}
