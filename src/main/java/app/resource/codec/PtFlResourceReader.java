/*
 * Reads a pattern-fill block into a PatternFill. readResource reads the payload length and checks
 * the descriptor version, then reads the descriptor's name, class id and item count. Each item is
 * applied to a scratch Panel through DescriptorUtils.applyEffect. The Panel's accumulated
 * properties are then copied onto the PatternFill, and the stream is moved to the end of the
 * block.
 */
package app.resource.codec;

import a.a.a.x5.b.a.layout.ResourceIo;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.image.psd.DescriptorUtils;
import app.imaging.IntPoint;
import app.imaging.SeekableStream;
import app.psd.resource.ClassIdentifier;
import app.psd.resource.PatternFill;
import app.psd.resource.ResourceEntry;
import app.psd.resource.ResourceLoader;
import app.scene.node.Panel;

public class PtFlResourceReader implements LayerElementFactory {

    @Override
    public final boolean accepts(SeekableStream inputStream, int anInt) {
    	byte[] buffer = new byte[8];
        int bytesRead = inputStream.read(buffer);
        if (bytesRead != 8) return false;

        int keyInt = BigEndianCodec.readInt(buffer, 0);
        int typeInt = BigEndianCodec.readInt(buffer, 4);

        boolean correctKey = (keyInt == 943868237);
        boolean correctType = (1349797484 == typeInt);
        return correctKey && correctType;
    }
	
    @Override
    public final BlockHeader readResource(SeekableStream inputStream, int anInt) {
    	inputStream.seek(8, 0);
    	byte[] resourceKeyBytes = ResourceIo.readBytes(inputStream, 4);
        // This 4-byte value is the payload length; it is kept to compute the end position at the
        // bottom.
        int resourceKey = BigEndianCodec.readInt(resourceKeyBytes, 0);
        
        // Read and verify version
        byte[] versionBytes = ResourceIo.readBytes(inputStream, 4);
        int version = BigEndianCodec.readInt(versionBytes, 0);
        
        // Any version other than 16 aborts with ApplicationException before any item is read.
        if (version != 16) {
            throw new ApplicationException("Wrong descriptor version specified for PtFlResource");
        }
        
        // Read name (Unicode string)
        String layerName = ResourceIo.readLengthPrefixedUnicode(inputStream);
        
        // Read class ID
        byte[] classIdBytes = ResourceIo.readLengthPrefixedBytes(inputStream);
        ClassIdentifier classId = new ClassIdentifier(classIdBytes);
        
        // Read item count
        byte[] itemCountBytes = ResourceIo.readBytes(inputStream, 4);
        int itemCount = BigEndianCodec.readInt(itemCountBytes, 0);
        // The Panel only collects values from the items; it is never returned.
        Panel effects = Panel.create();
                	
        // Read each key-value pair
        for (int i = 0; i < itemCount; i++) {
            ResourceEntry value = ResourceLoader.read(inputStream.getStream());
            
            // Apply effect to our effects object
            DescriptorUtils.applyEffect(effects, value);
        }
        // The mapping is fixed: font name and style go to the constructor, opacity to scale,
        // visibility to linked, enabled to aligned, and width and height to the phase point.
        PatternFill result = new PatternFill(effects.getFontName(), effects.getFontStyle());
        result.setScale(effects.getOpacity());
        result.setLinked(effects.isVisible());
        result.setAligned(effects.isEnabled());
        result.setPhase(new IntPoint(effects.getWidth(), effects.getHeight()));
        
        // Seek to the end of the block
        int position = resourceKey;
        // The payload starts after 8 header bytes and the 4-byte length. A length of 200 therefore
        // ends at 200 + 12 = 212, and seeking there skips any bytes the items left unread.
        position = position + 8 + 4;
        inputStream.seek(position, 0);
        return result;
    }
}
