/*
 * Writes raw byte rows for an image context and then passes them along a chain of visitors.
 * visitBytes checks that the call covers the whole rectangle and that the settings' row size and
 * the data length hold enough bytes for it. It then writes through a decoder found for the context
 * and through the object CachedGlyphs keeps for this writer. Last, it hands the data to the
 * innermost delegate that is not a RawDataWriter. The CachedGlyphs registration made in the
 * constructor is what visitBytes looks up, and disposeUnmanaged removes it.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import decode.image.pixels.ImageRegionWriter;
import font.cache3.CachedGlyphs;

public class RawDataWriter extends DisposableBase implements ByteRectVisitor {

    private final ByteRectVisitor delegate;
    private final RasterImageBase context;
    private final RenderSettings rawDataSettings;

    public RawDataWriter(RasterImageBase context, RenderSettings rawDataSettings, ByteRectVisitor delegate) {
        super();

        if (rawDataSettings == null) {
            throw new NullArgumentException("rawDataSettings");
        }

        this.delegate = delegate;
        this.context = context;
        this.rawDataSettings = rawDataSettings;
        CachedGlyphs.register(this, context);
    }

    @Override
    public void visitBytes(IntRect rect, byte[] data, IntPoint start, IntPoint end) {
        if (data == null) {
            throw new NullArgumentException("data");
        }

        if (IntPoint.isNotEqual(start, rect.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (IntPoint.isNotEqual(end, new IntPoint(rect.right(), rect.bottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // Index of the byte holding the first bit of column x. With 4 bits per pixel and x = 3,
        // the first bit is 12, which is in byte 1.
        int startOffset = (rect.x() * rawDataSettings.getColorSpace().getBitsPerPixel()) / 8;
        // Number of bytes from the first pixel's byte through the byte holding the last bit before
        // right. With 4 bits per pixel, x = 3 and right = 10, this is 39 / 8 - 1 + 1 = 4. With 24
        // bits, x = 0 and right = 10, it is 30.
        int line = (rect.right() * rawDataSettings.getColorSpace().getBitsPerPixel() - 1) / 8 - startOffset + 1;

        if (rawDataSettings.getRowBytes() < line) {
            throw new ArgumentOutOfRangeException("rawDataSettings", StringUtils2.concatStrings("The line size for raw data settings is incorrect. Expected ", IntConversions.formatIntDefault(line), " bytes at least."));
        }

        // Example: rowBytes 32 and a height of 3 need at least 96 bytes, because every row but the
        // last is counted at full stride.
        int minSize = rawDataSettings.getRowBytes() * rect.height();
      
        // A single row only needs the bytes of that line.
        if (rect.height() == 1) {
            minSize = line;
        }

        if (data.length < minSize) {
            throw new ArgumentOutOfRangeException("data", StringUtils2.concatStrings("The raw data array cannot have less values than specified rectangle. Expected at least ", IntConversions.formatIntDefault(minSize), " raw data values."));
        }

        // When no decoder is found, the direct write is skipped, and the CachedGlyphs draw below
        // receives null.
        ImageRegionWriter writer = DecoderCache.getDecoder(context);

        if (writer != null) {
            writer.writeBytes(data, rect.cloneRect(), rawDataSettings);
        }

        CachedGlyphs.lookup(this).drawBytes(context, rect, data, rawDataSettings, writer);

        // Nested RawDataWriters are skipped, so only the innermost other visitor gets the data and
        // the intermediate writers do not write again.
        ByteRectVisitor current = delegate;
       
        while (ValueConverter.isInstanceOfType(current, RawDataWriter.class)) {
            current = ValueConverter.coerce(current, RawDataWriter.class).delegate;
        }
      
        current.visitBytes(rect, data, start, end);
    }

    /**
     * Ignores state. It passes copies of the rectangle and points so visitBytes and the delegates
     * work on their own instances.
     */
    @Override
    public void visitBytesWith(IntRect rect, byte[] data, IntPoint start, IntPoint end, ContentState state) {
        visitBytes(rect.cloneRect(), data, start.copy(), end.copy());
    }

    @Override
    protected final void disposeUnmanaged() {
       CachedGlyphs.unregister(this);
       super.disposeUnmanaged();
    }
}
