/*
 * Scanner triggered by the pattern "KPX" that collects bytes up to a line break and exposes them
 * through getText. reset clears the text and starts a new buffer, and onByte appends each byte.
 * notifyListener turns the buffer into a string before informing the listener.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class TextLineScanner extends ParserBase
{

    private String text6;
    private TextBuilder buffer;

    public TextLineScanner(DataBlock o, ParserBase u)
    {
        super(o, u);
        
        byte[] bytes = TextEncoding.getDefault().getBytes("KPX"); 
        patterns = new byte[][] { bytes };
        
        byte[] bytes2 = TextEncoding.getDefault().getBytes("\r\n"); 
        byte[] bytes3 = TextEncoding.getDefault().getBytes("\r"); 
        byte[] bytes4 = TextEncoding.getDefault().getBytes("\n"); 
        // "\r\n" is listed before "\r" so that a CRLF ending is taken as one delimiter instead of
        // stopping at the lone CR.
        delimiters = new byte[][] { bytes2, bytes3, bytes4 };

        // With no children, this scanner only collects bytes and never hands a region to another
        // scanner.
        super.setChildren(new TokenScanner[0]);
    }

    @Override
    public final void accept(Object n)
    {
        super.accept(n);
    }

    @Override
    public final void reset()
    {
        text6 = null;
        // A fresh buffer per reset means text from one line never leaks into the next. onByte
        // relies on scan having called reset first.
        buffer = new TextBuilder();
        super.reset();
    }

    @Override
    protected final void notifyListener()
    {
        // The string is captured here because scan calls reset right after notifyListener, which
        // clears text6 and the buffer.
        text6 = buffer.toString();
        super.notifyListener();
    }

    @Override
    protected final void onByte(int position)
    {
        byte b = text[position];
        // non-ASCII bytes become '?'
        b = (b & 0xff) > 127 ? (byte)63 : b;
        buffer.append((char)(b));
        super.onByte(position);
    }

    public final String getText()
    {
        return text6;
    }

}
