/*
 * Parses one line that starts with "C" or "CH" and ends at CR LF, CR or LF. Each byte is decoded
 * on its own and appended to a buffer. notifyListener turns the buffer into the text returned by
 * getText, and reset clears it. There are no child scanners, so the line is never split further.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class CharLineParser extends ParserBase {
    private String text;
    private TextBuilder buffer;
    
    public CharLineParser(DataBlock listener, ParserBase parent) {
        super(listener, parent);
        
        patterns = new byte[][] { TextEncoding.getDefault().toBytes("C"), TextEncoding.getDefault().toBytes("CH") };
        delimiters = new byte[][] {
            TextEncoding.getDefault().toBytes("\r\n"),
            TextEncoding.getDefault().toBytes("\r"),
            TextEncoding.getDefault().toBytes("\n")
        };
        
        // An empty child array makes this parser a leaf.
        super.setChildren(new TokenScanner[] {});
    }
    
    @Override
    public final void accept(Object obj) {
        // No handling of its own; the object is only passed to the base class.
        super.accept(obj);
    }
    
    @Override
    public final void reset() {
        // text stays null until the next line is finished.
        text = null;
        
        buffer = new TextBuilder();
        
        super.reset();
    }
    
    @Override
    protected final void notifyListener() {
        text = buffer.toString();
        
        super.notifyListener();
    }
    
    @Override
    protected final void onByte(int index) {
        buffer.append(TextEncoding.getDefault().decode(new byte[] { super.text[index] }));
        
        super.onByte(index);
    }
    
    public final String getText() {
        return text;
    }
}
