/*
 * Parses XML text from an AbstractReader into events for an XmlHandler. parse resets all state,
 * calls startDocument, then calls parseNext until the input ends. Each parseNext call handles a
 * whitespace run followed by either one markup construct after '<' or a run of character data with
 * entity references expanded. Text collects in textBuffer and reaches the handler through
 * flushText only when an end tag, processing instruction or start tag begins, or at end of input.
 * Open element names and their xml:space values sit on two stacks pushed and popped together, and
 * readChar tracks line and column for errors.
 */
package xmlparse;

import a.a.a.x5.b.a.array.CharHelper2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.collections.GrowableList;
import app.collections.ObjectStack;
import app.io.AbstractReader;
import app.text.buffer.TextBuilder;

public class XmlReader {
   /**
    * The switch in parseEntity maps indexes 0 to 4 in this order to & " ' < >, so the order of
    * names must not change.
    */
   private static final StringIndexMap predefinedEntities = new StringIndexMap
         ("amp", "quot", "apos", "lt", "gt");
   private ObjectStack elementStack = new ObjectStack();
   /**
    * Runs parallel to elementStack with the xml:space value current when each element opened;
    * popping it restores the enclosing element's value, or null at the top level.
    */
   private ObjectStack xmlSpaceStack = new ObjectStack();
   private AbstractReader input;
   /**
    * Shared by character data, entity expansion and readQuoted; readQuoted returns and empties the
    * whole buffer, so pending text must be flushed before attribute or instruction values are
    * read.
    */
   private TextBuilder textBuffer = new TextBuilder(200);
   private char[] nameBuffer = new char[30];
   private AttributeList attributes = new AttributeList();
   private int line = 1;
   private int column;
   private boolean lineBreakPending;
   private XmlHandler handler;
   private String xmlSpace;
   /**
    * True when the buffered text is a whitespace run that began on an empty buffer and ended at
    * '<' or end of input; flushText then reports it as ignorable.
    */
   private boolean inWhitespace;

   static final class AttributeList implements Attributes {
      private GrowableList<String> names = new GrowableList<String>();
      private GrowableList<String> values = new GrowableList<String>();

      final void add(String name, String value) {
         names.add3(name);
         values.add3(value);
      }

      final void clear() {
         names.clear();
         values.clear();
      }
   }

   /**
    * '.' and '-' may only follow the first character, while '_' and ':' may appear anywhere. A few
    * fixed code points above 256 are accepted anywhere; the rest is decided by CharHelper2's
    * category, where one group is allowed anywhere and another only after the first.
    */
   private static boolean isNameChar(char ch, boolean first) {
      switch (ch) {
         case '.':
         case '-':
            return !first;
         case '_':
         case ':':
            return true;
      }

      if (ch > 256) {
         switch (ch) {
            case 0x559:
            case 0x6e5:
            case 0x6e6:
               return true;
         }

         if (0x2bb <= ch && ch <= 0x2c1) return true;
      }

      switch (CharHelper2.getCategory(ch)) {
         case 0:
         case 1:
         case 2:
         case 4:
         case 9:
            return true;

         case 3:
         case 5:
         case 6:
         case 7:
         case 8:
            return !first;
      }

      return false;
   }

   /**
    * Text arrives through characters or ignorableWhitespace only when flushText runs, so text
    * around a comment or CDATA section may come as one call.
    */
   public interface XmlHandler {
      void startDocument(XmlReader reader);

      void endDocument(XmlReader reader);

      void characters(String s);

      void ignorableWhitespace(String s);

      void processingInstruction(String target, String data);

      void startElement(String name, Attributes attributes);

      void endElement(String name);
   }

   public interface Attributes {
   }

   /**
    * Called after '&' has been read; expands one reference up to its ';' into textBuffer. "&#65;"
    * and "&#x41;" both give code 65, and a name reference must be one of the five predefined names
    * or an error is thrown.
    */
   private void parseEntity() {
      // numeric character references
      if (input.peek() == '#') {
         readChar();
         int code = 0;
         if (input.peek() == 'x') {
            // Each pass reads first, which consumes the 'x' on the first pass and the digit just
            // added on later passes, leaving the first non-hex character for expect.
            while (true) {
               readChar();
               int ch = input.peek();
               if (ch < 0 ||
                     (!('0' <= ch && ch <= '9')
                           && !('A' <= ch && ch <= 'F')
                           && !('a' <= ch && ch <= 'f'))) break;
               code = code * 16 + Character.digit(ch, 16);
            }
         } else {
            while (true) {
               int ch = input.peek();
               if (ch < 0 || !('0' <= ch && ch <= '9')) break;
               code = code * 10 + (ch - '0');
               readChar();
            }
         }
         expect(';');
         textBuffer.appendChars(Character.toChars(code));
         return;
      }

      String name = readName();

      expect(';');

      char ch;
      switch (predefinedEntities.indexOf(name)) {
         case 0:
            ch = '&';
            break;
         case 1:
            ch = '\"';
            break;
         case 2:
            ch = '\'';
            break;
         case 3:
            ch = '<';
            break;
         case 4:
            ch = '>';
            break;
         default:
            throw error("General non-predefined entity reference is not supported in this parser.");
      }
      textBuffer.append(ch);
   }

