/*
 * Encodes and decodes an AlphaRecord whose getAlpha value picks one of nine object codecs, with 0
 * and any unknown value rejected. The object is kept in the record's style. On read, a set flag 15
 * means an int32 follows the header and the object may be one part of a sequence. Its low byte
 * names a slot in the tile cache's pages map that holds a partly built object between calls. The
 * return value reports whether the object is finished: false while the cache still expects more
 * parts. The tile cache index stays set between calls and is reset to -1 when the object ends.
 */
package app.codec.handlers;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.emf.plus.codec.DataRecordCodec;
import app.emf.plus.codec.ImageCodec;
import app.emf.plus.codec.PathCodec;
import app.emf.plus.codec.PenCodec;
import app.emf.plus.codec.PngHeaderCodec;
import app.emf.plus.codec.SectionCodec;
import app.emf.plus.codec.StructCodec;
import app.emf.plus.codec.TableCodec;
import app.emf.plus.codec.WrapperPartCodec;
import app.fax.records.AlphaRecord;
import app.fax.records.RecordBase;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.debug.Log2;
import app.error.ColorException;
import a.a.a.x5.model.ArrayNode;
import a.a.a.x5.model.Binding;
import app.imaging.core.drawing.model.ImageEntry;
import a.a.a.x5.model.Header2;
import a.a.a.x5.model.Link;
import a.a.a.x5.model.Node2;
import a.a.a.x5.model.Switch2;
import a.a.a.x5.model.Tag;
import a.a.a.x5.model.TextState;
import a.a.a.x5.model.Wrapper;
import image.region.Cursor2;
import image.region.TileCache;

// Codec for an object record (an AlphaRecord).
// Dispatches on the object type to the matching codec. When flag 15 is set on
// read, the object is continued across records: a partially read object is taken
// from the tile cache and passed back into the codec, and the cache entry is kept
// or removed depending on the cache state. Both directions align the payload to
// a 4-byte boundary.
public class TypedObjectCodec extends BaseRecordHandler {
    @Override
    public void write(RecordBase record, BinaryWriter writer, Cursor2 cursor) {
        // The start position is captured so the padding below is measured from the bytes this call
        // writes.
        long startPos = writer.getBaseStream().getPosition();
        AlphaRecord a = ValueConverter.coerce(record, AlphaRecord.class);
        // Clearing flag 15 means write never marks a record as continued, so no extra int32 is
        // emitted before the payload.
        a.setFlag(15, false);
        switch (a.getAlpha()) {
            case 0:
                throw new ColorException("The object is not a valid object.");
            case 1:
                // The write cases take the same codecs as the matching read cases; a type added to
                // one switch must be added to the other.
                app.emf.plus.codec.WrapperPartCodec.write(ValueConverter.coerce(a.getStyle(), Wrapper.class), writer, cursor);
                break;
            case 2:
                app.emf.plus.codec.PenCodec.writePen(ValueConverter.coerce(a.getStyle(), Switch2.class), writer, cursor);
                break;
            case 3:
                PathCodec.writePath(ValueConverter.coerce(a.getStyle(), Binding.class), writer, false);
                break;
            case 4:
                StructCodec.write(ValueConverter.coerce(a.getStyle(), ArrayNode.class), writer);
                break;
            case 5:
                ImageCodec.writeImage(ValueConverter.coerce(a.getStyle(), Tag.class), writer, cursor);
                break;
            case 6:
                DataRecordCodec.writeDataRecord(ValueConverter.coerce(a.getStyle(), TextState.class), writer);
                break;
            case 7:
                PngHeaderCodec.writeHeader(ValueConverter.coerce(a.getStyle(), Header2.class), writer);
                break;
            case 8:
                TableCodec.write(ValueConverter.coerce(a.getStyle(), ImageEntry.class), writer);
                break;
            case 9:
                SectionCodec.write(ValueConverter.coerce(a.getStyle(), Link.class), writer);
                break;
            default:
                throw new ColorException(StringUtils2.concatStrings("Unknown object type: ", IntConversions.formatIntDefault(a.getAlpha())));
        }
        // For example, a 10-byte payload gives 10 % 4 = 2, so 2 zero bytes are appended to reach
        // 12.
        int padding = ((int) (writer.getBaseStream().getPosition() - startPos)) % 4;
        if (padding != 0) {
            writer.writeBytes(new byte[4 - padding]);
        }
    }

