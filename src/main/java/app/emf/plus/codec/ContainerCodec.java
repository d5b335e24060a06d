/*
 * Frames an aligned path (PathCodec with byteAlign true) behind a 32-bit byte-length prefix.
 * Reading takes the length, reads the path, then rejects a path that ran past the declared size.
 * Writing first serializes the path into an in-memory buffer so the length is known before the
 * prefix is emitted.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Branch;
import app.error.ColorException;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;

public final class ContainerCodec {

    public static Branch readContainer(BinaryReader reader) {
        Branch result = new Branch();
        int size = reader.readInt32();
        long offset = reader.getBaseStream().getPosition();
        result.setValue(PathCodec.readPath(reader, true));
        // Only running past size is rejected; if the path ends early, the remaining declared bytes
        // are left unread.
        if ((int) (reader.getBaseStream().getPosition() - offset) > size)
            throw new ColorException("Stream position is out of object bounds.");
        return result;
    }

    public static void writeContainer(Branch data, BinaryWriter writer) {
        ByteArraySource cache = new ByteArraySource();
        byte[] buffer;
        try {
            BinaryWriter cacheWriter = new BinaryWriter(cache);
            try {
                PathCodec.writePath(data.getValue(), cacheWriter, true);
            } finally {
                // The writer is disposed before the bytes are copied out; the backing source is
                // disposed only after toByteArray.
                cacheWriter.dispose();
            }
            buffer = cache.toByteArray();
        } finally {
            cache.dispose();
        }
        // The prefix counts bytes, including any alignment padding written by writePath.
        writer.writeInt32(buffer.length);
        writer.writeBuffer(buffer, 0, buffer.length);
    }

    private ContainerCodec() {
    }

}
