/*
 * A LayerInfo subclass that adds no members or behavior of its own.
 */
package app.psd;

public class DefaultLayerInfo extends LayerInfo {
}
