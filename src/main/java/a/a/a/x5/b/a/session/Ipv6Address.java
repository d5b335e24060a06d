/*
 * Parses, compares, hashes and formats IPv6 addresses held as eight 16-bit groups plus a scope id.
 * tryParse strips optional brackets, then either a /prefix length or a %scope id, and folds a
 * trailing dotted IPv4 part into groups 6 and 7. Around a single "::" it parses the right side
 * first, shifts those groups to the end and then parses the left side, with parseGroups reading
 * each side. equals also accepts an IpAddress for IPv4-compatible or mapped forms, and toString
 * prints those forms with a dotted tail and otherwise compresses the longest zero run.
 */
package a.a.a.x5.b.a.session;
import a.a.a.x5.b.a.array.StringUtils2;

@app.fax.tasks.Annotation2
class Ipv6Address
{
	private int[] address;
	/**
	 * Zero means no scope, and toString then adds no %suffix.
	 */
	private long scopeId = a.a.a.x5.b.a.convert.ValueConverter.toLongByType(0, 9);

	// The loopback and unspecified addresses are parsed once at class load; a failure throws.
	static {
		parseOrThrow("::1");
		parseOrThrow("::");
	}
	
	/**
	 * Exactly eight groups are required; the array is stored as given, so later changes to it
	 * change this address.
	 */
	public Ipv6Address(int[] addr) {
		if (addr == null)
		{
			throw new app.convert.NullArgumentException("addr");
		}
		if (addr.length != 8)
		{
			throw new app.convert.ArgumentException("addr");
		}
		this.address = addr;
	}
	
	/**
	 * Rejects a prefix length outside 0 to 128 with ArgumentException.
	 */
	private Ipv6Address(int[] addr, int prefixLength) {
		this(addr);
		if (prefixLength < 0 || prefixLength > 128)
		{
			throw new app.convert.ArgumentException("prefixLength");
		}
	}
	
	private Ipv6Address(int[] addr, int prefixLength, int scopeId) {
		this(addr, prefixLength);
		this.scopeId = a.a.a.x5.b.a.convert.ValueConverter.toLongByType(scopeId, 9);
		return;
	}

	/**
	 * Parses with the current locale into value[0]; a false result means the text was not a
	 * number.
	 */
	private static boolean parseNumber(String curString, int[] value) {
		return a.a.a.x5.b.a.array.IntConversions.tryParseInt(curString, 7, a.a.a.x5.b.a.calendar.Locale2.getCurrent(), value);
	}

