/*
 * Holds an IPv4 or IPv6 address, parses text into one and formats it back to text. IPv4 lives in
 * the long address with the first octet in the low byte and family 2; IPv6 lives in eight 16-bit
 * groups, each stored byte-swapped in words, with family 23 and a scope id. parse and tryParse try
 * the dotted IPv4 grammar first and fall back to IPv6Address.tryParse. equals, hashCode,
 * getAddressBytes and toString each branch on the family field. The static constants at the end
 * are built by these parsers during class initialization, in declaration order.
 */
package net.elrara;
import app.convert.SchemeNames;

import app.auth.chunk.IPv6Address;
import app.convert.LongOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class IpAddress {
	private long address;
	/**
	 * The eight IPv6 groups, each byte-swapped by the constructor, so group 0x1234 is stored as
	 * 0x3412; the short-to-int cast can make values negative (0x00FF becomes -256), which is why
	 * readers mask with 0xFF or 0xFFFF.
	 */
	private int[] words;
	/**
	 * 2 for addresses built from a long, 23 for those built from IPv6 groups; getScopeId and every
	 * IPv6 branch test it.
	 */
	private int addressFamily;
	private long scopeId;

	/**
	 * The caller must already supply the value in the low-byte-first octet layout described on
	 * address.
	 */
	public IpAddress(long address) {
		this.address = address;
		this.addressFamily = 2;
	}

	/**
	 * Swaps the groups in place, so the caller's array is changed and kept rather than copied; it
	 * needs at least eight elements.
	 */
	private IpAddress(int[] address, long scopeId) {
		this.words = address;

		for (int i = 0; i < 8; i++)
			this
					.words[i] = (int) IpAddress
							.toNetworkOrder((short) this.words[i]);

		this.addressFamily = 23;
		this.scopeId = scopeId;
	}

	/**
	 * Throws FormatException when tryParse rejects the text, so a non-null result is always
	 * returned.
	 */
	public static IpAddress parse(String ipString) {
		final IpAddress[] parsedAddress = {
				(IpAddress) null
		};

		if (!IpAddress.tryParse(ipString, parsedAddress)) throw new app.convert.FormatException(
				"An invalid IP address was specified.");

		return parsedAddress[0];
	}

	/**
	 * Swapping two bytes is its own inverse, so this and fromNetworkOrder compute the same thing.
	 */
	public static short toNetworkOrder(short number) {
		return IpAddress.swapBytes16(
				number);
	}

	/**
	 * parsedAddress is an out-parameter: slot 0 receives the address, or null when neither grammar
	 * accepts the text, and the return value says which.
	 */
	public static boolean tryParse(String ipString, final IpAddress[] parsedAddress) {
		if (ipString == null) throw new app.convert.ArgumentNullException(
				"ipString");

		parsedAddress[0] = IpAddress
				.parseIPv4(ipString);
		if (parsedAddress[0] != null) return true;

		parsedAddress[0] = IpAddress
				.parseIPv6(ipString);
		return (parsedAddress[0] != null);
	}

	public static short fromNetworkOrder(short number) {
		return IpAddress.swapBytes16(
				number);
	}

	private static short swapBytes16(short x) {
		// Moves the low byte up and the high byte down, e.g. 0x1234 becomes 0x3412; the masks drop
		// the sign bits a negative short brings in.
		int b = ((x << 8) & 0xFF00) |
				((x >> 8) & 0xFF);

		return (short) b;
	}

	private static IpAddress parseIPv4(String ipString) {
		String[] parsedValues;

		// ignore everything from the first space on
		int portNumberIndex = StringUtil.indexOf(ipString,
				' ');
		if (portNumberIndex != -1) ipString = StringUtil.substring(ipString, 0,
				portNumberIndex);

		// An empty string or a trailing dot is refused before splitting.
		if (ipString.length() == 0 || ipString.charAt(ipString.length() - 1) == '.') return null;

		parsedValues = StringUtil.split(ipString,
				'.');

		// At most four dotted parts; fewer parts let the last one span several bytes.
		if (parsedValues.length > 4) return null;

		long ipAddress = 0;

		try {
			for (int index = 0; index < parsedValues.length; ++index) {
				long currentValue;
				String parsedValue = parsedValues[index];

				// A 0x or 0X prefix with one or two hex digits; a longer hex part falls to the
				// octal branch, which rejects it on the x.
				if ((3 <= parsedValue.length()) &&
						(parsedValue.length() <= 4) &&
						(parsedValue.charAt(0) == '0') &&
						((parsedValue.charAt(1) == 'x') || (parsedValue.charAt(1) == 'X'))) {
					int shiftedBytes;
					if (parsedValue.length() == 3) {
						shiftedBytes = (byte) app.lib.core.runtime.compat.system.array.Uri
								.hexValue(
										parsedValue
												.charAt(2));
					} else {
						int tempShift = (
								app.lib.core.runtime.compat.system.array.Uri
										.hexValue(
												parsedValue
														.charAt(2)) << 4);
						shiftedBytes =
								(byte) (
										tempShift | app.lib.core.runtime.compat.system.array.Uri
												.hexValue(
														parsedValue
																.charAt(3)));
					}

					// The byte cast keeps eight bits and & 0xFF turns them back into 0 to 255,
					// e.g. 0xFF gives 255.
					currentValue = (long) (shiftedBytes & 0xFF);
				} else if (parsedValue.length() == 0) return null;
				else if (parsedValue.charAt(0) == '0') {
					// A leading zero means octal, e.g. 010 gives 8; a lone 0 gives 0, and any
					// digit outside 0 to 7 rejects the text.
					currentValue = 0;
					for (int charIndex = 1; charIndex < parsedValue.length(); charIndex++) {
						if ('0' <= parsedValue.charAt(
								charIndex) &&
								parsedValue
										.charAt(
												charIndex) <= '7') currentValue = (currentValue << 3) +
														((long) parsedValue
																.charAt(
																		charIndex)) -
														'0';
						else return null;
					}
				} else currentValue = LongOps.parseLong(parsedValue,
						0);

				// Every part before the last must be below 256. The last part at position index
				// may be below 256 to the power 4 minus index, e.g. in 1.2.3 the 3 may reach
				// 65535; a single part skips that test.
				if (index == parsedValues.length - 1) {
					// the last part fills all remaining bytes
					if (index != 0 && currentValue >= (0x100 << (8 * (3 - index)))) return null;
					if (currentValue > 17179869182L) return null;

					index = 3;
				} else if (currentValue >= 0x100) return null;

				int byteIndex = 0;

				// Writes the value one byte at a time from the low end, byte byteIndex going to
				// octet index minus byteIndex; a zero value writes nothing and leaves its octet 0.
				while (currentValue > 0) {
					ipAddress |= (
							(currentValue & 0xFF)
									<< (
											(index - byteIndex)
													<< 3));
					currentValue = currentValue / 0x100;
					byteIndex++;
				}
			}
			return new IpAddress(
					ipAddress);
		} catch (app.convert.SystemException2 formatException) {
			// A SystemException2 thrown while reading any part turns the whole text into a
			// rejection instead of an error.
			return null;
		}
	}

	private static IpAddress parseIPv6(String ipString) {
		final IPv6Address[] addressValue = {
				null
		};
		// Converts the groups and scope id from IPv6Address.tryParse through the private
		// constructor; null means the text is not IPv6 either.
		if (IPv6Address.tryParse(ipString,
				addressValue)) return new IpAddress(
						addressValue[0].getAddress(),
						addressValue[0]
								.getScopeId());
		else return null;
	}

	public long getScopeId() {
		// Only IPv6 addresses carry a scope id; asking an IPv4 one throws SocketException.
		if (this.addressFamily != 23) throw new app.convert.SocketException(10045);

		return this.scopeId;
	}

	public boolean equals(Object comparand) {
		IpAddress address = (comparand instanceof IpAddress ? (IpAddress) comparand : null);

		if (address == null) return false;

		// Families must match first, so an IPv4 address never equals an IPv6 one.
		if (this.getFamily() != address.getFamily()) return false;

		if (this.getFamily() == 2) return (this.address == address.address);

		// Both arrays hold byte-swapped groups, so comparing them raw is enough; the scope id is
		// not compared, so addresses differing only there are equal.
		int[] userWords = address.words;
		for (int category = 0; category < 8; ++category)
			if (this.words[category] != userWords[category]) return false;

		return true;
	}

	public int getFamily() {
		return this.addressFamily;
	}

	final long getAddressValue() {
		return this.address;
	}

	/**
	 * The address in network order: 4 bytes for IPv4, 16 for IPv6 (GetAddressBytes).
	 */
	public byte[] getAddressBytes() {
		if (this.addressFamily != 23) {
			return new byte[] { (byte) this.address, (byte) (this.address >> 8), (byte) (this.address >> 16),
					(byte) (this.address >> 24) };
		}
		byte[] bytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			// the words are stored byte-swapped, so the low byte is the high byte of the group
			bytes[2 * i] = (byte) (this.words[i] & 0xFF);
			bytes[2 * i + 1] = (byte) ((this.words[i] >> 8) & 0xFF);
		}
		return bytes;
	}

	/** An IPv6 address from its 16 bytes in network order and its scope id. */
	public static IpAddress fromBytes(byte[] bytes, long scopeId) {
		// bytes needs at least 16 entries. Each group is read high byte first, e.g. 0x12, 0x34
		// gives 0x1234; the constructor then byte-swaps it, and getAddressBytes undoes both steps.
		int[] groups = new int[8];
		for (int i = 0; i < 8; i++) {
			groups[i] = ((bytes[2 * i] & 0xFF) << 8) | (bytes[2 * i + 1] & 0xFF);
		}
		return new IpAddress(groups, scopeId);
	}

	// The names the app.auth.chunk classes use.
	public long getAddress() {
		return getAddressValue();
	}

	public int getAddressFamily() {
		return getFamily();
	}

	/** True for 127.x.x.x and for ::1. */
	public static boolean isLoopback(IpAddress address) {
		if (address.getFamily() == 2) {
			// The first octet sits in the low byte, so only that byte is tested.
			return (address.address & 0xFF) == 127;
		}
		// equals ignores scope ids, so ::1 with any scope id counts as loopback.
		return address.equals(LOOPBACK_V6);
	}

	public int hashCode() {
		if (this.addressFamily == 2) {
			// The low 32 bits of the long, which hold all four octets.
			return (int) this.address;
		} else {
			// Masking with 0xFFFF removes the sign extension left by the byte swap before each
			// pair of groups is packed into one int.
			int hash0 = ((this.words[0] & 0xFFFF) << 16) + (this.words[1] & 0xFFFF);
			int hash1 = ((this.words[2] & 0xFFFF) << 16) + (this.words[3] & 0xFFFF);
			int hash2 = ((this.words[4] & 0xFFFF) << 16) + (this.words[5] & 0xFFFF);
			int hash3 = ((this.words[6] & 0xFFFF) << 16) + (this.words[7] & 0xFFFF);

			// The four packed ints are combined by XOR after three of them are shifted by
			// different amounts; like equals it leaves out the scope id, so equal addresses get
			// equal hashes.
			return hash0 ^ ((hash1 << 13) | (hash1 >> 19)) ^ ((hash2 << 26) | (hash2 >> 6)) ^
					((hash3 << 7) | (hash3 >> 25));
		}
	}

	public String toString() {
		if (this.addressFamily == 2) {
			// Octets are read from the low byte up, the inverse of the layout parseIPv4 builds.
			String first = LongOps.formatLong(this.address & 0xFF);
			String second = LongOps.formatLong((this.address >> 8) & 0xFF);
			String third = LongOps.formatLong((this.address >> 16) & 0xFF);
			String fourth = LongOps.formatLong((this.address >> 24) & 0xFF);

			return StringUtil.concat(first, ".", second, ".", third, ".", fourth);
		} else {
			// Works on a clone, so swapping the groups back to plain values leaves words
			// untouched.
			int[] reorderedWords = ValueConverter
					.coerceTo(
							words.clone(),
							int[].class);

			int a = 0;
			while (a < reorderedWords.length) {
				reorderedWords[a] = IpAddress
						.fromNetworkOrder(
								(short) reorderedWords[a]);
				a++;
			}

			final IPv6Address record = new IPv6Address(
					reorderedWords);
			// getScopeId cannot throw on this branch, since the family here is 23.
			record.setScopeId(this.getScopeId());

			return record.toString();
		}
	}

	public static IpAddress ANY_ADDRESS = new IpAddress((long) 0);
	/**
	 * BROADCAST and LIMITED_BROADCAST, like ANY_V6 and ANY_V6_ALT, are separate objects that are
	 * equal under equals.
	 */
	public static IpAddress BROADCAST = IpAddress.parse("255.255.255.255");
	public static IpAddress LOOPBACK_V4 = IpAddress.parse(
			"127.0.0.1");

	public static IpAddress LIMITED_BROADCAST = IpAddress.parse(
			"255.255.255.255");
	
	public static IpAddress ANY_V6 = IpAddress.parseIPv6("::");
	/**
	 * isLoopback compares IPv6 addresses against this constant.
	 */
	public static IpAddress LOOPBACK_V6 = IpAddress.parseIPv6("::1");
	public static IpAddress ANY_V6_ALT = IpAddress.parseIPv6("::");
}
