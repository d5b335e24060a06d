/*
 * Holds one ParserState created with the holder, and both getters return that same instance.
 */
package font.table;

final class FontDataHolder {
    private ParserState data = new ParserState();

    public FontDataHolder() {
    }

    public final ParserState getData() {
        return data;
    }

    public final ParserState getState() {
        return data;
    }
}
