/*
 * Reads the whole stream into memory, picks a charset from the leading bytes and passes the
 * decoded text to StringReader. The checks run in order: UTF-8 and UTF-16 byte order marks, which
 * are stripped; then an @charset rule, which stays in the decoded text; then UTF-8.
 */
package app.token;

import app.io.files.Stream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A style sheet read from a stream of bytes. The encoding is found as CSS Syntax Module Level 3,
 * 3.2 tells: a byte order mark first, else an "@charset" rule at the very start, else UTF-8.
 */
public class ByteReader extends StringReader {

    public ByteReader(Stream stream) {
        super(decode(readAll(stream)));
    }

    private static byte[] readAll(Stream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads 4096-byte chunks until read returns zero or less.
        while ((read = stream.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static String decode(byte[] bytes) {
        // Bytes are masked with 0xFF because Java bytes are signed; unmasked, 0xEF would compare
        // as -17.
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
        }
        Charset charset = charsetRule(bytes);
        return new String(bytes, charset != null ? charset : StandardCharsets.UTF_8);
    }

    /**
     * The encoding named by '@charset "name";' at the start of the bytes. UTF-16 names give UTF-8
     * (the rule could not have been read as ASCII otherwise); an unknown name gives null.
     */
    private static Charset charsetRule(byte[] bytes) {
        byte[] prefix = "@charset \"".getBytes(StandardCharsets.US_ASCII);
        if (bytes.length <= prefix.length) {
            return null;
        }
        for (int i = 0; i < prefix.length; i++) {
            // The comparison is byte for byte, so "@CHARSET" or a leading space gives null.
            if (bytes[i] != prefix[i]) {
                return null;
            }
        }
        int i = prefix.length;
        StringBuilder name = new StringBuilder();
        // The name ends at the first quote or non-ASCII byte, and the quote must be followed
        // directly by ';'. For example, '@charset "iso-8859-1";' yields ISO-8859-1.
        while (i < bytes.length && bytes[i] != '"' && (bytes[i] & 0xFF) < 0x80) {
            name.append((char) bytes[i]);
            i++;
        }
        if (i + 1 >= bytes.length || bytes[i] != '"' || bytes[i + 1] != ';') {
            return null;
        }
        String encoding = name.toString();
        if (encoding.equalsIgnoreCase("utf-16be") || encoding.equalsIgnoreCase("utf-16le")) {
            return StandardCharsets.UTF_8;
        }
        try {
            return Charset.forName(encoding);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
