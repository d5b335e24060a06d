/*
 * Converts between single bytes and chars for code page 21025 using a fixed 256-entry lookup table
 * built once when the class loads. The static block fills decodeTable with an entry for every byte
 * value, then inverts it into encodeTable, so both directions come from the same data. decodeChar
 * masks the signed byte to 0..255 and reads decodeTable. encodeChar looks the char up in
 * encodeTable, then tries a switch over fullwidth chars, and finally falls back to byte 111.
 * SingleByteCodec calls these two hooks once per array element inside its conversion loops.
 */
package app.charset.iso2022;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances add no fields of their own. All of them read the same two static maps, which class
 * initialization fills before any constructor runs.
 */
public class CyrillicEbcdicCodec extends SingleByteCodec {

    /**
     * Maps an unsigned byte value (0..255) to the code of the char it decodes to. Keys are ints,
     * so a Java byte must be masked with & 255 before lookup, as decodeChar does. Values run up to
     * 8470 (key 88), so a value is a char code, not a byte.
     */
    private static HashMap<Integer, Integer> decodeTable;
    /**
     * Inverse of decodeTable, keyed by char code and holding the byte as an int in 0..255. It is
     * filled only by the loop at the end of the static block, so it has exactly as many entries as
     * decodeTable has distinct values.
     */
    private static HashMap<Integer, Integer> encodeTable;

