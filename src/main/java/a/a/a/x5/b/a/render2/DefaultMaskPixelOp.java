/*
 * Blends one pixel by passing mode, top, bottom and mask unchanged to
 * BlendingSampler.blendChannel; the constructor gives the base class a zero byte.
 */
package a.a.a.x5.b.a.render2;

import app.blend.modes.BlendMode;

/**
 * <summary>
 * Pixel blender that delegates to {@link BlendingSampler#blendChannel}.
 * </summary>
 */
final class DefaultMaskPixelOp
        extends BlendingSampler.PixelBlender {

    DefaultMaskPixelOp(final BlendingSampler sampler) {
        super((byte)0);
    }

    @Override
    public final int blendPixel(BlendMode mode, int top, int bottom, final byte mask) {
        return BlendingSampler.blendChannel(mode, top, bottom, mask);
    }
}
