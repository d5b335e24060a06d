package app.geom.shape;

import app.fax.tasks.Annotation2;

/**
 * A concrete Quad with no additions, which Box, Frame and Tile extend in turn.
 */
@Annotation2
public class Rect extends Quad
{
}
