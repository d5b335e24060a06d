/*
 * Graphics object whose drawing target is a CommandListBuilder. getPath runs sortSegments before
 * build, so the built command list already has the brush slots assigned.
 */
package app.canvas;

import metadata.reader.ReservedMarker;
import java.awt.Rectangle;

public final class PathRecord
  extends GdiGraphics2D {

  PathRecord(final Rectangle viewport, final ReservedMarker size, final ReservedMarker resolution, final PixelSource img_factory) {
    super(new CommandListBuilder(viewport, size, resolution), img_factory);
  }

  /**
   * Prepares and returns the command list built so far.
   */
  public final EmfMetafile getPath() {
    final CommandListBuilder target = (CommandListBuilder) super.target;
    target.sortSegments();
    return target.build();
  }
}
