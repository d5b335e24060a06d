/*
 * Encodes a shape box as two floats, width then height, followed by its bounds rectangle. The
 * rectangle's encoding is chosen by flag 14: RoundedRectCodec when it is set, RectCodec otherwise.
 * read rebuilds the box from out[0] in the same order, passes the decoded rectangle to
 * copyBoundsTo, and stores the box back in out[0].
 */
package app.codec.handlers;

import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.Cursor2;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;
import app.io.BinaryWriter;
import app.emf.plus.codec.RectCodec;
import app.emf.plus.codec.RoundedRectCodec;
import app.imaging.FloatRect;
import app.fax.records.RecordBase;
import app.fax.records.ShapeBox;

public class DirectoryEntryCodec extends BaseRecordHandler {
    public DirectoryEntryCodec() {
    }

    @Override
    public void write(RecordBase entry, BinaryWriter writer,
                      Cursor2 cursor) {
        final var directoryEntry = ValueConverter.coerce(entry, ShapeBox.class);
        writer.writeFloat(directoryEntry.getWidth());
        writer.writeFloat(directoryEntry.getHeight());
        // Only the rectangle depends on the flag; width and height are always written as plain
        // floats first.
        if (directoryEntry.hasFlag(14)) {
            RoundedRectCodec.writeRect(directoryEntry.getBounds(), writer);
        } else {
            RectCodec.writeRect(directoryEntry.getBounds(), writer);
        }
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader,
                        TileCache tileCache) {
        final var entry = new ShapeBox(out[0]);
        entry.setWidth(reader.readFloat());
        entry.setHeight(reader.readFloat());
        final FloatRect rect;
        // The flag is tested on the box built from out[0], which is the same test write makes, so
        // both sides pick the same layout.
        if (entry.hasFlag(14)) {
            rect = RoundedRectCodec.readRect(reader);
        } else {
            rect = RectCodec.readRect(reader);
        }
        // copyBoundsTo receives the decoded rectangle only after both floats have been consumed,
        // keeping the stream order width, height, bounds.
        entry.copyBoundsTo(rect);
        out[0] = entry;
        return true;
    }
}
