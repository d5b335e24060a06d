/*
 * Mutable holder for one color value, which remap overwrites with the nearest palette color.
 */
package image.palette;

public class PaletteEntry
{
  private int value;

  public PaletteEntry(int value){this.value = value;}

  public int getValue(){return value;}
  public void setValue(int value){this.value=value;}
  
}
