/*
 * Recognizes a block by its 8-byte header and stores its length-prefixed body in a new
 * BinaryResource.
 */
package app.resource.codec;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.BinaryResource;

public class SimpleBlockReader implements LayerElementFactory {
    @Override
    public boolean accepts(SeekableStream stream, int elementType) {
        boolean z = false;
        byte[] header = new byte[8];
        // Both ints must match, and fewer than 8 bytes read returns false; the stream moves
        // forward either way.
        if(stream.read(header) == 8 && BigEndianCodec.readInt(header, 0) == 0x3842494D && 0x54787432 == BigEndianCodec.readInt(header, 4)) {
            z = true;
        }

        return z;
    }

    @Override
    public BlockHeader readResource(SeekableStream stream, int elementType) {
        stream.seek(8L, 0);
        byte[] lengthBytes = ResourceIo.readBytes(stream, 4L);
        // The int at offsets 8 to 11 gives the body length, and the whole body is handed to the
        // resource through setData.
        byte[] data = ResourceIo.readBytes(stream, ((long)BigEndianCodec.readInt(lengthBytes, 0)));
        BinaryResource rv = new BinaryResource();
        rv.setData(data);
        return rv;
    }
}
