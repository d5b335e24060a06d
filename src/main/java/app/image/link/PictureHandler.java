/*
 * Declares an ImageHandler subtype that adds no members, inheriting its behavior unchanged.
 */
package app.image.link;

public class PictureHandler extends ImageHandler {
}
