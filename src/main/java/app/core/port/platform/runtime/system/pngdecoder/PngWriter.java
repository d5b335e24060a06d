/*
 * Binds the generic PlatformImageWriter to the format name "png"; all writing is done by that base
 * class.
 */
package app.core.port.platform.runtime.system.pngdecoder;

import image.writer.PlatformImageWriter;

import javax.imageio.spi.ImageWriterSpi;

/**
 * Writes PNG images through the platform's PNG writer.
 */
public class PngWriter extends PlatformImageWriter
{
    public PngWriter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider, "png");
    }
}
