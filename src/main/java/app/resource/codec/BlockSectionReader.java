/*
 * Recognises a section-divider style block and decodes its payload into a BlendModeResource. Once
 * accepts has matched the two header integers, readResource seeks to offset 8 and reads the
 * big-endian payload length. It then picks optional fields out of the payload according to how
 * long it is.
 */
package app.resource.codec;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerElementFactory;
import app.geometry.util.BigEndianCodec;
import app.imaging.SeekableStream;
import app.psd.resource.BlendModeResource;
import app.text.buffer.Encoding;

public class BlockSectionReader implements LayerElementFactory {
 
    @Override
    public boolean accepts(SeekableStream inputStream, int anInt) {
        byte[] buffer = new byte[8];
        int bytesRead = inputStream.read(buffer);
        if (bytesRead != 8) return false;

        int key = BigEndianCodec.readInt(buffer, 0);
        int type = BigEndianCodec.readInt(buffer, 4);
        return (key == 943868237) && (1819501428 == type);
    }
    
    @Override
    public BlockHeader readResource(SeekableStream inputStream, int anInt) {
        inputStream.seek(8, 0);

        byte[] lengthBytes = ResourceIo.readBytes(inputStream, 4L);
        int blockLength = BigEndianCodec.readInt(lengthBytes, 0);
        byte[] data = ResourceIo.readBytes(inputStream, blockLength);

        BlendModeResource res = new BlendModeResource();
        int modeValue = BigEndianCodec.readInt(data, 0);
        res.setModeValue(modeValue);

        // Fields depend on the length: 4 bytes give only the mode value; 12 add a signature check
        // and a 4-character blend key; 16 or more also add the blend index at payload offset 12.
        boolean hasBlendKey = blockLength >= 12;
        if (hasBlendKey) {
            // The payload's second integer must repeat the header's first integer. Any other value
            // aborts with ApplicationException instead of returning a partly filled resource.
            if (BigEndianCodec.readInt(data, 4) != 943868237) {
                throw new ApplicationException("Invalid section divider signature.");
            }

            byte[] keyBytes = new byte[4];
            System.arraycopy(data, 8, keyBytes, 0, 4);
            String blendKey = StringUtil.EMPTY;
            blendKey = Encoding.getDefault().decodeRange(keyBytes, 0, 4);
            res.setBlendKey(blendKey);
            if (blockLength >= 16) {
                int blendIndex = BigEndianCodec.readInt(data, 12);
                res.setBlendIndex(blendIndex);
            }
            
        }
        return res;
    }
    
}
