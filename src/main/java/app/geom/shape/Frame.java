package app.geom.shape;

import app.fax.tasks.Annotation2;

/**
 * Box subtype with no members of its own.
 */
@Annotation2
public class Frame extends Box
{
}
