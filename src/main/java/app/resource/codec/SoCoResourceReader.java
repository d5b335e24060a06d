/*
 * Reads a descriptor block into a TextStyleResource, keeping its name, its class identifier and
 * the value of any color entry. readResource checks the version and then reads the descriptor's
 * entries one by one. Only entries that match clrTag are parsed as a color, and the rest are read
 * past. Unlike the readers that use the block length, it does not seek to the block end, so the
 * stream stops wherever the last entry ended.
 */
package app.resource.codec;

import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.values.SequenceValue;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.image.psd.DescriptorUtils;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.psd.resource.TextStyleResource;

public class SoCoResourceReader implements LayerElementFactory {
    /**
     * A shared lookup built once from the single key "Clr " and used to pick out color entries by
     * their key.
     */
    public static final StringIndexMap clrTag;

    static {
        clrTag = new StringIndexMap("Clr ");
    }

    @Override
    public final boolean accepts(SeekableStream stream, int elementType) {
        boolean matches = false;
        byte[] header = new byte[8];
        // Both ints must match, and fewer than 8 bytes read returns false; the stream moves
        // forward either way.
        if(stream.read(header) == 8 && BigEndianCodec.readInt(header, 0) == 0x3842494D && 0x536F436F == BigEndianCodec.readInt(header, 4)) {
            matches = true;
        }

        return matches;
    }

    @Override
    public final BlockHeader readResource(SeekableStream stream, int elementType) {
        stream.seek(8L, 0);
        byte[] header = ResourceIo.readBytes(stream, 8L);
        // The length at bytes 8 to 11 is not checked, and the version at absolute offset 12 must
        // be 16.
        if(BigEndianCodec.readInt(header, 4) != 16) {
            throw new ApplicationException("Wrong descriptor version specified for SoCoResource");
        }

        TextStyleResource textStyleResource = new TextStyleResource();
        String name = ResourceIo.readLengthPrefixedUnicode(stream);
        ClassIdentifier classIdentifier = new ClassIdentifier(ResourceIo.readLengthPrefixedBytes(stream));
        textStyleResource.setNameAndValue(name, classIdentifier);
        int entryCount = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0);
        // Every entry is read so that the stream moves through the whole descriptor. A count of
        // zero or less leaves only the name and class identifier set.
        for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
            ResourceEntry entry = ResourceLoader.read(stream.getStream());
            // An indexOf result of 0 selects the entry, which is then treated as a SequenceValue
            // and turned into font data. Entries that do not match are read and dropped.
            if(SoCoResourceReader.clrTag.indexOf(entry.getKey().asString()) == 0) {
                textStyleResource.setFontData(DescriptorUtils.parseColor(((SequenceValue)entry)));
            }
        }

        return textStyleResource;
    }
}