    static {

        // Both maps are created and filled only in this block, and no shown code writes to them
        // afterwards. Every reader therefore sees the contents fixed during class initialization.
        decodeTable = new HashMap<>();
        encodeTable = new HashMap<>();

        // Keys are entered in order from 0 here through 255 in the last entry, one per line.
        // Having every key present is what lets decodeChar call intValue() on the lookup result
        // without a null check. For example, key 193 maps to 65 and key 185 maps to 1040.
        decodeTable.put(0,0);
        decodeTable.put(1,1);
        decodeTable.put(2,2);
        decodeTable.put(3,3);
        decodeTable.put(4,156);
        decodeTable.put(5,9);
        decodeTable.put(6,134);
        decodeTable.put(7,127);
        decodeTable.put(8,151);
        decodeTable.put(9,141);
        decodeTable.put(10,142);
        decodeTable.put(11,11);
        decodeTable.put(12,12);
        decodeTable.put(13,13);
        decodeTable.put(14,14);
        decodeTable.put(15,15);
        decodeTable.put(16,16);
        decodeTable.put(17,17);
        decodeTable.put(18,18);
        decodeTable.put(19,19);
        decodeTable.put(20,157);
        decodeTable.put(21,133);
        decodeTable.put(22,8);
        decodeTable.put(23,135);
        decodeTable.put(24,24);
        decodeTable.put(25,25);
        decodeTable.put(26,146);
        decodeTable.put(27,143);
        decodeTable.put(28,28);
        decodeTable.put(29,29);
        decodeTable.put(30,30);
        decodeTable.put(31,31);
        decodeTable.put(32,128);
        decodeTable.put(33,129);
        decodeTable.put(34,130);
        decodeTable.put(35,131);
        decodeTable.put(36,132);
        decodeTable.put(37,10);
        decodeTable.put(38,23);
        decodeTable.put(39,27);
        decodeTable.put(40,136);
        decodeTable.put(41,137);
        decodeTable.put(42,138);
        decodeTable.put(43,139);
        decodeTable.put(44,140);
        decodeTable.put(45,5);
        decodeTable.put(46,6);
        decodeTable.put(47,7);
        decodeTable.put(48,144);
        decodeTable.put(49,145);
        decodeTable.put(50,22);
        decodeTable.put(51,147);
        decodeTable.put(52,148);
        decodeTable.put(53,149);
        decodeTable.put(54,150);
        decodeTable.put(55,4);
        decodeTable.put(56,152);
        decodeTable.put(57,153);
        decodeTable.put(58,154);
        decodeTable.put(59,155);
        decodeTable.put(60,20);
        decodeTable.put(61,21);
        decodeTable.put(62,158);
        decodeTable.put(63,26);
        decodeTable.put(64,32);
        decodeTable.put(65,160);
        decodeTable.put(66,1106);
        decodeTable.put(67,1107);
        decodeTable.put(68,1105);
        decodeTable.put(69,1108);
        decodeTable.put(70,1109);
        decodeTable.put(71,1110);
        decodeTable.put(72,1111);
        decodeTable.put(73,1112);
        decodeTable.put(74,91);
        decodeTable.put(75,46);
        decodeTable.put(76,60);
        decodeTable.put(77,40);
        decodeTable.put(78,43);
        decodeTable.put(79,33);
        decodeTable.put(80,38);
        decodeTable.put(81,1113);
        decodeTable.put(82,1114);
        decodeTable.put(83,1115);
        decodeTable.put(84,1116);
        decodeTable.put(85,1118);
        decodeTable.put(86,1119);
        decodeTable.put(87,1066);
        decodeTable.put(88,8470);
        decodeTable.put(89,1026);
        decodeTable.put(90,93);
        decodeTable.put(91,36);
        decodeTable.put(92,42);
        decodeTable.put(93,41);
        decodeTable.put(94,59);
        decodeTable.put(95,94);
        decodeTable.put(96,45);
        decodeTable.put(97,47);
        decodeTable.put(98,1027);
        decodeTable.put(99,1025);
        decodeTable.put(100,1028);
        decodeTable.put(101,1029);
        decodeTable.put(102,1030);
        decodeTable.put(103,1031);
        decodeTable.put(104,1032);
        decodeTable.put(105,1033);
        decodeTable.put(106,124);
        decodeTable.put(107,44);
        decodeTable.put(108,37);
        decodeTable.put(109,95);
        decodeTable.put(110,62);
        decodeTable.put(111,63);
        decodeTable.put(112,1034);
        decodeTable.put(113,1035);
        decodeTable.put(114,1036);
        decodeTable.put(115,173);
        decodeTable.put(116,1038);
        decodeTable.put(117,1039);
        decodeTable.put(118,1102);
        decodeTable.put(119,1072);
        decodeTable.put(120,1073);
        decodeTable.put(121,96);
        decodeTable.put(122,58);
        decodeTable.put(123,35);
        decodeTable.put(124,64);
        decodeTable.put(125,39);
        decodeTable.put(126,61);
        decodeTable.put(127,34);
        decodeTable.put(128,1094);
        decodeTable.put(129,97);
        decodeTable.put(130,98);
        decodeTable.put(131,99);
        decodeTable.put(132,100);
        decodeTable.put(133,101);
        decodeTable.put(134,102);
        decodeTable.put(135,103);
        decodeTable.put(136,104);
        decodeTable.put(137,105);
        decodeTable.put(138,1076);
        decodeTable.put(139,1077);
        decodeTable.put(140,1092);
        decodeTable.put(141,1075);
        decodeTable.put(142,1093);
        decodeTable.put(143,1080);
        decodeTable.put(144,1081);
        decodeTable.put(145,106);
        decodeTable.put(146,107);
        decodeTable.put(147,108);
        decodeTable.put(148,109);
        decodeTable.put(149,110);
        decodeTable.put(150,111);
        decodeTable.put(151,112);
        decodeTable.put(152,113);
        decodeTable.put(153,114);
        decodeTable.put(154,1082);
        decodeTable.put(155,1083);
        decodeTable.put(156,1084);
        decodeTable.put(157,1085);
        decodeTable.put(158,1086);
        decodeTable.put(159,1087);
        decodeTable.put(160,1103);
        decodeTable.put(161,126);
        decodeTable.put(162,115);
        decodeTable.put(163,116);
        decodeTable.put(164,117);
        decodeTable.put(165,118);
        decodeTable.put(166,119);
        decodeTable.put(167,120);
        decodeTable.put(168,121);
        decodeTable.put(169,122);
        decodeTable.put(170,1088);
        decodeTable.put(171,1089);
        decodeTable.put(172,1090);
        decodeTable.put(173,1091);
        decodeTable.put(174,1078);
        decodeTable.put(175,1074);
        decodeTable.put(176,1100);
        decodeTable.put(177,1099);
        decodeTable.put(178,1079);
        decodeTable.put(179,1096);
        decodeTable.put(180,1101);
        decodeTable.put(181,1097);
        decodeTable.put(182,1095);
        decodeTable.put(183,1098);
        decodeTable.put(184,1070);
        decodeTable.put(185,1040);
        decodeTable.put(186,1041);
        decodeTable.put(187,1062);
        decodeTable.put(188,1044);
        decodeTable.put(189,1045);
        decodeTable.put(190,1060);
        decodeTable.put(191,1043);
        decodeTable.put(192,123);
        decodeTable.put(193,65);
        decodeTable.put(194,66);
        decodeTable.put(195,67);
        decodeTable.put(196,68);
        decodeTable.put(197,69);
        decodeTable.put(198,70);
        decodeTable.put(199,71);
        decodeTable.put(200,72);
        decodeTable.put(201,73);
        decodeTable.put(202,1061);
        decodeTable.put(203,1048);
        decodeTable.put(204,1049);
        decodeTable.put(205,1050);
        decodeTable.put(206,1051);
        decodeTable.put(207,1052);
        decodeTable.put(208,125);
        decodeTable.put(209,74);
        decodeTable.put(210,75);
        decodeTable.put(211,76);
        decodeTable.put(212,77);
        decodeTable.put(213,78);
        decodeTable.put(214,79);
        decodeTable.put(215,80);
        decodeTable.put(216,81);
        decodeTable.put(217,82);
        decodeTable.put(218,1053);
        decodeTable.put(219,1054);
        decodeTable.put(220,1055);
        decodeTable.put(221,1071);
        decodeTable.put(222,1056);
        decodeTable.put(223,1057);
        decodeTable.put(224,92);
        decodeTable.put(225,167);
        decodeTable.put(226,83);
        decodeTable.put(227,84);
        decodeTable.put(228,85);
        decodeTable.put(229,86);
        decodeTable.put(230,87);
        decodeTable.put(231,88);
        decodeTable.put(232,89);
        decodeTable.put(233,90);
        decodeTable.put(234,1058);
        decodeTable.put(235,1059);
        decodeTable.put(236,1046);
        decodeTable.put(237,1042);
        decodeTable.put(238,1068);
        decodeTable.put(239,1067);
        decodeTable.put(240,48);
        decodeTable.put(241,49);
        decodeTable.put(242,50);
        decodeTable.put(243,51);
        decodeTable.put(244,52);
        decodeTable.put(245,53);
        decodeTable.put(246,54);
        decodeTable.put(247,55);
        decodeTable.put(248,56);
        decodeTable.put(249,57);
        decodeTable.put(250,1047);
        decodeTable.put(251,1064);
        decodeTable.put(252,1069);
        decodeTable.put(253,1065);
        decodeTable.put(254,1063);
        // Key 255 closes the full byte range. Removing an entry would leave a byte with no value,
        // and decodeChar would then throw a NullPointerException when unboxing the null lookup
        // result for that byte.
        decodeTable.put(255,159);

        // Inverts the finished table so that each decoded value becomes a key pointing back to its
        // byte. HashMap iteration order is unspecified, so if two bytes ever shared a value, the
        // byte kept would depend on that order. Keeping decodeTable's values distinct keeps
        // encoding deterministic. The stored bytes stay as ints in 0..255 and are narrowed only in
        // encodeChar.
        for (Map.Entry<Integer, Integer> entry : decodeTable.entrySet()) {
            encodeTable.put(entry.getValue(), entry.getKey());
        }

    }

