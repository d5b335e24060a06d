/*
 * Reads the whole stream into memory, finds the component count in the first JPEG frame header,
 * and lets the platform decoder turn the bytes into ARGB pixels. start must run before next; until
 * then pixels is null and next returns -1. next then walks the pixels in row order and keeps its
 * place in index and component. It hands out one byte per pixel for gray data and three bytes per
 * pixel for colour data.
 */
package imaging.header;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.convert.InvalidOperationException;
import app.io4.SeekableStream;

import java.io.ByteArrayOutputStream;

/**
 * Decodes JPEG (DCT) data to samples, the way the DCTDecode filter hands them on: row by row, one
 * byte per component, the components of a pixel together (gray for one component, red, green and
 * blue for three). The frame header (SOFn) gives the component count; the platform's decoder
 * decodes the image. Four-component (CMYK) data is not decoded by the platform.
 */
public final class HeaderReader {
    private final SeekableStream input;
    /**
     * ARGB pixels of the decoded image, rows back to back; null until start has run.
     */
    private int[] pixels;
    private int components;
    /**
     * index is the pixel being read; component is the byte within it (0 red, 1 green, 2 blue), and
     * is used only for three-component data.
     */
    private int index;
    private int component;

    public HeaderReader(SeekableStream input) {
        this.input = input;
    }

    /** Reads and decodes the whole JPEG stream. */
    public void start() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends on any read result of 0 or less, so a read that returns 0 stops it just as
        // end of stream does.
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, n);
        }
        byte[] data = bytes.toByteArray();
        components = frameComponents(data);
        // Checked before decoding, so CMYK data, or a stream with no frame header (count 0), fails
        // without calling the platform decoder.
        if (components != 1 && components != 3) {
            throw new InvalidOperationException("JPEG data with " + components + " components cannot be decoded.");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new InvalidOperationException("The JPEG data cannot be decoded.");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        pixels = new int[width * height];
        // The stride equals the width, so pixel (x, y) lands at y * width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        index = 0;
        component = 0;
    }

    /** The next sample (0-255), or -1 after the last one. */
    public int next() {
        if (pixels == null || index >= pixels.length) {
            return -1;
        }
        int argb = pixels[index];
        int sample;
        if (components == 1) {
            // Gray data: the red byte of the decoded pixel is taken as the gray sample.
            sample = (argb >> 16) & 0xFF;
            index++;
        } else {
            // Shifts of 16, 8 and 0 pick red, green and blue for components 0, 1 and 2; the pixel
            // index moves on only after the third byte.
            sample = (argb >> (16 - 8 * component)) & 0xFF;
            if (++component == 3) {
                component = 0;
                index++;
            }
        }
        return sample;
    }

    /**
     * The component count of the first frame header: markers 0xC0-0xCF other than DHT (0xC4),
     * JPG (0xC8) and DAC (0xCC); 0 when there is none.
     */
    private static int frameComponents(byte[] data) {
        // Starts past the two-byte SOI marker at the head of the stream.
        int at = 2;
        while (at + 4 <= data.length) {
            if ((data[at] & 0xFF) != 0xFF) {
                at++;
                continue;
            }
            int marker = data[at + 1] & 0xFF;
            // A 0xFF after 0xFF is fill, so move one byte and try the next 0xFF as the marker
            // start.
            if (marker == 0xFF) {
                at++;
                continue;
            }
            // SOI, TEM and RST0-RST7 carry no length field, so only their two marker bytes are
            // skipped.
            if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                at += 2;
                continue;
            }
            int length = ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                // In a frame header the component count follows the marker (2 bytes), length (2),
                // precision (1), height (2) and width (2), so it sits 9 bytes after the 0xFF.
                return at + 9 < data.length ? data[at + 9] & 0xFF : 0;
            }
            // The length counts its own two bytes but not the marker, so the next segment starts 2
            // + length bytes on.
            at += 2 + length;
        }
        return 0;
    }
}
