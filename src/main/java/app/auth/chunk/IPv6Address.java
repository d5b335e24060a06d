/*
 * Parses textual IPv6 addresses into eight 16-bit groups and formats them back. tryParse strips
 * brackets and removes a /prefix, or else a %scope suffix. It turns a dotted IPv4 tail into groups
 * 6 and 7 through IpAddress, and runs parseGroups on the text on each side of any "::",
 * right-aligning the groups after it. toString compresses the longest run of zero groups, or
 * writes IPv4-compatible and IPv4-mapped forms with a dotted tail. equals and hashCode ignore the
 * scope.
 */
package app.auth.chunk;

import net.elrara.IpAddress;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArrayView;
import app.convert.FormatException;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.calendar.format.CultureInfo;
import encoding.unicode.TextBuilder;
import app.value.ValueConverter;

public class IPv6Address {

    /**
     * Eight groups in the order they appear in the text; comparisons use only their low 16 bits,
     * through toUnsignedShort.
     */
    private int[] address;
    private long scopeId = ValueConverter.toLong(0, 9);

    static {
        // Parses two literals at class load and discards the results; if either failed, parse
        // would throw and the class would fail to initialize.
        parse("::1");
        parse("::");
    }


    public IPv6Address(int[] addr)
    {

        if (addr == null)
        {
            throw new ArgumentNullException("addr");
        }

        if (ArrayView.wrap(addr).getCount() != 8)
        {
            throw new ArgumentException("addr");
        }

        // Keeps the caller's array itself, so later changes to that array change this address.
        address = addr;
    }

    private IPv6Address(int[] addr, int prefixLength)
    {
        this(addr);
        if (prefixLength < 0 || prefixLength > 128)
        {
            throw new ArgumentException("prefixLength");
        }
    }


    private IPv6Address(int[] addr, int prefixLength, int scope)
    {
        this(addr, prefixLength);
        scopeId = ValueConverter.toLong(scope, 9);
    }

    private static boolean parseDecimal(String tmp, int[] output) {
        return IntegerOps.tryParseInt(tmp, 7, CultureInfo.getDefault(), output);
    }

    private static int swapBytes (int val) {
        // Exchanges the two low bytes of a group: 0x1234 gives 0x12 + 0x3400 = 0x3412.
        return ValueConverter.toUnsignedShort(((val>>8) & 0xFF) + ((val<<8) & 0xFF00), 9);
    }

    /**
     * The mapped form needs groups 0-4 zero, group 5 equal to 0xffff and group 6 nonzero; group 7
     * is not checked.
     */
    private boolean isIPv4Mapped() {
        for (int i = 0; i< 5; i++)
        {
            if (ValueConverter.toUnsignedShort(address[i], 8) != 0)
                return false;
        }
        if (ValueConverter.toUnsignedShort(address[6], 8) == 0)
        {
            return false;
        }

        if (ValueConverter.toUnsignedShort(address[5], 8) != 0xffff)
        {
            return false;
        }

        return true;
    }

    private long getEmbeddedIPv4() {
        // Undoes the packing in tryParse: groups 6 = 0xC0A8 and 7 = 0x0102 give (0x0201 << 16) +
        // 0xA8C0 = 0x0201A8C0, the IpAddress value they came from.
        return (ValueConverter.toUnsignedInt((swapBytes(address[7]) << 16) + swapBytes(address[6]), 9));
    }

    public static boolean tryParse(String input, IPv6Address[] result)


