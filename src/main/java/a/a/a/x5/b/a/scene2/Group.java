/*
 * Holds an array of Layer objects, returned as the same array that was set.
 */
package a.a.a.x5.b.a.scene2;

public class Group {
  private Layer[] layers;

  public void setLayers(Layer[] layers) {
    this.layers = layers;
  }

  public Layer[] getLayers() {
    return layers;
  }
}
