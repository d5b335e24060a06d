/*
 * The final leaf of the Rect, Box, Frame chain, adding no members.
 */
package app.geom.shape;

import app.fax.tasks.Annotation2;

@Annotation2
public final class Tile extends Frame
{
}
