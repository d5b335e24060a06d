/*
 * Integer width and height pair passed to Command.execute.
 */
package app.script.command;

import app.convert.EmptyValue;

public class Dimension extends EmptyValue
{
  private int width;
  private int height;

  public Dimension(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
}
