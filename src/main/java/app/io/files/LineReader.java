/*
 * Loads the whole source into one decoded string on the first call to any reading method, then
 * moves an index through that string. readLine and readToEnd share the index, so they can be
 * mixed. A path is read in full with Files.readAllBytes; a stream is drained from its current
 * position until a read returns 0. dispose closes only a stream source.
 */
package app.io.files;

import app.convert.Disposable2;
import app.convert.IOException2;
import app.text.buffer.Encoding;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads text line by line from a file (by path) or from a Stream's position on, decoded with the
 * given encoding (UTF-8 by default; a byte order mark is skipped). The text is read on the first
 * call.
 */
public class LineReader implements Disposable2 {

    private final String path;
    private Stream stream;
    /**
     * Only the stream constructors can set an encoding other than UTF-8.
     */
    private final Encoding encoding;
    private String text;
    private int position;

    public LineReader(String path) {
        this.path = path;
        this.encoding = Encoding.getUtf8();
    }

    public LineReader(Stream stream) {
        this(stream, Encoding.getUtf8());
    }

    public LineReader(Stream stream, Encoding encoding) {
        this.path = null;
        this.stream = stream;
        this.encoding = encoding;
    }

    private String text() {
        if (text == null) {
            byte[] bytes;
            if (path != null) {
                try {
                    bytes = Files.readAllBytes(Paths.get(path));
                } catch (IOException e) {
                    // Any read failure, not only a missing file, is reported as FileNotFoundError.
                    throw new IOException2.FileNotFoundError(e.getMessage(), path);
                }
            } else {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] block = new byte[4096];
                int n;
                // Stops on 0 as well as on -1.
                while ((n = stream.read(block, 0, block.length)) > 0) {
                    out.write(block, 0, n);
                }
                bytes = out.toByteArray();
            }
            text = encoding.getString(bytes);
            // A leading byte order mark survives decoding as U+FEFF; starting the index at 1 hides
            // it from every reader.
            if (text.startsWith("\uFEFF")) {
                position = 1;
            }
        }
        return text;
    }

    /** True when no line is left to read. */
    public boolean isEndOfStream() {
        return position >= text().length();
    }

    /** The next line without its end (\r\n, \n or \r), or null at the end of the text. */
    public String readLine() {
        String all = text();
        if (position >= all.length()) {
            return null;
        }
        int start = position;
        // Scans to the next \r or \n; the line is the text before it.
        while (position < all.length() && all.charAt(position) != '\n' && all.charAt(position) != '\r') {
            position++;
        }
        String line = all.substring(start, position);
        if (position < all.length()) {
            // A \r directly followed by \n counts as one line end, so both characters are skipped.
            // Example: "a\r\nb\rc\n" yields "a", "b" and "c", then null, with no empty last line.
            // Two \n in a row yield an empty string between them.
            if (all.charAt(position) == '\r' && position + 1 < all.length() && all.charAt(position + 1) == '\n') {
                position++;
            }
            position++;
        }
        return line;
    }

    /** The rest of the text. */
    public String readToEnd() {
        String all = text();
        // Leaves the index at the end, so later readLine calls return null.
        String rest = all.substring(Math.min(position, all.length()));
        position = all.length();
        return rest;
    }

    public void close() {
        dispose();
    }

    @Override
    public void dispose() {
        // The stream is closed once and dropped; text already loaded stays readable.
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
