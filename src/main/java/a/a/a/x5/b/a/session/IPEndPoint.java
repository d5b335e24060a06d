/*
 * Pairs an IpAddress with a port and converts the pair to and from a raw socket-address byte
 * layout held in a SizedByteArray. For family 2 (IPv4) the layout is 16 bytes: the port in bytes
 * 2–3 high byte first, then the address in bytes 4–7 low byte first. For family 23 (IPv6) it is 28
 * bytes: the port in bytes 2–3, sixteen address bytes in bytes 8–23, and the scope id in bytes
 * 24–27 low byte first. createFrom and toRawAddress read and write exactly these offsets, so they
 * round-trip.
 */
package a.a.a.x5.b.a.session;

import app.fax.tasks.BitFlags;
import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.core.lib.runtime.port.framework.sockets.SocketFamily;

@TypeMarker
public class IPEndPoint extends AddressContainer {

  private IpAddress address;
  private int port;

  /**
   * Unlike the IpAddress constructor below, this one has no null check, because it always builds a
   * fresh IpAddress.
   */
  public IPEndPoint(long address, int port) {
    setAddress(new IpAddress(address));
    setPort(port);
  }

  public IPEndPoint(IpAddress address, int port) {
    if (address == null) {
      throw new NullArgumentException("address");
    }

    setAddress(address);
    setPort(port);
  }

  @Override
  public AddressContainer createFrom(SizedByteArray socketAddress) {
    if (socketAddress == null) {
      throw new NullArgumentException("socketAddress");
    }

    // The buffer's family must equal this endpoint's own family, so an IPv4 endpoint cannot decode
    // an IPv6 buffer or the other way round.
    if (socketAddress.getLength() != getFamily()) {
      throw new ArgumentException(StringUtils2.concatStrings("The IPEndPoint was created using ",
          BitFlags.nameOf(SocketFamily.class, getFamily()), " AddressFamily but SocketAddress contains ",
          BitFlags.nameOf(SocketFamily.class, socketAddress.getLength()), " instead, please use the same type."));
    }

    IPEndPoint endpoint = null;
    int length = socketAddress.size();

    switch (socketAddress.getLength()) {
      case 23: // IPv6
        // A buffer shorter than the layout needs gives null rather than an exception.
        if (length < 28) {
          return null;
        } else {
          int port = (ValueConverter.toIntByType(socketAddress.getByte(2), 6) << 8)
              + ValueConverter.toIntByType(socketAddress.getByte(3), 6);
          int scopeId = ValueConverter.toIntByType(socketAddress.getByte(24), 6)
              + (ValueConverter.toIntByType(socketAddress.getByte(25), 6) << 8)
              + (ValueConverter.toIntByType(socketAddress.getByte(26), 6) << 16)
              + (ValueConverter.toIntByType(socketAddress.getByte(27), 6) << 24);
          int[] words = new int[8];
          for (int j = 0; j < 8; j++) {
            // Word j is read high byte first from bytes 8 + 2j and 9 + 2j, so the eight words
            // cover bytes 8 through 23.
            int offset = (j << 1) + 8;
            words[j] = ValueConverter.toUnsignedShortByType(
                (ValueConverter.toIntByType(socketAddress.getByte(offset), 6) << 8)
                    + ValueConverter.toIntByType(socketAddress.getByte(offset + 1), 6), 9);
          }
          endpoint = new IPEndPoint(new IpAddress(words, ValueConverter.toLongByType(Integer.valueOf(scopeId), 9)), port);
        }
        break;

      case 2: // IPv4
        if (length < 8) {
          return null;
        } else {
          int port = (ValueConverter.toIntByType(socketAddress.getByte(2), 6) << 8)
              + ValueConverter.toIntByType(socketAddress.getByte(3), 6);
          // Byte 7 becomes the highest byte. For example, bytes 4–7 of 0A 00 00 01 give
          // 0x0100000A, which toRawAddress writes back in the same order.
          long address = (ValueConverter.toLongByType(socketAddress.getByte(7), 6) << 24)
              + (ValueConverter.toLongByType(socketAddress.getByte(6), 6) << 16)
              + (ValueConverter.toLongByType(socketAddress.getByte(5), 6) << 8)
              + ValueConverter.toLongByType(socketAddress.getByte(4), 6);
          endpoint = new IPEndPoint(address, port);
        }
        break;

      default:
        // Families other than 2 and 23 are not decoded and give null.
        return null;
    }

    return endpoint;
  }