   /**
    * Reads up to the closing quote, which is consumed but not returned, then returns textBuffer's
    * text and empties it; '&' starts an entity only when uncomved is true, and end of input
    * throws.
    */
   private String readQuoted(char quote, boolean uncomved) {
      while (input.peek() >= 0) {
         char ch = (char) readChar();
         if (ch == quote) {
            String text = textBuffer.toString();
            textBuffer.setLength(0);
            return text;
         }
         if (uncomved && ch == '&')
            parseEntity();
         else
            textBuffer.append(ch);
      }
      throw unexpectedEnd();
   }

   private static boolean isWhitespace(int ch) {
      return
            ch == '\t' ||
            ch == '\n' ||
            ch == '\r' ||
            ch == ' ';
   }

   private XmlParseException unexpectedEnd() {
      String[] contents = new String[elementStack.size()];
      elementStack.copyTo(SystemArray.wrapVector(contents), 0);
      return error(StringUtils2.formatMessage("Unexpected end of stream. Element stack content is {0}",
            StringUtils2.join(",", contents)));
   }

   private XmlParseException error(String text) {
      return new XmlParseException(text, line, column);
   }

   /**
    * Reading '\n' moves to the next line at once with column 1, so "a\nb" gives a at (1,1), the
    * newline at (2,1) and b at (2,2); any other value advances the column.
    */
   private int readChar() {
      int ch = input.read();
      if (ch == '\n') lineBreakPending = true;
      if (lineBreakPending) {
         line++;
         lineBreakPending = false;
         column = 1;
      } else
         column++;
      return ch;
   }

   private void flushText() {
      if (textBuffer.length() == 0) return;
      if (inWhitespace)
         handler.ignorableWhitespace(textBuffer.toString());
      else
         handler.characters(textBuffer.toString());

      textBuffer.setLength(0);
      inWhitespace = false;
   }


   public void expect(int c) {
      int ch = readChar();
      if (ch < 0) throw unexpectedEnd();
      if (ch != c)
         throw error(StringUtils2.formatMessage("Expected '{0}' but got {1}", (char) c, (char) ch));
   }

   /**
    * State is reset both before and after the run; the reset before also covers an earlier run
    * that ended with an exception and skipped the reset after.
    */
   public void parse(AbstractReader ir, XmlHandler handler) {
      line = 1;
      column = 0;
      lineBreakPending = false;
      elementStack.clear();
      xmlSpaceStack.clear();
      attributes.clear();
      textBuffer.setLength(0);
      xmlSpace = null;
      inWhitespace = false;
      this.input = ir;
      this.handler = handler;
      handler.startDocument(this);

      while (input.peek() >= 0)
         parseNext();

      flushText();

      if (elementStack.size() > 0) throw error(StringUtils2.formatMessage("Insufficient close tag: {0}", elementStack.peek()));

      handler.endDocument(this);
      line = 1;
      column = 0;
      this.handler = null;
      input = null;
      elementStack.clear();
      xmlSpaceStack.clear();
      attributes.clear();
      textBuffer.setLength(0);
      xmlSpace = null;
      inWhitespace = false;
   }

   /**
    * With atLeastOne set, at least one whitespace character must be read or an error is thrown;
    * this enforces the space before each attribute.
    */
   public void skipWhitespace(boolean atLeastOne) {
      while (true) {
         int ch = input.peek();
         if (ch != '\t' && ch != '\n' && ch != '\r' && ch != ' ') break;
         readChar();
         if (atLeastOne) atLeastOne = false;
      }

      if (atLeastOne) throw error("Whitespace is expected.");
   }

   public void skipOptionalWhitespace() {
      skipWhitespace(false);
   }

   public String readName() {
      if (input.peek() < 0 || !isNameChar((char) input.peek(), true)) throw error("XML name start character is expected.");

      int n = 0;

      while (true) {
         int ch = input.peek();
         if (ch < 0 || !isNameChar((char) ch, false)) break;

         if (n == nameBuffer.length) {
            char[] grown = new char[n << 1];
            System.arraycopy(nameBuffer, 0, grown, 0, n);
            nameBuffer = grown;
         }
         nameBuffer[n] = (char) ch;
         readChar();
         n++;
      }

      if (n == 0) throw error("Valid XML name is expected.");

      return StringUtils2.newString(nameBuffer, 0, n);
   }

