/*
 * Converts between images and Record pixel data, and resamples images to a new size. Records hold
 * the width in start, the height in end and the pixel bytes in data. decodeRgba reads 3-byte
 * pixels in rows padded to 4 bytes, decodeBilevel reads one bit per pixel, and encodeImage writes
 * the same padded 3-byte layout that decodeRgba reads. Each decoder validates dimensions and data
 * length before allocating the bitmap. Every pixel loop locks the bitmap region, works through its
 * native buffer by stride, then unlocks it.
 */
package font.codec;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.PackedId;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.memory.NativeMemory;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.IntRect;
import a.a.a.x5.b.a.paint.IntSize;
import app.pdf.graphics.ColorInfo;
import app.pdf.graphics.GraphicsState;
import xfa.geometry.Record;

public final class ImageRenderer {

    public static ImageEncoder render(ImageEncoder image, IntSize size) {
        return renderWithMode(image, size, 5);
    }

    public static ImageEncoder renderWithMode(ImageEncoder image, IntSize size, int mode) {
        // The destination rectangle covers the whole target size, so the source is stretched to
        // fill it regardless of aspect ratio.
        IntRect imageRect = new IntRect(0, 0, size.getWidth(), size.getHeight());
        ImageEncoder bitmap = new Bitmap2(size.getWidth(), size.getHeight());
        bitmap.setResolution(image.getHorizontalResolution(), image.getVerticalResolution());
        GraphicsContext context = GraphicsContext.fromTarget(bitmap);
        try {
            context.setCompositingMode(1);
            context.setCompositingQuality(2);
            context.setInterpolationMode(mode);
            context.setSmoothingMode(2);
            context.setPixelOffsetMode(2);
            GraphicsState state = new GraphicsState();
            try {
                state.resetTo(3);
                context.drawImage(image, imageRect.copy(), 0, 0,
                        image.getWidth(), image.getHeight(), 2, state);
            } finally {
                // Disposal sits in finally blocks so the state and context are released even when
                // drawImage throws.
                state.dispose();
            }
        } finally {
            context.dispose();
        }
        return bitmap;
    }

    public static ImageEncoder decodeRgba(Record record) {
        if (record == null || record.getData() == null)
            return null;
        byte[] rgbaData = record.getData();
        long width = checkDimension(record.getStart());
        long height = checkDimension(record.getEnd());
        // A zero width or height skips the length check. Example: width 5 gives 15 bytes per row,
        // padded to 16, so 3 rows need 2·16+15 = 47 bytes. The division form compares row counts
        // without multiplying height by the row size, which could overflow.
        if (width > 0 && height > 0) {
            long lastRow = width * 3;
            long rowBytes = ((lastRow + 3) / 4) * 4;
            if (lastRow > rgbaData.length || (height - 1) > (rgbaData.length - lastRow) / rowBytes)
                throw new UnsupportedFormatException("Image data is shorter than the image size.");
        }
        Bitmap2 bitmap = new Bitmap2((int) record.getStart(), (int) record.getEnd());
        // A palette record is rejected only after the bitmap has been created.
        if (record.getIndices() != null)
            throw new UnsupportedFormatException("Image with color palette is not supported.");
        ColorInfo areaInfo = bitmap.lockRegion(
                new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                3, bitmap.getPixelFormat());
        int bytesPerPixel = ImageEncoder.bitsPerPixel(bitmap.getPixelFormat()) / 8;
        int rows = areaInfo.getHeight();
        int scanLength = areaInfo.getWidth() * bytesPerPixel;
        int stride = areaInfo.getStride();
        PackedId buffer = areaInfo.getBuffer();
        int sourceIndex = 0;
        for (int y = 0; y < rows; ++y) {
            int offset = y * stride;
            for (int x = 0; x < scanLength; x += bytesPerPixel) {
                // The three source bytes go to the first three pixel bytes in their stored order,
                // and the fourth byte is set to 255.
                NativeMemory.writeByte(buffer, offset + x, rgbaData[sourceIndex++]);
                NativeMemory.writeByte(buffer, offset + x + 1, rgbaData[sourceIndex++]);
                NativeMemory.writeByte(buffer, offset + x + 2, rgbaData[sourceIndex++]);
                NativeMemory.writeByte(buffer, offset + x + 3, (byte) 255);
            }
            // source rows are padded to a multiple of 4 bytes
            int align = sourceIndex % 4;
            // Example: after a 5-pixel row sourceIndex is 15 and align is 3, so one byte is
            // skipped to reach 16. This works because each row starts at a multiple of 4.
            if (align > 0)
                sourceIndex += 4 - align;
        }
        bitmap.unlockRegion(areaInfo);
        return bitmap;
    }

