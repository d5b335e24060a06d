/*
 * Keeps the symbol font's code-to-name table as one packed string. The constructor parses that
 * string entry by entry and registers each code and glyph name through the base class's
 * addMapping. Nothing else happens after construction, so every lookup depends on this parsing
 * having run.
 */
package app.text.encoding;

/**
 * The built-in encoding of the symbol font (ISO 32000-1 Annex D, SymbolEncoding): each code with its
 * glyph name. The table (octal code, space, name; entries split by ';') was generated once from
 * the encoding data of the Maven Central artifact org.apache.pdfbox:pdfbox:3.0.3.
 */
public class SymbolCodeMap extends CodeMapBase {
  /**
   * Codes run from octal 40 to 376, that is 32 to 254. Codes below 40, codes 177 to 237 and code
   * 360 have no entry, so those codes get no mapping from this table.
   */
  private static final String TABLE = "40 space;41 exclam;42 universal;43 numbersign;44 existential;45 percent;46 ampersand;47 suchthat;50 parenleft;51 parenright;52 asteriskmath;53 plus;54 comma;55 minus;56 period;57 slash;60 zero;61 one;62 two;63 three;64 four;65 five;66 six;67 seven;70 eight;71 nine;72 colon;73 semicolon;74 less;75 equal;76 greater;77 question;100 congruent;101 Alpha;102 Beta;103 Chi;104 Delta;105 Epsilon;106 Phi;107 Gamma;110 Eta;111 Iota;112 theta1;113 Kappa;114 Lambda;115 Mu;116 Nu;117 Omicron;120 Pi;121 Theta;122 Rho;123 Sigma;124 Tau;125 Upsilon;126 sigma1;127 Omega;130 Xi;131 Psi;132 Zeta;133 bracketleft;134 therefore;135 bracketright;136 perpendicular;137 underscore;140 radicalex;141 alpha;142 beta;143 chi;144 delta;145 epsilon;146 phi;147 gamma;150 eta;151 iota;152 phi1;153 kappa;154 lambda;155 mu;156 nu;157 omicron;160 pi;161 theta;162 rho;163 sigma;164 tau;165 upsilon;166 omega1;167 omega;170 xi;171 psi;172 zeta;173 braceleft;174 bar;175 braceright;176 similar;240 Euro;241 Upsilon1;242 minute;243 lessequal;244 fraction;245 infinity;246 florin;247 club;250 diamond;251 heart;252 spade;253 arrowboth;254 arrowleft;255 arrowup;256 arrowright;257 arrowdown;260 degree;261 plusminus;262 second;263 greaterequal;264 multiply;265 proportional;266 partialdiff;267 bullet;270 divide;271 notequal;272 equivalence;273 approxequal;274 ellipsis;275 arrowvertex;276 arrowhorizex;277 carriagereturn;300 aleph;301 Ifraktur;302 Rfraktur;303 weierstrass;304 circlemultiply;305 circleplus;306 emptyset;307 intersection;310 union;311 propersuperset;312 reflexsuperset;313 notsubset;314 propersubset;315 reflexsubset;316 element;317 notelement;320 angle;321 gradient;322 registerserif;323 copyrightserif;324 trademarkserif;325 product;326 radical;327 dotmath;330 logicalnot;331 logicaland;332 logicalor;333 arrowdblboth;334 arrowdblleft;335 arrowdblup;336 arrowdblright;337 arrowdbldown;340 lozenge;341 angleleft;342 registersans;343 copyrightsans;344 trademarksans;345 summation;346 parenlefttp;347 parenleftex;350 parenleftbt;351 bracketlefttp;352 bracketleftex;353 bracketleftbt;354 bracelefttp;355 braceleftmid;356 braceleftbt;357 braceex;361 angleright;362 integral;363 integraltp;364 integralex;365 integralbt;366 parenrighttp;367 parenrightex;370 parenrightbt;371 bracketrighttp;372 bracketrightex;373 bracketrightbt;374 bracerighttp;375 bracerightmid;376 bracerightbt;";

  public SymbolCodeMap() {
    // split drops trailing empty strings, so the final ';' adds no entry; the length check also
    // skips empty entries between two adjacent separators.
    for (String entry : TABLE.split(";")) {
      if (entry.length() == 0)
        continue;
      // Only the first space separates the code from the name, so any further text stays part of
      // the name.
      int space = entry.indexOf(' ');
      // Radix 8 turns the octal digits into the code: "101 Alpha" maps code 65 to Alpha, and "376
      // bracerightbt" maps code 254.
      addMapping(Integer.parseInt(entry.substring(0, space), 8), entry.substring(space + 1));
    }
  }
}
