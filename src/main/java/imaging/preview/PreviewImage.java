/*
 * Abstract PreviewBase subclass with no members, extended by DefaultPreviewImage.
 */
package imaging.preview;

public abstract class PreviewImage extends PreviewBase {
}
