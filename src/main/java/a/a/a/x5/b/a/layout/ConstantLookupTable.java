/*
 * PaletteLookup variant that returns the single StyleSheet given at construction for any channel
 * and reports index 0 for every channel.
 */
package a.a.a.x5.b.a.layout;

import app.pdf.token.StyleSheet;

public class ConstantLookupTable extends PaletteLookup
{
  
  // Fields
  
  private StyleSheet channel;
  
  // Constructor
  
  public ConstantLookupTable(StyleSheet channel)
  {
    this.channel = channel;
  }
  
  // Override
  
  @Override /* PaletteLookup */
  public StyleSheet getChannel(int channelIndex)
  {
    return channel;
  }

  @Override /* PaletteLookup */
  public int getIndex(int channel)
  {
    return 0;
  }
  
}
