/*
 * Pairs a layout encoder factory with a check on whether given image options can be encoded.
 */
package app.imaging;

public interface ImageCodec
{
   LayoutFactory getEncoder();

   boolean canEncode(ImageOptions options);
}
