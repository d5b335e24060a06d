/*
 * Declares PngTag, an interface with no members.
 */
package app.png.tag;

public interface PngTag {
}
