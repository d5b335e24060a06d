/*
 * Reads a GUID-tagged record. The GUID is assembled from an int, two shorts and a long; after it
 * come an int byte length and that many payload bytes. The GUID's string form is looked up in
 * knownGuids, and the index found picks which codec parses the payload, using a separate reader
 * over those bytes. An unmatched GUID throws ColorException, and the inner reader is closed in
 * every case. Only read is overridden here.
 */
package app.codec.handlers;

import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.core.engine.formats.shared.belvatra.BaseRecordHandler;
import image.region.TileCache;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.io.BinaryReader;
import app.emf.plus.codec.BrushDataCodec;
import app.emf.plus.codec.ClipDataCodec;
import app.emf.plus.codec.ColorSpaceCodec;
import app.emf.plus.codec.FontDataCodec;
import app.emf.plus.codec.HeaderCodec;
import app.emf.plus.codec.HeaderCodec2;
import app.emf.plus.codec.ImageDataCodec;
import app.emf.plus.codec.ImageListCodec;
import app.emf.plus.codec.MatrixDataCodec;
import app.emf.plus.codec.PathDataCodec;
import app.emf.plus.codec.PenDataCodec;
import app.error.ColorException;
import app.io.files.ByteArraySource;
import app.fax.records.ColorRecord;
import app.fax.records.RecordBase;
import app.model.guid.Uuid;

public class ObjectGuidCodec extends BaseRecordHandler {
    // The index of a known GUID selects the payload reader in read().
    public static final StringIndexMap knownGuids = new StringIndexMap(
            "{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}",
            "{537E597D-251E-48DA-9664-29CA496B70F8}",
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}",
            "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            "{718F2615-7933-40E3-A511-5F68FE14DD74}",
            "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}",
            "{74D29D05-69A4-4266-9549-3CC52836B632}",
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}",
            "{1077AF00-2848-4441-9489-44AD4C2D7A2C}"
    );

    public ObjectGuidCodec() {
    }

    @Override
    public boolean read(RecordBase[] out, BinaryReader reader, TileCache tileCache) {
        final var entry = out[0];
        final var entryTag = new ColorRecord(entry);
        // Java evaluates arguments left to right, so the fields come from the stream in the order
        // int, short, short, long.
        final var uuid = new Uuid(reader.readInt32(), reader.readInt16(), reader.readInt16(), reader.readInt64());
        entryTag.copyTagFrom(uuid);
        entryTag.setChannel(reader.readInt32());
        // The int just read is stored as the channel and then used as the payload length passed to
        // readBytes.
        entryTag.setData(reader.readBytes(entryTag.getChannel()));
        // The payload is parsed by its own reader over those bytes, so how much a payload codec
        // consumes does not move the outer reader.
        final var tagReader = new BinaryReader(new ByteArraySource(entryTag.getData()));
        try {
            // The position of the GUID's string in knownGuids selects the case; for example, a
            // match on the first entry runs HeaderCodec2.readHeader and a match on the last runs
            // HeaderCodec.read.
            switch (knownGuids.indexOf(entryTag.getTag().toString())) {
                case 0 -> HeaderCodec2.readHeader(tagReader);
                case 1 -> PenDataCodec.read(tagReader);
                case 2 -> BrushDataCodec.read(tagReader);
                case 3 -> ImageDataCodec.read(tagReader);
                case 4 -> PathDataCodec.read(tagReader);
                case 5 -> MatrixDataCodec.read(tagReader);
                case 6 -> FontDataCodec.read(tagReader);
                case 7 -> ColorSpaceCodec.readColorSpace(tagReader);
                case 8 -> ClipDataCodec.read(tagReader);
                case 9 -> ImageListCodec.read(tagReader);
                case 10 -> HeaderCodec.read(tagReader);
                // Any other index lands here and throws; the finally block still closes tagReader
                // before the exception leaves the method.
                default -> {
                    final String msg;
                    msg = StringUtils2.concatObjects("Unknown ObjectGuid: ", entryTag.getTag());
                    throw new ColorException(msg);
                }
            }
        } finally {
            tagReader.close();
        }
        // out[0] is replaced only after the payload codec has finished without throwing.
        out[0] = entryTag;
        return true;
    }
}
