/*
 * Carries mutable rendering hints with defaults and offers static screen and resolution queries.
 * LengthResolver, for one, takes all its DPI factors from computeDpi.
 */
package app.path.arc;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

class ViewportSize
{
  app.draw.style.Color2 unit = app.draw.style.Color2.DEFAULT;

  boolean unitsReady = true;
  int dpiHint = -1;
  int fontSizeHint = -1;
  float[] dashArray = app.util.array.ArrayUtils.EMPTY_FLOATS;
  float opacity = -1.0f;
  float offset;
  float scaleX = 1f;
  float scaleY = 1f;
  float scaleZ = 1f;
  float scaleW = 1f;

  public static float screenWidth()
  {
    // With no toolkit, a headless environment, or a HeadlessException from the toolkit, the width
    // falls back to 1024. screenHeight mirrors this with 768.
    if (Toolkit.getDefaultToolkit() == null)
    {
      return 1024;
    }

    if (GraphicsEnvironment.isHeadless()
        || GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())
    {
      return 1024;
    }
    try
    {
      return (float)Toolkit.getDefaultToolkit().getScreenSize().width;
    }
    catch (HeadlessException e)
    {
      return 1024;
    }
  }

  public static float screenHeight()
  {
    if (Toolkit.getDefaultToolkit() == null)
    {
      return 768;
    }

    if (GraphicsEnvironment.isHeadless()
        || GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())
    {
      return 768;
    }
    try
    {
      return (float)Toolkit.getDefaultToolkit().getScreenSize().height;
    }
    catch (HeadlessException e)
    {
      return 768;
    }
  }

  public static float computeDpi()
  {
    // Each call creates a new graphics object and disposes it in finally, so it is released even
    // if reading the vertical resolution throws.
    final app.draw.style.TextGraphics textGraphics = app.draw.style.TextGraphics.create();
    try
    {
      return textGraphics.getResolutionY();
    }
    finally
    {
      textGraphics.dispose();
    }
  }
}