	/**
	 * result must have at least one slot; it is set to null first, so every false return leaves it
	 * null, including for a null string.
	 */
	public static boolean tryParse(String ipString, Ipv6Address[] result) {
		int prefixLength = 0;
		int scopeId = 0;
		String remaining = ipString;
		result[0] = null;
		if (ipString == null) {
			return false;
		}
		// Outer brackets are dropped only when both are present and the text is longer than two
		// characters.
		if (ipString.length() > 2 && ipString.charAt(0) == '[' && ipString.charAt(ipString.length() - 1) == ']') {
			remaining = a.a.a.x5.b.a.array.StringUtils2.substringRange(ipString, 1, ipString.length() - 2);
		}
		// Anything shorter than "::" cannot be an address.
		if (remaining.length() < 2) {
			return false;
		}
		// For "fe80::/64", the prefix is 64 and parsing goes on with "fe80::".
		int position = a.a.a.x5.b.a.array.StringUtils2.lastIndexOfCharFromEnd(remaining, '/');
		if (position != -1) {
			String prefixLengthString = a.a.a.x5.b.a.array.StringUtils2.substringFrom(remaining, position + 1);
			int[] prefixLengthValue = new int[1];
			if (parseNumber(prefixLengthString, prefixLengthValue)) {
				prefixLength = prefixLengthValue[0];
			}
			else {
				// An unparsable prefix becomes -1, so the range check below rejects it.
				prefixLength = -1;
			}
			if (prefixLength < 0 || prefixLength > 128) {
				return false;
			}
			remaining = a.a.a.x5.b.a.array.StringUtils2.substringRange(remaining, 0, position);
		}
		else {
			// A scope is looked for only when there is no prefix. In "fe80::1%2/64" the "%2" stays
			// in the group text and the '%' makes parsing fail.
			position = a.a.a.x5.b.a.array.StringUtils2.lastIndexOfCharFromEnd(remaining, '%');
			if (position != -1) {
				String scopeIdString = a.a.a.x5.b.a.array.StringUtils2.substringFrom(remaining, position + 1);
				int[] scopeValue = new int[1];
				// An unparsable scope such as "%eth0" is not an error; the scope id is simply
				// zero.
				if (!parseNumber(scopeIdString, scopeValue)) {
					scopeId = 0;
				}
				else {
					scopeId = scopeValue[0];
				}
				remaining = a.a.a.x5.b.a.array.StringUtils2.substringRange(remaining, 0, position);
			}
		}
		int[] value = new int[8];
		int IPv4AddressCount = 0;
		position = a.a.a.x5.b.a.array.StringUtils2.lastIndexOfCharFromEnd(remaining, ':');
		if (position == -1) {
			return false;
		}
		// Text after the last colon that contains a dot is taken as an embedded IPv4 address.
		if (position < remaining.length() - 1) {
			String IPv4String = a.a.a.x5.b.a.array.StringUtils2.substringFrom(remaining, position + 1);
			if (a.a.a.x5.b.a.array.StringUtils2.indexOfCharFromStart(IPv4String, '.') != -1) {
				IpAddress[] temp = new IpAddress[1];
				if (!IpAddress.parseInto(IPv4String, temp)) {
					return false;
				}
				long IPv4Address = temp[0].getRawAddress();
				// The IPv4 tail fills two groups, so the hex part may have only six.
				IPv4AddressCount = 2;
				// The raw value's lowest byte becomes the high byte of group 6: raw 0x0201A8C0
				// gives group 6 = 0xC0A8 and group 7 = 0x0102.
				value[6] = a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType((a.a.a.x5.b.a.convert.ValueConverter.toIntByType(IPv4Address & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(0xFF, 9), 11) << 8) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(IPv4Address >> 8 & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(0xFF, 9), 11), 9);
				value[7] = a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType((a.a.a.x5.b.a.convert.ValueConverter.toIntByType(IPv4Address >> 16 & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(0xFF, 9), 11) << 8) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(IPv4Address >> 24 & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(0xFF, 9), 11), 9);
				if (position > 0 && remaining.charAt(position - 1) == ':') {
					remaining = a.a.a.x5.b.a.array.StringUtils2.substringRange(remaining, 0, position + 1);
				}
				else {
					remaining = a.a.a.x5.b.a.array.StringUtils2.substringRange(remaining, 0, position);
				}
			}
		}
		
		position = a.a.a.x5.b.a.array.StringUtils2.indexOfWithComparisonFull(remaining, "::", (short) 4);
		if (position != -1)
		{
			// The right side is parsed into value[0] onward, then moved up to sit just before any
			// IPv4 groups.
			int rightSideCount = parseGroups(value, a.a.a.x5.b.a.array.StringUtils2.substringFrom(remaining, position + 2));
			if (rightSideCount == -1) {
				return false;
			}
			if (rightSideCount + IPv4AddressCount > 8) {
				return false;
			}
			// For "1::2:3", the right side gives two groups and firstRightElement = 8 - 0 - 2 = 6.
			// The loop moves value[1] to value[7] and value[0] to value[6], then the left side
			// fills value[0] = 1, giving 1:0:0:0:0:0:2:3.
			int firstRightElement = 8 - IPv4AddressCount - rightSideCount;
			// Copying from the highest index down keeps the moved groups from overwriting each
			// other, and zeroing the old slots leaves the compressed run as zeros.
			for (int i = rightSideCount; i > 0; --i) {
				value[firstRightElement - 1 + i] = value[i - 1];
				value[i - 1] = a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(0, 9);
			}
			int leftCount = parseGroups(value, a.a.a.x5.b.a.array.StringUtils2.substringRange(remaining, 0, position));
			if (leftCount == -1) {
				return false;
			}
			// "::" must stand for at least one zero group, so "1:2:3:4::5:6:7:8", with eight
			// explicit groups, fails.
			if (leftCount + rightSideCount + IPv4AddressCount > 7) {
				return false;
			}
		}
		else if (parseGroups(value, remaining) != (8 - IPv4AddressCount)) {
			return false;
		}
		result[0] = new Ipv6Address(value, prefixLength, scopeId);
		return true;
	}
	private static int swapBytes(int value) {
		// Swaps the two bytes of a group: 0xC0A8 becomes 0xA8C0.
		return a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(((value >> 8 & 0xFF) + (value << 8 & 0xFF00)), 9);
	}

