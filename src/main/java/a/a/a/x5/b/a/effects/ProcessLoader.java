/*
 * A stroke-shape callback bound to one EdgeBlurRenderer: applyTo passes the pixel array and index
 * to that renderer's blendTransparentPixel, and getKey puts this instance's identity hash before a
 * fixed suffix.
 */
package a.a.a.x5.b.a.effects;

final class ProcessLoader
  extends EdgeBlurRenderer.StrokeShape
{
  private EdgeBlurRenderer owner;
  
  ProcessLoader(EdgeBlurRenderer paramEdgeBlurRenderer)
  {
    super((byte) 0);
    this.owner = paramEdgeBlurRenderer;
  }
  
  @Override
  public final String getKey()
  {
    return System.identityHashCode(this) + "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.StrokeFillMapPartialLoader.InsideProcess(System.Int32[],int)";
  }
  
  @Override
  public final void applyTo(int[] paramArrayOfInt, int paramInt)
  {
    EdgeBlurRenderer.blendTransparentPixel(this.owner, paramArrayOfInt, paramInt);
  }
}
