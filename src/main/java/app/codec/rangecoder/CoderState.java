/*
 * Holds a small set of coder settings as plain mutable fields behind getters and setters; nothing
 * here validates or derives a value. The two byte arrays are returned by reference, so callers
 * fill them in place and see each other's writes.
 */
package app.codec.rangecoder;

public class CoderState
{
  private int segmentCount;
  private int propB;
  private boolean updateMap;
  private boolean absoluteValues;
  private boolean flagC;
  /**
   * Both arrays have four entries, are allocated once and are never replaced by this class.
   */
  private byte[] quantizerValues = new byte[4];
  private byte[] filterLevelValues = new byte[4];

  public void setSegmentCount(int value)
  {
    this.segmentCount = value;
  }

  final void setUpdateMap(boolean value)
  {
    this.updateMap = value;
  }

  final boolean getUpdateMap()
  {
    return this.updateMap;
  }

  public void setPropB(int value)
  {
    this.propB = value;
  }

  final void setAbsoluteValues(boolean value)
  {
    this.absoluteValues = value;
  }

  final boolean getAbsoluteValues()
  {
    return this.absoluteValues;
  }

  public void setFlagC(boolean value)
  {
    this.flagC = value;
  }

  public boolean getFlagC()
  {
    return this.flagC;
  }

  final byte[] getQuantizerValues()
  {
    return this.quantizerValues;
  }

  final byte[] getFilterLevelValues()
  {
    return this.filterLevelValues;
  }

  public int getSegmentCount()
  {
    return this.segmentCount;
  }
}
