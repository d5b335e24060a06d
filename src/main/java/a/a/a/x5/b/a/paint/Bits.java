/*
 * Image helpers for drawing. crop and subImage copy a clipped rectangle into a new image, and
 * readDpi reads a stream's declared resolution from ImageIO metadata. The channel converters move
 * values between 8-bit sRGB and a 16-bit linear scale where 8192 is full intensity. The static
 * methods share no state; linearToSrgbByte and pixelSize are the private workers behind the
 * converters and readDpi.
 */
package a.a.a.x5.b.a.paint;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Cuts a rectangle out of a frame's image into a new image of the same pixel type, so later
 * changes to the source never reach the copy.
 */
public final class Bits {

    private Bits() {
    }

    /**
     * crop is the same operation as subImage, with the same clipping and the same 1 x 1 empty
     * result.
     */
    public static BufferedImage crop(BufferedImage source, int x, int y, int width, int height) {
        return subImage(source, x, y, width, height);
    }

    /**
     * The rectangle is clipped to the source; an empty result is 1 x 1 and transparent.
     */
    public static BufferedImage subImage(BufferedImage source, int x, int y, int width, int height) {
        // Clip example: a 100 x 50 source with x = -10, y = 40, width 30 and height 30 gives left
        // 0, top 40, right 20 and bottom 50, so a 20 x 10 copy.
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(source.getWidth(), x + width);
        int bottom = Math.min(source.getHeight(), y + height);
        // The BufferedImage constructor rejects TYPE_CUSTOM, so such sources are copied into ARGB
        // instead.
        int type = source.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : source.getType();
        if (right <= left || bottom <= top) {
            return new BufferedImage(1, 1, type);
        }
        BufferedImage result = new BufferedImage(right - left, bottom - top, type);
        Graphics2D g = result.createGraphics();
        try {
            // getSubimage shares the source's pixel data; drawing it into the fresh image is what
            // makes the independent copy.
            g.drawImage(source.getSubimage(left, top, right - left, bottom - top), 0, 0, null);
        } finally {
            // Disposing in finally releases the graphics context even when drawing throws.
            g.dispose();
        }
        return result;
    }

    /**
     * The resolution the stream's image data declares, {x, y} in dots per inch, from the image
     * reader's standard metadata (HorizontalPixelSize/VerticalPixelSize, millimetres per pixel);
     * an empty array when none is declared. The stream is left where it was.
     */
    public static float[] readDpi(javax.imageio.stream.ImageInputStream stream) {
        if (stream == null) {
            return new float[0];
        }
        try {
            // Marking here and resetting in the outer finally returns the stream to its position
            // on every path, including the early returns.
            stream.mark();
            try {
                java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(stream);
                if (!readers.hasNext()) {
                    return new float[0];
                }
                javax.imageio.ImageReader reader = readers.next();
                try {
                    // seekForwardOnly is true and metadata is not ignored, because the metadata is
                    // the only thing this reads.
                    reader.setInput(stream, true, false);
                    javax.imageio.metadata.IIOMetadata metadata = reader.getImageMetadata(0);
                    if (metadata == null || !metadata.isStandardMetadataFormatSupported()) {
                        return new float[0];
                    }
                    org.w3c.dom.Node root = metadata.getAsTree(javax.imageio.metadata.IIOMetadataFormatImpl.standardMetadataFormatName);
                    float x = pixelSize(root, "HorizontalPixelSize");
                    float y = pixelSize(root, "VerticalPixelSize");
                    if (x <= 0 || y <= 0) {
                        return new float[0];
                    }
                    // The pixel sizes are millimetres per pixel, so 0.254 mm per pixel gives 25.4
                    // / 0.254 = 100 dpi.
                    return new float[] {25.4f / x, 25.4f / y};
                } finally {
                    reader.dispose();
                }
            } finally {
                stream.reset();
            }
        } catch (java.io.IOException | RuntimeException e) {
            // Any I/O or runtime failure while reading is reported as no declared resolution
            // instead of being thrown.
            return new float[0];
        }
    }

    /**
     * Searches the metadata tree depth-first for a node with that name whose value attribute
     * parses; a missing or unparseable value counts as 0, and 0 means not found.
     */
    private static float pixelSize(org.w3c.dom.Node node, String name) {
        if (name.equals(node.getNodeName()) && node.getAttributes() != null) {
            org.w3c.dom.Node value = node.getAttributes().getNamedItem("value");
            if (value != null) {
                try {
                    return Float.parseFloat(value.getNodeValue());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        for (org.w3c.dom.Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            float found = pixelSize(child, name);
            // Only a positive size ends the search, so a zero or negative value in an earlier node
            // lets a later match win.
            if (found > 0) {
                return found;
            }
        }
        return 0;
    }

    /**
     * A 16-bit scRGB channel (IEC 61966-2-2: linear light, 8192 = 1.0) as an 8-bit sRGB value
     * (IEC 61966-2-1 transfer function), clamped to 0..255.
     */
    public static int expandFive(int sixteenBitValue) {
        // Example: 4096 is 0.5 linear, which the sRGB curve maps to about 0.735, so the result is
        // 188; 8192 and above give 255, and zero and below give 0.
        return linearToSrgbByte(sixteenBitValue / 8192.0);
    }

    /** As expandFive, for a channel value built from two bytes. */
    public static int reduceToByte(int value) {
        return linearToSrgbByte(value / 8192.0);
    }

    /**
     * The exact 8-bit (alpha, channel) pair of a premultiplied 16-bit (alpha, channel) value; no
     * exact table exists, so it always throws IllegalStateException and callers take their
     * converting branch.
     */
    public static int expandExact(long packedAlphaAndChannel) {
        throw new IllegalStateException("No exact conversion for this value.");
    }

    /** An 8-bit sRGB value as a 16-bit scRGB (linear, 8192 = 1.0) channel. */
    public static int convertByte(byte value) {
        // The mask reads the byte as 0..255 instead of as a signed value.
        double c = (value & 0xFF) / 255.0;
        double linear = c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        // Example: byte 255 gives c = 1, linear 1 and so 8192; byte 0 gives 0.
        return (int) Math.round(linear * 8192.0);
    }

    private static int linearToSrgbByte(double linear) {
        // Clamping first holds out-of-range inputs, such as channels above 8192, at 0 or 255 and
        // keeps Math.pow away from negative bases.
        if (linear <= 0) {
            return 0;
        }
        if (linear >= 1) {
            return 255;
        }
        // Below 0.0031308 the sRGB curve is a straight line of slope 12.92; above it the 1/2.4
        // power segment applies.
        double c = linear <= 0.0031308 ? linear * 12.92 : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        return (int) Math.round(c * 255.0);
    }
}
