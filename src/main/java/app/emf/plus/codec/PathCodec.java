/*
 * Reads and writes path records (Binding) in this order: basic info, point count, 16-bit flags, a
 * reserved 16-bit word, coordinates, one byte per point, and optionally zero padding to a 4-byte
 * boundary. Flag bit 0x800 selects the PointFUnsupportedCodec encoding; otherwise 0x4000 selects
 * CompressedPointFCodec; otherwise plain float pairs are used. Bit 0x1000 chooses Index over Flags
 * for the per-point bytes. The writer mirrors this layout, except that with 0x800 set it throws
 * NotSupportedException.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.model.Binding;
import a.a.a.x5.model.Flags;
import a.a.a.x5.model.Index;
import a.a.a.x5.model.Token;
import app.debug.Log2;
import app.emf.PathPointType;
import app.error.ColorException;
import app.fax.tasks.BitFlags;
import app.imaging.FloatPoint;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class PathCodec {

    public static Binding readPath(BinaryReader reader, boolean byteAlign) {
        Binding result = new Binding();
        result.setParent(PngBasicInfoCodec.readBasicInfo(reader));
        int vertexCount = reader.readInt32();
        // A negative count is rejected before any array is sized; a count of zero gives empty
        // arrays.
        if (vertexCount < 0)
            throw new ColorException(StringUtils2.concat("Invalid BelvaTraPath point count: ", String.valueOf(vertexCount)));
        short pathPointFlags = reader.readInt16();
        result.setFlag(pathPointFlags);
        // Reserved word discarded; the writer emits 0.
        reader.readInt16();
        // Bits outside the 0x1a mask are only logged, and reading carries on.
        if ((pathPointFlags & ~0x1a) > 0) {
            Log2.sendMessage(StringUtils2.concat("Damage BelvaTraPath flags = ", BitFlags.nameOf(PathPointType.class, pathPointFlags)));
        }
        // 0x800 is tested first, so if it is set together with 0x4000, the 0x800 encoding wins.
        FloatPoint[] paths = (pathPointFlags & 0x800) > 0 ? PointFUnsupportedCodec.readCompressedPointF(vertexCount, reader) :
                (pathPointFlags & 0x4000) > 0 ? CompressedPointFCodec.readCompressedPointFArray(vertexCount, reader) :
                        PointFCodec.readPointFArray(vertexCount, reader);
        result.setFaces(paths);

        Token[] bitfields;
        if ((pathPointFlags & 0x1000) > 0) {
            bitfields = new Index[vertexCount];
            for (int i = 0; i < vertexCount; i++) {
                Index v = new Index();
                // Masking with 0xff makes the value unsigned, 0–255; Index keeps it as is, while
                // Flags decodes it.
                v.setValue(reader.readByte() & 0xff);
                bitfields[i] = v;
            }
        } else {
            bitfields = new Flags[vertexCount];
            for (int i = 0; i < vertexCount; i++) {
                Flags v = new Flags();
                v.decode(reader.readByte() & 0xff);
                bitfields[i] = v;
            }
        }
        if (byteAlign) {
            // Padding uses the absolute stream position; e.g. position 37 gives 37 % 4 = 1, so 3
            // bytes are skipped to reach 40.
            int padding = (int) (reader.getBaseStream().getPosition() % 4L);
            if (padding > 0) reader.getBaseStream().seek(4 - padding, 1);
        }
        result.setSubs(bitfields);
        return result;
    }

    public static void writePath(Binding data, BinaryWriter writer, boolean byteAlign) {
        PngBasicInfoCodec.writeBasicInfo(data.getParent(), writer);
        // The count is taken from the faces array; the subs array must be just as long, or the
        // reader would read a different number of per-point bytes.
        writer.writeInt32(data.getFaces().length);
        writer.writeShort(data.getFlag());
        writer.writeShort((short) 0);
        short pathPointFlags = data.getFlag();
        if ((pathPointFlags & ~0x1a) > 0) {
            Log2.sendMessage(StringUtils2.concat("Damage BelvaTraPath flags = ", BitFlags.nameOf(PathPointType.class, pathPointFlags)));
        }
        if ((pathPointFlags & 0x800) > 0) {
            PointFUnsupportedCodec.writeUnsupportedPoints(data.getFaces(), writer);
        } else if ((pathPointFlags & 0x4000) > 0) {
            CompressedPointFCodec.writeCompressedPointFArray(data.getFaces(), writer);
        } else {
            PointFCodec.writePointFArray(data.getFaces(), writer);
        }
        Token[] bitfields = data.getSubs();
        if ((pathPointFlags & 0x1000) > 0) {
            // The elements are expected to be Index objects whenever 0x1000 is set, matching what
            // the reader builds.
            Index[] v = ValueConverter.coerce(bitfields, Index[].class);
            for (int i = 0; i < v.length; i++) writer.writeByte((byte) v[i].getValue());
        } else {
            Flags[] v = ValueConverter.coerce(bitfields, Flags[].class);
            for (int i = 0; i < v.length; i++) writer.writeByte((byte) v[i].getHigh());
        }

        if (byteAlign) {
            int padding = (int) (writer.getBaseStream().getPosition() % 4L);
            // Zero bytes are written; e.g. position 18 gives 2, so 2 bytes are written.
            if (padding > 0) writer.writeBytes(new byte[4 - padding]);
        }
    }

    private PathCodec() {
    }
}
