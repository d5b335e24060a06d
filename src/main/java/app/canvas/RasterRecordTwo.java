/*
 * Empty subclass; every behaviour is inherited from CompositeContextBase unchanged.
 */
package app.canvas;

final class RasterRecordTwo extends CompositeContextBase {
}
