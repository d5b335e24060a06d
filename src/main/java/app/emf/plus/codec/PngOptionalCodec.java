/*
 * Reads and writes a Slot whose two parts exist only when the caller's flags select them: bit 0
 * for the pattern via FieldCodec, bit 1 for the holder via PathObjectCodec. The flags themselves
 * are never written, so the reader must be given the same flags value as the writer.
 */
package app.emf.plus.codec;

import app.io.BinaryReader;
import app.io.BinaryWriter;
import a.a.a.x5.model.Slot;

public final class PngOptionalCodec {

    public static Slot readOptional(int flags, BinaryReader reader) {
        Slot slot = new Slot();
        if ((flags & 1) > 0) {
            slot.setPattern(FieldCodec.read(reader));
        }
        if ((flags & 2) > 0) {
            slot.setHolder(PathObjectCodec.readPathObject(reader));
        }
        return slot;
    }

    public static void writeOptional(Slot slot, int flags, BinaryWriter writer) {
        if ((flags & 1) > 0) {
            FieldCodec.write(slot.getPattern(), writer);
        }
        if ((flags & 2) > 0) {
            PathObjectCodec.writePathObject(slot.getHolder(), writer);
        }
    }
}
