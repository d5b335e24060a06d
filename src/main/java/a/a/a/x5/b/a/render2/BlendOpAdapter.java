/*
 * Adapts BlendingSampler.blendPreserveAlpha to the PixelBlender interface, forwarding each
 * blendPixel call's mode, both pixels and alpha unchanged.
 */
package a.a.a.x5.b.a.render2;

import app.blend.modes.BlendMode;

final class BlendOpAdapter extends BlendingSampler.PixelBlender {
  BlendOpAdapter(BlendingSampler sampler) {
    super((byte)0);
  }

  @Override
  public final int blendPixel(BlendMode mode, int top, int bottom, byte alpha) {
    return BlendingSampler.blendPreserveAlpha(mode, top, bottom, alpha);
  }
}