   public void parseNext() {
      // A whitespace run starting on an empty buffer is marked ignorable; if text rather than '<'
      // or end follows, the flag is dropped, so "  <a>" gives ignorable "  " while "  x<" gives
      // characters "  x".
      if (isWhitespace(input.peek())) {
         if (textBuffer.length() == 0) inWhitespace = true;
         while (isWhitespace(input.peek()))
            textBuffer.append((char) readChar());
         if (input.peek() != '<' && input.peek() >= 0) inWhitespace = false;
      }

      if (input.peek() == '<') {
         readChar();

         switch (input.peek()) {
            case '!':
               readChar();
               if (input.peek() == '[') {
                  readChar();
                  if (!"CDATA".equals(readName()))
                     throw error("Invalid declaration markup");

                  expect('[');
                  inWhitespace = false;
                  // rbs counts consecutive ']'; "]]>" ends the section, and brackets beyond two
                  // before it stay text, so "a]]]>" yields "a]". The section returns here because
                  // its '>' is already read, skipping the expect below, and its text stays
                  // buffered with the surrounding character data.
                  int rbs = 0;
                  while (input.peek() >= 0) {
                     char next = (char) readChar();
                     if (next == ']') {
                        rbs++;
                        continue;
                     }

                     if (next == '>' && rbs > 1) {
                        for (; rbs > 2; rbs--)
                           textBuffer.append(']');
                        return;
                     } else {
                        for (int i = 0; i < rbs; i++)
                           textBuffer.append(']');
                        textBuffer.append(next);
                        rbs = 0;
                     }
                  }
                  throw unexpectedEnd();
               } else if (input.peek() == '-') {
                  expect('-');
                  expect('-');
                  int ch;
                  // Reads until two '-' in a row; a single '-' is consumed together with the
                  // character after it, and end of input throws.
                  while ((ch = readChar()) != '-' || (ch = readChar()) != '-') {
                     if (ch < 0) throw unexpectedEnd();
                  }
                  // After "--" only '>' may follow; comments produce no event and leave buffered
                  // text in place.
                  if (readChar() != '>')
                     throw error("'--' is not allowed inside comment markup.");
                  return;
               } else {
                  String token = readName();
                  if (!"DOCTYPE".equals(token)) throw error("Invalid declaration markup.");

                  throw error("This parser does not support document type.");
               }

            case '/':
               flushText();

               if (elementStack.size() == 0) throw unexpectedEnd();

               readChar();
               String name = readName();
               skipOptionalWhitespace();

               // Both stacks are popped before the name check, and xmlSpace falls back to the
               // enclosing element's value.
               String cname = (String) elementStack.pop();
               xmlSpaceStack.pop();
               xmlSpace = xmlSpaceStack.size() > 0 ? (String) xmlSpaceStack.peek() : null;

               if (!StringUtils2.equalsNullSafe(name, cname)) throw error(StringUtils2.formatMessage("End tag mismatch: expected {0} but found {1}", cname, name));

               handler.endElement(name);
               break;

            case '?':
               flushText();

               readChar();

               String pi = readName();
               skipOptionalWhitespace();

               String data = StringUtils2.EMPTY;

               // readQuoted with '?' collects data up to each '?'; a '?' not followed by '>' is
               // put back, so "<?pi a?b?>" gives data "a?b". A '?' right after the target leaves
               // data as StringUtils2.EMPTY.
               if (input.peek() != '?')
                  while (true) {
                     data = StringUtils2.concatNullSafe(data, readQuoted('?', false));
                     if (input.peek() == '>') break;
                     data = StringUtils2.concatNullSafe(data, "?");
                  }
               else
                  readChar();

               handler.processingInstruction(pi, data);
               break;

            default:
               flushText();

               String tag = readName();
               while (input.peek() != '>' && input.peek() != '/') {
                  AttributeList attributes = this.attributes;
                  skipWhitespace(true);

                  if (input.peek() == '/' || input.peek() == '>') break;

                  String aname = readName();
                  skipOptionalWhitespace();
                  expect('=');
                  skipOptionalWhitespace();
                  int quc = readChar();
                  if (quc != '\"' && quc != '\'') throw error("Invalid attribute value markup.");

                  String value = readQuoted((char) quc, true);
                  if ("xml:space".equals(aname))
                     xmlSpace = value;
                  attributes.add(aname, value);
               }
               // The attribute list is shared and cleared right after startElement returns, so a
               // handler must copy what it keeps.
               handler.startElement(tag, this.attributes);
               this.attributes.clear();
               skipOptionalWhitespace();
               // A self-closing tag gets endElement at once and pushes nothing; either way the
               // closing '>' is checked by expect below.
               if (input.peek() == '/') {
                  readChar();
                  handler.endElement(tag);
               } else {
                  elementStack.push(tag);
                  xmlSpaceStack.push(xmlSpace);
               }
         }

         expect('>');
         return;
      }

      if (input.peek() >= 0) inWhitespace = false;

      while (true) {
         int ch = input.peek();
         if (ch == -1 || ch == '<') break;
         if (ch == '&') {
            readChar();
            parseEntity();
         } else
            textBuffer.append((char) readChar());
      }
   }
}
