/*
 * Checks at init that destIndexConverter is set. It then rejects a null converter, or one whose
 * payload version reads 0, unless ServiceProvider.create() reports LicenseType.Licensed. Its
 * convertPixels writes nothing.
 */
package image.pixel.convert;

import app.convert.NullArgumentException;
import font.cache3.PayloadDecoder;
import app.geometry.util.LicenseType;
import app.geometry.util.ServiceProvider;

public class  CustomColorConverter
  extends PixelConverter
{
  @Override
  protected final void onInit()
  {
    if (destIndexConverter == null) {
      throw new NullArgumentException("customColorConverter");
    }
    int i = converter != null ? PayloadDecoder.readVersion(converter) : 0;
    if ((i == 0) && (ServiceProvider.create() != LicenseType.Licensed)) {
      throw new NullArgumentException("customColorConverter", "The custom converter cannot be used in non-licensed mode.");
    }
  }
  
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6) {}
}
