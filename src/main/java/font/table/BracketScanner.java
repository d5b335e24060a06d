/*
 * Scans a bracketed span that starts at "(" and ends at a ")". onByte raises a depth counter on
 * each "(" and lowers it on each ")", and findMatch treats a ")" as the end only while that
 * counter is zero, so inner pairs don't close the span. Every byte is decoded on its own and
 * appended to a buffer. notifyListener copies the buffer into the text returned by getText, and
 * reset clears both before a new scan.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class BracketScanner extends TokenScanner {
    private String text;
    private int depth;
    private TextBuilder buffer;
    
    public BracketScanner(TokenScanner parent, byte[] data) {
        super(parent, data);
        setForward(true);
        patterns = new byte[][] {TextEncoding.getDefault().toBytes("(")};
        delimiters = new byte[][] {};
        buffer = new TextBuilder();
    }
    
    @Override
    public final void reset() {
        // Clearing text and replacing the buffer keeps a new scan from carrying over the previous
        // span.
        text = null;
        depth = 0;
        
        buffer = new TextBuilder();
        
        super.reset();
    }
    
    @Override
    protected final void notifyListener() {
        // getText returns null until this has run for the current span.
        text = buffer.toString();
        
        super.notifyListener();
    }
    
    @Override
    protected final void onByte(int index) {
        if ((super.text[index] & 0xFF) == '(')
            ++depth;
        else if ((super.text[index] & 0xFF) == ')')
            --depth;
        
        buffer.append(TextEncoding.getDefault().decode(new byte[] { super.text[index] }));
        
        super.onByte(index);
    }
    
    @Override
    protected final byte[] findMatch(int index, int[] end) {
        // -1 means no end was found at this index.
        end[0] = -1;
        
        byte[] match = TextEncoding.getDefault().toBytes(")");
        if (DeltaDecoder.matchesAt(super.text, index, match) && depth == 0) {
            end[0] = index;
            return match;
        }
        return null;
    }
    
    public final String getText() {
        return text;
    }
}
