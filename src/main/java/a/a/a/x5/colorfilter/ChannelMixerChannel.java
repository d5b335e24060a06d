/*
 * Channel mixer entry that reads its red, green and blue weights from data indices 0, 1 and 2.
 */
package a.a.a.x5.colorfilter;

public final class ChannelMixerChannel extends ChannelData {
  ChannelMixerChannel(byte[] data) {
    super(data);
  }

  public final short getRed() {
    return getChannelValue(0);
  }

  public final short getGreen() {
    return getChannelValue(1);
  }

  public final short getBlue() {
    return getChannelValue(2);
  }
}
