/*
 * Integer-based value type reporting type code 41. convert passes straight to createFromString,
 * which only forwards to the superclass, so parsing and the use of the NameTable argument are
 * inherited unchanged.
 */
package xml.schema.model;

import app.convert.ValueProvider;

public class DerivedValueType extends IntegerType2 {
    
        @Override
        public int getTypeCode() {
            return 41;
        }
        
        @Override
        public Object convert(String text, NameTable errors, NamespaceContext unused) {
            return createFromString(text, errors, unused);
        }
        
        @Override
        ValueProvider createFromString(String text, NameTable errors, NamespaceContext unused) {
            return super.createFromString(text, errors, unused);
        }
        
    }
