/*
 * Decodes the whole byte stream into one String the first time a character is asked for. peek,
 * read and readToEnd then serve from that string with a single position index. The stream is read
 * only once and its reference is dropped afterwards. Besides byte order marks, a zero in one of
 * the first two bytes is taken as UTF-16 without a mark.
 */
package xml.schema.model;

import app.io.AbstractReader;
import app.io4.SeekableStream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads XML text from a byte stream (XmlStreamReader): the encoding comes from the byte order mark,
 * else from the XML declaration's encoding, else UTF-8. The bytes are read and decoded on first
 * use; the byte order mark is not part of the text.
 */
final class StreamCore extends AbstractReader
{
    /**
     * Matches only at the very start of the head, so a declaration preceded by other text is not
     * seen and UTF-8 is used. Group 1 captures the encoding name.
     */
    private static final Pattern DECLARED_ENCODING = Pattern.compile("^<\\?xml[^>]*?encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']");

    private SeekableStream input;
    private String text;
    /**
     * Index of the next character in text; it stays between 0 and the text length.
     */
    private int position;

    public StreamCore(SeekableStream input)
    {
        this.input = input;
    }

    private String text()
    {
        if (text == null)
        {
            text = decode(readAll(input));
            input = null;
        }
        return text;
    }

    private static byte[] readAll(SeekableStream input)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A null input, whether released before first use or never given, decodes to empty text,
        // so peek and read return -1.
        if (input != null)
        {
            byte[] buffer = new byte[8192];
            int count;
            // Stops at the first read that returns zero or a negative count.
            while ((count = input.read(buffer, 0, buffer.length)) > 0)
            {
                bytes.write(buffer, 0, count);
            }
        }
        return bytes.toByteArray();
    }

    private static String decode(byte[] data)
    {
        if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF)
        {
            return new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF)
        {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE)
        {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16LE);
        }
        // No mark, but ASCII text such as '<' in UTF-16 big-endian starts with a zero byte
        // followed by a non-zero one, so the whole array is decoded that way.
        if (data.length >= 2 && data[0] == 0 && data[1] != 0)
        {
            return new String(data, StandardCharsets.UTF_16BE);
        }
        // The mirror case, a non-zero byte then a zero, is read as little-endian.
        if (data.length >= 2 && data[0] != 0 && data[1] == 0)
        {
            return new String(data, StandardCharsets.UTF_16LE);
        }
        // The declaration is ASCII in every ASCII-compatible encoding, so it is read as Latin-1
        // first.
        String head = new String(data, 0, Math.min(data.length, 256), StandardCharsets.ISO_8859_1);
        Charset charset = StandardCharsets.UTF_8;
        Matcher m = DECLARED_ENCODING.matcher(head);
        if (m.find())
        {
            try
            {
                charset = Charset.forName(m.group(1));
            }
            catch (RuntimeException unknown)
            {
                // An unknown or malformed encoding name falls back to UTF-8 instead of failing.
                charset = StandardCharsets.UTF_8;
            }
        }
        return new String(data, charset);
    }

    @Override
    public int peek()
    {
        String t = text();
        // -1 marks the end; the position is not moved.
        return position < t.length() ? t.charAt(position) : -1;
    }

    @Override
    public int read()
    {
        String t = text();
        return position < t.length() ? t.charAt(position++) : -1;
    }

    @Override
    public String readToEnd()
    {
        String t = text();
        String rest = t.substring(Math.min(position, t.length()));
        // Leaves the reader at the end, so later reads return -1.
        position = t.length();
        return rest;
    }

    @Override
    protected void releaseResources(boolean disposing)
    {
        input = null;
        super.releaseResources(disposing);
    }
}
