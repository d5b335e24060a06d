/*
 * Stores an aligned path in a Holder behind a leading 32-bit int. The reader discards that int,
 * and the writer fills it with the path's point count.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Holder;
import app.io.BinaryReader;
import app.io.BinaryWriter;

public final class PathObjectCodec {

    public static Holder readPathObject(BinaryReader reader) {
        Holder result = new Holder();
        reader.readInt32();
        result.setRef(PathCodec.readPath(reader, true));
        return result;
    }

    public static void writePathObject(Holder data, BinaryWriter writer) {
        writer.writeInt32(data.getRef().getFaces().length);
        PathCodec.writePath(data.getRef(), writer, true);
    }

    private PathObjectCodec() {
    }

}
