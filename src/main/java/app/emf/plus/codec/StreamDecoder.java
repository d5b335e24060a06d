package app.emf.plus.codec;

import app.error.ColorException;
import util.bits.BitOps;
import app.io.BinaryReader;
import app.io.files.Stream;
import a.a.a.x5.model.Bytes2;
import a.a.a.x5.model.Shape2;

/**
 * Reads pixel rows from a stream, skipping the padding after each row.
 */
public class StreamDecoder {
	
    /**
     * Supplies the row count, row byte width and row stride used by readData.
     */
    private final Shape2 codec;

    public StreamDecoder(Shape2 codec) {
        this.codec = codec;
    }

    public Bytes2 readData(Stream stream)
    {
    	Bytes2 unit = new Bytes2();
    	
        // With the extended flag set, an IndexArrayCodec block precedes the pixels and is read
        // only to move past it.
        if (BitOps.hasExtendedFlag(codec.getY())) {
            BinaryReader reader = new BinaryReader(stream);
            IndexArrayCodec.read(reader);            
        }
        
        // Example: second byte 8 and order 32 give 32 bytes per row; radius 36 leaves a rowSkip of
        // 4, and 10 rows allocate 320 bytes.
        long pixelSizeValue = (long) BitOps.getSecondByte(codec.getY()) * codec.getOrder() / 8;
        // Sizes are computed as long so that negative or oversized results raise ColorException
        // before any int cast can wrap.
        if (pixelSizeValue < 0 || pixelSizeValue > Integer.MAX_VALUE || codec.getX() < 0) {
            throw new ColorException("Invalid pixel data dimensions.");
        }
        int pixelSize = (int) pixelSizeValue;
        int rowSkip = codec.getRadius() - pixelSize;
        long totalSizeValue = (long) codec.getX() * pixelSize;
        if (totalSizeValue > Integer.MAX_VALUE) {
            throw new ColorException("Invalid pixel data dimensions.");
        }
        int totalSize = (int) totalSizeValue;
        byte[] data = new byte[totalSize];
    
        int i = 0;
        for (int index = 0; index < codec.getX(); index++) {
            stream.read(data, i, pixelSize); 
            i += pixelSize;
            stream.seek(rowSkip, 1);
        }
   
        unit.setPayload(data);
        return unit;
    }
}
