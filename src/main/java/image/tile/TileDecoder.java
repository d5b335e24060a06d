package image.tile;

import app.imaging.IntRect;

/** Strategy for decoding the pixels of one tile. */
public interface TileDecoder {
    /**
     * Decode a tile and return its pixels.
     *
     * @param tileIndex      Tile index in the tile grid
     * @param tileX          Tile column index
     * @param tileY          Tile row index
     * @param pixelsToDecode Region within the tile to decode
     * @return pixel array, or {@code null} if nothing was decoded
     */
    int[] decodeTile(int tileIndex, int tileX, int tileY, IntRect pixelsToDecode);
}
