/*
 * XML declaration node named and targeted xml with node type 17, holding version, encoding and
 * standalone strings. The protected constructor maps a null encoding or standalone to an empty
 * string, and parse can later overwrite encoding and standalone from the text of a declaration.
 * buildPseudoAttributes turns the fields back into text and writeTo emits it as an xml processing
 * instruction, leaving out any field that is empty.
 */
package xml.schema.model;
import xmlparse.XmlParseException;

import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * @implNote this class can also parse an XML declaration.
 */
public class XmlDeclaration extends ChildNode {
        
        /**
         * Always overwritten by the constructor, which stores an empty string for a null encoding.
         */
        private String encoding = "UTF-8"; // default
        private String version, standalone;
        
        protected XmlDeclaration(String version, String encoding, String standalone, DocumentNode factory) {
            super(factory);
            this.encoding = (encoding == null) ? "" : encoding;
            this.standalone = (standalone == null) ? "" : standalone;
            this.version = version;
        }
        
        /**
         * Returns the index of the first non-whitespace character at or after startAt, or
         * s.length() when only whitespace is left.
         */
        private static int skipWhitespace(String s, int startAt) {
            while (startAt < s.length() && XmlChars.isWhitespace(s.charAt(startAt))) { startAt++; }
            return startAt;
        }
        
        /**
         * Scans the declaration content with one index, start, requiring the order version,
         * encoding, standalone, e.g. version="1.0" encoding='UTF-8' standalone="no"; any failure
         * throws XmlParseException, and the version is checked but not stored.
         */
        private void parseDeclaration(String text) {
            final String error = "Invalid XML declaration.";
            // version is mandatory; encoding and standalone are optional.
            int start = skipWhitespace(text, 0);
            // The length test comes first so substring cannot run past the end of short input.
            if ((start + 7 > text.length()) || !"version".equals(text.substring(start, start + 7))) 
                { throw new XmlParseException("Missing 'version' specification."); }
            start = skipWhitespace(text, start + 7);
            if (start == text.length()) { throw new XmlParseException("Invalid 'version' specification."); }
            char c = text.charAt(start);
            if (c != '=') { throw new XmlParseException("Invalid 'version' specification."); }
            start = skipWhitespace(text, start + 1);
            if (start == text.length()) { throw new XmlParseException("Invalid 'version' specification."); }
            c = text.charAt(start);
            if (c != '"' && c != '\'') { throw new XmlParseException("Invalid 'version' specification."); }
            start += 1;
            int finish = text.indexOf(c, start);
            if (finish < 0) { throw new XmlParseException("Invalid 'version' specification."); }
            // The three characters after the opening quote must be 1.0; start then moves four
            // places, past them and the next character.
            if (!"1.0".equals(text.substring(start, start + 3))) { throw new XmlParseException("Invalid 'version' specification."); }
            start += 4;
            // Text ending right after the version is complete; otherwise at least one whitespace
            // character must come before the next field.
            if (start != text.length()) {
                if (!XmlChars.isWhitespace(text.charAt(start))) {
                    throw new XmlParseException(error);
                }
                start = skipWhitespace(text, start + 1);
                if (start != text.length()) {
                    // optional encoding and/or standalone.
                    if (text.length() > start + 8 && // parsing the encoding specification is all-or-nothing.
                        "encoding".equals(text.substring(start, start + 8))) {
                        start = skipWhitespace(text, start + 8);
                        c = text.charAt(start);
                        if (c != '=') { throw new XmlParseException("Invalid 'version' specification."); }
                        start = skipWhitespace(text, start + 1);
                        c = text.charAt(start);
                        if (c != '"' && c != '\'') { throw new XmlParseException("Invalid 'encoding' specification."); }
                        int end = text.indexOf(c, start + 1);
                        if (end < 0) { throw new XmlParseException("Invalid 'encoding' specification."); }
                        // The text between the quotes is stored through setEncoding, so
                        // encoding='UTF-8' stores UTF-8 and a null never reaches the field.
                        this.setEncoding(StringUtil.substring(text, start + 1, end - start - 1));
                        // When the encoding value closes the text, parsing returns here and the
                        // final end check is not needed.
                        if (end + 1 != text.length()) {
                            // not done yet, so what did we get?
                            if (!XmlChars.isWhitespace(text.charAt(end + 1))) {
                                throw new XmlParseException(error);
                            }
                            start = skipWhitespace(text, end + 2);
                        } else {
                            // we're done; nothing more to parse.
                            return;
                        }
                    }
                    // see if 'standalone' was specified.
                    if (text.length() > start + 10 &&
                        "standalone".equals(text.substring(start, start + 10))) {
                        // standalone is looked for after the encoding block whether or not an
                        // encoding was present, so it can never come before the encoding.
                        start = skipWhitespace(text, start + 10);
                        c = text.charAt(start);
                        if (c != '=') { throw new XmlParseException("Invalid 'version' specification."); }
                        start = skipWhitespace(text, start + 1);
                        c = text.charAt(start);
                        if (c != '"' && c != '\'') { throw new XmlParseException("Invalid 'standalone' specification."); }
                        int end = text.indexOf(c, start + 1);
                        if (end < 0) { throw new XmlParseException("Invalid 'standalone' specification."); }
                        String standAloneStr = StringUtil.substring(text,start + 1, end - start - 1);
                        // This check is case-sensitive, so only exactly yes or no get through to
                        // setStandalone.
                        if (!"yes".equals(standAloneStr) && !"no".equals(standAloneStr) ) { 
                            throw new XmlParseException("Invalid standalone specification."); 
                        }
                        this.setStandalone(standAloneStr);
                        // Trailing whitespace is consumed so that only non-blank leftovers fail
                        // the final check.
                        start = skipWhitespace(text, end + 1);
                    }
                }
                // now, if still didn't reach the end, something is wrong...
                if (start != text.length()) {
                    // Reached for an unknown field, a field out of order, or extra text after
                    // standalone.
                    throw new XmlParseException(error); 
                }
            }
        }

