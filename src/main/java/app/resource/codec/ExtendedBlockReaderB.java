/*
 * Recognises one block type by its two header integers and leaves the actual reading to
 * LrResourceReader, which is constructed with 32.
 */
package app.resource.codec;

import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;

public class ExtendedBlockReaderB extends LrResourceReader implements LayerElementFactory {
    
    public ExtendedBlockReaderB() {
        // The value given to the LrResourceReader constructor is the only behavioural difference
        // from ExtendedBlockReaderA, besides the type integer that accepts checks.
        super(32);
    }

    @Override
    public boolean accepts(SeekableStream inputStream, int anInt) {
        byte[] buffer = new byte[8];
        int bytesRead = inputStream.read(buffer);
        if (bytesRead != 8) return false;

        int keyInt = BigEndianCodec.readInt(buffer, 0);
        int typeInt = BigEndianCodec.readInt(buffer, 4);

        boolean correctKey = (keyInt == 943868237);
        boolean correctType = (1282552626 == typeInt);
        return correctKey && correctType;
    }

    @Override
    public BlockHeader readResource(SeekableStream inputStream, int anInt) {
        return super.readResource(inputStream, anInt);
    }
}
