/*
 * Decodes a chunked transfer body that arrives in arbitrary slices. feed runs a resumable state
 * machine that copies chunk payloads into Segments and passes trailer lines to the
 * HeaderCollection, and read drains those Segments in order. The parser fields persist between
 * feeds, so a size line, CRLF or trailer may be split across calls. Malformed input ends in a
 * RequestException.
 */
package app.auth.chunk;

import app.collections3.GrowableArrayList;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.IntegerOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.io.StringReader;
import app.value.ValueConverter;
import encoding.unicode.TextBuilder;

class ChunkedDecoder
{
	private int chunkSize;
	private int chunkRead;
	/**
	 * Parser phase: 0 size line, 1 chunk data, 2 CRLF after data, 3 trailer after the zero-size
	 * chunk.
	 */
	private int state;
	private int totalRead;
	/**
	 * Matched part of the CR, LF, CR, LF ending the trailer, 0 to 4.
	 */
	private int trailerState;
	private boolean sawCr;
	private boolean inExtension;
	
	/**
	 * One fed slice of payload; position counts bytes already handed out by read.
	 */
	static final class Segment
	{
		public byte[] data;
		public int position;
		
		public Segment(byte[] b)
		{
			data = b;
		}
	}
	
	private HeaderCollection handler;
    private TextBuilder line;
    /**
     * Exhausted Segments are set to null, not removed; only reset empties the list.
     */
    private GrowableArrayList segments;
    
    private static String stripExtension(String value)
    {
        int pos = StringUtil.indexOf(value, ';');
        if (pos == -1) return value;
        return StringUtil.substring(value, 0, pos);
    }
    
    private static void fail(String msg)
    {
    	throw new RequestException(msg, null, 11, null);
    }
    
	public ChunkedDecoder(HeaderCollection ds)
	{
		this.handler = ds;
		this.line = new TextBuilder();
		this.segments = new GrowableArrayList();
		this.chunkSize = -1;
		this.totalRead = 0;
	}
	
	public ChunkedDecoder(byte[] buffer, int offset, int length, HeaderCollection ds)
    {
        this(ds);
        feed(buffer, offset, length);
    }

    /**
     * ci is a one-element cursor shared with readChunkHeader, and clength is an exclusive end
     * index. Example: "5\r\nhello\r\n0\r\n\r\n" stores "hello" as one Segment, consumes its CRLF,
     * reads size 0 into state 3, and the last CRLF ends the body with no trailers.
     */
    private void parse(byte[] buffer, int[] ci, int clength)
    {
        char c;

        do
        {
            if (state == 0)
            {
                state = readChunkHeader(buffer, ci, clength);
                if (state == 0) return; //need more data
                // line is cleared only after a complete size line, so digits split across feeds
                // are kept.
                line.setLength(0);
                sawCr = false;
                inExtension = false;
            }

            if (state == 1 && ci[0] < clength)
            {
                if (chunkSize != 0)
                {
                    // Example: chunkSize 10, chunkRead 4 and 3 bytes left copies 3 and stays in
                    // state 1.
                    int toRead = Math.min((clength - ci[0]), (chunkSize - chunkRead));
                    byte[] chunk = new byte[toRead];
                    ArrayCopy.copy(ArrayView.wrap(buffer), ci[0], ArrayView.wrap(chunk), 0, toRead);
                    segments.appendItem(new Segment(chunk));
                    ci[0] += toRead;
                    chunkRead += toRead;
                    totalRead += toRead;
                    state = chunkRead == chunkSize? 2:1;
                }
                else state = 2;

                if (state == 1)
                {
                    return;
                }
            }

            if (state == 2 && ci[0] < clength)
            {
                // sawCr remembers a CR consumed by an earlier feed, so only the LF is checked
                // next.
                if (!sawCr)
                {
                    //should be CRLF
                    c = ValueConverter.toChar(buffer[ci[0]++], 6);
                    if (c != '\r') fail("Expecting \\r");
                    sawCr = true;

                    if (ci[0] == clength)
                    {
                        return;
                    }
                }

               if (sawCr)
               {
                    c = ValueConverter.toChar(buffer[ci[0]++], 6);
                    if (c != '\n') fail("Expecting \\n");
                    state = 0;
               }

                if (state == 2) return;
                sawCr = false;
            }

            if (state == 3 && ci[0] < clength)
            {
                c = ValueConverter.toChar(buffer[ci[0]], 6);
                //Handle "\r\n" as the trailer so that an empty line is not returned
                boolean done = false;

                // Right after the zero-size line, a bare CRLF in one slice ends the body without
                // trailer headers.
                if (trailerState == 2 && c == '\r' && line.length() == 0 &&
                    ci[0] + 1 < clength && ValueConverter.toChar(buffer[ci[0] + 1], 6) == '\n')
                {
                    ci[0] += 2;
                    done = true;
                }
                else done = false;
                
                if (!done)
                {
	                int st = trailerState;
	                String stString = "\r\n\r";
	
	                while (ci[0] < clength && st < 4)
	                {
	                    c = ValueConverter.toChar(buffer[ci[0]++], 6);
	
	                    if ((st == 0 || st == 2) && c == '\r')
	                    {
	                        st++;
	                        continue;
	                    }
	                    else if ((st == 1 || st == 3) && c == '\n')
	                    {
	                        st++;
	                        continue;
	                    }
	
	                    // A plain character after partial matches restores the swallowed CR/LF;
	                    // with an empty line the first two belong to the size line. Example: after
	                    // "X: 1" with st 2, 'Y' appends "\r\n" then 'Y'.
	                    if (st > 0)
	                    {
	                        line.append(StringUtil.substring(stString, 0, line.length() == 0 ? st - 2 : st));
	                        if (line.length() > 4196) fail("Error reading trailer (too long).");
	                        st = 0;
	                    }

	                    line.append(c);
	                }
	
	                // Slice ended before the blank line; the match count is saved so the next feed
	                // resumes.
	                if (st < 4)
	                {
	                    trailerState = st;
	                    if (ci[0] < clength) fail("Error reading trailer.");
	                    return;
	                }

	                StringReader lr = new StringReader(line.toString());
	                String current = null;

	                while ((current = lr.readLine()) != null)
	                {
	                    if ("".equals(current)) break;
	                    handler.addHeader(current);
	                }
                }

                // chunkSize and chunkRead stay 0 here, so hasData turns false.
                state = 0;
                line.setLength(0);
                sawCr = false;
                inExtension = false;
            }
        }
        while (ci[0] < clength);
    }

