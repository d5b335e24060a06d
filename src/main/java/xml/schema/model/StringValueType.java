/*
 * Type of kind 0 and type code 28 whose convert wraps normalize(text) in a new StringValue,
 * ignoring the other two arguments.
 */
package xml.schema.model;

final class StringValueType extends IntegerTypeInfo {
        
        @Override
        public int getTypeCode() {
            return 28;
        }
        
        @Override
        public int getKind() {
            return 0;
        }

        @Override
        public Object convert(String text, NameTable errors, NamespaceContext context) {
            return new StringValue(normalize(text));
        }
    }
