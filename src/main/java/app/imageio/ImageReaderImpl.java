/*
 * Image reader on the platform reader base, passing "tiff" as its format name; the constructor
 * only puts the input, flags, image index and type-specifier cache into their empty starting
 * state.
 */
package app.imageio;

import app.io.files.Stream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import image.writer.PlatformImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.spi.ImageReaderSpi;

public class ImageReaderImpl extends PlatformImageReader {
    private Stream input;
    private boolean seeking;
    private boolean started;
    private int imageIndex;
    private Map<Integer, List<ImageTypeSpecifier>> typeSpecifierCache;

    public ImageReaderImpl(ImageReaderSpi spi) {
        super(spi, "tiff");
        input = null;
        started = false;
        imageIndex = 0;
        seeking = false;
        typeSpecifierCache = new HashMap<>();
    }
}
