/*
 * Revisioned decoder entry that tests whether a stream can be loaded and supplies the factory that
 * creates the image.
 */
package app.imaging;

public interface ImageDecoder extends Revisioned
{
   ImageFactory getFactory();

   boolean canLoad(SeekableStream stream, ContentState state);
}
