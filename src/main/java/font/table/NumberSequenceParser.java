/*
 * Parses a line into a name and a text value held in a NamedValueHolder, by passing the scanning
 * to three child scanners: a word tokenizer and then two token collectors. Tokens that the
 * children report back through accept fill the holder before the base class handles them. reset
 * must run before accept and provide, because it creates the holder and the value stack they use.
 */
package font.table;

import app.collections4.ObjectList;
import app.collections4.ObjectStack;
import app.value.ValueConverter;
import encoding.unicode.TextEncoding;

/*
* Parses a line made of a word followed by values.
* */
class NumberSequenceParser extends ParserBase implements NumberListener {
    private NamedValueHolder collector;
    private ObjectStack<Double> values;

    public NumberSequenceParser(DataBlock block, ParserBase parent) {
        super(block, parent);

        // With no start patterns, matchPattern below accepts at any position, so an entry begins
        // wherever scanning stands.
        patterns = new byte[][]{};
        // An entry ends at a line break: CRLF, a lone CR or a lone LF, with the two-byte CRLF
        // listed first.
        delimiters = new byte[][]{TextEncoding.getDefault().getBytes("\r\n"), TextEncoding.getDefault().getBytes("\r"), TextEncoding.getDefault().getBytes("\n")};

        ObjectList<TokenScanner> children = new ObjectList<>();
        children.add(new WordTokenizer(this, block.getData()));
        children.add(new TokenCollector(block, this));
        children.add(new TokenCollector(block, this));
        super.setChildren(children.toArray(new TokenScanner[0]));
    }
    @Override
    public final void accept(Object token) {

        WordTokenizer wordToken = ValueConverter.coerceTo(token, WordTokenizer.class);
        if (wordToken != null) {
            // The word token supplies the holder's name.
            collector.setName(wordToken.getWord());
        } else {
            TokenCollector textToken = ValueConverter.coerceTo(token, TokenCollector.class);
            if (textToken != null) {
                // Each collected text replaces the holder's value and sets its index back to zero.
                collector.setValue(textToken.getText());
                collector.setIndex(0);
            }
        }
        super.accept(token);
    }

    @Override
    public final ObjectStack<Double> provide() {
        return values;
    }

    @Override
    public final void reset() {
        collector = new NamedValueHolder();
        values = new ObjectStack<>();
        ((WordTokenizer)super.getChildren()[0]).setActive(true);
        super.reset();
    }


    @Override
    protected final boolean matchPattern(int index, byte[][] delimiter, int[] matchedIndex) {
        // Reports a match at the current index with an empty delimiter, so no bytes are used up as
        // a start marker.
        matchedIndex[0] = index;
        delimiter[0] = new byte[]{};
        return true;
    }

    @Override
    protected final void onByte(int index) {
        super.onByte(index);
    }

    public final NamedValueHolder getCollector() {
        return collector;
    }
}
