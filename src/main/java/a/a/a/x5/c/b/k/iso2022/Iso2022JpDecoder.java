package a.a.a.x5.c.b.k.iso2022;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.Decoder;

/**
 * An ISO-2022 decoder that switches between ASCII and a double-byte set with SO/SI.
 */
final class Iso2022JpDecoder extends Decoder {
    /** The code table used to map double-byte codes to characters. */
    private CodecTable charset;

    /** A flag that keeps track of whether the decoder is currently in ASCII (shift-in) mode. */
    private boolean asciiMode;
    /** Contains the intermediate bytes being decoded. */
    private byte[] pendingBytes;
    /** The characters decoded so far from the pending bytes. */
    private char[] pendingChars;
    /** The number of bytes pending in the buffer array. */
    private int byteCount;
    /** The number of pending characters to write. */
    private int charCount;

    /**
     * Initializes a new instance of the {@link Iso2022JpDecoder} class.
     */
    public Iso2022JpDecoder() {
        // Starts in ASCII mode with empty three-slot buffers; three bytes is the most this decoder
        // ever holds.
        this.charset = CodecTable.instance;
        this.asciiMode = true;
        this.pendingBytes = new byte[3];
        this.pendingChars = new char[3];
        this.byteCount = 0;
        this.charCount = 0;
    }

    /**
     * Gets the character for a given ascii byte, or '?' for bytes outside ASCII.
     * @param ascii The ascii character.
     * @return The character.
     */
    private static char asciiChar(byte ascii) {
        // Java bytes are signed; masking maps (byte) 0xA4 from -92 to 164, for example, which then
        // yields '?'.
        int chr = ((int) ascii) & 0xFF;

        if (chr < 0x80) {
            return (char) chr;
        } else {
            return '?';
        }
    }

    /**
     * Gets the character for a given double-byte code.
     * @param high The high byte.
     * @param low The low byte.
     * @return The character from the sequence.
     */
    private char jisChar(byte high, byte low) {
        // The two bytes form a 16-bit table index, high byte first; for example, 0x30 and 0x21
        // give index 0x3021. Masking keeps bytes of 0x80 and above from going negative.
        return this.charset.codeToChar[(((int) high) & 0xFF) << 8 | (((int) low) & 0xFF)];
    }

