package app.codec.rangecoder;

public class CoderState
{
  private int propA;
  private int propB;
  private boolean flagA;
  private boolean flagB;
  private boolean flagC;
  /**
   * Both buffers are fixed at 4 bytes and handed out by reference, so callers that write into them
   * change this state directly.
   */
  private byte[] bufA = new byte[4];
  private byte[] bufB = new byte[4];

  public void setPropA(int value)
  {
    this.propA = value;
  }

  final void setFlagA(boolean value)
  {
    this.flagA = value;
  }

  final boolean getFlagA()
  {
    return this.flagA;
  }

  public void setPropB(int value)
  {
    this.propB = value;
  }

  final void setFlagB(boolean value)
  {
    this.flagB = value;
  }

  final boolean getFlagB()
  {
    return this.flagB;
  }

  public void setFlagC(boolean value)
  {
    this.flagC = value;
  }

  public boolean getFlagC()
  {
    return this.flagC;
  }

  final byte[] getBufA()
  {
    return this.bufA;
  }

  final byte[] getBufB()
  {
    return this.bufB;
  }

  public int getPropA()
  {
    return this.propA;
  }
}
