/*
 * Groups what the header parsers fill in about one raw file. The pattern and pixel-info objects
 * are made once with the state and never replaced, so parsers write into the instances the getters
 * return. Timestamp and focal length are plain values that stay 0 until set.
 */
package app.internal.decode;

import a.a.a.x5.b.a.decode.PatternSource;
import a.a.a.x5.b.a.decode.PixelInfo;

/**
 * The shooting facts of a camera-raw file that the header parsers fill in: the lens data of the
 * maker note (pattern), the lens and mount facts (pixel info), the time the picture was taken
 * (seconds since 1970, UTC) and the focal length in millimetres.
 */
public final class CodecState {
    private final PatternSource pattern = new PatternSource();
    private final PixelInfo pixelInfo = new PixelInfo();
    private long timestamp;
    private float focalLength;

    public PatternSource getPattern() {
        return pattern;
    }

    public PixelInfo getPixelInfo() {
        return pixelInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long value) {
        timestamp = value;
    }

    public float getFocalLength() {
        return focalLength;
    }

    public void setFocalLength(final float value) {
        focalLength = value;
    }
}
