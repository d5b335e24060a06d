/*
 * Photo-filter adjustment layer that tints an int ARGB pixel array in three passes. First, each
 * channel is multiplied by the filter color into a separate buffer. Next, if the resource's
 * isEnabled is set, the tinted colors are shifted back to the source brightness. Last, source and
 * filtered pixels are blended by a density built from the layer's effective opacity and the
 * resource's opacity. Source alpha is kept, and the input array is overwritten and returned.
 */
package a.a.a.x5.colorfilter;

import app.format.blocks.BlockHeader;
import app.imaging.Color2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.error.InvalidArgumentException;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.psd.PsdHeader;
import app.image.raster.Pair;
import app.psd.resource.AbstractColorResource;

public final class PhotoFilterLayer extends AdjustmentLayer {
  private final double[] luminanceWeights = new double[]{0.297361D, 0.627355D, 0.075285D};
  private AbstractColorResource photoFilterResource;

  /**
   * Writes the red, green and blue bytes of an int into element 0 of the three arrays and ignores
   * alpha.
   */
  private static void splitRgb(int rgb, byte[] red, byte[] green, byte[] blue) {
    red[0] = (byte) (rgb >> 16 & 0xff);
    green[0] = (byte) (rgb >> 8 & 0xff);
    blue[0] = (byte) (rgb & 0xff);
  }

  private PhotoFilterLayer(PsdHeader header, BlockHeader[] blocks) {
    super(header, null, blocks);
    updateElements(blocks);
    // Every block is checked, so if several are color resources, the last one is used.
    for (BlockHeader block : blocks) {
      if (ValueConverter.isInstanceOfType(block, AbstractColorResource.class)) {
        this.photoFilterResource = (AbstractColorResource) block;
      }
    }

    if (this.photoFilterResource == null) {
      dispose();
      throw new InvalidArgumentException("Can not create PhotoFilter Adjustment Layer without PhflResource");
    }
  }

  public static PhotoFilterLayer create(PsdHeader header, BlockHeader[] blocks) {
    return new PhotoFilterLayer(header, blocks);
  }

