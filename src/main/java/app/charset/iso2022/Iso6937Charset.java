/*
 * Converts between single bytes and chars through two static tables built once when the class
 * loads: byteToChar gives a char code for each of the 256 byte values, and charToByte is its
 * inverse, built from byteToChar after every entry is in. encodeChar looks a char up in
 * charToByte, then tries a small switch of extra mappings, and otherwise yields 63 ('?').
 * decodeChar reads byteToChar directly. Every instance shares the tables, and they are only read
 * after the static initializer ends, so the two overrides keep no per-call state.
 */
package app.charset.iso2022;

import java.util.HashMap;
import java.util.Map;

public class Iso6937Charset extends SingleByteCodec {
    /**
     * Keyed by unsigned byte value 0..255 with an entry for every key, so a lookup on b & 255
     * never misses. Most entries map a byte to the same number, with exceptions such as 36 and 164
     * trading places.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap();
    /**
     * Reverse table from char code to byte. It holds every byteToChar value except 63, and where
     * two bytes share a value only one of them survives.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap();

    static {
        byteToChar.put(0, 0);
        byteToChar.put(1, 1);
        byteToChar.put(2, 2);
        byteToChar.put(3, 3);
        byteToChar.put(4, 4);
        byteToChar.put(5, 5);
        byteToChar.put(6, 6);
        byteToChar.put(7, 7);
        byteToChar.put(8, 8);
        byteToChar.put(9, 9);
        byteToChar.put(10, 10);
        byteToChar.put(11, 11);
        byteToChar.put(12, 12);
        byteToChar.put(13, 13);
        byteToChar.put(14, 14);
        byteToChar.put(15, 15);
        byteToChar.put(16, 16);
        byteToChar.put(17, 17);
        byteToChar.put(18, 18);
        byteToChar.put(19, 19);
        byteToChar.put(20, 20);
        byteToChar.put(21, 21);
        byteToChar.put(22, 22);
        byteToChar.put(23, 23);
        byteToChar.put(24, 24);
        byteToChar.put(25, 25);
        byteToChar.put(26, 26);
        byteToChar.put(27, 27);
        byteToChar.put(28, 28);
        byteToChar.put(29, 29);
        byteToChar.put(30, 30);
        byteToChar.put(31, 31);
        byteToChar.put(32, 32);
        byteToChar.put(33, 33);
        byteToChar.put(34, 34);
        byteToChar.put(35, 35);
        // Byte 36 decodes to 164 while byte 164 further down decodes to 36, so these two codes are
        // swapped relative to plain ASCII.
        byteToChar.put(36, 164);
        byteToChar.put(37, 37);
        byteToChar.put(38, 38);
        byteToChar.put(39, 39);
        byteToChar.put(40, 40);
        byteToChar.put(41, 41);
        byteToChar.put(42, 42);
        byteToChar.put(43, 43);
        byteToChar.put(44, 44);
        byteToChar.put(45, 45);
        byteToChar.put(46, 46);
        byteToChar.put(47, 47);
        byteToChar.put(48, 48);
        byteToChar.put(49, 49);
        byteToChar.put(50, 50);
        byteToChar.put(51, 51);
        byteToChar.put(52, 52);
        byteToChar.put(53, 53);
        byteToChar.put(54, 54);
        byteToChar.put(55, 55);
        byteToChar.put(56, 56);
        byteToChar.put(57, 57);
        byteToChar.put(58, 58);
        byteToChar.put(59, 59);
        byteToChar.put(60, 60);
        byteToChar.put(61, 61);
        byteToChar.put(62, 62);
        byteToChar.put(63, 63);
        byteToChar.put(64, 64);
        byteToChar.put(65, 65);
        byteToChar.put(66, 66);
        byteToChar.put(67, 67);
        byteToChar.put(68, 68);
        byteToChar.put(69, 69);
        byteToChar.put(70, 70);
        byteToChar.put(71, 71);
        byteToChar.put(72, 72);
        byteToChar.put(73, 73);
        byteToChar.put(74, 74);
        byteToChar.put(75, 75);
        byteToChar.put(76, 76);
        byteToChar.put(77, 77);
        byteToChar.put(78, 78);
        byteToChar.put(79, 79);
        byteToChar.put(80, 80);
        byteToChar.put(81, 81);
        byteToChar.put(82, 82);
        byteToChar.put(83, 83);
        byteToChar.put(84, 84);
        byteToChar.put(85, 85);
        byteToChar.put(86, 86);
        byteToChar.put(87, 87);
        byteToChar.put(88, 88);
        byteToChar.put(89, 89);
        byteToChar.put(90, 90);
        byteToChar.put(91, 91);
        byteToChar.put(92, 92);
        byteToChar.put(93, 93);
        byteToChar.put(94, 94);
        byteToChar.put(95, 95);
        byteToChar.put(96, 96);
        byteToChar.put(97, 97);
        byteToChar.put(98, 98);
        byteToChar.put(99, 99);
        byteToChar.put(100, 100);
        byteToChar.put(101, 101);
        byteToChar.put(102, 102);
        byteToChar.put(103, 103);
        byteToChar.put(104, 104);
        byteToChar.put(105, 105);
        byteToChar.put(106, 106);
        byteToChar.put(107, 107);
        byteToChar.put(108, 108);
        byteToChar.put(109, 109);
        byteToChar.put(110, 110);
        byteToChar.put(111, 111);
        byteToChar.put(112, 112);
        byteToChar.put(113, 113);
        byteToChar.put(114, 114);
        byteToChar.put(115, 115);
        byteToChar.put(116, 116);
        byteToChar.put(117, 117);
        byteToChar.put(118, 118);
        byteToChar.put(119, 119);
        byteToChar.put(120, 120);
        byteToChar.put(121, 121);
        byteToChar.put(122, 122);
        byteToChar.put(123, 123);
        byteToChar.put(124, 124);
        byteToChar.put(125, 125);
        byteToChar.put(126, 126);
        byteToChar.put(127, 63734);
        byteToChar.put(128, 128);
        byteToChar.put(129, 129);
        byteToChar.put(130, 130);
        byteToChar.put(131, 131);
        byteToChar.put(132, 132);
        byteToChar.put(133, 133);
        byteToChar.put(134, 134);
        byteToChar.put(135, 135);
        byteToChar.put(136, 136);
        byteToChar.put(137, 137);
        byteToChar.put(138, 138);
        byteToChar.put(139, 139);
        byteToChar.put(140, 140);
        byteToChar.put(141, 141);
        byteToChar.put(142, 142);
        byteToChar.put(143, 143);
        byteToChar.put(144, 144);
        byteToChar.put(145, 145);
        byteToChar.put(146, 146);
        byteToChar.put(147, 147);
        byteToChar.put(148, 148);
        byteToChar.put(149, 149);
        byteToChar.put(150, 150);
        byteToChar.put(151, 151);
        byteToChar.put(152, 152);
        byteToChar.put(153, 153);
        byteToChar.put(154, 154);
        byteToChar.put(155, 155);
        byteToChar.put(156, 156);
        byteToChar.put(157, 157);
        // Bytes given 63 ('?') here get no reverse entry, since the loop below skips the value 63.
        // Encoding '?' therefore never produces 158 or any other of these bytes.
        byteToChar.put(158, 63);
        byteToChar.put(159, 63);
        byteToChar.put(160, 160);
        byteToChar.put(161, 161);
        byteToChar.put(162, 162);
        byteToChar.put(163, 163);
        byteToChar.put(164, 36);
        byteToChar.put(165, 165);
        byteToChar.put(166, 35);
        byteToChar.put(167, 167);
        // This is a second byte mapped to 164, after byte 36. charToByte can keep only one byte
        // for 164, and it keeps whichever entry comes last in HashMap iteration order.
        byteToChar.put(168, 164);
        byteToChar.put(169, 8216);
        byteToChar.put(170, 8220);
        byteToChar.put(171, 171);
        byteToChar.put(172, 8592);
        byteToChar.put(173, 8593);
        byteToChar.put(174, 8594);
        byteToChar.put(175, 8595);
        byteToChar.put(176, 176);
        byteToChar.put(177, 177);
        byteToChar.put(178, 178);
        byteToChar.put(179, 179);
        byteToChar.put(180, 215);
        byteToChar.put(181, 181);
        byteToChar.put(182, 182);
        byteToChar.put(183, 183);
        byteToChar.put(184, 247);
        byteToChar.put(185, 8217);
        byteToChar.put(186, 8221);
        byteToChar.put(187, 187);
        byteToChar.put(188, 188);
        byteToChar.put(189, 189);
        byteToChar.put(190, 63735);
        byteToChar.put(191, 191);
        byteToChar.put(192, 63);
        byteToChar.put(193, 96);
        byteToChar.put(194, 180);
        byteToChar.put(195, 94);
        byteToChar.put(196, 126);
        byteToChar.put(197, 175);
        byteToChar.put(198, 774);
        byteToChar.put(199, 63736);
        byteToChar.put(200, 776);
        byteToChar.put(201, 63);
        byteToChar.put(202, 778);
        byteToChar.put(203, 807);
        byteToChar.put(204, 818);
        byteToChar.put(205, 779);
        byteToChar.put(206, 808);
        byteToChar.put(207, 780);
        byteToChar.put(208, 8213);
        byteToChar.put(209, 185);
        byteToChar.put(210, 174);
        byteToChar.put(211, 169);
        byteToChar.put(212, 8482);
        byteToChar.put(213, 9833);
        byteToChar.put(214, 63737);
        byteToChar.put(215, 63738);
        byteToChar.put(216, 63739);
        byteToChar.put(217, 63740);
        byteToChar.put(218, 63);
        byteToChar.put(219, 63);
        byteToChar.put(220, 8539);
        byteToChar.put(221, 8540);
        byteToChar.put(222, 8541);
        byteToChar.put(223, 8542);
        byteToChar.put(224, 8486);
        byteToChar.put(225, 198);
        byteToChar.put(226, 208);
        byteToChar.put(227, 63741);
        byteToChar.put(228, 294);
        byteToChar.put(229, 63);
        byteToChar.put(230, 306);
        byteToChar.put(231, 319);
        byteToChar.put(232, 321);
        byteToChar.put(233, 216);
        byteToChar.put(234, 338);
        byteToChar.put(235, 186);
        byteToChar.put(236, 222);
        byteToChar.put(237, 358);
        byteToChar.put(238, 330);
        byteToChar.put(239, 329);
        byteToChar.put(240, 312);
        byteToChar.put(241, 230);
        byteToChar.put(242, 273);
        byteToChar.put(243, 240);
        byteToChar.put(244, 295);
        byteToChar.put(245, 305);
        byteToChar.put(246, 307);
        byteToChar.put(247, 320);
        byteToChar.put(248, 322);
        byteToChar.put(249, 248);
        byteToChar.put(250, 339);
        byteToChar.put(251, 223);
        byteToChar.put(252, 254);
        byteToChar.put(253, 359);
        byteToChar.put(254, 63742);
        byteToChar.put(255, 63743);

        // Inverts the filled table. It must run after every put above, because an entry added
        // later would never reach charToByte.
        for (Map.Entry<Integer, Integer> entry : byteToChar.entrySet()) {
            // Skips all values of 63, including byte 63 itself. As a result '?' is absent from
            // charToByte and falls to the default case in encodeChar, which still returns 63.
            if (entry.getValue() != 63) {
                charToByte.put(entry.getValue(), entry.getKey());
            }
        }
    }
    /**
     * Passes the fixed number 20269 to the SingleByteCodec constructor.
     */
    public Iso6937Charset() {
        super(20269);
    }

