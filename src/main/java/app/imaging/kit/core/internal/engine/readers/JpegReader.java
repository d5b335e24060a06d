/*
 * An Image I/O ImageReader subclass that answers every query with an empty result: no images, zero
 * width and height, and null for metadata, image types and the decoded image. The constructor only
 * passes its provider to the superclass. No method reads the input set on the reader, so the order
 * of calls has no effect on any result.
 */
package app.imaging.kit.core.internal.engine.readers;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public class JpegReader extends ImageReader
{
    public JpegReader(final ImageReaderSpi imageReaderSpi) {
        super(imageReaderSpi);
    }
    
    public IIOMetadata getImageMetadata(final int n) throws IIOException {
        return null;
    }
    
    public int getNumImages(final boolean b) throws IIOException {
        return 0;
    }
    
    public int getWidth(final int n) throws IllegalArgumentException, IOException {
        return 0;
    }
    
    public int getHeight(final int n) throws IllegalArgumentException, IOException {
        return 0;
    }
    
    public Iterator<ImageTypeSpecifier> getImageTypes(final int n) throws IllegalArgumentException, IOException {
        return null;
    }
    
    public IIOMetadata getStreamMetadata() throws IOException {
        return null;
    }
    
    /**
     * Returns null for any index and any parameters, so callers receive no BufferedImage.
     */
    public BufferedImage read(final int n, final ImageReadParam imageReadParam) throws IOException {
        return null;
    }
}