    {
        // Clears the out slot first, so every false return leaves null in it.
        result[0] = null;
        if (input == null)
        {
            return false;
        }

        String ipString = input;
        // Brackets are removed, as in "[::1]"; a bare "[]" is kept and later fails the colon
        // check.
        if (input.length() > 2 && input.charAt(0) == '[' && input.charAt(input.length()-1)	==	']') {
            ipString	=	StringUtil.substring(input, 1, input.length() - 2);
        }
        if (ipString.length() < 2) return false;

        String tmp = ipString;
        int narrow = 0;
        int scopeid = 0;

        int ptr_pos = StringUtil.lastIndexOf(tmp, '/');

        // With a '/' present the '%' is never split off, so "fe80::1%2/64" fails later in
        // parseGroups on the '%'.
        if (ptr_pos != -1) {
            // Prefix len

            tmp = StringUtil.substringFrom(tmp, ptr_pos + 1);
            int[] l = new int[]{0};
            if (!parseDecimal(tmp, l)) {
                // An unparsable prefix becomes -1 so the range check rejects it; "/abc" and "/129"
                // both fail.
                l[0] = -1;
            }
            narrow =  l[0];

            if (narrow < 0 || narrow > 128) {
                return false;
            }
            ipString	=	StringUtil.substring(ipString, 0, ptr_pos);
        }
        else
        {
            // Scope ID
            ptr_pos = StringUtil.lastIndexOf(tmp, '%');
            if (ptr_pos != -1) {
                tmp = StringUtil.substringFrom(tmp, ptr_pos + 1);
                int[] l = new int[]{0};
                if (!parseDecimal(tmp, l)) {
                    // An unparsable scope is not an error: the scope stays 0 while the suffix is
                    // still removed.
                    l[0] = 0;
                }
                int s = l[0];
                scopeid = s;
                ipString	=	StringUtil.substring(ipString, 0, ptr_pos);
            }
        }

        int[] addr = new int[8];

        int expected_segments = 8;
        int number_of_segments = 0;
        int index = 0;

        index = StringUtil.lastIndexOf(ipString, ':');
        // must have at least 1 separator
        if (index == -1)
        {
            return false;
        }

        // Special case for IPv4 inside IPv6
        if (index < (ipString.length() - 1))
        {
            int ipv4Start = index + 1;
            String ipv4String = StringUtil.substringFrom(ipString, ipv4Start);
            if (StringUtil.indexOf(ipv4String, '.') != -1)
            {
                IpAddress [] v4 = new IpAddress[]{null};
                if (!IpAddress.tryParse(ipv4String, v4))
                {
                    return false;
                }
                IpAddress v4A = v4[0];
                // The dotted tail fills groups 6 and 7, so two segments are already counted and
                // only six remain for the hex part.
                number_of_segments = 2;
                long addrVal = v4A.getAddress();
                // Each group takes two bytes of the IpAddress value, lower byte in the high half:
                // bytes 0 and 1 form group 6, bytes 2 and 3 form group 7.
                addr[6] = ValueConverter.toUnsignedShort((ValueConverter.toInt(addrVal & ValueConverter.toLong(0xFF, 9), 11) << 8) +
                        (ValueConverter.toInt(addrVal >> 8 & ValueConverter.toLong(0xFF, 9), 11)), 9);
                addr[7] = ValueConverter.toUnsignedShort((ValueConverter.toInt(addrVal >> 16 & ValueConverter.toLong(0xFF, 9), 11) << 8) +
                        (ValueConverter.toInt(addrVal >> 24 & ValueConverter.toLong(0xFF, 9), 11)), 9);

                // IPv4 can only be at the end of the ipv6 string
                // So we cut the input string and continue, keeping a "::" intact
                if (index > 0 && ipString.charAt(index - 1) == ':') {
                    index++;
                }
                ipString = StringUtil.substring(ipString, 0, index);
                expected_segments -= 2;
            }
        }

        index = StringUtil.indexOfText(ipString, "::", (short) 4);
        // Without "::" the groups have to fill the address exactly
        if (index != -1)	{
            // The groups after "::" are parsed first into addr[0..r-1] and counted together with
            // any IPv4 groups.
            int r = parseGroups(addr, StringUtil.substringFrom(ipString, index + 2));

            if (r == -1)
            {
                return false;
            }

            number_of_segments += r;
            if (number_of_segments > 8)
            {
                return false;
            }

            // The groups after "::" are right-aligned, move them
            int offset = 8 - number_of_segments;
            // Moves from the highest group down, zeroing each source, so nothing is overwritten
            // before it moves; for "1::2:3", r is 2 and offset 6, so groups 0 and 1 go to 6 and 7.
            for (int i = r; i > 0; i--)
            {
                addr[i + offset - 1] = addr[i - 1];
                addr[i - 1] = ValueConverter.toUnsignedShort(0, 9);
            }

            // the groups before "::" fill the address from the start
            r = parseGroups(addr, StringUtil.substring(ipString, 0, index));
            if (r == -1) {
                return false;
            }

            number_of_segments += r;
            if (number_of_segments > 7) { // "::" stands for at least one group
                return false;
            }
        }
        else if (parseGroups(addr, ipString) != expected_segments) {
            return false;
        }
        result[0] = new IPv6Address(addr,narrow,scopeid);
        return true;
    }


