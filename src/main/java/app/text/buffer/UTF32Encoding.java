/*
 * Configures its base class for UTF-32 and adds little behaviour of its own. The byte order picks
 * code page 12001 or 12000, which goes to the super constructor and is set again as codePage. The
 * constructor also fixes the decoder fallback and the display and web names. getPreamble returns
 * the matching byte order mark only when one was requested.
 */
package app.text.buffer;

import app.charset.iso2022.JdkGb18030Encoding;

/**
 * UTF-32 encoding of characters (code page 12000 little-endian, 12001 big-endian), with an
 * optional byte order mark; invalid bytes either throw or become U+FFFD.
 */
public class UTF32Encoding extends JdkGb18030Encoding {
  private boolean bigEndian;
  private boolean byteOrderMark;

  public UTF32Encoding() {
    // Defaults: little-endian, with a byte order mark, and invalid bytes replaced rather than
    // thrown.
    this(false, true);
  }

  public UTF32Encoding(boolean bigEndian, boolean byteOrderMark) {
    this(bigEndian, byteOrderMark, false);
  }

  public UTF32Encoding(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidBytes) {
    super(bigEndian ? 12001 : 12000);
    // Whether invalid bytes throw or are substituted is fixed here, at construction, and cannot
    // change later.
    this.setFallbacks(null, throwOnInvalidBytes
        ? new ThrowingDecoderFallback()
        : new ReplacementFallback("\uFFFD"));

    this.bigEndian = bigEndian;
    this.byteOrderMark = byteOrderMark;
    this.encodingName = bigEndian ? "Unicode (UTF-32 Big-Endian)" : "Unicode (UTF-32)";
    this.webName = bigEndian ? "utf-32BE" : "utf-32";
    this.bodyName = this.webName;
    this.headerName = this.bodyName;
    this.codePage = bigEndian ? 12001 : 12000;
  }

  @Override
  public byte[] getPreamble() {
    // The byte order mark is 00 00 FE FF for big-endian and FF FE 00 00 for little-endian.
    return this.byteOrderMark ? (this.bigEndian ? new byte[]{0, 0, -2, -1} : new byte[]{-1, -2, 0, 0}) : new byte[0];
  }
}
