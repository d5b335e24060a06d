/*
 * Matches one block type by its two leading big-endian integers and wraps its raw payload in a
 * ShortRecord. readResource seeks to offset 8, reads the 4-byte length and then that many bytes,
 * which are handed to the ShortRecord constructor.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.ShortRecord;

public class RawBlockReader2 implements LayerElementFactory {
    
    @Override
    public final boolean accepts(SeekableStream inputStream, int anInt) {
        byte[] buffer = new byte[8];
        int bytesRead = inputStream.read(buffer);
        // With fewer than 8 readable bytes the block cannot be this type, so false is returned
        // before any comparison.
        if (bytesRead != 8) return false;

        int keyInt = BigEndianCodec.readInt(buffer, 0);
        int typeInt = BigEndianCodec.readInt(buffer, 4);

        boolean correctKey = (keyInt == 943868237);
        boolean correctType = (1818455154 == typeInt);
        return correctKey && correctType;
    }
    
    @Override
    public final BlockHeader readResource(SeekableStream inputStream, int anInt) {
        inputStream.seek(8, 0);

        byte[] lengthBytes = ResourceIo.readBytes(inputStream, 4L);
        int blockLength = BigEndianCodec.readInt(lengthBytes, 0);

        byte[] blockData = ResourceIo.readBytes(inputStream, blockLength);

        return new ShortRecord(blockData);
    }
    
}
