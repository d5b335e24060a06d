/*
 * Channel-mixer adjustment layer in which each output channel is a weighted sum of the input red,
 * green and blue plus a constant, scaled by 0.01 and clamped to 0–255. The three
 * ChannelMixerChannel entries, keyed 0 to 2, wrap the resource's channel blocks, and each one
 * carries a MixerRefreshListener. mapPixels mixes the pixel array in place, keeps each pixel's
 * alpha and returns the same array. When isPreserveLuminosity is set, it then turns every pixel
 * gray.
 */
package a.a.a.x5.colorfilter;

import app.format.blocks.BlockHeader;
import a.a.a.x5.collections.HashDictionary;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.MathOps;
import app.psd.PsdHeader;
import app.image.raster.Pair;
import a.a.a.x5.b.a.render2.ColorConverter;

public final class ChannelMixerLayer extends ChannelMixerBaseLayer {
  HashDictionary<Integer, ChannelMixerChannel> channels = new HashDictionary<>();

  private ChannelMixerLayer(PsdHeader header, BlockHeader[] blocks) {
    super(header, blocks);
    for (int i = 0; i < 3; i++) {
      ChannelMixerChannel channel = new ChannelMixerChannel(getMixerResource().getChannel(i));
      this.channels.add(i, channel);
      channel.changed.append(new MixerRefreshListener(this));
    }
  }

  public static ChannelMixerLayer create(PsdHeader imageHeader, BlockHeader[] blocks) {
    return new ChannelMixerLayer(imageHeader, blocks);
  }

  @Override
  public final Pair<int[], IntRect> mapPixels(IntRect bounds, int[] pixels, IntPoint topLeft, IntPoint bottomRight) {
    setRight(bottomRight.getX());
    setLeft(topLeft.getX());
    setTop(topLeft.getY());
    setBottom(bottomRight.getY());
    writePixels(bounds.copy(), pixels);
    byte[] r = null;
    byte[] g = null;
    byte[] b = null;
    byte[] a = null;
    for (int i = 0; i < pixels.length; i++) {
      r = new byte[]{0};
      g = new byte[]{0};
      b = new byte[]{0};
      a = new byte[]{0};
      ColorConverter.unpackArgb(pixels[i], r, g, b, a);
      byte rx = r[0];
      byte gx = g[0];
      byte bx = b[0];
      byte ax = a[0];
      // values starts as the source colors, and channel j overwrites slot j, so key 0 feeds red,
      // key 1 green and key 2 blue.
      byte[] values = new byte[]{rx, gx, bx};
      for (int j = 0; j < this.channels.size(); j++) {
        ChannelMixerChannel channel = this.channels.get(j);
        // Example: with a red weight of 150, other weights 0, constant 0 and source red 200, the
        // result is 0.01 × 30000 = 300, which is clamped to 255; a constant of 10 on its own adds
        // 0.01 × 2550 = 25.5.
        values[j] = ConvertUtil.toByte(MathOps.minDouble(255.0D, MathOps.maxDouble(0.0D, 0.01D * (
                channel.getConstant() * 255 +
                        channel.getRed() * (r[0] & 255) +
                        channel.getGreen() * (g[0] & 255) +
                        channel.getBlue() * (b[0] & 255)))));
      }
      pixels[i] = ColorConverter.packArgb(values[0], values[1], values[2], ax);
    }
    if (isPreserveLuminosity()) {
      for (int i = 0; i < pixels.length; i++) {
        r = new byte[1];
        g = new byte[1];
        b = new byte[1];
        ColorConverter.unpackRgb(pixels[i], r, g, b);
        // The gray level comes from maxUnsignedByte over the mixed red, green and blue and is
        // written to all three channels.
        byte gray = MathOps.maxUnsignedByte(r[0], MathOps.maxUnsignedByte(g[0], b[0]));
        pixels[i] = ColorConverter.packRgb(gray, gray, gray);
      }
    }
    return new Pair<>(pixels, bounds.copy());
  }
}
