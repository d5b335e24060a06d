/*
 * Adds no members to Rect and inherits its four-corner quad behaviour unchanged.
 */
package app.geom.shape;

import app.fax.tasks.Annotation2;

@Annotation2
public class Box extends Rect
{
}
