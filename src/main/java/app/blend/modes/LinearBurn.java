package app.blend.modes;

/**
 * Linear burn: base + sRGB - 255, floored at 0 (200 and 100 give 45), then mixed with base by
 * opacity.
 */
public class LinearBurn extends BlendMode {

  public LinearBurn() {
    super(1818391150L );
  }

  @Override
  public byte blend( byte base, byte sRGB, byte dstA, byte dstA2, byte srgb) {
    int val = sRGB&0xFF;
    int F1 = (base&0xFF);
    int F2 = 0xFF - F1;
    return lerp(F1, (byte)((val< F2) ? 0 : val-F2)&0xFF, dstA&0xFF );
  }

}
