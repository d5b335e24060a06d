/*
 * Per-frame offsets and flags, each a short, read when frames are packed into layers.
 */
package app.image.frame;

public interface FrameInfo {
    short getOffsetX();

    short getOffsetY();

    short getFlags();
}
