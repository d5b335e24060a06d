/*
 * A PreviewImage of one OdfDocument page that adds no behavior.
 */
package odf.draw;

public class SlideImage extends PreviewImage {
    public SlideImage(OdfDocument document, int page) {
        super(document, page);
    }
}
