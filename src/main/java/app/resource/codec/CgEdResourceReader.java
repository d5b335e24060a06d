/*
 * Reads a descriptor block that must carry version 16 and turns its entries into a TagTable.
 * readResource first reads the whole body to learn its size. It then rewinds to parse the
 * descriptor field by field. Finally it seeks past the body, so the caller lands right after the
 * block however much the parse consumed.
 */
package app.resource.codec;

import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.psd.resource.TagTable;

public class CgEdResourceReader implements LayerElementFactory {
    @Override
    public final boolean accepts(SeekableStream stream, int elementType) {
        boolean matches = false;
        byte[] header = new byte[8];
        // Both ints must match, and fewer than 8 bytes read returns false; the stream is advanced
        // either way.
        if(stream.read(header) == 8 && BigEndianCodec.readInt(header, 0) == 0x3842494D && 0x43674564 == BigEndianCodec.readInt(header, 4)) {
            matches = true;
        }

        return matches;
    }

    @Override
    public final BlockHeader readResource(SeekableStream stream, int elementType) {
        stream.seek(8L, 0);
        byte[] lengthBytes = ResourceIo.readBytes(stream, 4L);
        int length = BigEndianCodec.readInt(lengthBytes, 0);
        long start = stream.getPosition();
        byte[] data = ResourceIo.readBytes(stream, ((long)length));
        // The readBytes above left the stream at the end of the body, so this rewinds to absolute
        // offset 12, the first body byte. The first body int is the descriptor version.
        stream.seek(12L, 0);
        if(BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0) != 16) {
            throw new ApplicationException("Wrong descriptor version specified for CgEd resource");
        }

        TagTable[] tableArray = new TagTable[1];
        String[] stringArray = new String[1];
        TagTable tagTable = new TagTable();
        tableArray[0] = tagTable;
        // The name and the class identifier are consumed so that the entry count below is read at
        // the right offset. Neither ends up in the returned table.
        stringArray[0] = ResourceIo.readLengthPrefixedUnicode(stream);
        new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stream));
        int entryCount = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0);
        for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
            // Each ResourceLoader.read call consumes one entry from the underlying stream. A count
            // of zero or less leaves the table empty.
            ResourceEntry entry = ResourceLoader.read(stream.getStream());
            tableArray[0].addEntry(entry);
        }

        TagTable result = tableArray[0];
        // Puts the stream at the block end, measured from the body start. For example, a start of
        // 12 with a 40-byte body gives position 52.
        stream.seek(start + ((long)data.length), 0);
        return result;
    }
}
