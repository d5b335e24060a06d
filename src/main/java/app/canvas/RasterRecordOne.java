/*
 * Adds nothing to CompositeContextBase, so all of its behaviour is inherited.
 */
package app.canvas;

final class RasterRecordOne extends CompositeContextBase {
}
