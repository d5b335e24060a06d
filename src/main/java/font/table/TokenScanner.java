/*
 * Base class for nested byte scanners over a shared text array. scan walks forward from a start
 * position, offering each position to the active children. A child whose pattern matches scans its
 * own region recursively, and scanning resumes where that child ended. The walk ends when
 * findMatch sees one of this scanner's delimiters, then the listener is told. Scanners that coerce
 * to PositionedWriter also count bytes, ignore delimiters until the count reaches their limit, and
 * may take a value from the parent's number stack before scanning.
 */
package font.table;

import app.value.ValueConverter;

abstract class TokenScanner
    implements Callback
{

    protected byte[][] patterns;

    protected byte[][] delimiters;
    protected byte[] text;
    private boolean active;
    private TokenScanner[] children;
    private boolean stopped;
    private boolean ignoreNext;
    private boolean forward;
    protected int position;
    private Callback listener;

    private TokenScanner parent;

    /**
     * Starts active, not stopped and with no children. The text array is shared with the caller as
     * given.
     */
    public TokenScanner(TokenScanner parent, byte[] text)
    {
        this.text = text;
        children = new TokenScanner[0];
        active = true;
        stopped = false;
        ignoreNext = false;
        forward = false;
        this.parent = parent;
    }

    @Override
    public void accept(Object n)
    {
    }

    public final void setListener(Callback listener)
    {
        this.listener = listener;
    }

    public final void setChildren(TokenScanner[] scanners)
    {
        // Old children are detached by clearing their listener. Each new child then reports to
        // this scanner, so its notifyListener calls this accept.
        TokenScanner[] scanners2 = children;
        if(scanners2 != null && scanners2.length > 0)
        {
            for(TokenScanner t : scanners2)
            {
                t.listener = null;
            }
        }
        children = scanners;
        for(TokenScanner t : children)
        {
            t.setListener(this);
        }
    }

    public void reset()
    {
        // Clearing stopped means findMatch no longer ends a scan at once.
        stopped = false;
        PositionedWriter write = ValueConverter.coerceTo(this, PositionedWriter.class);
        if(write != null)
        {
            write.write(0);
            write.seek(Integer.MIN_VALUE);
        }
    }

    protected void notifyListener()
    {
        if(listener != null)
        {
            listener.accept(this);
        }
    }

    public final byte[][] getDelimiters()
    {
        return delimiters;
    }

    public final TokenScanner[] getChildren()
    {
        return children;
    }

    /**
     * match and length are one-element out arrays. When matchesAt accepts a pattern, length[0]
     * becomes position + pattern.length, e.g. 10 + 3 = 13 for "KPX". On a miss they stay null and
     * -1.
     */
    protected boolean matchPattern(int position, byte[][] match, int[] length)
    {
        byte[] pattern;
        match[0] = null;
        length[0] = -1;
        for(byte[] p : patterns)
        {
            pattern = p;
            if(DeltaDecoder.matchesAt(text, position, pattern))
            {
                length[0] = position + pattern.length;
                match[0] = pattern;
                return true;
            }
        }
        return false;
    }

    protected void onByte(int position)
    {
        // For PositionedWriter scanners each byte raises the written count by one. Other scanners
        // count nothing.
        PositionedWriter write = ValueConverter.coerceTo(this, PositionedWriter.class);
        if(write != null)
        {
            write.write(write.position() + 1);
        }
    }

    public final void setActive(boolean active)
    {
        this.active = active;
    }

    public final void setForward(boolean forward)
    {
        this.forward = true;
    }

    protected final void setIgnoreNext(boolean ignore)
    {
        this.ignoreNext = true;
    }

    /**
     * Returns the delimiter found at position and sets length[0] to its last byte, e.g. "\r\n" at
     * 20 gives 21; with ignoreNext, length[0] is position itself. A null result with -1 means no
     * delimiter here.
     */
    protected byte[] findMatch(int position, int[] length)
    {
        byte[] delimiter;
        for(byte[] d : delimiters)
        {
            delimiter = d;
            // While stopped, any call with at least one delimiter returns an empty array at once,
            // which scan treats as a match.
            if(stopped)
            {
                length[0] = position;
                return new byte[0];
            }
            if(DeltaDecoder.matchesAt(text, position, delimiter))
            {
                PositionedWriter write = ValueConverter.coerceTo(this, PositionedWriter.class);
                // A PositionedWriter passes over delimiters until its count reaches its limit.
                // Other scanners take the first delimiter that matches.
                if(write == null || write.position() >= write.limit())
                {
                    if(!ignoreNext)
                    {
                        length[0] = position + delimiter.length - 1;
                    }
                    else
                    {
                        length[0] = position;
                    }
                    return delimiter;
                }
            }
        }
        length[0] = -1;
        return null;
    }

    public void scan(int start, int[] end)
    {
        // reset comes first so counters start fresh. Then applyStack may adjust the writer from
        // the parent's stack before any byte is counted.
        reset();
        applyStack();
        position = start;

        // With forward set, a delimiter right at start ends the scan before any byte is consumed.
        if(!forward || findMatch(start, end) == null)
        {
            byte[] match = null;
            int matchEnd = 0;

            TokenScanner scanner2;
            int lastPos = 0;
            do
            {
                onByte(start);
                TokenScanner nextScan = null;
                for(TokenScanner scanner3 : children)
                {
                    scanner2 = scanner3;
                    byte[][] matchArray = { match };
                    int[] endArray = { matchEnd };
                    // Only active children are tried, in array order. The first match wins and the
                    // rest are skipped through the break.
                    int matchResult = scanner2.active && scanner2.matchPattern(start, matchArray, endArray) ? 1 : 0;
                    match = matchArray[0];
                    matchEnd = endArray[0];
                    if(matchResult > 0)
                    {
                        nextScan = scanner2;
                        int[] lastEndArray = { lastPos };
                        // The child scans from the end of its pattern. Its end position becomes
                        // the new start here, so the bytes it consumed are not seen again by this
                        // scanner.
                        nextScan.scan(matchEnd, lastEndArray);
                        start = lastEndArray[0];
                        lastPos = start;
                        break;
                    }
                }
                // start moves one byte past the child's end unless that child has ignoreNext. In
                // that case the child's end position, the first byte of its delimiter, is examined
                // again here.
                if(nextScan == null || !nextScan.ignoreNext)
                {
                    start++;
                }
            }
            while(findMatch(start, end) == null && start < text.length - 1);
        }
        // If the text ran out without a delimiter, end[0] is set to the last position reached so
        // the caller still gets an end.
        if(end[0] == -1 && start >= text.length - 1)
        {
            end[0] = start;
        }
        // The listener is told before the final reset, so subclasses must capture results in
        // notifyListener.
        notifyListener();
        reset();
    }

    protected void applyStack()
    {
        // Pops the top of the parent's NumberListener stack when it is not empty. A Double is
        // truncated to int and passed to seek, e.g. 4.0 becomes 4. A value of any other type is
        // still removed but ignored.
        PositionedWriter write = ValueConverter.coerceTo(this, PositionedWriter.class);
        if(write != null)
        {
            NumberListener num = ValueConverter.coerceTo(parent, NumberListener.class);
            if(num != null && num.provide().size() > 0)
            {
                Object val = num.provide().pop();
                if(val instanceof Double)
                {
                    write.seek((int)(((Double)val).doubleValue()));
                }
            }
        }
    }

}
