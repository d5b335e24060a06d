/*
 * Reads a length-prefixed block, checks the version at the start of its body and keeps the whole
 * body, version included, as a RawBytesResource. A failed version check throws only after the body
 * has been read.
 */
package app.resource.codec;

import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.RawBytesResource;

public class CmlsResourceReader implements LayerElementFactory {
    @Override
    public final boolean accepts(SeekableStream stream, int elementType) {
        boolean matches = false;
        byte[] header = new byte[8];
        if(stream.read(header) == 8 && BigEndianCodec.readInt(header, 0) == 0x3842494D && 0x636D6C73 == BigEndianCodec.readInt(header, 4)) {
            matches = true;
        }

        return matches;
    }

    @Override
    public final BlockHeader readResource(SeekableStream stream, int elementType) {
        stream.seek(8L, 0);
        // Eight bytes from offset 8 are read, and the body length is their int at offset 4, i.e.
        // absolute offset 12. Bytes 8 to 11 are not used.
        byte[] header = ResourceIo.readBytes(stream, 8L);
        int length = BigEndianCodec.readInt(header, 4);
        long start = stream.getPosition();
        byte[] data = ResourceIo.readBytes(stream, ((long)length));
        // Rewinds to the body start so that the version can be read as the first body int.
        stream.seek(start, 0);
        int version = BigEndianCodec.readInt(ResourceIo.readBytes(stream, 4L), 0);
        // && binds tighter than ||, so version 16 is accepted at any size but version 1 only when
        // the body is exactly 16 bytes. For example, version 1 with a 20-byte body throws.
        if(version == 16 || version == 1 && data.length == 16) {
            RawBytesResource rawBytesResource = new RawBytesResource(data);
            // Leaves the stream just past the body, undoing the rewind for the version read.
            stream.seek(start + ((long)data.length), 0);
            return rawBytesResource;
        }

        throw new ApplicationException("Wrong descriptor version specified for Cmls resource");
    }
}
