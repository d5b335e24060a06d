/*
 * A rendering-hint key that no value fits.
 */
package app.canvas;

import java.awt.RenderingHints;

/**
 * renderer hints.
 */
final class HintKey
  extends RenderingHints.Key {
  HintKey(final int priv, final String id) {
    super(priv);
  }

  // no value is accepted for this key
  @Override
  public boolean isCompatibleValue(final Object value) {
    // RenderingHints.put therefore throws IllegalArgumentException for any value paired with this
    // key, null included.
    return false;
  }
}
