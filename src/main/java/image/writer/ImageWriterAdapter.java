/*
 * Binds PlatformImageWriter to the format name "jpeg", so every call reaches the first JPEG writer
 * Image I/O lists.
 */
package image.writer;

import javax.imageio.spi.ImageWriterSpi;

/**
 * Writes JPEG images through the platform's JPEG writer.
 */
public class ImageWriterAdapter extends PlatformImageWriter
{
    public ImageWriterAdapter(ImageWriterSpi originatingProvider)
    {
        super(originatingProvider, "jpeg");
    }
}
