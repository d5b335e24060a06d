/*
 * Picks a resampler from the scale ratios and runs it on a packed image. A stride of 0 is rejected
 * unless the image is empty. If either target ratio is below 3, factory code 1 is used, otherwise
 * code 2. Null comes back if the factory gives no resampler.
 */
package app.geometry.util;

import app.convert.NullArgumentException;
import xmp.error.XmpRuntimeException;

final class ImageScalerSelector implements PixelTransform {
   @Override
   public final int[] transform(int[] packedImage, int stride, int targetWidth, int targetHeight) {
      if(packedImage == null) {
         throw new NullArgumentException("packedImage");
      } else if(stride == 0 && packedImage.length != 0) {
         throw new XmpRuntimeException("Invalid image width");
      } else {
         ArgbSplitter unpacked = new ArgbSplitter(packedImage, stride);
         double widthRatio = (double)targetWidth / (double)unpacked.getWidth();
         double heightRatio = (double)targetHeight / (double)unpacked.getHeight();
         PixelTransform scaler;
         // For example, scaling from 100 to 250 wide gives a ratio of 2.5, so code 1 is chosen.
         if(widthRatio < 3.0D || heightRatio < 3.0D) {
            scaler = (new ResamplerFactory()).createResampler(1);
         } else {
            scaler = (new ResamplerFactory()).createResampler(2);
         }

         if(scaler != null) {
            return scaler.transform(packedImage, stride, targetWidth, targetHeight);
         }
      }

      return null;
   }
}
