/*
 * Loads four Latin code tables once, in the static initializer, from the resource
 * LatinCodesTable.txt, and returns them by index through getTable. LatinCodeLine parses each line
 * of the resource into a name and four codes, one for each table. Because the tables are static,
 * every caller shares the same instances.
 */
package app.text.encoding;

import app.io4.SeekableStream;
import app.io4.StreamReader;
import a.a.a.x5.c.a.reflect.TypeLoader;
import app.docs.engine.pdf.structure.StructureUtil;

public class LatinCodeMap extends CodeMapBase {
  private static DefaultCodeMap codeTable1;

  private static DefaultCodeMap codeTable0;

  private static DefaultCodeMap codeTable2;

  private static DefaultCodeMap codeTable3;

  static {
    codeTable1 = new DefaultCodeMap();
    codeTable0 = new DefaultCodeMap();
    codeTable2 = new DefaultCodeMap();
    codeTable3 = new DefaultCodeMap();

    SeekableStream stream = TypeLoader.getInstance().getResource(
        "app/text/encoding/LatinCodesTable.txt"
    );

    try {
      StreamReader reader = new StreamReader(stream);

      try {
        LatinCodeLine line;
        String value;
        int code;
        String name;

        while (!StructureUtil.isEndOfStream(reader)) {
          value = reader.readLine();
          line = new LatinCodeLine(value);
          name = line.getName();

          // A code of 0 means the name has no entry in that table. A nonzero code is first turned
          // into its decimal digit string and then read by parseHexCode; for example, a getCode0()
          // of 101 is passed in as the text 101.
          if (line.getCode0() != 0) {
            code = StructureUtil.parseHexCode(
                Integer.toString(line.getCode0())
            );
            codeTable0.addMapping(code, name);
          }

          if (line.getCode2() != 0) {
            code = StructureUtil.parseHexCode(
                Integer.toString(line.getCode2())
            );
            codeTable2.addMapping(code, name);
          }

          if (line.getCode1() != 0) {
            code = StructureUtil.parseHexCode(
                Integer.toString(line.getCode1())
            );
            codeTable1.addMapping(code, name);
          }

          if (line.getCode3() != 0) {
            code = StructureUtil.parseHexCode(
                Integer.toString(line.getCode3())
            );
            codeTable3.addMapping(code, name);
          }
        }
      } finally {
        // The reader is disposed before the stream, and the stream is disposed even if reading
        // throws.
        reader.dispose();
      }
    } finally {
      if (stream != null) {
        stream.dispose();
      }
    }
  }

  /**
   * Only 0 to 3 are valid, and any other value throws UnsupportedOperationException. The tables
   * returned are the shared static instances filled by the static initializer.
   */
  public static CodeMapBase getTable(int fontFlags) {
    switch (fontFlags) {
      case 0:
        return codeTable0;
      case 1:
        return codeTable1;
      case 2:
        return codeTable2;
      case 3:
        return codeTable3;
      default:
        throw new UnsupportedOperationException();
    }
  }
}
