/*
 * Recognizes a block by its 8-byte header and wraps its length-prefixed body in a MixerResource.
 */
package app.resource.codec;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.MixerResource;

public class IndexedBlockReader implements LayerElementFactory {
    @Override
    public final boolean accepts(SeekableStream stream, int elementType) {
        boolean matches = false;
        byte[] header = new byte[8];
        // Both ints must match, and fewer than 8 bytes read returns false; the stream moves
        // forward either way.
        if(stream.read(header) == 8 && BigEndianCodec.readInt(header, 0) == 0x3842494D && 0x6D697872 == BigEndianCodec.readInt(header, 4)) {
            matches = true;
        }

        return matches;
    }

    @Override
    public final BlockHeader readResource(SeekableStream stream, int elementType) {
        stream.seek(8L, 0);
        byte[] lengthBytes = ResourceIo.readBytes(stream, 4L);
        int length = BigEndianCodec.readInt(lengthBytes, 0);
        // Reading the length already left the stream at offset 12, and this seek pins the body
        // start there. For example, a length of 20 reads bytes 12 to 31.
        stream.seek(12L, 0);
        byte[] data = ResourceIo.readBytes(stream, ((long)length));
        return new MixerResource(data);
    }
}
