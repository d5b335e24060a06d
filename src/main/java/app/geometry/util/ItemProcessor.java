/*
 * Callback that handles one IntRect region per call.
 */
package app.geometry.util;

import app.imaging.IntRect;

public interface ItemProcessor
{
  void process(IntRect region);
}
