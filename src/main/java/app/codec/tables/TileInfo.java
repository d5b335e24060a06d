/*
 * A mutable record of one tile. The current layer, resolution, component and precinct fields start
 * at zero and hold where the progression walk stands.
 */
package app.codec.tables;

/**
 * One tile of the frame: its area, components, coding order and the progression position.
 */
final class TileInfo {
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public TileComponent[] components;
    public int progressionOrder = 0;
    public int layerCount = 0;
    public int componentTransform = 0;
    public int maxResolution = 0;
    public int currentLayer = 0;
    public int currentResolution = 0;
    public int currentComponent = 0;
    public int currentPrecinct = 0;
    public TileInfo() {
    }
}
