/*
 * Image writer on the platform writer base, passing "tiff" to it; the constructor sets both flags
 * false, compression level 0 and offsets null.
 */
package app.imageio;

import image.writer.PlatformImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public class ImageWriterImpl extends PlatformImageWriter {
    private boolean aborted;
    private int compressionLevel;
    private boolean writing;
    private long[] offsets;

    /** Creates a new instance of ImageWriterImpl */
    public ImageWriterImpl(ImageWriterSpi originator) {
        super(originator, "tiff");
        aborted = false;
        compressionLevel = 0;
        writing = false;
        offsets = null;
    }
}
