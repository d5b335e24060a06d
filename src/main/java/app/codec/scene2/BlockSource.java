package app.codec.scene2;

import a.a.a.x5.b.a.scene2.Group;
import app.codec.block.Precinct;
import app.codec.block.Tile;
import app.codec.meta.TableInfo;

/**
 * What BlockCoder reads from the tile coder when it writes the packets of the current tile: the
 * image and the coding parameters, the tile's number, its coding data and parameters, and which
 * tile-part and progression it is writing.
 */
public interface BlockSource {
    /** The image being coded. */
    Tile getTile();

    /** The coding parameters of the image. */
    TableInfo getCodingStyle();

    /** The number of the current tile. */
    long getBlockIndex();

    /** The coding data of the current tile; its first layer is the tile's. */
    Group getLayerGroup();

    /** The coding parameters of the current tile (its layer count among them). */
    Precinct getSizes();

    /** The number of the tile-part being written. */
    long getStep();

    /** The position of the tile-part marker in the progression, for tile-part splitting. */
    int getStride();

    /** The progression (0 for the main one, then one per progression order change). */
    int getComponent();
}
