/*
 * Renders a region of an image through a RowWriter. The writer is wrapped according to the image's
 * root version and the license type returned by ServiceProvider.create. A static set, guarded by
 * one lock, records the images being rendered. When CallerChecker.isNotLibraryClass(writer) is
 * false, a nested call for an image already in the set returns without rendering, and the finally
 * block removes the entry afterwards. GuardedListener forwards every row to its delegate. Under
 * the same writer check, it first passes the pixels to the decoder that DecoderCache gives for the
 * source image.
 */
package app.geometry.util;

import a.a.a.x5.collections.GrowableList;
import font.cache3.PayloadDecoder;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RowWriter;

public final class EvaluationGuard
{
  private static final GrowableList<RasterImageBase> activeSet = new GrowableList<>();
  private static final Object lock = new Object();

  public static void evaluate(RasterImageBase image, IntRect region, RowWriter writer) {
    boolean isEmbedded;

    if(!CallerChecker.isNotLibraryClass(writer)) {
      synchronized(EvaluationGuard.lock) {
        GrowableList<RasterImageBase> set = EvaluationGuard.activeSet;
        isEmbedded = set.containsItem(image);
        if(!isEmbedded) {
          set.add(image);
        }
      }
    }
    else {
      isEmbedded = false;
    }

    if(isEmbedded) {
      return;
    }

    try {
      int version = PayloadDecoder.rootVersion(image);
      LicenseType licenseType = ServiceProvider.create();
      // The guarded wrapper is used for version 1, or for version 0 under an Evaluation license.
      // Every other case gets a DelegatingFilter.
      boolean restrictEvaluationToFirstLevelImages = version == 0 && licenseType == LicenseType.Evaluation;
      boolean guardMainImage = restrictEvaluationToFirstLevelImages || version == 1;
      RowWriter rowWriter = guardMainImage ? new GuardedListener(image, writer) : new DelegatingFilter(writer);
      image.render(region, rowWriter);
    }
    finally {
      synchronized(EvaluationGuard.lock) {
        GrowableList<RasterImageBase> set1 = EvaluationGuard.activeSet;
        if(set1.containsItem(image)) {
          set1.remove(image);
        }
      }
    }
  }

  static final class GuardedListener implements RowWriter {
    private final RowWriter delegate;
    private final RasterImageBase source;

    public GuardedListener(RasterImageBase source, RowWriter delegate) {
      super();
      this.delegate = delegate;
      this.source = source;
    }

    @Override
    public final void writeRows(IntRect region, int[] pixels, IntPoint position, IntPoint canvasSize) {
      if(!CallerChecker.isNotLibraryClass(this.delegate)) {
        // This runs before the delegate receives the same pixels array.
        DecoderCache.getDecoder(this.source).writePixels(region, pixels);
      }

      this.delegate.writeRows(region, pixels, position, canvasSize);
    }
  }

}
