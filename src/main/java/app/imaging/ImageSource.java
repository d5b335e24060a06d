/*
 * Contract for a pixel source that processes an area with render settings through a visitor.
 */
package app.imaging;

public interface ImageSource {
   boolean isReady();

   void process(IntRect area, RenderSettings settings, ByteRectVisitor visitor);

   RenderSettings getOptions();
}
