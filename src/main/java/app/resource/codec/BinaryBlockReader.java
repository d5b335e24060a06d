/*
 * Recognises one block type and wraps its payload in a LevelTable. accepts compares the first
 * eight bytes at the current stream position with two fixed big-endian integers. readResource does
 * not rely on that position: it seeks to offset 8, reads a 4-byte big-endian length and then that
 * many payload bytes.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.LevelTable;

public class BinaryBlockReader implements LayerElementFactory {

    @Override
    public final boolean accepts(SeekableStream inputStream, int anInt) {
        byte[] buffer = new byte[8];
        int bytesRead = inputStream.read(buffer);
        // With fewer than 8 readable bytes the block cannot be this type, so false is returned
        // before any comparison.
        if (bytesRead != 8) return false;

        int firstInt = BigEndianCodec.readInt(buffer, 0);
        int secondInt = BigEndianCodec.readInt(buffer, 4);

        boolean correctFirst = firstInt == 943868237;
        boolean correctSecond = 1818588780 == secondInt;
        return correctFirst && correctSecond;
    }
	
    @Override
    public final BlockHeader readResource(SeekableStream inputStream, int anInt) {
        inputStream.seek(8, 0);

        byte[] lengthBytes = ResourceIo.readBytes(inputStream, 4L);
        int blockLength = BigEndianCodec.readInt(lengthBytes, 0);

        byte[] blockData = ResourceIo.readBytes(inputStream, blockLength);
        return new LevelTable(blockData);
    }
}