    // Parses colon-separated hex groups into addr from index 0;
    // returns the group count, 0 for an empty string or -1 on error
    private static int parseGroups(int[] addr, String input)	{

        // Empty text counts as zero groups, which lets "::" stand at either end; "::" alone yields
        // the all-zero address.
        if (input.length() == 0) return 0;

        // "::" is only allowed once
        if (StringUtil.indexOfText(input, "::", (short) 4) != -1) {
            return -1;
        }

        int pos = 0;
        int value = 0;
        int digits = 0;
        char[] str = input.toCharArray();
        for (int i = 0; i < str.length; i++) {
            char c = str[i];
            if (c == ':') {
                // A colon first or last would leave an empty group; a ninth group is refused by
                // the pos == 8 checks before any write past addr[7].
                if (i == 0) {	// first char
                    return -1;
                }
                if (i == (str.length)-1) // last char
                    return -1;
                if (pos == 8) {
                    return -1;
                }
                addr[pos] = ValueConverter.toUnsignedShort(value, 9);
                value = 0;
                pos++;
                digits = 0;
            } else {
                digits++;
                // Four hex digits is the most a group may have, so "12345" fails here.
                if (digits > 4) // exceeded max number of hex digits for a segment
                    return -1;
                int h;
                if ('0' <= c && c <= '9')
                    h = ValueConverter.toInt(c, 4) - ValueConverter.toInt('0', 4);
                else if ('a' <= c && c <= 'f')
                    h = ValueConverter.toInt(c, 4) - ValueConverter.toInt('a', 4) + 10;
                else if ('A' <= c && c <= 'F') 
                    h = ValueConverter.toInt(c, 4) - ValueConverter.toInt('A', 4) + 10;
                else
                    return -1;

                value = (value << 4) + h;
                if (value > ValueConverter.toUnsignedShort(0xFFFF, 8))
                    return -1;
            }
        }
        if (pos == 8)
            return -1;
        // Stores the last group, which has no colon after it; "ab:12" sets addr[0] = 0xab and
        // addr[1] = 0x12 and returns 2.
        addr[pos] = ValueConverter.toUnsignedShort(value, 9);
        return pos + 1;
    }



    /**
     * Throws FormatException when tryParse fails; only the static initializer calls it.
     */
    private static IPv6Address parse(String input) {
        IPv6Address[] result =new IPv6Address[]{null};
        
        boolean tryParse = tryParse(input, result);
        IPv6Address ret = result[0];
        if (!tryParse)
            throw new FormatException("Not a valid IPv6 address");
        return ret;
    }

    public final void setScopeId(long value)	{
        scopeId = value;
    }


    public final int[] getAddress() {
        return address;
    }	


    public final long getScopeId() {
        return scopeId;
    }

