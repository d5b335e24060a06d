/*
 * Null-checked wrappers over ArrayMarker. seek lays out a tile, position reports its decoded size,
 * and checkTile decodes only when the laid-out tile matches the requested index. So seek must come
 * before checkTile.
 */
package a.a.a.x5.b.a.codec;

/** Entry points of the tile decoder (ArrayMarker) for the code stream reader. */
public final class TileUtil {

    private TileUtil() {
    }

    /** Lays out tile number tileIndex for decoding. */
    public static boolean seek(final ArrayMarker tcd, final long tileIndex) {
        return tcd != null && tcd.initTile((int) tileIndex);
    }

    /** The size in bytes of the laid-out tile's decoded samples. */
    public static long position(final ArrayMarker tcd) {
        return tcd == null ? 0 : tcd.decodedTileSize();
    }

    /**
     * Decodes the laid-out tile from its code stream data (length bytes of data). False when the
     * tile laid out is another one or its data cannot be read.
     */
    public static boolean checkTile(final ArrayMarker tcd, final byte[] data, final long length, final long tileIndex,
            final QueueState index, final ImageDecoderBase decoder) {
        // index and decoder are not used here; a null tcd or a different tile index gives false.
        if (tcd == null || tcd.getTileIndex() != (int) tileIndex) {
            return false;
        }
        return tcd.decodeTile(data, length);
    }
}