  @Override
  public SizedByteArray toRawAddress() {
    byte[] b;
    SizedByteArray sa = null;
    switch (this.address.getFamily())  {
      case 2: // IPv4
        sa = new SizedByteArray(2, 16);
        // For example, port 8080 (0x1F90) is stored as 0x1F in byte 2 and 0x90 in byte 3.
        sa.setByte(2, ValueConverter.toByteByType(((port >> 8) & 0xff), 9));
        sa.setByte(3, ValueConverter.toByteByType((port & 0xff), 9));
        long address = this.address.getIpv4Address();
        sa.setByte(4, ValueConverter.toByteByType((ValueConverter.toLongByType(255, 9) & address), 11));
        sa.setByte(5, ValueConverter.toByteByType(((address >> 8) & ValueConverter.toLongByType(255, 9)), 11));
        sa.setByte(6, ValueConverter.toByteByType(((address >> 16) & ValueConverter.toLongByType(255, 9)), 11));
        sa.setByte(7, ValueConverter.toByteByType(((address >> 24) & ValueConverter.toLongByType(255, 9)), 11));
        break;

      case 23: // IPv6
        sa = new SizedByteArray(23, 28);
        sa.setByte(2, ValueConverter.toByteByType(((port >> 8) & 0xff), 9));
        sa.setByte(3, ValueConverter.toByteByType((port & 0xff), 9));
        b = this.address.toBytes();
        // Copies the sixteen address bytes into bytes 8–23, the same positions createFrom reads
        // its words from.
        for (int i = 0; i < 16; i++) {
          sa.setByte(i + 8, b[i]);
        }
        sa.setByte(24, ValueConverter.toByteByType((this.address.getScopeId() & ValueConverter.toLongByType(255, 9)), 11));
        sa.setByte(25, ValueConverter.toByteByType(((this.address.getScopeId() >> 8) & ValueConverter.toLongByType(255, 9)), 11));
        sa.setByte(26, ValueConverter.toByteByType(((this.address.getScopeId() >> 16) & ValueConverter.toLongByType(255, 9)), 11));
        sa.setByte(27, ValueConverter.toByteByType(((this.address.getScopeId() >> 24) & ValueConverter.toLongByType(255, 9)), 11));
        break;

      default:
        // Addresses of any other family give null instead of a buffer.
        return null;
    }

    return sa;
  }

  public int getFamily() {
    return address.getFamily();
  }

  public void setPort(int port) {
    // Allows 0 through 65535 inclusive, the range that fits the two port bytes of the raw layout.
    if (port < 0 || port > 0xFFFF) {
      throw new ArgumentOutOfRangeException("Invalid port");
    }
    this.port = port;
  }

  public void setAddress(IpAddress address) {
    this.address = address;
  }

  @Override
  public boolean equals(Object obj) {
    IPEndPoint e = ValueConverter.coerce(obj, IPEndPoint.class);
    // Equal only when both port and address match, which is consistent with hashCode using the
    // same two fields.
    return (e != null && e.port == port && e.address.equals(address));
  }

  public IpAddress getAddress() {
    return address;
  }

  public int getPort() {
    return port;
  }

  @Override
  public int hashCode() {
    return this.address.hashCode() + this.port;
  }

  @Override
  public String toString() {
    // Produces the address text, a colon and the formatted port.
    return StringUtils2.concatStrings(address.toString(), ":", IntConversions.formatIntDefault(port));
  }
}
