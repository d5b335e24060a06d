/*
 * A final subclass that adds nothing to CompositeContextBase; all behaviour is inherited.
 */
package app.canvas;

final class RasterDataRecordC extends CompositeContextBase {
}