    @Override
    protected final byte encodeChar(char c) {
        byte b;
        // The cast widens the char to its code for the Integer key. A hit returns the stored byte
        // narrowed to a Java byte, so values 128..255 become negative; for example code 8592 maps
        // to 172, which becomes -84.
        if (charToByte.containsKey((int) c)) {
            b = (byte) charToByte.get((int) c).intValue();
        } else {
            // Chars missing from charToByte get a few extra one-way mappings. Each case targets a
            // byte whose byteToChar entry is a different char, so decoding that byte does not give
            // the case char back. For example '¬' becomes -42, which is byte 214, and byte 214
            // decodes to 63737.
            switch(c) {
                case '¬':
                    b = -42;
                    break;
                case '¦':
                    b = -41;
                    break;
                case '¾':
                    b = -66;
                    break;
                case 'ª':
                    b = -29;
                    break;
                case 'ŋ':
                    b = -2;
                    break;
                case '̇':
                    b = -57;
                    break;
                case '\u00ad':
                    b = -1;
                    break;
                default:
                    // Any other unmapped char encodes as 63, the same byte as '?'. After encoding,
                    // such a substitution cannot be told apart from a real '?'.
                    b = 63;
            }
        }

        return b;
    }

    @Override
    protected final char decodeChar(byte b) {
        // Masking with 255 turns the signed byte into its 0..255 key; for example (byte)-92
        // becomes 164, which decodes to 36 ('$'). The int result is then narrowed to char.
        return (char)(int) byteToChar.get(b & 255);
    }
}
