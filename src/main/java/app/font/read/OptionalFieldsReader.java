/*
 * Reads the optional tail of a pen record into PenOptionalData, taking only the fields whose bits
 * are set in the constructor's flags. The fields appear in the stream in ascending bit order, so
 * these checks must stay in this order. An unset bit leaves its field untouched and consumes no
 * bytes. Each sized array is a 32-bit count followed by that many floats.
 */
package app.font.read;

import app.io.BinaryReader;
import a.a.a.x5.b.a.encoding.ArrayCodec;
import app.model.ArrayMarker;
import app.model.CompoundLineData;
import app.model.CustomEndCap;
import app.model.CustomStartCap;
import app.model.PenOptionalData;
import app.convert.EmfParseException;

final class OptionalFieldsReader {
    private final int flags;

    public OptionalFieldsReader(int flags) {
        this.flags = flags;
    }

    /**
     * For example, flags 18 (bits 2 and 16) read a 32-bit start cap and then a float miter limit,
     * 8 bytes in all.
     */
    public final PenOptionalData read(BinaryReader reader) {
        PenOptionalData value = new PenOptionalData();
        if ((this.flags & 1) > 0) {
            value.setTransform(MetricsReader.read(reader));
        }
        if ((this.flags & 2) > 0) {
            value.setStartCap(reader.readInt32());
        }
        if ((this.flags & 4) > 0) {
            value.setEndCap(reader.readInt32());
        }
        if ((this.flags & 8) > 0) {
            value.setJoin(reader.readInt32());
        }
        if ((this.flags & 16) > 0) {
            value.setMiterLimit(reader.readFloat());
        }
        if ((this.flags & 32) > 0) {
            value.setLineStyle(reader.readInt32());
        }
        if ((this.flags & 64) > 0) {
            value.setDashedLineCap(reader.readInt32());
        }
        if ((this.flags & 128) > 0) {
            value.setDashOffset(reader.readFloat());
        }
        if ((this.flags & 256) > 0) {
            ArrayMarker marker = new ArrayMarker();
            marker.setCount(reader.readInt32());
            marker.setValues(ArrayCodec.readFloats(marker.getCount(), reader));
            value.setDashedLineData(marker);
        }
        if ((this.flags & 512) > 0) {
            value.setPenAlignment(reader.readInt32());
        }
        if ((this.flags & 1024) > 0) {
            CompoundLineData block = new CompoundLineData();
            block.setCount(reader.readInt32());
            block.setValues(ArrayCodec.readFloats(block.getCount(), reader));
            value.setCompoundLineData(block);
        }
        if ((this.flags & 2048) > 0) {
            CustomStartCap chunk = new CustomStartCap();
            // The start cap's declared size is stored but never compared with the bytes the cap
            // consumes, unlike the end cap below.
            chunk.setSize(reader.readInt32());
            chunk.setCap(app.emf.plus.codec.SectionCodec.read(reader));
            value.setCustomStartCap(chunk);
        }
        if ((this.flags & 4096) > 0) {
            CustomEndCap sized = new CustomEndCap();
            sized.setSize(reader.readInt32());
            // The position is taken after the size field, so the size counts only the cap's bytes;
            // reading either fewer or more bytes than the size throws.
            long start = reader.getBaseStream().getPosition();
            sized.setCap(app.emf.plus.codec.SectionCodec.read(reader));
            // the cap must consume exactly its declared size
            if (sized.getSize() != ((int) (reader.getBaseStream().getPosition() - start))) {
                throw new EmfParseException("Readed more bytes than the object size.");
            }
            value.setCustomEndCap(sized);
        }
        return value;
    }
}
