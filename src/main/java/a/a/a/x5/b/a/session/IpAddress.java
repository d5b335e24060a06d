/*
 * Represents an IPv4 or IPv6 address. IPv4 text becomes a long whose low byte holds the first
 * dotted part, and toString, toBytes and isLoopback read it in that byte order. IPv6 text is
 * parsed through Ipv6Address and kept as eight words stored byte-swapped, which isLoopback and
 * toString swap back before use. The family field picks which form each method reads, and
 * getIpv4Address and getScopeId throw for the other family.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.EncodingException;
import app.convert.FormatException;
import app.convert.NullArgumentException;
import app.convert.SocketException;
import app.fax.tasks.Exported;

@Exported
public class IpAddress {
  /**
   * These static addresses are built in declaration order through the parsers.
   */
  public static final IpAddress ANY_ADDRESS = new IpAddress(ValueConverter.toLongByType(Integer.valueOf(0), 9));
  public static final IpAddress BROADCAST = parse("255.255.255.255");
  public static final IpAddress LOOPBACK = parse("127.0.0.1");
  public static final IpAddress LIMITED_BROADCAST = parse("255.255.255.255");
  public static final IpAddress ANY_IPV6 = parseIpv6("::");
  public static final IpAddress LOOPBACK_IPV6 = parseIpv6("::1");
  public static final IpAddress ANY_IPV6_ALT = parseIpv6("::");
  private long address;
  // 2 for a four-byte address, 23 for an address made of eight words.
  private int family;
  private int[] words;
  private long scopeId;

  /**
   * The long uses the stored byte order, with the first dotted part in the low byte.
   */
  public IpAddress(long address) {
    this.address = address;
    this.family = 2;
  }

  /**
   * Needs at least eight words; the array is kept by reference and rewritten in place, so the
   * caller's array changes too.
   */
  IpAddress(int[] words, long scopeId) {
    this.words = words;

    // The words are stored with their bytes swapped.
    for (int i = 0; i < 8; ++i) {
      short value = ValueConverter.toShortByType(this.words[i], 8);
      this.words[i] = ValueConverter.toUnsignedShortByType(toNetworkShort(value), 7);
    }

    this.family = 23;
    this.scopeId = scopeId;
  }

  /**
   * Throws FormatException when neither IPv4 nor IPv6 parsing succeeds.
   */
  public static IpAddress parse(String address) {
    IpAddress[] result = new IpAddress[]{null};
    boolean success = parseInto(address, result);
    IpAddress parsed = result[0];
    if (!success) {
      throw new FormatException("An invalid IP address was specified.");
    } else {
      return parsed;
    }
  }

  /**
   * Swaps the two bytes, so 0x1234 becomes 0x3412; toHostShort does the same swap, so applying
   * both restores the value.
   */
  public static short toNetworkShort(short value) {
    return swapShort(value);
  }

  /**
   * IPv4 counts as loopback when the first dotted part, the low byte, is 127; IPv6 counts only
   * when the first seven words are zero and the last, swapped back, is 1, as in ::1.
   */
  public static boolean isLoopback(IpAddress address) {
    if (address.family == 2) {
      return (address.address & ValueConverter.toLongByType(Integer.valueOf(255), 9)) == 127L;
    } else {
      for (int i = 0; i < 7; ++i) {
        int word = ValueConverter.toUnsignedShortByType(Integer.valueOf(address.words[i]), 8);
        if (word != 0) {
          return false;
        }
      }

      return toHostShort(ValueConverter.toShortByType(Integer.valueOf(address.words[7]), 8)) == 1;
    }
  }

  /**
   * A null string throws NullArgumentException; otherwise IPv4 is tried first and IPv6 only when
   * that fails, and result[0] ends up holding the match or null.
   */
  public static boolean parseInto(String address, IpAddress[] result) {
    if (address == null) {
      throw new NullArgumentException("ipString");
    } else {
      result[0] = parseIpv4(address);
      return result[0] != null || (result[0] = parseIpv6(address)) != null;
    }
  }

  /**
   * The right shift is masked with 255 so the sign bits of a negative short cannot leak into the
   * low byte.
   */
  private static short swapShort(short value) {
    return (short) (value << 8 & '\uff00' | value >> 8 & 255);
  }

  public static int toNetworkInt(int value) {
    return swapInt(value);
  }

  public static short toHostShort(short value) {
    return swapShort(value);
  }

  /**
   * Reverses the four bytes, so 0x11223344 becomes 0x44332211.
   */
  private static int swapInt(int value) {
    return (value >> 8 & '\uff00' | value << 8 & 16711680 | value >>> 24 | value << 24);
  }

  // Parts may be decimal, octal (leading 0) or one- or two-digit hex (0x).
  private static IpAddress parseIpv4(String address) {
    // When the text has a space, the part after the space's last dot must be a non-empty run of
    // hex digits or parsing fails; only the text before the space is parsed further.
    int port = StringUtils2.indexOfCharFromStart(address, ' ');
    if (port != -1) {
      String[] parts = StringUtils2.split(StringUtils2.substringFrom(address, port + 1), '.');
      if (parts.length > 0) {
        String last = parts[parts.length - 1];
        if (last.length() == 0) {
          return null;
        }

        for (int i = 0; i < last.length(); ++i) {
          if (!Uri.isHexDigit(last.charAt(i))) {
            return null;
          }
        }
      }

      address = StringUtils2.substringRange(address, 0, port);
    }

    // Empty text, a trailing dot or more than four parts rejects the input.
    if (address.length() != 0 && address.charAt(address.length() - 1) != '.') {
      String[] parts = StringUtils2.split(address, '.');
      if (parts.length > 4) {
        return null;
      } else {
        try {
          long result = ValueConverter.toLongByType(0, 9);
          long value = ValueConverter.toLongByType(0, 9);

          for (int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            // Hex parts take one or two digits, so 0x1f gives 31, while 0x123 drops into the octal
            // branch and fails on the x.
            if (3 <= part.length() && part.length() <= 4
              && part.charAt(0) == '0'
              && (part.charAt(1) == 'x' || part.charAt(1) == 'X')) {
              int high = Uri.hexValue(part.charAt(2));
              if (part.length() == 3) {
                value = ValueConverter.toLongByType(ValueConverter.toByteByType(high, 9), 6);
              } else {
                int low = Uri.hexValue(part.charAt(3));
                value = ValueConverter.toLongByType(ValueConverter.toByteByType(high << 4 | low, 9), 6);
              }
            } else {
              if (part.length() == 0) {
                return null;
              }

              // A leading zero means octal: each later digit must be 0 to 7, so 010 gives 8 and a
              // lone 0 gives 0.
              if (part.charAt(0) == '0') {
                value = ValueConverter.toLongByType(0, 9);

                for (int idx = 1; idx < part.length(); ++idx) {
                  if ('0' > part.charAt(idx) || part.charAt(idx) > '7') {
                    return null;
                  }

                  value = (value << 3)
                    + ValueConverter.toLongByType(part.charAt(idx), 4)
                    - ValueConverter.toLongByType('0', 4);
                }
              } else {
                long[] parsed = new long[]{value};
                boolean ok = LongConversions.tryParseLong(part, 0, null, parsed);
                value = parsed[0];
                if (!ok) {
                  return null;
                }
              }
            }

            // The last part fills all remaining bytes and must fit them: after one earlier part it
            // must be below 256 << 16, after two below 256 << 8. Setting i to 3 puts its high byte
            // at the top and ends the loop.
            if (i == parts.length - 1) {
              if (i != 0 && value >= 256 << (3 - i << 3)) {
                return null;
              }

              if (value > 17179869182L) {
                return null;
              }

              i = 3;
            } else if (value >= 256L) {
              return null;
            }

            int shift = 0;

            // Spreads the value over bytes from position i downward; for "1.258" the 1 lands in
            // the low byte and 258 fills the top two, giving 1.0.1.2.
            for (long part2 = value; part2 > 0L; part2 /= ValueConverter.toLongByType(256, 9), ++shift) {
              result |= (part2 & ValueConverter.toLongByType(255, 9)) << (i - shift << 3);
            }
          }

          return new IpAddress(result);
        } catch (RuntimeException e) {
          return null;
        }
      }
    } else {
      return null;
    }
  }

  /**
   * Copies the words and scope id from Ipv6Address, or returns null when it cannot parse the text.
   */
  private static IpAddress parseIpv6(String address) {
    Ipv6Address[] result = new Ipv6Address[]{null};
    boolean ok = Ipv6Address.tryParse(address, result);
    Ipv6Address parsed = result[0];
    return !ok ? null : new IpAddress(parsed.getAddress(), parsed.getScopeId());
  }

  /**
   * Valid only for IPv4; other families throw EncodingException.
   */
  @Deprecated
  public long getIpv4Address() {
    if (this.family != 2) {
      throw new EncodingException("The attempted operation is not supported for the type of object referenced");
    } else {
      return this.address;
    }
  }

  /**
   * Different families are never equal; IPv6 compares all eight words and ignores the scope id.
   */
  @Override
  public boolean equals(Object other) {
    IpAddress otherAddress = ValueConverter.coerce(other, IpAddress.class);
    if (otherAddress != null) {
      if (this.getFamily() != otherAddress.getFamily()) {
        return false;
      } else if (this.getFamily() == 2) {
        return this.address == otherAddress.address;
      } else {
        int[] otherWords = otherAddress.words;

        for (int i = 0; i < 8; ++i) {
          int word1 = ValueConverter.toUnsignedShortByType(Integer.valueOf(this.words[i]), 8);
          int word2 = ValueConverter.toUnsignedShortByType(Integer.valueOf(otherWords[i]), 8);
          if (word1 != word2) {
            return false;
          }
        }

        return true;
      }
    } else {
      return false;
    }
  }

  final long getRawAddress() {
    return this.address;
  }

  /**
   * IPv4 uses the address converted to int; IPv6 packs word pairs into four ints, shifts three of
   * them and XORs all four.
   */
  @Override
  public int hashCode() {
    if (this.family == 2) {
      return ValueConverter.toIntByType(this.address, 11);
    } else {
      int i1 = (ValueConverter.toIntByType(this.words[0], 8) << 16)
        + ValueConverter.toIntByType(this.words[1], 8);
      int i2 = (ValueConverter.toIntByType(this.words[2], 8) << 16)
        + ValueConverter.toIntByType(this.words[3], 8);
      int i3 = (ValueConverter.toIntByType(this.words[4], 8) << 16)
        + ValueConverter.toIntByType(this.words[5], 8);
      int i4 = (ValueConverter.toIntByType(this.words[6], 8) << 16)
        + ValueConverter.toIntByType(this.words[7], 8);
      i2 = i2 << 13 | i2 >> 19;
      i3 = i3 << 26 | i3 >> 6;
      i4 = i4 << 7 | i4 >> 25;
      return i1 ^ i2 ^ i3 ^ i4;
    }
  }

  /**
   * Only IPv6 addresses carry a scope id; others throw SocketException.
   */
  public long getScopeId() {
    if (this.family != 23) {
      throw new SocketException(10045);
    } else {
      return this.scopeId;
    }
  }

  public byte[] toBytes() {
    if (this.family == 23) {
      int[] words = this.words;
      int byteCount = words.length << 1;
      byte[] bytes = new byte[byteCount];
      short[] shorts = new short[words.length];

      for (int i = 0; i < shorts.length; ++i) {
        shorts[i] = (short) words[i];
      }

      ArrayHelper.copyElements(SystemArray.wrapVector(shorts), 0, SystemArray.wrapVector(bytes), 0, bytes.length);
      return bytes;
    } else {
      return new byte[]{
        ValueConverter.toByteByType(this.address & ValueConverter.toLongByType(255, 9), 11),
        ValueConverter.toByteByType(this.address >> 8 & ValueConverter.toLongByType(255, 9), 11),
        ValueConverter.toByteByType(this.address >> 16 & ValueConverter.toLongByType(255, 9), 11),
        ValueConverter.toByteByType(this.address >> 24, 11)};
    }
  }

  public int getFamily() {
    return this.family;
  }

  /**
   * IPv4 prints the low byte first, matching parse order; IPv6 swaps back a copy of each word and
   * lets Ipv6Address format it with the scope id.
   */
  @Override
  public String toString() {
    if (this.family == 2) {
      long addr = this.address;
      return StringUtils2.concatStrings(
        LongConversions.formatLongDefault(ValueConverter.toLongByType(255, 9) & addr),
        ".",
        LongConversions.formatLongDefault(addr >> 8 & ValueConverter.toLongByType(255, 9)),
        ".",
        LongConversions.formatLongDefault(addr >> 16 & ValueConverter.toLongByType(255, 9)),
        ".",
        LongConversions.formatLongDefault(addr >> 24 & ValueConverter.toLongByType(255, 9))
      );
    } else {
      int[] copy = ValueConverter.coerce(SystemArray.wrapVector(this.words).copy(), int[].class);

      for (int i = 0; i < copy.length; ++i) {
        int value = ValueConverter.toUnsignedShortByType(toHostShort(
          ValueConverter.toShortByType(copy[i], 8)), 7);
        copy[i] = value;
      }

      Ipv6Address address = new Ipv6Address(copy);
      address.setScopeId(this.getScopeId());
      return address.toString();
    }
  }
}
