/*
 * Reads and writes a Switch2 as basic info, a 32-bit int, an image-attributes block, and then a
 * trailing part that takes whatever remains of size. The writer emits the same fields in the same
 * order.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Switch2;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;

public final class PenCodec {

    public static Switch2 readPen(int size, BinaryReader reader) {
        Switch2 root = new Switch2();
        long offset = reader.getBaseStream().getPosition();
        root.setParent(PngBasicInfoCodec.readBasicInfo(reader));
        root.setKind(reader.readInt32());
        root.setInner(ImageAttributesCodec.readImageAttributes(reader));
        // The start offset was taken before the basic info, so size spans the whole record; e.g.
        // size 60 with 24 bytes consumed leaves 36.
        int otherSize = size - (int) (reader.getBaseStream().getPosition() - offset);
        root.setOther(WrapperPartCodec.read(otherSize, reader));
        return root;
    }

    public static void writePen(Switch2 data, BinaryWriter target, Cursor2 table) {
        PngBasicInfoCodec.writeBasicInfo(data.getParent(), target);
        target.writeInt32(data.getType());
        ImageAttributesCodec.writeImageAttributes(data.getInner(), target);
        WrapperPartCodec.write(data.getOther(), target, table);
    }

    private PenCodec() {
    }
}