  @Override
  public final Pair<int[], IntRect> mapPixels(IntRect bounds, int[] pixels, IntPoint topLeft, IntPoint bottomRight) {
    int[] output;
    Color2 color = null;
    byte[] tintRed = null;
    byte[] tintGreen = null;
    byte[] tintBlue = null;
    byte[] pixelRed = null;
    byte[] pixelGreen = null;
    byte[] pixelBlue = null;
    setLeft(topLeft.getX());
    setTop(topLeft.getY());
    setRight(bottomRight.getX());
    setBottom(bottomRight.getY());
    writePixels(bounds, pixels);
    color = this.photoFilterResource.getColor();
    int partial = (color.getRed() & 0xff) << 16;
    partial |= 0xff000000;
    partial |= (color.getGreen() & 0xff) << 8;
    int tint = partial | color.getBlue() & 0xff;
    int[] tintedBuffer = new int[pixels.length];
    // Blend weight t: for example, an effective opacity of 255 and a resource opacity of 50 give 1
    // × 0.5 = 0.5.
    double t = (computeEffectiveOpacity() & 0xff) / 255.0D * (this.photoFilterResource.getOpacity() / 100.0D);
    // multiply each colour channel by the filter colour, keeping the pixel's alpha
    for (int i = 0; i < pixels.length; i++) {
      int pixel = pixels[i];
      int red = (byte) (pixel >> 16) & 0xff;
      int tintR = (byte) (tint >> 16) & 0xff;
      // Integer division truncates: red 200 under a tint of 128 gives 25600 / 255 = 100.
      byte tr = (byte) (red * tintR / 255);
      int green = (byte) (pixel >> 8) & 0xff;
      int tintG = (byte) (tint >> 8) & 0xff;
      byte tg = (byte) (green * tintG / 255);
      int blue = (byte) pixel & 0xff;
      int tintB = (byte) tint & 0xff;
      byte tb = (byte) (blue * tintB / 255);
      int value = (tg & 0xff) << 8 | ((tr & 0xff) << 16 | pixel & ~0xffffff) | tb & 0xff;
      tintedBuffer[i] = value;
    }

    if (this.photoFilterResource.isEnabled()) {
      // shift the tinted colour back to the original luminance and spread any overflow above 255
      // over the channels that still have room
      for (int i = 0; i < pixels.length; i++) {

        pixelRed = new byte[]{0};
        pixelGreen = new byte[]{0};
        pixelBlue = new byte[]{0};
        splitRgb(pixels[i], pixelRed, pixelGreen, pixelBlue);
        // The source brightness uses weights that differ from luminanceWeights, which are applied
        // to the tinted color next.
        double l = (pixelRed[0] & 255) * 0.299D + (pixelGreen[0] & 255) * 0.587D + (pixelBlue[0] & 255) * 0.114D;
        int value = tintedBuffer[i];
        tintRed = new byte[]{0};
        tintGreen = new byte[]{0};
        tintBlue = new byte[]{0};
        splitRgb(value, tintRed, tintGreen, tintBlue);
        double[] colorValues = new double[]{tintRed[0] & 255, tintGreen[0] & 255, tintBlue[0] & 255};
        double tintedL = this.luminanceWeights[0] * colorValues[0] +
                this.luminanceWeights[1] * colorValues[1] +
                this.luminanceWeights[2] * colorValues[2];
        // Example: source (100, 100, 100) has l = 100, and filter (255, 128, 0) tints it to (100,
        // 50, 0), whose tintedL is about 61.1; adding 38.9 to each channel gives about (138.9,
        // 88.9, 38.9).
        colorValues[0] += l - tintedL;
        colorValues[1] += l - tintedL;
        colorValues[2] += l - tintedL;
        // excess is the weighted brightness that would be lost if channels above 255 were simply
        // cut off.
        double excess = MathOps.maxDouble(0.0D, colorValues[0] - 255.0D) * this.luminanceWeights[0] +
                MathOps.maxDouble(0.0D, colorValues[1] - 255.0D) * this.luminanceWeights[1] +
                MathOps.maxDouble(0.0D, colorValues[2] - 255.0D) * this.luminanceWeights[2];

        // Runs at most three rounds while excess exceeds 1. Each round splits excess evenly over
        // the channels still under 255 and raises each by its share divided by its own weight, so
        // its weighted gain equals the share. Any part pushed past 255 stays in excess for the
        // next round.
        for (int m = 0; m < 3 && !(excess <= 1.0D); m++) {
          double channelCount = 3.0D;
          for (int n = 0; n < 3; n++) {
            if (colorValues[n] >= 255.0D)
              channelCount--;
          }
          double newExcess = excess / channelCount;
          for (int j = 0; j < 3; j++) {
            if (colorValues[j] < 255.0D) {
              double adjust = newExcess / this.luminanceWeights[j];
              colorValues[j] += adjust;
              excess -= (adjust - MathOps.maxDouble(0.0D, colorValues[j] - 255.0D)) * this.luminanceWeights[j];
            }
          }
        }
        // Alpha is set to opaque here, but the blend below takes alpha from the source pixel, so
        // this does not reach the output.
        int k = 0xff000000;
        k |= (ConvertUtil.toByte(MathOps.minDouble(255.0D, MathOps.maxDouble(0.0D, colorValues[0]))) & 0xff) << 16;
        k |= (ConvertUtil.toByte(MathOps.minDouble(255.0D, MathOps.maxDouble(0.0D, colorValues[1]))) & 0xff) << 8;
        k |= ConvertUtil.toByte(MathOps.minDouble(255.0D, MathOps.maxDouble(0.0D, colorValues[2]))) & 0xff;
        tintedBuffer[i] = k;
      }
    }
    // blend the original and the filtered pixels by the effective density
    for (int idx = 0; idx < pixels.length; idx++) {

      int k = pixels[idx];
      int a = tintedBuffer[idx];
      double inverse = 1.0D - t;
      // Each channel becomes source × (1 − t) + filtered × t; with t = 0.5, a source red of 200
      // and a filtered red of 100 blend to 150.
      byte blendR = ValueConverter.castToByte((k >> 16 & 0xff) * inverse + (a >> 16 & 0xff) * t);
      byte blendG = ValueConverter.castToByte((k >> 8 & 0xff) * inverse + (a >> 8 & 0xff) * t);
      pixels[idx] = ValueConverter.castToByte((k & 0xff) * inverse + (a & 0xff) * t) & 0xff
              | ((blendR & 0xff) << 16 | k & ~0xffffff | (blendG & 0xff) << 8);
    }
    output = pixels;
    return new Pair<>(output, bounds.copy());
  }
}
