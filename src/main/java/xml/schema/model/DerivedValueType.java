package xml.schema.model;

import app.convert.ValueProvider;

class DerivedValueType extends IntegerType2 {
    
        @Override
        public int getTypeCode() {
            return 41;
        }
        
        /**
         * Delegates to parseNode, so overriding parseNode changes both paths; the context argument
         * is never used.
         */
        @Override
        public Object parseValue(String text, NameTable errors, NamespaceContext unused) {
            return parseNode(text, errors, unused);
        }
        
        @Override
        ValueProvider parseNode(String text, NameTable errors, NamespaceContext unused) {
            return ValueProviders.of( convert(text) );
        }
        
    }
