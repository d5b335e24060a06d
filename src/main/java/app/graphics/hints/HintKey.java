package app.graphics.hints;

import java.awt.RenderingHints;

public final class HintKey
  extends RenderingHints.Key
{
  private String name;

  public HintKey(int key, String name)
  {
    // Only one live HintKey may hold a given key number; a duplicate throws.
    super(key);

    this.name = name;
  }

  // any value is accepted for this key
  @Override
  public boolean isCompatibleValue(Object value)
  {
    return true;
  }
}
