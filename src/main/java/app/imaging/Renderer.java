/*
 * Image source that can also render a clipped area into a RowWriter sink.
 */
package app.imaging;

public interface Renderer extends ImageSource {
   void render(IntRect clip, RowWriter sink);
}
