/*
 * Reuses ArcAngleHandler unchanged for the kind and angles of its nodes.
 */
package app.image.link;

public class SubArcHandler extends ArcAngleHandler {
}
