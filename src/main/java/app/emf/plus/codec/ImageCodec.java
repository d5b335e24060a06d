/*
 * Reads and writes image objects that may be split across several chunks. On a first chunk (root
 * null) it reads the basic info and a 32-bit int into a new Tag. It then dispatches on type: 0
 * skips the data, 1 goes to BitmapCodec, 2 goes to CachedBlockCodec. On later chunks the content
 * stored from the previous call is passed down so the delegate can resume. Writing emits the same
 * header and dispatches the same way.
 */
package app.emf.plus.codec;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.model.Base;
import a.a.a.x5.model.Blob;
import a.a.a.x5.model.Shape2;
import a.a.a.x5.model.Tag;
import app.emf.ImageDataType;
import app.error.ColorException;
import app.fax.tasks.BitFlags;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import image.region.Cursor2;
import image.region.TileCache;

public final class ImageCodec {

    public static Tag readImage(Tag root, int size, int flags, BinaryReader reader, TileCache cache) {
        Base fill = null;
        Base previous;
        if (root == null) {
            root = new Tag();
            root.setParent(PngBasicInfoCodec.readBasicInfo(reader));
            root.setKind(reader.readInt32());
            // The 8 header bytes come off both the chunk size and the total; e.g. size 100 and
            // flags 500 pass 92 and 492 on.
            size -= 8;
            flags -= 8;
            previous = null;
        } else {
            previous = root.getContent();
            // On a continuation chunk, flags is overwritten with the chunk size; BitmapCodec's
            // resume branch does not read flags.
            flags = size;
        }

        switch (root.getType()) {
            case 0:
                // Origin 1 skips size bytes from the current position; fill stays null, so the
                // content is cleared.
                reader.getBaseStream().seek(size, 1);
                break;
            case 1:
                fill = BitmapCodec.readBitmap((Shape2) previous, size, flags, reader, cache);
                break;
            case 2:
                fill = CachedBlockCodec.read((Blob) previous, size, flags, reader, cache);
                break;
            default:
                throw new ColorException(StringUtils2.concat("Unknown image data type: ", BitFlags.nameOf(ImageDataType.class, root.getType())));
        }
        // Set on every call; when resuming, BitmapCodec returns the Shape2 it was given, so the
        // stored content remains that object.
        root.setContent(fill);
        return root;
    }

    public static void writeImage(Tag data, BinaryWriter target, Cursor2 table) {
        PngBasicInfoCodec.writeBasicInfo(data.getParent(), target);
        target.writeInt32(data.getType());

        switch (data.getType()) {
            case 0:
                // Type 0 writes no data; only table.offset is set for the caller.
                table.offset = 2;
                break;
            case 1:
                BitmapCodec.writeBitmap((Shape2) data.getContent(), target, table);
                break;
            case 2:
                CachedBlockCodec.write((Blob) data.getContent(), target, table);
                break;
            default:
                throw new ColorException(StringUtils2.concat("Unknown image data type: ", BitFlags.nameOf(ImageDataType.class, data.getType())));
        }
    }

    private ImageCodec() {
    }

}
