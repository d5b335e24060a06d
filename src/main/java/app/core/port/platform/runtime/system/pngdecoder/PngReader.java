/*
 * Binds the generic PlatformImageReader to the format name "png"; all reading is done by that base
 * class.
 */
package app.core.port.platform.runtime.system.pngdecoder;

import image.writer.PlatformImageReader;

import javax.imageio.spi.ImageReaderSpi;

/**
 * Reads PNG images through the platform's PNG reader.
 */
public class PngReader extends PlatformImageReader
{
    public PngReader(ImageReaderSpi originatingProvider)
    {
        super(originatingProvider, "png");
    }
}
