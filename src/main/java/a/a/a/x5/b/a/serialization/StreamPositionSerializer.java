/*
 * Embeds a RasterImage in the binary stream behind an 8-byte end-position slot, so a reader can
 * load the image and then jump past it. write notes the slot position, writes the image, takes the
 * stream length as the end and patches the slot. read reads that end, opens the image through an
 * OffsetStream over the base stream, and seeks to the end afterwards.
 */
package a.a.a.x5.b.a.serialization;

import app.base.util.OffsetStream;
import a.a.a.x5.b.a.serialization2.Serializer;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.imaging.AbstractStream;
import app.imaging.RasterImage;
import app.io.files.Stream;

/**
 * Stream position serializer
 */
public class StreamPositionSerializer implements Serializer {

    @Override
    public final void write(Object value, BinaryWriter wr) {

        wr.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        AbstractStream image = (RasterImage) value;
        Stream baseStream = wr.getBaseStream();
        long position = baseStream.getPosition();
        // placeholder for the end position, patched after the image is written
        wr.writeInt64(0L);
        image.writeTo(new OffsetStream(baseStream, 0L));
        long endPosition = baseStream.getLength();
        // The writer returns to the slot, overwrites the zero with the real end, then seeks back
        // to the end for the next field.
        baseStream.setPosition(position);
        wr.writeInt64(endPosition);
        baseStream.setPosition(endPosition);
    }


    @Override
    public final Object read(BinaryReader rd) {

        boolean hasData = rd.readBoolean();
        if (!hasData) {
            return null;
        }
        long endPosition = rd.readInt64();
        Stream baseStream = rd.getBaseStream();
        // The finally block seeks to the stored end even if opening the image throws.
        try {
            return RasterImage.openStreamAtStart(new OffsetStream(baseStream, 0L));
        } finally {
            //set position at endOffset;
            baseStream.setPosition(endPosition);
        }
    }
}
