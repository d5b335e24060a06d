/*
 * Holds a layer count and an array of IntRect layers, both by plain assignment. The count is set
 * on its own, and nothing here checks it against the array's length.
 */
package a.a.a.x5.model;

import app.imaging.IntRect;

public final class LayerState extends Element2 {
    private int layerCount;
    private IntRect[] layers;

    public final void setLayers(IntRect[] intRectArr) {
        this.layers = intRectArr;
    }

    public final int getLayerCount() {
        return this.layerCount;
    }

    public final void setLayerCount(int i) {
        this.layerCount = i;
    }
}
