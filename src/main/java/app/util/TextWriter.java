/*
 * Wraps a ContentWriter, created over a stream by LineReaderFactory, for writing text and
 * attributes. A caller calls begin first, which marks the writer started, and calls end last,
 * which flushes and closes the open tag and the document. Attribute values pass through
 * filterChars, which rebuilds strings in one reused TextBuilder field.
 */
package app.util;

import app.fonts.render.LineReaderFactory;
import app.io.files.Stream;
import app.schema.validate.ContentWriter;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;

/** Writes text to a stream */
public class TextWriter   {
  private final ContentWriter writer;
  private final TextBuilder buffer;

  public TextWriter(Stream stream, Encoding encoding, boolean indent) {
    // For code page 65000 with an empty preamble, the prefix bytes go straight to the stream
    // before the writer exists, so they come first.
    if(encoding.getCodePage() == 65000 && encoding.getPreamble().length == 0) {
      byte[] bom = CodePageMap.getUtf7Set();
      stream.writeBlock(bom, 0, bom.length);
    }
    this.writer = LineReaderFactory.createLineReader(stream, encoding);
    this.buffer = new TextBuilder(2048);
    this.writer.setFormatting(false);
    // With indenting on, each level is one tab and output starts at level 1.
    if (indent) {
      this.writer.setIndentSize(1);
      this.writer.setIndentLevel(1);
      this.writer.setIndentChar((char)9);
    }
  }

  public TextWriter(Stream stream, boolean indent)  {
    this(stream, Encoding.utf8(), indent);
  }

  /**
   * Accepts tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD, so surrogate
   * halves, 0xFFFE and 0xFFFF are rejected.
   */
  private static boolean isValidXmlChar(char c) {
      return c == 9 || c == 10 || c == 13 || (c >= 32 && c <= '\ud7ff') || (c >= '\ue000' && c <= '\ufffd');
  }

  public String filterChars(String str, boolean allowSurrogates){
      // If there are no invalid XML characters, return original string. Else, copy valid ones to a new buffer.
      boolean hasInvalidChars = false;
      if(BinaryUtils.isNonEmpty(str)) {
          for(int i = 0, n = str.length(); i < n; i++){
              if(!isValidXmlChar(str.charAt(i))){
                  hasInvalidChars = true;
                  break;
              }
          }
      }

      if(!hasInvalidChars) {
          return str;
      }
      // The buffer is shared across calls, so clearing it keeps the previous result from prefixing
      // this one.
      buffer.setLength(0);
      for (int i = 0, n = str.length(); i < n; i++) {
        char ch = str.charAt(i);
        if (isValidXmlChar(ch)) {
          buffer.append(ch);
        }
        else if(allowSurrogates){
          buffer.appendString(" ");
        }
      }
      return buffer.toString();
    }


  /** Marks the writer as started and writes the text */
  public void begin(String arg) {
    writer.setStarted(true);
    writeText(arg);
  }

  /** Flushes the writer and closes the open tag and the document */
  public void end() {
    // Buffered content is flushed before the tag and document are closed, so it lands inside them.
    writer.flushBuffer();
    writer.closeOpenTag();
    writer.closeDocument();
  }

  /** Writes text */
  public void writeText(String str) {
    writer.writeContent(str);
  }

  /** Flushes the stream  */
  public void flush() {
    writer.flushBuffer();
  }

  public void writeAttribute(String key, String value) {
    // Only the value is filtered; the key is passed as given.
    writer.addAttribute(key, escape(value));
  }

  public void writeAttributeValue(String value) {
    writer.writeRawValue(escape(value));
  }

  public String escape(String arg) {
    return filterChars(arg, false);
  }
}
