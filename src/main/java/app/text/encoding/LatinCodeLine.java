/*
 * Parses one whitespace-separated table line into a glyph name and four integer codes. A skipped
 * line leaves the name empty and every code 0.
 */
package app.text.encoding;

/**
 * One line of LatinCodesTable.txt: a glyph name and its codes in the four Latin encodings
 * (0 Standard, 1 MacRoman, 2 WinAnsi, 3 PDFDoc), each written with the digits of its octal form,
 * so 'A' (octal 101) reads as the int 101. A code of 0 means the encoding has no code for the
 * name. A line starting with '#' (or too short) gives no codes.
 */
public class LatinCodeLine {
  private String name = "";

  private final int[] codes = new int[4];

  public LatinCodeLine(String value) {
    if (value == null || value.startsWith("#"))
      return;
    // The line is trimmed before splitting, so leading spaces do not create an empty first column.
    // Columns past the fifth are ignored, and a non-numeric code column makes parseInt throw
    // NumberFormatException.
    String[] parts = value.trim().split("\\s+");
    if (parts.length < 5)
      return;
    name = parts[0];
    for (int i = 0; i < 4; i++)
      codes[i] = Integer.parseInt(parts[i + 1]);
  }

  public String getName() {
    return name;
  }

  public int getCode0() {
    return codes[0];
  }

  public int getCode1() {
    return codes[1];
  }

  public int getCode2() {
    return codes[2];
  }

  public int getCode3() {
    return codes[3];
  }
}
