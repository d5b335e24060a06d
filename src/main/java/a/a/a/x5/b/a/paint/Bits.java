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

    public static BufferedImage crop(BufferedImage source, int x, int y, int width, int height) {
        return subImage(source, x, y, width, height);
    }

    /**
     * The rectangle is clipped to the source; an empty result is 1 x 1 and transparent.
     */
    public static BufferedImage subImage(BufferedImage source, int x, int y, int width, int height) {
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(source.getWidth(), x + width);
        int bottom = Math.min(source.getHeight(), y + height);
        int type = source.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : source.getType();
        if (right <= left || bottom <= top) {
            return new BufferedImage(1, 1, type);
        }
        BufferedImage result = new BufferedImage(right - left, bottom - top, type);
        Graphics2D g = result.createGraphics();
        try {
            g.drawImage(source.getSubimage(left, top, right - left, bottom - top), 0, 0, null);
        } finally {
            g.dispose();
        }
        return result;
    }
}