    /**
     * Ignores the scope id. An IpAddress matches when groups 0-4 are zero, group 5 is 0 or
     * 0xffff, and groups 6-7 hold its packed value.
     */
    @Override
    public boolean equals(Object comparand) {
        // Another IPv6Address matches when all eight groups match as unsigned 16-bit values.
        IPv6Address cmp = ValueConverter.coerceTo(comparand, IPv6Address.class);
        if (cmp != null) {
            for (int i = 0; i < 8; i++)
            {
                if (ValueConverter.toUnsignedShort(address[i], 8) !=
                        ValueConverter.toUnsignedShort(cmp.address[i], 8))
                {
                    return false;
                }
            }

            return true;
        }

        IpAddress cmp2 = ValueConverter.coerceTo(comparand, IpAddress.class);

        if (cmp2 != null) {
            for (int i = 0; i < 5; i++)
            {
                if (ValueConverter.toUnsignedShort(address[i], 8) != 0)
                {
                    return false;
                }
            }

            if (ValueConverter.toUnsignedShort(address[5], 8) == 0xffff)
            {
            }
            else if (ValueConverter.toUnsignedShort(address[5], 8) != 0)
            {
                return false;
            }


            long v4val = cmp2.getAddress();
            int v4Part0 = ValueConverter.toUnsignedShort((ValueConverter.toInt(ValueConverter.toLong(0xFF, 9) & v4val, 11) << 8) +
                    (ValueConverter.toInt(v4val >> 8 & ValueConverter.toLong(0xFF, 9), 11)), 9);
            int v4Part1 = ValueConverter.toUnsignedShort((ValueConverter.toInt(v4val >> 16 & ValueConverter.toLong(0xFF, 9), 11) << 8) +
                    (ValueConverter.toInt(v4val >> 24 & ValueConverter.toLong(0xFF, 9), 11)), 9);

            if (ValueConverter.toUnsignedShort(address[6], 8) == ValueConverter.toUnsignedShort(v4Part0, 8) &&
                    ValueConverter.toUnsignedShort(address[7], 8) == ValueConverter.toUnsignedShort(v4Part1, 8))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Joins groups in pairs into four ints, then XORs them after shifts of 13/19, 26/6 and
        // 7/25 bits so each pair lands on different bits; the scope is left out, matching equals.
        int i1 = (ValueConverter.toInt(address[0], 8) << 16) + ValueConverter.toInt(address[1], 8);
        int i2 = (ValueConverter.toInt(address[2], 8) << 16) + ValueConverter.toInt(address[3], 8);
        int i3 = (ValueConverter.toInt(address[4], 8) << 16) + ValueConverter.toInt(address[5], 8);
        int i4 = (ValueConverter.toInt(address[6], 8) << 16) + ValueConverter.toInt(address[7], 8);

        return (i1 ^ ((i2 << 13) | (i2 >> 19)) ^ ((i3 << 26) | (i3 >> 6)) ^ ((i4 << 7) | (i4 >> 25)));
    }



    @Override
    public String toString() {
        TextBuilder	sb = new TextBuilder();

        // IPv4-compatible: first six groups zero, group 6 set and an embedded value above 1
        boolean useIPv4 = true;
        for (int i = 0; i < 6; i++)
        {
            if (ValueConverter.toUnsignedShort(address[i], 8) != 0)
            {
                useIPv4 = false;
                break;
            }
        }

        if (useIPv4)
        {
            // Group 6 must be nonzero, so "::1" and "::" keep the hex form.
            useIPv4 = ValueConverter.toUnsignedShort(address[6], 8) != 0
                    && ValueConverter.toUnsignedInt(getEmbeddedIPv4(), 10) > 1L;
        }

        if (useIPv4 == false && isIPv4Mapped() == false)
        {
            // find the longest run (at least two) of zero groups to write as "::"
            int substStart = -1;
            int zeroRun = 0;
            int bestRun = 0;
            // zeroRun is the current run and bestRun the longest so far; the strict > lets the
            // first of two equal runs win, and after the loop zeroRun holds the chosen run's
            // length.
            for (int i = 0; i < 8; i++)
            {
                if (ValueConverter.toUnsignedShort(address[i], 8) != 0)
                {
                    if (zeroRun > bestRun && zeroRun > 1)
                    {
                        substStart = i - zeroRun;
                    }
                    else
                    {
                        zeroRun = bestRun;
                    }
                    bestRun = zeroRun;
                    zeroRun = 0;
                }
                else
                {
                    zeroRun++;
                }
            }
            if (zeroRun > bestRun && zeroRun > 1)
            {
                substStart = 8 - zeroRun;
            }
            else
            {
                zeroRun = bestRun;
            }

            // The group loop writes one ':' for the run, so a run from group 0 needs another in
            // front: 0:0:0:0:0:0:0:1 becomes "::1".
            if (substStart == 0) {
                sb.append(":");
            }
            for (int i = 0; i < 8; i++) {
                if (i == substStart) {
                    sb.append(":");
                    // Skips the rest of the run; for 1:0:0:2:0:0:0:3 the run at 4 wins and the
                    // output is "1:0:0:2::3".
                    i += zeroRun - 1;
                } else {
                    sb.appendFormat("{0:x}", ValueConverter.box(address[i]));
                    if (i < 7) {
                        sb.append(':');
                    }
                }
            }
            // does the IPv6 address have a scope? If so append it
            if (scopeId != 0L)
            {
                sb.append('%').append(scopeId);
            }
            return sb.toString();
        }

        // Reached for IPv4-compatible and IPv4-mapped addresses; this form carries no scope
        // suffix.
        sb.append("::");
        if (isIPv4Mapped())
        {
            sb.append("ffff:");
        }
        sb.append(new IpAddress(getEmbeddedIPv4()).toString());
        return sb.toString();
    }
}
