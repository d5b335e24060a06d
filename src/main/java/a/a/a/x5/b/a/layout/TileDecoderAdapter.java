/*
 * Measurer that forwards every text measurement to the owning LayoutEngine's measureText and
 * returns that call's int-array and rectangle pair unchanged, doing no work of its own.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.Color2;
import app.imaging.FloatSize;
import app.imaging.FontDescriptor;
import app.imaging.IntRect;
import app.image.raster.Pair;

/** @packageprivate */
final class TileDecoderAdapter extends LayoutEngine.Measurer {

  // Fields
  
  private LayoutEngine owner;
  
  // Constructor
  
  /** @packageprivate */
  TileDecoderAdapter(LayoutEngine owner) {
    super((byte) 0);
    this.owner = owner;
  }
  
  // Superclass LayoutEngine.Measurer
  
  @Override /* LayoutEngine.Measurer */
  public final Pair<int[], IntRect> measure(String text, FontDescriptor font, Color2 color, FloatSize transform)
  {
    return owner.measureText(text, font, color, transform);
  }

}
