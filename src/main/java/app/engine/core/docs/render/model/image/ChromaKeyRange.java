/*
 * Holds a pair of colours bounding a colour key; the constructor stores both references as given,
 * with no checks, and the getters return those same objects.
 */
package app.engine.core.docs.render.model.image;

import app.draw.style.Color2;

/**
 * The colour key of an image: pixels whose colour lies between low and high are transparent.
 */
public class ChromaKeyRange {
    private final Color2 low;
    private final Color2 high;

    public ChromaKeyRange(Color2 low, Color2 high) {
        this.low = low;
        this.high = high;
    }

    public Color2 getLow() {
        return low;
    }

    public Color2 getHigh() {
        return high;
    }
}
