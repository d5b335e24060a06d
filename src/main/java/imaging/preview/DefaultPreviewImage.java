/*
 * Final PreviewImage subclass that adds nothing to its parent.
 */
package imaging.preview;

public final class DefaultPreviewImage extends PreviewImage {
}