    /**
     * Calculates the number of characters produced by decoding a sequence of bytes from the specified byte array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param index The index of the first byte to decode.
     * @param count The number of bytes to decode.
     * @return The number of characters produced by decoding the specified sequence of bytes.
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return this.getCharCount(bytes, index, count, false);
    }

    /**
     * Calculates the number of characters produced by decoding a sequence of bytes from the specified byte array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param index The index of the first byte to decode.
     * @param count The number of bytes to decode.
     * @param flush {@code true} to clear the internal state of the decoder after the
     *              calculation; otherwise, {@code false}.
     * @return The number of characters produced by decoding the specified sequence of bytes.
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }

        // Counting runs the full decode, so pending bytes and the shift mode change exactly as in
        // getChars. The scratch array is then dropped.
        char[] chars = new char[count + this.pendingChars.length];
        return this.getChars(bytes, index, count, chars, 0, flush);
    }

    /**
     * Decodes a range of bytes from a byte array into a range in a character array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param byteIndex The index of the first byte to decode.
     * @param byteCount The number of bytes to decode.
     * @param chars The character array to contain the decoding output.
     * @param charIndex The index at which to start writing the results.
     * @return The actual number of characters written into the character array.
     */
    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return this.getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    /**
     * Decodes a range of bytes from a byte array into a range in a character array.
     * @param bytes The byte array containing the sequence of bytes to decode.
     * @param byteIndex The index of the first byte to decode.
     * @param byteCount The number of bytes to decode.
     * @param chars The character array to contain the decoding output.
     * @param charIndex The index at which to start writing the results.
     * @param flush {@code true} to write out pending characters and clear the internal state of
     *              the decoder after the conversion; otherwise, {@code false}.
     * @return The actual number of characters written into the character array.
     */
    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (chars == null) {
            throw new ArgumentNullException("chars");
        }

        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }

        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int i = byteIndex;
        int l = charIndex;

        // The parameter byteCount counts input bytes still to read, while this.byteCount counts
        // bytes held in pendingBytes; the two are unrelated.
        while (byteCount-- > 0) {
            byte byte1 = bytes[i++];

            // The stages below are plain ifs, checked from three pending bytes down to none. A
            // stage that shrinks the buffer lets the same byte fall through to a later stage, but
            // a byte appended by one stage never reaches an earlier one.
            if (this.byteCount == 3) {
                if (this.asciiMode) {
                    // The four-byte sequence 1B 24 29 43 is swallowed whole and writes no
                    // character.
                    if (pendingBytes[0] == 0x1B && pendingBytes[1] == 0x24 && pendingBytes[2] == 0x29 && byte1 == 0x43) {
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        this.byteCount = 0;
                        this.charCount = 0;
                        continue;
                    } else {
                        chars[l++] = pendingChars[0];

                        // A 1B in the second slot may open a new sequence, so only the first byte
                        // is emitted and the rest shift down by one.
                        if (pendingBytes[1] == 0x1B) {
                            byte[] pBytes = new byte[3];
                            System.arraycopy(pendingBytes, 1, pBytes, 0, this.byteCount - 1);
                            char[] pChars = new char[3];
                            System.arraycopy(pendingChars, 1, pChars, 0, this.charCount - 1);
                            pendingBytes = pBytes;
                            pendingChars = pChars;
                            this.byteCount--;
                            this.charCount--;
                        } else if (pendingBytes[2] == 0x1B) {
                            // Shift bytes are buffered without a character, so pendingChars lags
                            // pendingBytes by one from there on; pendingChars[1] belongs to the
                            // trailing 1B in pendingBytes[2].
                            if (pendingBytes[1] == 0x0E || pendingBytes[1] == 0x0F) {
                                byte[] pBytes = new byte[3];
                                pBytes[0] = pendingBytes[2];
                                char[] pChars = new char[3];
                                pChars[0] = pendingChars[1];
                                pendingBytes = pBytes;
                                pendingChars = pChars;
                                this.byteCount = 1;
                                this.charCount = 1;
                            } else {
                                chars[l++] = pendingChars[1];
                                byte[] pBytes = new byte[3];
                                pBytes[0] = pendingBytes[2];
                                char[] pChars = new char[3];
                                pChars[0] = pendingChars[2];
                                pendingBytes = pBytes;
                                pendingChars = pChars;
                                this.byteCount = 1;
                                this.charCount = 1;
                            }
                        } else {
                            for (int k = 1; k < this.charCount; k++, l++) {
                                chars[l] = pendingChars[k];
                            }

                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                        }
                    }
                } else {
                    if (pendingBytes[2] == 0x0E) {
                        chars[l++] = pendingChars[0];

                        if (pendingBytes[1] == 0x1B) {
                            // Keeps the 1B and the shift byte, with only one character between
                            // them, since shift bytes produce none.
                            byte[] pBytes = new byte[3];
                            pBytes[0] = pendingBytes[1];
                            pBytes[1] = pendingBytes[2];
                            char[] pChars = new char[3];
                            pChars[0] = pendingChars[1];
                            pendingBytes = pBytes;
                            pendingChars = pChars;
                            this.byteCount = 2;
                            this.charCount = 1;
                       } else {
                            for (int k = 1; k < this.charCount; k++, l++) {
                                chars[l] = pendingChars[k];
                            }

                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                        }
                    } else if (pendingBytes[1] == 0x0E) {
                        chars[l++] = pendingChars[0];

                        // Tab, line feed and space are written as ASCII even in double-byte mode.
                        if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A || pendingBytes[2] == 0x20) {
                            chars[l++] = asciiChar(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                        } else if (byte1 == 0x1B) {
                            if (pendingBytes[2] == 0x1B) {
                                pendingBytes = new byte[3];
                                this.byteCount = 0;
                                // Restarts the buffer with two 1B bytes. The loop continues
                                // because byte1 is already one of them.
                                pendingBytes[this.byteCount++] = 0x1B;
                                pendingBytes[this.byteCount++] = 0x1B;
                                pendingChars = new char[3];
                                this.charCount = 0;
                                pendingChars[this.charCount++] = 0x1B;
                                pendingChars[this.charCount++] = '?';
                                continue;
                            } else {
                                // byte1 is 1B here and is not stored; it falls through to the
                                // empty-buffer stage, which pends it.
                                chars[l++] = asciiChar(pendingBytes[2]);
                                pendingBytes = new byte[3];
                                pendingChars = new char[3];
                                this.byteCount = 0;
                                this.charCount = 0;
                            }
                        } else if (pendingBytes[2] == 0x1B) {
                            // Only the 1B is kept; with one byte pending, byte1 then drops into
                            // the one-byte stage below.
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                            pendingBytes[this.byteCount++] = 0x1B;
                            pendingChars[this.charCount++] = '?';
                        } else {
                            chars[l++] = jisChar(pendingBytes[2], byte1);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                            continue;
                        }
                    } else {
                        // On a new 1B the held bytes are written out, the third only as tab, line
                        // feed, space or '?'. byte1 then falls through and is pended alone.
                        if (byte1 == 0x1B) {
                            chars[l++] = pendingChars[0];

                            if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A || pendingBytes[2] == 0x20) {
                                chars[l++] = asciiChar(pendingBytes[2]);
                            } else {
                                chars[l++] = '?';
                            }

                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                         } else if (pendingBytes[1] == 0x1B) {
                            chars[l++] = pendingChars[0];
                            byte[] pBytes = new byte[3];
                            System.arraycopy(pendingBytes, 1, pBytes, 0, this.byteCount - 1);
                            char[] pChars = new char[3];
                            System.arraycopy(pendingChars, 1, pChars, 0, this.charCount - 1);
                            pendingBytes = pBytes;
                            pendingChars = pChars;
                            this.byteCount--;
                            this.charCount--;
                        } else if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A || pendingBytes[2] == 0x20) {
                            chars[l++] = pendingChars[0];
                            chars[l++] = asciiChar(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            this.byteCount = 0;
                            this.charCount = 0;
                        } else {
                            chars[l++] = pendingChars[0];
                            // Keeps the third byte as a new high byte, and carries pendingChars[1]
                            // along as its character.
                            pendingBytes = new byte[]{ pendingBytes[2], 0, 0 };
                            pendingChars = new char[]{ pendingChars[1], (char) 0, (char) 0 };
                            this.byteCount = 1;
                            this.charCount = 1;
                        }
                    }
                }
            }

            if (this.byteCount == 2) {
                if (this.asciiMode) {
                    if (byte1 == 0x0E || byte1 == 0x0F) {
                        pendingBytes[this.byteCount++] = byte1;
                    } else {
                        pendingBytes[this.byteCount++] = byte1;
                        pendingChars[this.charCount++] = asciiChar(byte1);
                    }
                } else if (pendingBytes[this.byteCount - 1] == 0x1B) {
                    if (byte1 == 0x1B) {
                        // When two 1B bytes arrive in a row, the first becomes a literal 1B
                        // character and the second holds a '?' until more input arrives.
                        pendingChars[this.charCount - 1] = 0x1B;
                        pendingChars[this.charCount++] = '?';
                    } else {
                        // The '?' held for the trailing 1B is overwritten with the table entry for
                        // 1B paired with this byte.
                        pendingChars[this.charCount - 1] = jisChar(pendingBytes[this.byteCount - 1], byte1);
                    }

                    pendingBytes[this.byteCount++] = byte1;
                } else {
                    if (byte1 == 0x1B) {
                        pendingChars[this.charCount++] = '?';
                    } else if (byte1 == 0x09 || byte1 == 0x0A || byte1 == 0x20) {
                        pendingChars[this.charCount++] = asciiChar(byte1);
                    } else if (byte1 == 0x0E || byte1 == 0x0F) {
                        // Shift bytes produce no character.
                    } else {
                        pendingChars[this.charCount++] = '?';
                    }

                    pendingBytes[this.byteCount++] = byte1;
                }
            }

            if (this.byteCount == 1) {
                if (!this.asciiMode && pendingBytes[0] == 0x1B) {
                    if (byte1 == 0x1B) {
                        pendingChars[this.charCount - 1] = 0x1B;
                        pendingChars[this.charCount++] = '?';
                        pendingBytes[this.byteCount++] = byte1;
                    } else {
                        pendingChars[this.charCount - 1] = jisChar(pendingBytes[this.byteCount - 1], byte1);
                        pendingBytes[this.byteCount++] = byte1;
                    }

                    continue;
                } else if (!this.asciiMode) {
                    // Completes the pair begun with an empty buffer and emits one table character
                    // for both bytes.
                    chars[l++] = jisChar(pendingBytes[0], byte1);
                    pendingBytes = new byte[3];
                    this.byteCount = 0;
                    this.charCount = 0;
                    pendingChars = new char[3];
                    continue;
                }

                if (pendingBytes[0] == 0x1B) {
                    if (byte1 != 0x0E && byte1 != 0x0F) {
                        pendingChars[this.charCount++] = asciiChar(byte1);
                    }

                    pendingBytes[this.byteCount++] = byte1;
                }
            }

            // A shift byte that an earlier stage appended to the buffer still reaches this point,
            // so it both stays pending and switches the mode.
            if (byte1 == 0x0E) {
                this.asciiMode = false;
                continue;
            }

            if (byte1 == 0x0F) {
                this.asciiMode = true;
                continue;
            }

            if (this.byteCount == 0) {
                if (byte1 == 0x1B) {
                    pendingBytes[this.byteCount++] = byte1;

                    if (this.asciiMode) {
                        // In ASCII mode the 1B keeps its own character so it can be written as is
                        // if no escape sequence follows.
                        pendingChars[this.charCount++] = asciiChar(byte1);
                    } else {
                        pendingChars[this.charCount++] = '?';
                    }
                } else if (this.asciiMode) {
                    chars[l++] = asciiChar(byte1);
                } else if (byte1 == 0x09 || byte1 == 0x0A || byte1 == 0x20) {
                    chars[l++] = asciiChar(byte1);
                } else {
                    // In double-byte mode a lone byte is held as the high half of a pair, with '?'
                    // as its placeholder; flush writes that '?' if the pair never completes.
                    pendingBytes[this.byteCount++] = byte1;
                    pendingChars[this.charCount++] = '?';
                }
            }
        }

        if (flush) {
            // Characters still held, including '?' placeholders for unfinished pairs, are written
            // before the state is cleared.
            for (int k = 0; k < this.charCount; k++, l++) {
                chars[l] = pendingChars[k];
            }

            this.reset();
        }

        // The result counts only the characters written by this call, starting at charIndex.
        return l - charIndex;
    }

    /**
     * Clears the pending bytes and characters and returns the decoder to ASCII mode.
     */
    @Override
    public void reset() {
        // Returns the decoder to the same state as a newly built one.
        pendingBytes = new byte[3];
        this.byteCount = 0;
        this.charCount = 0;
        this.asciiMode = true;
        pendingChars = new char[3];
        super.reset();
    }
}