    /**
     * Returns 0 if the slice ends before the LF, 1 for a data chunk, or 3 for the zero-size last
     * chunk.
     */
    private int readChunkHeader(byte[] buffer, int[] ci, int clength)
    {
        char c = 0;
        chunkRead = 0;
        chunkSize = 0;

        while (ci[0] < clength)
        {
            c = ValueConverter.toChar(buffer[ci[0]++], 6);

            if (c == '\r')
            {
                if (sawCr)
                {
                    fail("2 CR found");
                }

                sawCr = true;
                continue;
            }
            else if (sawCr && c == '\n')
            {
                break;
            }

            // Text after the first space is skipped; a ';' extension is kept and later cut by
            // stripExtension.
            if (c == ' ') inExtension = true;
            if (!inExtension)
            {
            	line.append(c);
            }

            if (line.length() > 20)
            {
                fail("chunk size too long.");
            }
        }

        // Partial digits are parsed only to reject bad text early.
        if (!(sawCr && c == '\n'))
        {
            if (ci[0] < clength) fail("Missing \\n");

            try
            {
            	if (line.length() > 0)
            	{
            		chunkSize = IntegerOps.parseIntRadix(stripExtension(line.toString()), 0x203);
            	}
            }
            catch (RuntimeException ex)
            {
                fail("Cannot parse chunk size.");
            }

            return 0;
        }

        chunkRead = 0;

        try
        {
            chunkSize = IntegerOps.parseIntRadix(stripExtension(line.toString()), 0x203);
        }
        catch (RuntimeException ex)
        {
            fail("Cannot parse chunk size.");
        }

        // trailerState 2 counts this line's CRLF toward the trailer terminator.
        if (chunkSize == 0)
        {
            trailerState = 2;
            return 3;
        }

        return 1;
    }

    /**
     * Copies up to length bytes, oldest Segment first, to buffer from offset and returns the
     * count, 0 if nothing is buffered.
     */
    public final int read(byte[] buffer, int offset, int length)
    {
        int got = 0;
        int pos;
        Segment current;
        int nread;
        int size = segments.size();

        for (int i = 0; i < size; i++)
        {
        	current = (Segment)segments.itemAt(i);
        	
        	if (current == null)
            {
                continue;
            }

            if (current.position == current.data.length)
            {
            	segments.setAt(i, null);
                continue;
            }

            pos = offset + got;
            nread = length - got;
            
            if (nread > current.data.length - current.position)
            {
                nread = current.data.length - current.position;
            }

            ArrayCopy.copy(ArrayView.wrap(current.data), current.position, ArrayView.wrap(buffer), pos, nread);
            current.position += nread;
            got += nread;
            if (got == length) break;
        }
        return got;
    }
	
	public final void reset()
	{
		chunkSize = -1;
        chunkRead = 0;
        totalRead = 0;
        segments.clear();
	}
	
	/**
	 * False only once the trailer is done; true after reset since chunkSize is -1.
	 */
	public final boolean hasData()
	{
		return chunkRead != chunkSize || chunkSize != 0 || state != 0;
	}
	
	/**
	 * True when unread bytes exist and the parser is not mid-chunk.
	 */
	public final boolean isReady()
	{
		Segment s;
		int size = segments.size();

        for (int i = 0; i < size; i++)
        {
        	s = (Segment)segments.itemAt(i);
        	
        	if (s == null)
        	{
        		continue;
        	}
        	
        	if (s.data != null && s.data.length > 0 && s.position < s.data.length)
            {
                return state != 1;
            }
        }

        return false;
	}
	
	public final int remaining()
	{
		return chunkSize - chunkRead;
	}
	
	/**
	 * length acts as an exclusive end index into buffer.
	 */
	public final void feed(byte[] buffer, int offset, int length)
	{
		if (offset < length)
        {
            parse(buffer, new int[] { offset }, length);
        }
	}
	
	/**
	 * read[0] holds new bytes at offset on entry and decoded bytes written back on return; payload
	 * is copied into Segments first, so the array serves as input and output. Example:
	 * "5\r\nhello\r\n" with read[0] 10 returns 5.
	 */
	public final void decode(byte[] buffer, int offset, int length, int[] read)
	{
		if (read[0] + offset > 0)
        {
            feed(buffer, offset, read[0] + offset);
        }

        read[0] = read(buffer, offset, length);
	}
}