    public static ImageEncoder decodeBilevel(Record record, ColorValue colorA, ColorValue colorB) {
        if (record == null || record.getData() == null)
            return null;
        long width = checkDimension(record.getStart());
        long height = checkDimension(record.getEnd());
        // Bits run on across rows with no row padding, so width times height bits must fit in the
        // data. For example, 10×3 pixels need 30 bits, so 4 bytes.
        if (width * height > record.getData().length * 8L)
            throw new UnsupportedFormatException("Image data is shorter than the image size.");
        Bitmap2 bitmap = new Bitmap2((int) record.getStart(), (int) record.getEnd());
        ColorInfo area = bitmap.lockRegion(
                new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                3, bitmap.getPixelFormat());
        int bitDepth = ImageEncoder.bitsPerPixel(bitmap.getPixelFormat());
        int bytesPerPixel = bitDepth / 8;
        int rows = area.getHeight();
        int scanLength = area.getWidth() * bytesPerPixel;
        int stride = area.getStride();
        ColorValue current = new ColorValue();
        int[] index = new int[]{0};
        for (int y = 0; y < rows; ++y) {
            int offset = y * stride;
            for (int x = 0; x < scanLength; x += bytesPerPixel) {
                ColorValue candidate = colorA.copy();
                ColorValue fallback = colorB.copy();
                // one bit per pixel, least significant bit first
                boolean bit = (record.getData()[index[0] / 8] & 0xff & (0x1 << (index[0] % 8))) > 0;
                index[0] += 1;
                // A set bit selects colorB and a clear bit selects colorA.
                candidate = bit ? fallback : candidate;
                candidate.copyTo(current);
                PackedId buffer = area.getBuffer();
                // Channels are written blue, green, red, then 255 in the fourth byte.
                NativeMemory.writeByte(buffer, offset + x, current.getBlue());
                NativeMemory.writeByte(buffer, offset + x + 1, current.getGreen());
                NativeMemory.writeByte(buffer, offset + x + 2, current.getRed());
                NativeMemory.writeByte(buffer, offset + x + 3, (byte) 255);
            }
        }
        bitmap.unlockRegion(area);
        return bitmap;
    }

    /**
     * Rejects sizes that are negative or above Integer.MAX_VALUE, so the later int casts for the
     * bitmap size cannot wrap.
     */
    private static long checkDimension(long value) {
        if (value < 0 || value > Integer.MAX_VALUE)
            throw new UnsupportedFormatException("Invalid image size.");
        return value;
    }

    public static Record encodeImage(ImageEncoder image) {
        Record record = new Record();
        // Masking stores the int dimensions as unsigned longs in start and end, where the decoders
        // read them back.
        record.setStart(image.getWidth() & 0xffffffffL);
        record.setEnd(image.getHeight() & 0xffffffffL);
        // An image that is not a Bitmap2 is converted to a temporary Bitmap2, which is disposed at
        // the end. The caller's own image is never disposed here.
        Bitmap2 bitmap = ValueConverter.isInstanceOfType(image, Bitmap2.class)
                ? (Bitmap2) image
                : new Bitmap2(image);
        ColorInfo area = bitmap.lockRegion(
                new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                3, bitmap.getPixelFormat());
        int bytesPerPixel = ImageEncoder.bitsPerPixel(bitmap.getPixelFormat()) / 8;
        int rows = area.getHeight();
        int scanLength = area.getWidth() * bytesPerPixel;
        int stride = area.getStride();
        record.setData(new byte[rows * scanLength]);
        byte[] data = record.getData();
        PackedId buffer = area.getBuffer();
        int targetIndex = 0;
        for (int y = 0; y < rows; ++y) {
            int offset = y * stride;
            for (int x = 0; x < scanLength; x += bytesPerPixel) {
                // Only the first three bytes of each pixel are kept, and the fourth is dropped.
                data[targetIndex++] = NativeMemory.readByte(buffer, offset + x);
                data[targetIndex++] = NativeMemory.readByte(buffer, offset + x + 1);
                data[targetIndex++] = NativeMemory.readByte(buffer, offset + x + 2);
            }
            // target rows are padded to a multiple of 4 bytes
            int align = targetIndex % 4;
            // Padding uses targetIndex, which sits at a multiple of 4 at the start of every row,
            // matching what decodeRgba expects.
            if (align > 0)
                targetIndex += 4 - align;
        }
        bitmap.unlockRegion(area);
        if (bitmap != image)
            bitmap.dispose();
        return record;
    }
}
