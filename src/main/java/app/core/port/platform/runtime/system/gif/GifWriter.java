/*
 * Binds the generic PlatformImageWriter to the format name "gif"; writing, including any frame
 * sequence, is done by that base class.
 */
package app.core.port.platform.runtime.system.gif;

import image.writer.PlatformImageWriter;

import javax.imageio.spi.ImageWriterSpi;

/**
 * Writes GIF images, as a sequence of frames where asked, through the platform's GIF writer.
 */
public class GifWriter extends PlatformImageWriter
{
    public GifWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider, "gif");
    }
}
