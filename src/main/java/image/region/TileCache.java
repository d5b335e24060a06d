/*
 * Holds two integer-keyed dictionaries, created once and returned directly by the getters, so
 * callers change the cache's own contents. It also holds a short index that stays -1 until
 * setIndex is called.
 */
package image.region;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.buffer.FillableBuffer;
import a.a.a.x5.model.Node2;

public class TileCache {
    private final HashDictionary<Integer, Node2> pages;
    private final HashDictionary<Integer, FillableBuffer> tiles;
    private short index;

    public TileCache() {
        this.pages = new HashDictionary();
        this.tiles = new HashDictionary();
        this.index = -1;
    }

    public HashDictionary<Integer, Node2> getPages() {
        return this.pages;
    }

    public void setIndex(short value) {
        this.index = value;
    }

    public HashDictionary<Integer, FillableBuffer> getTiles() {
        return this.tiles;
    }

    public short getIndex() {
        return this.index;
    }
}