	/**
	 * Reads colon-separated hex groups into addressArray from index 0 and returns how many it
	 * read, or -1 on error. An empty string gives 0, which covers the empty side of "::". For
	 * example, "a:bc" stores 0xa and 0xbc and returns 2.
	 */
	private static int parseGroups(int[] addressArray, String addressString) {
		if (addressString.length() == 0) {
			return 0;
		}
		int index = 0;
		int currentValue = 0;
		int currentLength = 0;
		// A second "::" inside one side is rejected, so an address can have only one compressed
		// run.
		if (a.a.a.x5.b.a.array.StringUtils2.indexOfWithComparisonFull(addressString, "::", (short) 4) != -1) {
			return -1;
		}
		for (int i = 0; i < addressString.length(); i++) {
			char c = addressString.charAt(i);
			if (c == ':') {
				// A leading or trailing colon would leave an empty group, so both are rejected.
				if (i == 0) {
					return -1;
				}
				if (i == addressString.length() - 1) {
					return -1;
				}
				// A ninth group is refused before it would be written past the eight slots.
				if (index == 8) {
					return -1;
				}
				addressArray[index] = a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(currentValue, 9);
				currentValue = 0;
				++index;
				currentLength = 0;
			}
			else {
				++currentLength;
				// More than four hex digits in one group, such as "12345", is rejected.
				if (currentLength > 4) {
					return -1;
				}
				if ('0' <= c && c <= '9') {
					// Turns a hex digit character into its value 0 to 15; the other branches do
					// the same for lower- and upper-case letters.
					c = (char)(a.a.a.x5.b.a.convert.ValueConverter.toIntByType(c, 4) - a.a.a.x5.b.a.convert.ValueConverter.toIntByType('0', 4));
				}
				else if ('a' <= c && c <= 'f') {
					c = (char)(a.a.a.x5.b.a.convert.ValueConverter.toIntByType(c, 4) - a.a.a.x5.b.a.convert.ValueConverter.toIntByType('a', 4) + 10);
				}
				else if ('A' <= c && c <= 'F') {
					c = (char)(a.a.a.x5.b.a.convert.ValueConverter.toIntByType(c, 4) - a.a.a.x5.b.a.convert.ValueConverter.toIntByType('A', 4) + 10);
				}
				else {
					return -1;
				}
				currentValue = (currentValue << 4) + (c);
				if (currentValue > a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(0xFFFF, 8)) {
					return -1;
				}
			}
		}
		// Catches a ninth group at the end of the string, after eight colons.
		if (index == 8) {
			return -1;
		}
		// The last group has no colon after it, so it is stored after the loop.
		addressArray[index] = a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(currentValue, 9);
		return index + 1;
	}

	/**
	 * Throws FormatException where tryParse would return false.
	 */
	private static Ipv6Address parseOrThrow(String ipString) {
		Ipv6Address[] temp = new Ipv6Address[1];
		boolean retVal = tryParse(ipString, temp);
		Ipv6Address result = temp[0];
		if (!retVal) {
			throw new app.convert.FormatException("Not a valid IPv6 address");
		}
		return result;
	}

