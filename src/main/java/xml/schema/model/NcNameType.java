/*
 * Name type of kind 1 and type code 37 that checks text with XmlChars.isNcName. convert returns
 * the input string itself when it passes and throws ArgumentException quoting the text when it
 * does not.
 */
package xml.schema.model;

import app.convert.ArgumentException;
import app.core.lib.runtime.compat.system.array.StringUtil;

public final class NcNameType extends NameType {
        
        @Override
        public int getTypeCode() {
            return 37;
        }

        @Override
        public int getKind() {
            return 1;
        }

        @Override
        public Object convert(String text, NameTable errors, NamespaceContext context) {
            if (!XmlChars.isNcName(text)) {
                throw new ArgumentException(StringUtil.concat("'", text, "' is an invalid NCName."));
            }
            return text;
        }
    }