    /**
     * Passes the code page number to Encoding. The tables are already complete here, because
     * static initialization finishes before the first constructor call.
     */
    public CyrillicEbcdicCodec() {
        super(21025);
    }

    @Override
    protected final byte encodeChar(char x) {
        // Tries a direct lookup first, widening the char to its int code. For example, char 65
        // finds byte 193 because decodeTable maps 193 to 65. Every char that some byte decodes to
        // is found here, so for such a char c, decodeChar(encodeChar(c)) returns c.
        if (encodeTable.containsKey((int) x)) {
            // byteValue() narrows to a signed byte, so table bytes 128..255 come out negative; for
            // example, 193 becomes -63. decodeChar undoes this with & 255.
            return encodeTable.get((int) x).byteValue();
        }
        else {
            // fullwidth forms fall back to their ASCII counterparts
            switch (x) {
                // Only chars missing from encodeTable reach this switch. A case returns the byte
                // that encodeTable holds for the char 0xFEE0 below it. For example, U+FF21 minus
                // 0xFEE0 is 65, and 65 encodes to 193. Decoding 193 then yields 65, not U+FF21, so
                // these chars do not survive a round trip unchanged.
                case '\uff01':
                    return (byte) 79;
                case '\uff02':
                    return (byte) 127;
                case '\uff03':
                    return (byte) 123;
                case '\uff04':
                    return (byte) 91;
                case '\uff05':
                    return (byte) 108;
                case '\uff06':
                    return (byte) 80;
                case '\uff07':
                    return (byte) 125;
                case '\uff08':
                    return (byte) 77;
                case '\uff09':
                    return (byte) 93;
                case '\uff0a':
                    return (byte) 92;
                case '\uff0b':
                    return (byte) 78;
                case '\uff0c':
                    return (byte) 107;
                case '\uff0d':
                    return (byte) 96;
                case '\uff0e':
                    return (byte) 75;
                case '\uff0f':
                    return (byte) 97;
                case '\uff10':
                    return (byte) 240;
                case '\uff11':
                    return (byte) 241;
                case '\uff12':
                    return (byte) 242;
                case '\uff13':
                    return (byte) 243;
                case '\uff14':
                    return (byte) 244;
                case '\uff15':
                    return (byte) 245;
                case '\uff16':
                    return (byte) 246;
                case '\uff17':
                    return (byte) 247;
                case '\uff18':
                    return (byte) 248;
                case '\uff19':
                    return (byte) 249;
                case '\uff1a':
                    return (byte) 122;
                case '\uff1b':
                    return (byte) 94;
                case '\uff1c':
                    return (byte) 76;
                case '\uff1d':
                    return (byte) 126;
                case '\uff1e':
                    return (byte) 110;
                // U+FF1F has no case and goes to the default. The default byte, 111, is also the
                // byte encodeTable gives for 63, which is the char 0xFEE0 below U+FF1F.
                case '\uff20':
                    return (byte) 124;
                case '\uff21':
                    return (byte) 193;
                case '\uff22':
                    return (byte) 194;
                case '\uff23':
                    return (byte) 195;
                case '\uff24':
                    return (byte) 196;
                case '\uff25':
                    return (byte) 197;
                case '\uff26':
                    return (byte) 198;
                case '\uff27':
                    return (byte) 199;
                case '\uff28':
                    return (byte) 200;
                case '\uff29':
                    return (byte) 201;
                case '\uff2a':
                    return (byte) 209;
                case '\uff2b':
                    return (byte) 210;
                case '\uff2c':
                    return (byte) 211;
                case '\uff2d':
                    return (byte) 212;
                case '\uff2e':
                    return (byte) 213;
                case '\uff2f':
                    return (byte) 214;
                case '\uff30':
                    return (byte) 215;
                case '\uff31':
                    return (byte) 216;
                case '\uff32':
                    return (byte) 217;
                case '\uff33':
                    return (byte) 226;
                case '\uff34':
                    return (byte) 227;
                case '\uff35':
                    return (byte) 228;
                case '\uff36':
                    return (byte) 229;
                case '\uff37':
                    return (byte) 230;
                case '\uff38':
                    return (byte) 231;
                case '\uff39':
                    return (byte) 232;
                case '\uff3a':
                    return (byte) 233;
                case '\uff3b':
                    return (byte) 74;
                case '\uff3c':
                    return (byte) 224;
                case '\uff3d':
                    return (byte) 90;
                case '\uff3e':
                    return (byte) 95;
                case '\uff3f':
                    return (byte) 109;
                case '\uff40':
                    return (byte) 121;
                case '\uff41':
                    return (byte) 129;
                case '\uff42':
                    return (byte) 130;
                case '\uff43':
                    return (byte) 131;
                case '\uff44':
                    return (byte) 132;
                case '\uff45':
                    return (byte) 133;
                case '\uff46':
                    return (byte) 134;
                case '\uff47':
                    return (byte) 135;
                case '\uff48':
                    return (byte) 136;
                case '\uff49':
                    return (byte) 137;
                case '\uff4a':
                    return (byte) 145;
                case '\uff4b':
                    return (byte) 146;
                case '\uff4c':
                    return (byte) 147;
                case '\uff4d':
                    return (byte) 148;
                case '\uff4e':
                    return (byte) 149;
                case '\uff4f':
                    return (byte) 150;
                case '\uff50':
                    return (byte) 151;
                case '\uff51':
                    return (byte) 152;
                case '\uff52':
                    return (byte) 153;
                case '\uff53':
                    return (byte) 162;
                case '\uff54':
                    return (byte) 163;
                case '\uff55':
                    return (byte) 164;
                case '\uff56':
                    return (byte) 165;
                case '\uff57':
                    return (byte) 166;
                case '\uff58':
                    return (byte) 167;
                case '\uff59':
                    return (byte) 168;
                case '\uff5a':
                    return (byte) 169;
                case '\uff5b':
                    return (byte) 192;
                case '\uff5c':
                    return (byte) 106;
                case '\uff5d':
                    return (byte) 208;
                case '\uff5e':
                    return (byte) 161;
                // Every other unmapped char becomes byte 111, including surrogate halves and any
                // char above the largest table value. Byte 111 decodes to 63, so such text comes
                // back as that char instead of raising an error.
                default:
                    return (byte) 111;
            }
        }
    }

    @Override
    protected final char decodeChar(byte x) {
        // Masking with 255 turns the signed byte into its table key in 0..255; for example, -63
        // becomes 193, which maps to 65. Every key in that range is present, so get never returns
        // null here. The cast to char keeps every value, since the largest is 8470.
        return (char) decodeTable.get(x & 255).intValue();
    }

}
