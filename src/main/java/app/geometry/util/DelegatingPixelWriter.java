/*
 * Writes whole-rectangle pixel blocks in three steps. First it checks the arguments. Then it
 * passes the pixels to the decoder that DecoderCache gives for the target, if there is one. Next
 * it passes them to the CachedGlyphs entry registered for this writer. Last, it forwards them to
 * the innermost writer that is not a DelegatingPixelWriter. The entry is registered in the
 * constructor and unregistered on disposal, so writeRows needs a writer that has not been
 * disposed.
 */
package app.geometry.util;
import a.a.a.x5.b.a.array.StringUtils2;

public class DelegatingPixelWriter
  extends app.imaging.DisposableBase
  implements app.imaging.RowWriter
{
  public DelegatingPixelWriter(app.imaging.RasterImageBase target, app.imaging.RowWriter delegate) {
    this.delegate = delegate;
    this.target = target;
    // This pairs with lookup(this) in writeRows and unregister(this) in disposeUnmanaged.
    font.cache3.CachedGlyphs.register(this, target);
  }


  @Override
  public void writeRows(app.imaging.IntRect imageRect, int[] pixels, app.imaging.IntPoint start, app.imaging.IntPoint end) {
    if(pixels == null) {
      throw new app.convert.NullArgumentException("pixels");
    }
    // Only writes that cover the full rectangle are accepted. Start must equal its location, and
    // end must equal (right, bottom).
    if(app.imaging.IntPoint.isNotEqual(start, imageRect.location())) {
      throw new app.convert.ArgumentOutOfRangeException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
    }
    if(app.imaging.IntPoint.isNotEqual(end, new app.imaging.IntPoint(imageRect.right(), imageRect.bottom()))) {
      throw new app.convert.ArgumentOutOfRangeException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
    }
    // For example, a 4x3 rectangle needs at least 12 ints. Extra trailing values are allowed.
    int expectedSize = imageRect.width() * imageRect.height();
    if(pixels.length < expectedSize) {
      throw new app.convert.ArgumentOutOfRangeException("pixels", a.a.a.x5.b.a.array.StringUtils2.concatStrings("The pixels array cannot have less values than specified rectangle. Expected at least ", a.a.a.x5.b.a.array.IntConversions.formatIntDefault(expectedSize), " integer values."));
    }
    decode.image.pixels.ImageRegionWriter decoder = DecoderCache.getDecoder(target);
    // The decoder may be null. The renderer still gets called and receives that null.
    if(decoder != null) {
      decoder.writeInts(imageRect, pixels);
    }
    
    font.cache3.CachedGlyphs renderer = font.cache3.CachedGlyphs.lookup(this);
    renderer.drawInts(target, imageRect, pixels, target.getColorSpace(), decoder);

    // Skip nested wrappers and write straight to the innermost writer.
    app.imaging.RowWriter innerWriter = this.delegate;
    // Only the delegate's writeRows is bypassed, so the decoder and renderer steps of nested
    // wrappers do not run for this write.
    while(a.a.a.x5.b.a.convert.ValueConverter.isInstanceOfType(innerWriter, DelegatingPixelWriter.class)) {
      innerWriter = a.a.a.x5.b.a.convert.ValueConverter.coerce(innerWriter, DelegatingPixelWriter.class).delegate;
    }
    innerWriter.writeRows(imageRect, pixels, start, end);
  } 

  private final app.imaging.RowWriter delegate;
  private final app.imaging.RasterImageBase target;

  @Override
  protected final void disposeUnmanaged() {
    font.cache3.CachedGlyphs.unregister(this);
    super.disposeUnmanaged();
  }

}