	/**
	 * True for ::ffff:x:y with a nonzero group 6: groups 0 to 4 zero and group 5 equal to 0xFFFF.
	 */
	private boolean isMappedV4() {
		for (int i = 0; i < 5; ++i) {
			if (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[i]), 8) != 0) {
				return false;
			}
		}
		if (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[6]), 8) == 0) {
			return false;
		}
		return a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[5]), 8) == 65535;
	}

	private long ipv4Value() {
		// Reverses the packing done in tryParse: groups 0xC0A8 and 0x0102 give (0x0201 << 16) +
		// 0xA8C0 = 0x0201A8C0.
		return a.a.a.x5.b.a.convert.ValueConverter.toUnsignedLongByType((swapBytes(address[7]) << 16) + swapBytes(address[6]), 9);
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public final int[] getAddress() {
		return address;
	}

	public final long getScopeId() {
		return scopeId;
	}

	public final void setScopeId(long value) {
		scopeId = value;
	}
	@Override
	public boolean equals(Object comparand) {
		Ipv6Address addressObject = a.a.a.x5.b.a.convert.ValueConverter.coerce(comparand, Ipv6Address.class);
		if (addressObject != null) {
			for (int i = 0; i < 8; ++i) {
				if (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[i]), 8) != a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(addressObject.address[i]), 8)) {
					return false;
				}
			}
			return true;
		}
		else {
			// An IpAddress is equal when groups 0 to 4 are zero, group 5 is 0 or 0xFFFF, and
			// groups 6 and 7 match its raw value packed the same way tryParse packs an IPv4 tail.
			IpAddress parseObject = a.a.a.x5.b.a.convert.ValueConverter.coerce(comparand, IpAddress.class);
			if (parseObject != null) {
				for (int i = 0; i < 5; ++i) {
					if (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[i]), 8) != 0) {
						return false;
					}
				}
				if (!(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[5]), 8) == 0 || a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[5]), 8) == 65535)) {
					return false;
				}
				long remote = parseObject.getRawAddress();
				return (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[6]), 8) == a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf((a.a.a.x5.b.a.convert.ValueConverter.toIntByType(Long.valueOf(a.a.a.x5.b.a.convert.ValueConverter.toLongByType(Integer.valueOf(0xFF), 9) & remote), 11) << 8) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(Long.valueOf(remote >> 8 & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(Integer.valueOf(0xFF), 9)), 11)), 9)), 8) && a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[7]), 8) == a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf((a.a.a.x5.b.a.convert.ValueConverter.toIntByType(Long.valueOf(remote >> 16 & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(Integer.valueOf(0xFF), 9)), 11) << 8) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(Long.valueOf(remote >> 24 & a.a.a.x5.b.a.convert.ValueConverter.toLongByType(Integer.valueOf(0xFF), 9)), 11)), 9)), 8));
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Packs group pairs into four 32-bit words and XORs them after shifting by 13, 26 and 7
		// bits; the scope id is left out, as in equals.
		int words01 = (a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[0], 8) << 16) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[1], 8);
		int words23 = (a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[2], 8) << 16) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[3], 8);
		int words45 = (a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[4], 8) << 16) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[5], 8);
		int words67 = (a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[6], 8) << 16) + a.a.a.x5.b.a.convert.ValueConverter.toIntByType(address[7], 8);
		return words01 ^ (words23 << 13 | words23 >> 19) ^ (words45 << 26 | words45 >> 6) ^ (words67 << 7 | words67 >> 25);
	}

	@Override
	public String toString() {
		// The dotted form is chosen when groups 0 to 5 are zero, group 6 is nonzero and the IPv4
		// value is above 1, so "::" and "::1" stay in hex.
		boolean printIPv4 = true;
		for (int i = 0;(i < 6) ; i++) {
			if (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[i]), 8) != 0) {
				printIPv4 = false;
				break;
			}
		}
		if ((a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[6]), 8) == 0) || !(a.a.a.x5.b.a.convert.ValueConverter.toUnsignedLongByType(ipv4Value(), 10) > 1)) {
			printIPv4 = false;
		}
		
		// Mapped addresses also print in dotted form, with "ffff:" before the IPv4 part; this
		// branch adds no scope suffix.
		if (printIPv4 || isMappedV4()) {
			app.text.buffer.TextBuilder text4 = new app.text.buffer.TextBuilder();
			text4.appendString("::");
			if (isMappedV4()) {
				text4.appendString("ffff:");
			}
			text4.appendString(new IpAddress(ipv4Value()).toString());
			return text4.toString();
		}
		
		// Find the longest run of zero groups (at least two) to compress as "::".
		int bestStart = -1;
		int bestLength = 0;
		int runLength = 0;
		for (int i = 0; i < 8; i++) {
			if (a.a.a.x5.b.a.convert.ValueConverter.toUnsignedShortByType(Integer.valueOf(address[i]), 8) != 0) {
				// Only runs of two or more count, and a later run must be strictly longer, so the
				// first of two equal runs is compressed.
				if (runLength > bestLength && runLength > 1) {
					bestStart = i - runLength;
					bestLength = runLength;
				}
				runLength = 0;
			}
			else {
				++runLength;
			}
		}
		// Handles a zero run that reaches the last group, which the loop never closes.
		if (runLength > bestLength && runLength > 1) {
			bestStart = 8 - runLength;
			bestLength = runLength;
		}
		app.text.buffer.TextBuilder text6 = new app.text.buffer.TextBuilder();
		// A run starting at group 0 needs an extra colon. For 0:0:0:0:0:0:0:1 the run covers
		// groups 0 to 6, the output starts ":", the loop adds ":" and skips to group 7, giving
		// "::1".
		if (bestStart == 0) {
			text6.appendString(":");
		}
		for (int i = 0; i < 8; i++) {
			if (i == bestStart) {
				text6.appendString(":");
				// Jumps past the rest of the zero run; the loop's own increment lands on the first
				// group after it.
				i += (bestLength - 1);
			}
			else {
				text6.appendFormatted("{0:x}", address[i]);
				// No colon follows group 7, so an address ending in a zero run, such as
				// 1:0:0:0:0:0:0:0, prints as "1::".
				if (i < 7) {
					text6.append(':');
				}
			}
		}
		// A nonzero scope is appended in decimal after '%'.
		if (scopeId != 0) {
			text6.append('%').appendLong(scopeId);
		}
		return text6.toString();
	}
}