        @Override
        public String getName() { 
            return "xml"; 
        }

        @Override
        public TreeNode cloneNode(boolean unused) {
            // Copies share the same three values and factory; the boolean argument is ignored.
            return new XmlDeclaration(getVersion(), getEncoding(), this.standalone, this.getFactory());
        }

        @Override
        public int getNodeType() {
            return 17;
        }
        
        public String getTarget() { 
            return "xml"; 
        }
        
        public String buildPseudoAttributes() {
            // Empty fields drop out entirely: version 1.0, encoding UTF-8 and an empty standalone
            // give version="1.0" encoding="UTF-8".
            String encodingStr = (!StringUtil.matches(encoding, StringUtil.EMPTY)) 
                ? StringUtil.format(" encoding=\"{0}\"", encoding)
                : "";
            String standaloneStr = (!StringUtil.matches(standalone, StringUtil.EMPTY)) 
                ? StringUtil.format(" standalone=\"{0}\"", standalone) 
                : "";
            return StringUtil.format("version=\"{0}\"{1}{2}", getVersion(), encodingStr, standaloneStr);
        }
        
        @Override
        public void writeTo(XmlWriter writer) {
            // The pseudo-attribute string becomes the body of a processing instruction with target
            // xml.
            writer.writeProcessingInstruction("xml", buildPseudoAttributes());
        }
        
        public String getPseudoAttributes() {
            return buildPseudoAttributes();
        }
        
        public void parse(String text) {
            parseDeclaration(text);
        }
        
        public String getEncoding() { 
            return encoding;
        }
        
        public void setEncoding(String value) {
            // Null becomes empty, which removes the encoding from buildPseudoAttributes output.
            encoding = (value == null) ? StringUtil.EMPTY : value;
        }
        
        public String getStandalone() {
            return standalone;
        }
        
        public void setStandalone(String value) {
            // Input is lower-cased first, so YES stores yes, while any other value such as true
            // stores an empty string.
            if (value != null) {
                value = value.toLowerCase();
                standalone = ("yes".equals(value) || "no".equals(value)) ? value : StringUtil.EMPTY;
            } else { standalone = StringUtil.EMPTY; 
            }
        }

        public String getVersion() { 
            return version; 
        }
        
    }
