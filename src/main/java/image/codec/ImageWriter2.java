package image.codec;

import app.collections.Attributes;
import app.pdf.graphics.ColorModel2;
import app.pdf.graphics.ColorOptions;
import app.pdf.graphics.EncoderParam;
import app.pdf.graphics.EncoderParamKey;
import app.imaging.bitmask.ImageFormat;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils2;
import app.io.files.Stream;

/**
 * A helper class for saving images.
 */
public final class ImageWriter2 {
    private static final Attributes sampleMap = new Attributes();

    static {
        sampleMap.add(1, 6);
        sampleMap.add(2, 5);
        sampleMap.add(5, 2);
        sampleMap.add(3, 3);
        sampleMap.add(4, 4);
    }

    /**
     * Finds an image encoder for the specified format.
     *
     * @param imageCodecId
     *            The format.
     *
     * @return The specified image codec.
     */
    private static ColorModel2 findCodecFor(ImageFormat imageCodecId) {
        for (ColorModel2 codec : ColorModel2.getAll()) {
            if (Guid.matches(codec.getGuid(), imageCodecId.getGuid()))
                return codec;
        }
        throw new ArgumentException(StringUtils2.concatObjects("Cannot find a codec for ", imageCodecId, "."));
    }

    /**
     * Attempts to save the image using a codec before falling back to @Bitmap2.
     *
     * @param image
     *            The image.
     *
     * @param target
     *            The target stream.
     *
     * @param quality
     *            Save quality.
     */
    public static void writeImage(ImageEncoder image, Stream target, int quality) {
        // The codec is always the default format. If no codec matches, findCodecFor throws an
        // ArgumentException.
        ColorModel2 encoder = findCodecFor(ImageFormat.defaultFormat());
        ColorOptions degree = new ColorOptions();
        // Quality goes into the first parameter slot.
        degree.getParams()[0] = new EncoderParam(EncoderParamKey.QUALITY, quality);

        try {
            image.encodeTo(target, encoder, degree);
        } catch (Throwable th) {
            // On any failure, the target is rewound to the start and the image is re-encoded
            // through a Bitmap2 wrapper. An exception from this second attempt propagates to the
            // caller.
            target.setPosition(0);
            ImageEncoder encFrame = new Bitmap2(image);
            try {
                encFrame.encodeTo(target, encoder, degree);
            } finally {
                encFrame.dispose();
            }
        }
    }
}
