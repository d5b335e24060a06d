/*
 * A final subclass that adds nothing to CompositeContextBase; all behaviour is inherited.
 */
package app.canvas;

final class RasterDataRecordB extends CompositeContextBase {
}
