/*
 * Keeps the ZapfDingbats code-to-name table as one packed string. The constructor parses it into
 * mappings registered through the base class's addMapping, the same way SymbolCodeMap does.
 */
package app.text.encoding;

/**
 * The built-in encoding of the ZapfDingbats font (ISO 32000-1 Annex D, ZapfDingbatsEncoding): each code with its
 * glyph name. The table (octal code, space, name; entries split by ';') was generated once from
 * the encoding data of the Maven Central artifact org.apache.pdfbox:pdfbox:3.0.3.
 */
public class ZapfDingbatsCodeMap extends CodeMapBase {
  /**
   * Codes run from octal 40 to 376, except 177 to 240 and 360. The numbers in the aN names do not
   * follow code order: code octal 43 is a202 and code octal 47 is a119.
   */
  private static final String TABLE = "40 space;41 a1;42 a2;43 a202;44 a3;45 a4;46 a5;47 a119;50 a118;51 a117;52 a11;53 a12;54 a13;55 a14;56 a15;57 a16;60 a105;61 a17;62 a18;63 a19;64 a20;65 a21;66 a22;67 a23;70 a24;71 a25;72 a26;73 a27;74 a28;75 a6;76 a7;77 a8;100 a9;101 a10;102 a29;103 a30;104 a31;105 a32;106 a33;107 a34;110 a35;111 a36;112 a37;113 a38;114 a39;115 a40;116 a41;117 a42;120 a43;121 a44;122 a45;123 a46;124 a47;125 a48;126 a49;127 a50;130 a51;131 a52;132 a53;133 a54;134 a55;135 a56;136 a57;137 a58;140 a59;141 a60;142 a61;143 a62;144 a63;145 a64;146 a65;147 a66;150 a67;151 a68;152 a69;153 a70;154 a71;155 a72;156 a73;157 a74;160 a203;161 a75;162 a204;163 a76;164 a77;165 a78;166 a79;167 a81;170 a82;171 a83;172 a84;173 a97;174 a98;175 a99;176 a100;241 a101;242 a102;243 a103;244 a104;245 a106;246 a107;247 a108;250 a112;251 a111;252 a110;253 a109;254 a120;255 a121;256 a122;257 a123;260 a124;261 a125;262 a126;263 a127;264 a128;265 a129;266 a130;267 a131;270 a132;271 a133;272 a134;273 a135;274 a136;275 a137;276 a138;277 a139;300 a140;301 a141;302 a142;303 a143;304 a144;305 a145;306 a146;307 a147;310 a148;311 a149;312 a150;313 a151;314 a152;315 a153;316 a154;317 a155;320 a156;321 a157;322 a158;323 a159;324 a160;325 a161;326 a163;327 a164;330 a196;331 a165;332 a192;333 a166;334 a167;335 a168;336 a169;337 a170;340 a171;341 a172;342 a173;343 a162;344 a174;345 a175;346 a176;347 a177;350 a178;351 a179;352 a193;353 a180;354 a199;355 a181;356 a200;357 a182;361 a201;362 a183;363 a184;364 a197;365 a185;366 a194;367 a198;370 a186;371 a195;372 a187;373 a188;374 a189;375 a190;376 a191;";

  public ZapfDingbatsCodeMap() {
    // Entries are split at ';' and read in radix 8 before the first space, so "41 a1" maps code 33
    // to a1. The trailing separator yields no extra entry.
    for (String entry : TABLE.split(";")) {
      if (entry.length() == 0)
        continue;
      int space = entry.indexOf(' ');
      addMapping(Integer.parseInt(entry.substring(0, space), 8), entry.substring(space + 1));
    }
  }
}
