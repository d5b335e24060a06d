/*
 * Recognizes a block by its 8-byte header and wraps its length-prefixed body in a
 * ContainerResource. The stream is always left just past the body when the method returns.
 */
package app.resource.codec;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.resource.ContainerResource;

public class SizedBlockReader implements LayerElementFactory {
    @Override
    public final boolean accepts(SeekableStream stream, int elementType) {
        boolean matches = false;
        byte[] header = new byte[8];
        // Both ints must match, and fewer than 8 bytes read returns false; the stream moves
        // forward either way.
        if(stream.read(header) == 8 && BigEndianCodec.readInt(header, 0) == 0x3842494D && 0x73686D64 == BigEndianCodec.readInt(header, 4)) {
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
        // Rewinds to the body start before the resource is built. The seek after it then moves to
        // the body end, e.g. a start of 12 with 30 bytes gives 42.
        stream.seek(start, 0);
        ContainerResource containerResource = new ContainerResource(data);
        stream.seek(start + ((long)data.length), 0);
        return containerResource;
    }
}
