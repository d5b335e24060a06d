package app.imaging;

import app.format.factories.BitmapFactory2;
import app.format.factories.BmpSupport;
import app.format.factories.ColorSpaceFactory;
import app.format.factories.FormatFactory;
import app.format.factories.FrameSupport;
import app.format.factories.ImageDecoderSupport;
import app.format.factories.ImageWrapperSupport;
import app.format.factories.LayerSupport;
import app.format.factories.PlaceholderSupport;
import app.format.factories.PsdSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registry of ImageCodec instances, searched by image options.
 *
 * Thread-safe registry implementation using synchronization.
 */
public final class ImageCodecRegistry {

    /**
     * Lookup runs from last to first, so later entries take precedence and PlaceholderSupport is
     * asked first. Appending a codec gives it priority over every existing one.
     */
    private static final List<ImageCodec> codecs = new ArrayList<ImageCodec>();
    /**
     * The list is written only by the static initializer. Lookups hold this lock, so canEncode
     * checks from different threads run one at a time.
     */
    private static Object lock = new Object();

    /**
     * Registers the default codecs.
     */
    static {
        codecs.add(new ColorSpaceFactory());
        codecs.add(new BitmapFactory2());
        codecs.add(new ImageWrapperSupport());
        codecs.add(new BmpSupport());
        codecs.add(new PsdSupport());
        codecs.add(new LayerSupport());
        codecs.add(new FormatFactory());
        codecs.add(new FrameSupport());
        codecs.add(new ImageDecoderSupport());
        codecs.add(new PlaceholderSupport());
    }

    /**
     * Finds a codec in the registry that accepts the given image options.
     *
     * Searches the registry in reverse order (last added first). Returns null if none found.
     *
     * @param imageOptions the options to find a matching codec for
     * @return an ImageCodec instance that accepts the options, or null if not found
     * @throws NullPointerException if imageOptions is null
     */
    private static ImageCodec findCodec(ImageOptions imageOptions) {
        // Null options are rejected before the lock is taken.
        Objects.requireNonNull(imageOptions, "imageOptions");
        synchronized (lock) {
            for (int i = codecs.size() - 1; i >= 0; --i) {
                ImageCodec codec = codecs.get(i);
                // The first codec whose canEncode returns true wins. Codecs earlier in the list
                // are not asked.
                if (codec.canEncode(imageOptions)) return codec;
            }
            return null;
        }
    }

    /**
     * Finds a codec accepting the given options and returns the factory it creates.
     *
     * @param imageOptions the options
     * @return a LayoutFactory, or null if no suitable codec found
     */
    public static LayoutFactory createDecoder(ImageOptions imageOptions) {
        ImageCodec codec = findCodec(imageOptions);
        // Returns null instead of throwing when no codec accepts the options. getEncoder runs
        // outside the lock.
        return codec != null ? codec.getEncoder() : null;
    }
}
