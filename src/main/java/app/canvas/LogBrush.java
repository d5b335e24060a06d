/*
 * Holds a brush that is read from or written to record bytes, and turns it into a renderer that
 * the canvas fills with; hatched brushes become an 8x8 tile drawn in the brush colour.
 */
package app.canvas;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A GDI logical brush: style, colour and hatch. The EMF form is 12 bytes (32-bit style and
 * hatch), the WMF form 8 bytes (16-bit style and hatch).
 */
final class LogBrush {
    int style;
    Color color = Color.BLACK;
    int hatch;

    /**
     * Byte length of the EMF form: style, colour and hatch at four bytes each.
     */
    static int getSize() {
        return 12;
    }

    static int getHeaderSize() {
        return 8;
    }

    /** Reads the EMF form and returns the number of bytes read. */
    int read(byte[] data, int offset) {
        // The fields sit at offsets 0, 4 and 8; the returned count lets the caller step past the
        // brush.
        style = EmfParser.readInt(data, offset);
        color = EmfParser.readColor(data, offset + 4);
        hatch = EmfParser.readInt(data, offset + 8);
        return getSize();
    }

    /** Writes the EMF form and returns the offset after it. */
    int write(byte[] data, int offset) {
        EmfParser.writeInt(data, offset, style);
        EmfParser.writeColor(data, offset + 4, color);
        EmfParser.writeInt(data, offset + 8, hatch);
        return offset + getSize();
    }

    /** Solid (0), hollow (1) and hatched (2) brushes; other styles paint with the colour. */
    Renderer createBrush() {
        switch (style) {
            case 1:
                // A hollow brush gets a null colour, the same form as the stock NULL_BRUSH entry
                // in the canvas table.
                return new SolidPaintOp(null);
            case 2:
                // The hatch tile is built anew on each call, in the current colour.
                return new TexturePaintCommand(hatchImage());
            default:
                return new SolidPaintOp(color);
        }
    }

    /** 8x8 pattern of the hatch style: 0 horizontal, 1 vertical, 2 \, 3 /, 4 cross, 5 diagonal cross. */
    private BufferedImage hatchImage() {
        // A fresh ARGB image starts with every pixel zero, which is fully transparent, so only the
        // hatch lines get colour and the background shows through.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        int rgb = color.getRGB();
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                boolean on;
                switch (hatch) {
                    case 0: on = y == 4; break;
                    case 1: on = x == 4; break;
                    case 2: on = x == y; break;
                    // For example, row y 0 sets x 7 and row y 7 sets x 0, which gives the
                    // anti-diagonal.
                    case 3: on = x == 7 - y; break;
                    case 4: on = x == 4 || y == 4; break;
                    case 5: on = x == y || x == 7 - y; break;
                    // An unknown hatch value leaves the whole tile transparent.
                    default: on = false; break;
                }
                if (on) {
                    image.setRGB(x, y, rgb);
                }
            }
        }
        return image;
    }
}
