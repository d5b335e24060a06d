/*
 * Converts between single bytes and chars through a fixed table of 256 entries. byteToChar is
 * written out in full in a static initializer, and charToByte is built from it by inverting each
 * entry. Both maps are static, so they are filled once when the class is initialized and every
 * instance shares them. decodeChar looks up the unsigned value of a byte in byteToChar. encodeChar
 * looks up a char's code in charToByte and gives 0x3F for any char the table lacks. These two
 * hooks override methods of SingleByteCodec.
 */
package a.a.a.x5.c.b.k.iso2022;

import app.charset.iso2022.SingleByteCodec;

import java.util.HashMap;
import java.util.Map;

public class SingleByteTableCodec extends SingleByteCodec {
    /**
     * Keyed by the unsigned byte value, 0 to 255. Each value is a char code below 0x10000; the
     * largest in the table is 0xF8FF, so the (char) cast in decodeChar keeps every value intact.
     * Nothing in this class writes to the map after the static initializer.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    /**
     * Keyed by the char code as an Integer, not as a Character, to match encodeChar, which widens
     * its argument to int before the lookup; a Character key would never equal an Integer key. It
     * holds one entry for each distinct value in byteToChar.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<>();

    static {
        // The table must keep an entry for each of the 256 byte values. decodeChar unboxes the
        // lookup result directly, so a missing key would throw NullPointerException instead of
        // returning a char. Keys 0x00 to 0x7F map to themselves.
        byteToChar.put(0x0000, 0x0000);
        byteToChar.put(0x0001, 0x0001);
        byteToChar.put(0x0002, 0x0002);
        byteToChar.put(0x0003, 0x0003);
        byteToChar.put(0x0004, 0x0004);
        byteToChar.put(0x0005, 0x0005);
        byteToChar.put(0x0006, 0x0006);
        byteToChar.put(0x0007, 0x0007);
        byteToChar.put(0x0008, 0x0008);
        byteToChar.put(0x0009, 0x0009);
        byteToChar.put(0x000A, 0x000A);
        byteToChar.put(0x000B, 0x000B);
        byteToChar.put(0x000C, 0x000C);
        byteToChar.put(0x000D, 0x000D);
        byteToChar.put(0x000E, 0x000E);
        byteToChar.put(0x000F, 0x000F);
        byteToChar.put(0x0010, 0x0010);
        byteToChar.put(0x0011, 0x0011);
        byteToChar.put(0x0012, 0x0012);
        byteToChar.put(0x0013, 0x0013);
        byteToChar.put(0x0014, 0x0014);
        byteToChar.put(0x0015, 0x0015);
        byteToChar.put(0x0016, 0x0016);
        byteToChar.put(0x0017, 0x0017);
        byteToChar.put(0x0018, 0x0018);
        byteToChar.put(0x0019, 0x0019);
        byteToChar.put(0x001A, 0x001A);
        byteToChar.put(0x001B, 0x001B);
        byteToChar.put(0x001C, 0x001C);
        byteToChar.put(0x001D, 0x001D);
        byteToChar.put(0x001E, 0x001E);
        byteToChar.put(0x001F, 0x001F);
        byteToChar.put(0x0020, 0x0020);
        byteToChar.put(0x0021, 0x0021);
        byteToChar.put(0x0022, 0x0022);
        byteToChar.put(0x0023, 0x0023);
        byteToChar.put(0x0024, 0x0024);
        byteToChar.put(0x0025, 0x0025);
        byteToChar.put(0x0026, 0x0026);
        byteToChar.put(0x0027, 0x0027);
        byteToChar.put(0x0028, 0x0028);
        byteToChar.put(0x0029, 0x0029);
        byteToChar.put(0x002A, 0x002A);
        byteToChar.put(0x002B, 0x002B);
        byteToChar.put(0x002C, 0x002C);
        byteToChar.put(0x002D, 0x002D);
        byteToChar.put(0x002E, 0x002E);
        byteToChar.put(0x002F, 0x002F);
        byteToChar.put(0x0030, 0x0030);
        byteToChar.put(0x0031, 0x0031);
        byteToChar.put(0x0032, 0x0032);
        byteToChar.put(0x0033, 0x0033);
        byteToChar.put(0x0034, 0x0034);
        byteToChar.put(0x0035, 0x0035);
        byteToChar.put(0x0036, 0x0036);
        byteToChar.put(0x0037, 0x0037);
        byteToChar.put(0x0038, 0x0038);
        byteToChar.put(0x0039, 0x0039);
        byteToChar.put(0x003A, 0x003A);
        byteToChar.put(0x003B, 0x003B);
        byteToChar.put(0x003C, 0x003C);
        byteToChar.put(0x003D, 0x003D);
        byteToChar.put(0x003E, 0x003E);
        byteToChar.put(0x003F, 0x003F);
        byteToChar.put(0x0040, 0x0040);
        byteToChar.put(0x0041, 0x0041);
        byteToChar.put(0x0042, 0x0042);
        byteToChar.put(0x0043, 0x0043);
        byteToChar.put(0x0044, 0x0044);
        byteToChar.put(0x0045, 0x0045);
        byteToChar.put(0x0046, 0x0046);
        byteToChar.put(0x0047, 0x0047);
        byteToChar.put(0x0048, 0x0048);
        byteToChar.put(0x0049, 0x0049);
        byteToChar.put(0x004A, 0x004A);
        byteToChar.put(0x004B, 0x004B);
        byteToChar.put(0x004C, 0x004C);
        byteToChar.put(0x004D, 0x004D);
        byteToChar.put(0x004E, 0x004E);
        byteToChar.put(0x004F, 0x004F);
        byteToChar.put(0x0050, 0x0050);
        byteToChar.put(0x0051, 0x0051);
        byteToChar.put(0x0052, 0x0052);
        byteToChar.put(0x0053, 0x0053);
        byteToChar.put(0x0054, 0x0054);
        byteToChar.put(0x0055, 0x0055);
        byteToChar.put(0x0056, 0x0056);
        byteToChar.put(0x0057, 0x0057);
        byteToChar.put(0x0058, 0x0058);
        byteToChar.put(0x0059, 0x0059);
        byteToChar.put(0x005A, 0x005A);
        byteToChar.put(0x005B, 0x005B);
        byteToChar.put(0x005C, 0x005C);
        byteToChar.put(0x005D, 0x005D);
        byteToChar.put(0x005E, 0x005E);
        byteToChar.put(0x005F, 0x005F);
        byteToChar.put(0x0060, 0x0060);
        byteToChar.put(0x0061, 0x0061);
        byteToChar.put(0x0062, 0x0062);
        byteToChar.put(0x0063, 0x0063);
        byteToChar.put(0x0064, 0x0064);
        byteToChar.put(0x0065, 0x0065);
        byteToChar.put(0x0066, 0x0066);
        byteToChar.put(0x0067, 0x0067);
        byteToChar.put(0x0068, 0x0068);
        byteToChar.put(0x0069, 0x0069);
        byteToChar.put(0x006A, 0x006A);
        byteToChar.put(0x006B, 0x006B);
        byteToChar.put(0x006C, 0x006C);
        byteToChar.put(0x006D, 0x006D);
        byteToChar.put(0x006E, 0x006E);
        byteToChar.put(0x006F, 0x006F);
        byteToChar.put(0x0070, 0x0070);
        byteToChar.put(0x0071, 0x0071);
        byteToChar.put(0x0072, 0x0072);
        byteToChar.put(0x0073, 0x0073);
        byteToChar.put(0x0074, 0x0074);
        byteToChar.put(0x0075, 0x0075);
        byteToChar.put(0x0076, 0x0076);
        byteToChar.put(0x0077, 0x0077);
        byteToChar.put(0x0078, 0x0078);
        byteToChar.put(0x0079, 0x0079);
        byteToChar.put(0x007A, 0x007A);
        byteToChar.put(0x007B, 0x007B);
        byteToChar.put(0x007C, 0x007C);
        byteToChar.put(0x007D, 0x007D);
        byteToChar.put(0x007E, 0x007E);
        byteToChar.put(0x007F, 0x007F);
        // From key 0x80 on, most values differ from their keys and many lie above 0xFF. For
        // example, key 0x80 gives 0x00C4 and key 0xA5 gives 0x2022, so neither direction of the
        // conversion can be done with a plain cast.
        byteToChar.put(0x0080, 0x00C4);
        byteToChar.put(0x0081, 0x00C5);
        byteToChar.put(0x0082, 0x00C7);
        byteToChar.put(0x0083, 0x00C9);
        byteToChar.put(0x0084, 0x00D1);
        byteToChar.put(0x0085, 0x00D6);
        byteToChar.put(0x0086, 0x00DC);
        byteToChar.put(0x0087, 0x00E1);
        byteToChar.put(0x0088, 0x00E0);
        byteToChar.put(0x0089, 0x00E2);
        byteToChar.put(0x008A, 0x00E4);
        byteToChar.put(0x008B, 0x00E3);
        byteToChar.put(0x008C, 0x00E5);
        byteToChar.put(0x008D, 0x00E7);
        byteToChar.put(0x008E, 0x00E9);
        byteToChar.put(0x008F, 0x00E8);
        byteToChar.put(0x0090, 0x00EA);
        byteToChar.put(0x0091, 0x00EB);
        byteToChar.put(0x0092, 0x00ED);
        byteToChar.put(0x0093, 0x00EC);
        byteToChar.put(0x0094, 0x00EE);
        byteToChar.put(0x0095, 0x00EF);
        byteToChar.put(0x0096, 0x00F1);
        byteToChar.put(0x0097, 0x00F3);
        byteToChar.put(0x0098, 0x00F2);
        byteToChar.put(0x0099, 0x00F4);
        byteToChar.put(0x009A, 0x00F6);
        byteToChar.put(0x009B, 0x00F5);
        byteToChar.put(0x009C, 0x00FA);
        byteToChar.put(0x009D, 0x00F9);
        byteToChar.put(0x009E, 0x00FB);
        byteToChar.put(0x009F, 0x00FC);
        byteToChar.put(0x00A0, 0x00DD);
        byteToChar.put(0x00A1, 0x00B0);
        byteToChar.put(0x00A2, 0x00A2);
        byteToChar.put(0x00A3, 0x00A3);
        byteToChar.put(0x00A4, 0x00A7);
        byteToChar.put(0x00A5, 0x2022);
        byteToChar.put(0x00A6, 0x00B6);
        byteToChar.put(0x00A7, 0x00DF);
        byteToChar.put(0x00A8, 0x00AE);
        byteToChar.put(0x00A9, 0x00A9);
        byteToChar.put(0x00AA, 0x2122);
        byteToChar.put(0x00AB, 0x00B4);
        byteToChar.put(0x00AC, 0x00A8);
        byteToChar.put(0x00AD, 0x2260);
        byteToChar.put(0x00AE, 0x00C6);
        byteToChar.put(0x00AF, 0x00D8);
        byteToChar.put(0x00B0, 0x221E);
        byteToChar.put(0x00B1, 0x00B1);
        byteToChar.put(0x00B2, 0x2264);
        byteToChar.put(0x00B3, 0x2265);
        byteToChar.put(0x00B4, 0x00A5);
        byteToChar.put(0x00B5, 0x00B5);
        byteToChar.put(0x00B6, 0x2202);
        byteToChar.put(0x00B7, 0x2211);
        byteToChar.put(0x00B8, 0x220F);
        byteToChar.put(0x00B9, 0x03C0);
        byteToChar.put(0x00BA, 0x222B);
        byteToChar.put(0x00BB, 0x00AA);
        byteToChar.put(0x00BC, 0x00BA);
        byteToChar.put(0x00BD, 0x2126);
        byteToChar.put(0x00BE, 0x00E6);
        byteToChar.put(0x00BF, 0x00F8);
        byteToChar.put(0x00C0, 0x00BF);
        byteToChar.put(0x00C1, 0x00A1);
        byteToChar.put(0x00C2, 0x00AC);
        byteToChar.put(0x00C3, 0x221A);
        byteToChar.put(0x00C4, 0x0192);
        byteToChar.put(0x00C5, 0x2248);
        byteToChar.put(0x00C6, 0x2206);
        byteToChar.put(0x00C7, 0x00AB);
        byteToChar.put(0x00C8, 0x00BB);
        byteToChar.put(0x00C9, 0x2026);
        byteToChar.put(0x00CA, 0x00A0);
        byteToChar.put(0x00CB, 0x00C0);
        byteToChar.put(0x00CC, 0x00C3);
        byteToChar.put(0x00CD, 0x00D5);
        byteToChar.put(0x00CE, 0x0152);
        byteToChar.put(0x00CF, 0x0153);
        byteToChar.put(0x00D0, 0x2013);
        byteToChar.put(0x00D1, 0x2014);
        byteToChar.put(0x00D2, 0x201C);
        byteToChar.put(0x00D3, 0x201D);
        byteToChar.put(0x00D4, 0x2018);
        byteToChar.put(0x00D5, 0x2019);
        byteToChar.put(0x00D6, 0x00F7);
        byteToChar.put(0x00D7, 0x25CA);
        byteToChar.put(0x00D8, 0x00FF);
        byteToChar.put(0x00D9, 0x0178);
        byteToChar.put(0x00DA, 0x2044);
        byteToChar.put(0x00DB, 0x00A4);
        byteToChar.put(0x00DC, 0x00D0);
        byteToChar.put(0x00DD, 0x00F0);
        byteToChar.put(0x00DE, 0x00DE);
        byteToChar.put(0x00DF, 0x00FE);
        byteToChar.put(0x00E0, 0x00FD);
        byteToChar.put(0x00E1, 0x00B7);
        byteToChar.put(0x00E2, 0x201A);
        byteToChar.put(0x00E3, 0x201E);
        byteToChar.put(0x00E4, 0x2030);
        byteToChar.put(0x00E5, 0x00C2);
        byteToChar.put(0x00E6, 0x00CA);
        byteToChar.put(0x00E7, 0x00C1);
        byteToChar.put(0x00E8, 0x00CB);
        byteToChar.put(0x00E9, 0x00C8);
        byteToChar.put(0x00EA, 0x00CD);
        byteToChar.put(0x00EB, 0x00CE);
        byteToChar.put(0x00EC, 0x00CF);
        byteToChar.put(0x00ED, 0x00CC);
        byteToChar.put(0x00EE, 0x00D3);
        byteToChar.put(0x00EF, 0x00D4);
        byteToChar.put(0x00F0, 0xF8FF);
        byteToChar.put(0x00F1, 0x00D2);
        byteToChar.put(0x00F2, 0x00DA);
        byteToChar.put(0x00F3, 0x00DB);
        byteToChar.put(0x00F4, 0x00D9);
        byteToChar.put(0x00F5, 0x0131);
        byteToChar.put(0x00F6, 0x02C6);
        byteToChar.put(0x00F7, 0x02DC);
        byteToChar.put(0x00F8, 0x00AF);
        byteToChar.put(0x00F9, 0x02D8);
        byteToChar.put(0x00FA, 0x02D9);
        byteToChar.put(0x00FB, 0x02DA);
        byteToChar.put(0x00FC, 0x00B8);
        byteToChar.put(0x00FD, 0x02DD);
        byteToChar.put(0x00FE, 0x02DB);
        // Key 0xFF ends the run. The keys appear in order from 0x00 to 0xFF, each exactly once, so
        // byteToChar holds 256 entries and decodeChar finds a key for every possible byte.
        byteToChar.put(0x00FF, 0x02C7);

        // charToByte is the reverse lookup of byteToChar
        for(Map.Entry<Integer, Integer> entry : byteToChar.entrySet()) {
            // If two bytes ever mapped to the same char, the later put would overwrite the earlier
            // one. Which byte survives depends on HashMap iteration order, not on table order. As
            // long as the values stay distinct, encodeChar and decodeChar are exact inverses for
            // every char in the table.
            charToByte.put(entry.getValue(), entry.getKey());
        }

    }

    /**
     * Passes a fixed number to the SingleByteCodec constructor. Every instance gets the same
     * number and the same shared static tables, so any two instances encode and decode
     * identically.
     */
    public SingleByteTableCodec() {
        super(10079);
    }

    @Override
    protected final byte encodeChar(char inputChar) {

        // The cast to int is needed for the lookup to match the Integer keys. Checking containsKey
        // first keeps the unboxing on the next line from hitting a null for chars the table lacks.
        if( charToByte.containsKey((int)inputChar) ) {
            return charToByte.get((int)inputChar).byteValue();
        }
        // unmapped characters become '?'
        return 0x3F;
    }

    @Override
    protected final char decodeChar(byte b) {
        // The mask turns the signed byte into 0 to 255 before the lookup. Without it, (byte)0x80
        // would widen to -128, find no key and throw when unboxed; with it, the lookup uses 128
        // and returns 0x00C4.
        return (char)byteToChar.get(b & 255).intValue();
    }
}
