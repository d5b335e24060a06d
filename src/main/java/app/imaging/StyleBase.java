/*
 * Empty annotated base class; StrokeStyle extends it.
 */
package app.imaging;

import app.fax.tasks.Annotation2;

@Annotation2
public class StyleBase {
}