    @Override
    public boolean read(RecordBase[] recordList, BinaryReader reader, TileCache tileCache) {
        AlphaRecord alphaRecord = new AlphaRecord(recordList[0]);
        boolean resume = alphaRecord.hasFlag(15);
        Node2 resumedObj = null;
        int dataSize;
        int dataKind;
        if (resume) {
            // The original header value is saved in alpha mode before the offset field is
            // overwritten by the int32 read next.
            alphaRecord.setAlphaMode(alphaRecord.getOffset());
            // The payload size excludes the four bytes of the int32 consumed on the next line. For
            // example, 100 becomes 96.
            dataSize = alphaRecord.getAlphaMode() - 4;
            alphaRecord.setOffset(reader.readInt32());
            dataKind = alphaRecord.getOffset();
            // Masking with 0xFF turns the low byte into a slot number from 0 to 255 for the pages
            // map.
            int objectIndex = alphaRecord.getByteLowUnsigned() & 0xFF;
            // A cached entry is a partly decoded object from an earlier part; without one, the
            // slot becomes the cache's current index for the parts that follow.
            if (tileCache.getPages().containsKey(objectIndex)) {
                resumedObj = tileCache.getPages().get(objectIndex);
            } else {
                tileCache.setIndex((short) objectIndex);
            }
        } else {
            // Without continuation, size and kind are both the header value, and no extra int32 is
            // read.
            dataSize = alphaRecord.getOffset();
            dataKind = dataSize;
        }
        // Captured after any extra int32, so the bounds check below measures only the object
        // payload.
        long startPosition = reader.getBaseStream().getPosition();
        Node2 parsedObject;
        switch (alphaRecord.getAlpha()) {
            case 0:
                throw new ColorException("The object is not a valid object.");
            case 1:
                parsedObject = app.emf.plus.codec.WrapperPartCodec.read(dataKind, reader);
                break;
            case 2:
                parsedObject = app.emf.plus.codec.PenCodec.readPen(dataKind, reader);
                break;
            case 3:
                parsedObject = PathCodec.readPath(reader, false);
                break;
            case 4:
                parsedObject = StructCodec.read(reader, dataSize);
                break;
            case 5:
                // Only the image codec receives the resumed object and the tile cache, so only
                // type 5 can continue a partial object; for other types the cached entry is
                // ignored.
                parsedObject = ImageCodec.readImage((Tag) resumedObj, dataSize, dataKind, reader, tileCache);
                break;
            case 6:
                parsedObject = DataRecordCodec.readDataRecord(reader);
                break;
            case 7:
                parsedObject = PngHeaderCodec.readHeader(reader);
                break;
            case 8:
                parsedObject = TableCodec.read(reader);
                break;
            case 9:
                parsedObject = SectionCodec.read(reader);
                break;
            default:
                throw new ColorException(StringUtils2.concatStrings("Unknown object type: ", IntConversions.formatIntDefault(alphaRecord.getAlpha())));
        }
        // A decoder that consumed more than dataSize bytes is treated as an error and no record is
        // produced.
        if (((int) (reader.getBaseStream().getPosition() - startPosition)) > dataSize) {
            throw new ColorException("Stream position is out of object bounds.");
        }
        // The alignment uses the absolute stream position, whereas write pads relative to its
        // start; a position of 1022 leaves 2 and skips 2 bytes.
        int mod = (int) (reader.getBaseStream().getPosition() % 4);
        if (mod > 0) {
            reader.getBaseStream().seek(4 - mod, 1);
        }
        alphaRecord.setStyle(parsedObject);
        recordList[0] = alphaRecord;
        // This flag test gives the same answer as resume, since nothing in between changes flag
        // 15.
        if (alphaRecord.hasFlag(15)) {
            // While the tiles map still holds the current index, the object is stored under its
            // slot and false is returned, the only false result among these handlers.
            if (tileCache.getTiles().containsKey((int) tileCache.getIndex())) {
                tileCache.getPages().put(alphaRecord.getByteLowUnsigned() & 0xFF, parsedObject);
                return false;
            }
            // Once the tiles no longer hold the index, the slot entry is removed and the removal
            // result goes to Log2.requireTrue.
            Log2.requireTrue(tileCache.getPages().remove(alphaRecord.getByteLowUnsigned() & 0xFF));
            // Resetting the index to -1 ends the sequence, so the next continued record starts a
            // new one.
            tileCache.setIndex((short) -1);
            return true;
        }
        return true;
    }
}
