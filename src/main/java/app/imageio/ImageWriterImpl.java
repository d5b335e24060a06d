package app.imageio;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public class ImageWriterImpl extends ImageWriter {
    private boolean aborted;
    private int compressionLevel;
    private boolean writing;
    private long[] offsets;

    /** Creates a new instance of ImageWriterImpl */
    public ImageWriterImpl(ImageWriterSpi originator) {
        super(originator);
        aborted = false;
        compressionLevel = 0;
        writing = false;
        offsets = null;
    }
}
