/*
 * Reads and writes bitmap image objects whose payload can arrive over several calls. On a first
 * call (root null) readBitmap reads a five-integer header into a new Shape2 and creates a
 * FillableBuffer. On a later call it picks up the partly filled buffer stored in the TileCache's
 * dictionary under the cache index. Each call feeds size bytes into the buffer, and only when feed
 * returns true is the payload decoded by type: StreamDecoder for 0, raw Bytes for 1. An unfinished
 * buffer is stored back in the dictionary to wait for the next call. writeBitmap emits the header
 * integers and, for type 1, the raw bytes.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.buffer.FillableBuffer;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.model.Bytes;
import a.a.a.x5.model.Container2;
import a.a.a.x5.model.Shape2;
import app.emf.BitmapDataType;
import app.error.ColorException;
import app.fax.tasks.BitFlags;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.io.files.ByteArraySource;
import image.region.Cursor2;
import image.region.TileCache;

public final class BitmapCodec {

    public static Shape2 readBitmap(Shape2 root, int size, int flags, BinaryReader reader, TileCache cache) {
        // Null when no cache is given; the resume branch dereferences it, so a non-null root also
        // needs a non-null cache.
        HashDictionary<Integer, FillableBuffer> tileStorage = cache != null ? cache.getTiles() : null;
        FillableBuffer tile;
        boolean fromTileStorage;
        if (root == null) {
            root = new Shape2();
            root.setOrder(reader.readInt32());
            root.setX(reader.readInt32());
            root.setRadius(reader.readInt32());
            root.setY(reader.readInt32());
            root.setCount(reader.readInt32());
            // The 20 header bytes (five 32-bit ints) come off both the bytes in this chunk and the
            // buffer capacity; e.g. flags 1020 and size 520 give a 1000-byte buffer fed 500 bytes
            // now.
            size -= 20;
            tile = new FillableBuffer(flags - 20);
            fromTileStorage = false;
        } else {
            tile = tileStorage.get((int) cache.getIndex());
            fromTileStorage = true;
        }
        // Recorded before feeding so the final check can compare the bytes consumed against size.
        long pos = reader.getBaseStream().getPosition();
        if (tile.feed(size, reader)) {
            Container2 fill;
            switch (root.getType()) {
                case 0:
                    fill = new StreamDecoder(root).readData(new ByteArraySource(tile.getData()));
                    break;
                case 1:
                    fill = readCompressed(tile.getData());
                    break;
                default:
                    throw new ColorException(StringUtils2.concat("Unknown bitmap data type: ", BitFlags.nameOf(BitmapDataType.class, root.getType())));
            }
            root.setFill(fill);
            // A resumed buffer that has completed is dropped so the cache index no longer resolves
            // to it.
            if (fromTileStorage) tileStorage.removeKey((int) cache.getIndex());
        } else if (tileStorage != null) tileStorage.set((int) cache.getIndex(), tile);
        else throw new ColorException("Bitmap data is incomplete and no tile cache is available.");

        // Exactly size bytes must have been consumed by the feed; any other difference throws.
        if (pos + size != reader.getBaseStream().getPosition())
            throw new ColorException("Readed more bytes than the object size.");
        return root;
    }

    public static void writeBitmap(Shape2 data, BinaryWriter target, Cursor2 table) {
        target.writeInt32(data.getOrder());
        target.writeInt32(data.getX());
        target.writeInt32(data.getRadius());
        target.writeInt32(data.getY());

        target.writeInt32(data.getType());
        switch (data.getType()) {
            case 0:
                // Type 0 writes no payload here; only table.offset is set, for the caller to act
                // on.
                table.offset = 2;
                break;
            case 1:
                writeCompressed((Bytes) data.getFill(), target);
                break;
            default:
                throw new ColorException(StringUtils2.concat("Unknown bitmap data type: ", BitFlags.nameOf(BitmapDataType.class, data.getType())));
        }
    }

    private BitmapCodec() {
    }

    /** Compressed bitmap data (an embedded PNG, JPEG, GIF or similar file) is kept as its bytes. */
    private static Bytes readCompressed(byte[] data) {
        Bytes bytes = new Bytes();
        bytes.setPayload(data);
        return bytes;
    }

    private static void writeCompressed(Bytes bytes, BinaryWriter target) {
        // With no Bytes or no payload, nothing follows the header.
        if (bytes != null && bytes.getPayload() != null) {
            target.writeBytes(bytes.getPayload());
        }
    }

}
