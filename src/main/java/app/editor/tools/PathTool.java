package app.editor.tools;

import app.draw.style.Transform;
import app.engine.drawing.StateHolder;

/**
 * <p>State holder used by the {@link ImageEditor Cdr path painter};
 * it creates a new, empty {@link Transform} when one is needed.
 *
 */
public class PathTool extends StateHolder {

  public PathTool(StateHolderConfig config) {
    super(config);
  }

  /**
   * Each call returns a new Transform, so no instance is shared between callers.
   */
  @Override
  protected final Transform createTransform() {
    return new Transform();
  }

}
