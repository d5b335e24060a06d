/*
 * Holds image output settings: resolution, labels, format, precision, colour space and an enabled
 * flag. It can be filled from NameSettings or through setters, and read back through getters.
 */
package app.codec2;

import app.chart.settings.NameSettings;
import app.error.PathException;
import app.imaging.Point2D2;
import app.rdf.RdfDocument;

public class ImageParams
{
  private int[] outputIndices;
  private String[] labels;
  private double resX;
  private double resY;
  private int format;
  private int precision;
  private RdfDocument colorSpace;
  private boolean enabled;
  private boolean resolutionSet;

  /**
   * Defaults are 72 x 72 resolution, format 0 and precision 24, with no resolution marked as set.
   */
  public ImageParams() {
    resX = 72.0;
    resY = 72.0;
    resolutionSet = false;
    format = 0;
    precision = 24;
    enabled = false;
  }

  public ImageParams(final NameSettings settings) {
    resX = 72.0;
    resY = 72.0;
    resolutionSet = false;
    format = 0;
    precision = 24;
    enabled = false;
    // Resolution from settings is accepted only when the count is 1; any other count with a
    // resolution present throws. Format is then overwritten with that count.
    resolutionSet = (settings.getResolution() != null);
    if (resolutionSet) {
      if (settings.getCount() == 1) {
        // X and Y are stored swapped here and in setResolution; getResolution passes resY, which
        // came from getX, as the first argument, so the pair reads back in its original order.
        resX = settings.getResolution().getY();
        resY = settings.getResolution().getX();
      }
      else
        throw new PathException("Resolution settings may be stored only for JP2 jpeg2000 images");
    }
    outputIndices = null;
    labels = settings.getNames();
    format = settings.getCount();
    colorSpace = settings.getStyle();
  }

  public RdfDocument getColorSpace() {
    return colorSpace;
  }

  public void setFormat(final int f) {
    format = f;
  }

  /**
   * A null resolution is ignored, so it never clears a resolution that was already set.
   */
  public void setResolution(final Point2D2 resolution) {
    if (resolution != null) {
      resolutionSet = true;
      this.resX = resolution.getY();
      this.resY = resolution.getX();
    }
  }

  public void setColorSpace(final RdfDocument cspace) {
    this.colorSpace = cspace;
  }

  public void setLabels(final String[] labels) {
    this.labels = labels;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setPrecision(final int prec) {
    this.precision = prec;
  }

  public void setEnabled(final boolean ena) {
    this.enabled = ena;
  }

  public boolean hasResolution() {
    return resolutionSet;
  }

  public String[] getLabels() {
    return labels;
  }

  public int getFormat() {
    return format;
  }

  public int getPrecision() {
    return precision;
  }

  public Point2D2 getResolution() {
    return new Point2D2(resY,resX);
  }

  public int[] getOutputIndices() {
    return outputIndices;
  }
}
