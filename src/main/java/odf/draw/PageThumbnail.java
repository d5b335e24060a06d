/*
 * A PreviewImage of one OdfDocument page that adds no behavior.
 */
package odf.draw;

public class PageThumbnail extends PreviewImage {
    public PageThumbnail(OdfDocument document, int page) {
        super(document, page);
    }
}
