/*
 * A plain field holder with package access whose fields are read and written directly; the two
 * static methods return fixed sizes.
 */
package app.path.arc;

import app.draw.style.Color2;

/**
 * The stroke and opacity properties an SVG element's style sets, collected before the stroke is
 * built. -1 in strokeWidth, dashOffset, lineCap or lineJoin means the property was not set; the
 * opacities and the transform scale start at 1.
 * <p>
 * Also gives the size an SVG document takes when neither it nor the caller gives one: the default
 * object size of CSS (CSS 2.1 section 10.3.2 and CSS Images 3 section 4.1: 300 by 150 pixels).
 */
final class TypedRecord {
    float fillOpacity = 1.0f;
    float opacity = 1.0f;
    boolean hasStroke;
    Color2 strokeColor;
    /**
     * Starts as an empty array, not null, so a reader can take its length without a null check.
     */
    float[] dashArray = new float[0];
    /**
     * The -1 sentinels let a reader tell an unset value from a value explicitly set to zero.
     */
    float dashOffset = -1.0f;
    int lineCap = -1;
    int lineJoin = -1;
    float strokeOpacity = 1.0f;
    float strokeWidth = -1.0f;
    float transformScale = 1.0f;

    /** The default object width of CSS, in pixels. */
    static float getDefaultWidth() {
        return 300.0f;
    }

    /** The default object height of CSS, in pixels. */
    static float getDefaultHeight() {
        return 150.0f;
    }
}
