/*
 * Writes 64-bit pixel data for an image context and then passes it along a chain of visitors.
 * visit accepts only a call that covers the whole rectangle and holds enough longs. It writes the
 * pixels through a decoder looked up for the context, then through the object that CachedGlyphs
 * holds for this writer. Finally it hands the same data to the innermost delegate that is not
 * itself a ChainedPixelWriter. The constructor registers the instance with CachedGlyphs against
 * its context, visit looks that registration up, and disposeUnmanaged removes it.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RectVisitor;
import decode.image.pixels.ImageRegionWriter;
import font.cache3.CachedGlyphs;

public class ChainedPixelWriter extends DisposableBase implements RectVisitor {
    
    /**
     * Next visitor in the chain. visit walks past any nested ChainedPixelWriter to reach the first
     * visitor of another type.
     */
    private RectVisitor delegate;
    private RasterImageBase context;
    
    public ChainedPixelWriter(RasterImageBase context, RectVisitor delegate) {
        super();

        this.delegate = delegate;
        this.context = context;
        CachedGlyphs.register(this, context);
    }
    
    /**
     * Every call throws, because this writer handles only the long[] pixel path.
     */
    @Override
    public void writeRows(IntRect rect, int[] pixels, IntPoint start, IntPoint end) {
        throw new UnsupportedFormatException(StringUtils2.concatStrings("The processor ", ArrayUtil.typeInfo(this).getName(), " doesn't work with 32-bit data."));
    }

    @Override
    public void visit(IntRect rect, long[] pixels, IntPoint start, IntPoint end) {
        if (pixels == null) {
            throw new NullArgumentException("pixels");
        }

        if (IntPoint.isNotEqual(start, rect.getLocation())) {
            throw new ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
        }

        if (IntPoint.isNotEqual(end, new IntPoint(rect.right(), rect.bottom()))) {
            throw new ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
        }

        // Example: a 4x3 rectangle needs at least 12 longs. A longer array is accepted, and its
        // extra values are still passed on.
        int minimalSize = rect.width() * rect.height();

        if (pixels.length < minimalSize) {
            throw new ArgumentOutOfRangeException("pixels", StringUtils2.concatStrings("The pixels array cannot have less values than specified rectangle. Expected at least ", IntConversions.formatIntDefault(minimalSize), " integer values."));
        }

        // When no decoder is found, the direct write is skipped, but the CachedGlyphs draw below
        // still runs and receives null.
        ImageRegionWriter writer = DecoderCache.getDecoder(context);
        if (writer != null) {
            writer.writeLongs(rect, pixels);
        }

        CachedGlyphs.lookup(this).drawLongs(context, rect, pixels, context.getColorSpace(), writer);

        // Skip over nested writers of this type and hand the data to the innermost visitor.
        RectVisitor current =  this.delegate;
        while (ValueConverter.isInstanceOfType(current, ChainedPixelWriter.class)) {
            current = ValueConverter.coerce(current, ChainedPixelWriter.class).delegate;
        }

        // Only the innermost visitor gets the data here. The intermediate ChainedPixelWriters do
        // not repeat their own writes for this call.
        current.visit(rect, pixels, start, end);
    }
    
    @Override
    protected final void disposeUnmanaged() {
        CachedGlyphs.unregister(this);
        super.disposeUnmanaged();
    }
}
