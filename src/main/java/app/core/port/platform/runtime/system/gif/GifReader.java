/*
 * Binds the generic PlatformImageReader to the format name "gif"; all reading is done by that base
 * class.
 */
package app.core.port.platform.runtime.system.gif;

import image.writer.PlatformImageReader;

import javax.imageio.spi.ImageReaderSpi;

/**
 * Reads GIF images, every frame, through the platform's GIF reader.
 */
public class GifReader extends PlatformImageReader
{
    public GifReader(ImageReaderSpi originatingProvider)
    {
        super(originatingProvider, "gif");
    }
}
