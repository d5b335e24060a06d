/*
 * Holds and writes a GIF application extension: an 8-byte identifier, a 3-byte authentication code
 * and a payload kept as the magic trailer. The setters fit the fixed fields by truncating or
 * zero-padding. setMagicTrailer makes sure the payload ends with a 257-byte sequence when the
 * identifier is "XMP Data" and the code is the bytes of "XMP". writeTo emits the header and uses
 * payload writer mode 1 for that identity, mode 0 otherwise.
 */
package a.a.a.x5.gif;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.media.engine.internal.impl.gifio.CodecFactory;
import app.io.files.Stream;
import app.text.buffer.Encoding;
import image.gif.block.AbstractBlock;

import java.util.Arrays;

public class XmpAppExtension extends AbstractBlock {
    private byte[] magicTrailer;
    private final byte[] authCode = new byte[3];
    private final byte[] appIdentifier = new byte[8];

    public XmpAppExtension() {
    }

    /**
     * Returns the stored array itself, so changes made through it show up in the next writeTo;
     * getAuthCode works the same way.
     */
    public final byte[] getMagicTrailer() {
        return this.magicTrailer;
    }

    public final byte[] getAuthCode() {
        return this.authCode;
    }

    public XmpAppExtension(String identifier, byte[] authCode, byte[] trailer) {
        // The identifier and auth code are set first because setMagicTrailer reads both to decide
        // whether the ending applies.
        setIdentifier(identifier);
        setAuthCode(authCode);
        setMagicTrailer(trailer);
    }

    public final String getIdentifier() {
        // Padding zeros are stripped, so an identifier encoded as 3 bytes is stored with five
        // trailing zero bytes and read back without them.
        return StringUtils2.trimEndChars(Encoding.instance().decode(this.appIdentifier, 0, 8), (char) 0);
    }

    public final void setIdentifier(String identifier) {
        if (identifier == null) {
            Arrays.fill(this.appIdentifier, (byte) 0);
            return;
        }
        byte[] bytes = Encoding.instance().getBytes(identifier);
        // Bytes past the eighth are dropped; shorter input gets the zero fill below, so no bytes
        // of an older identifier remain.
        System.arraycopy(bytes, 0, this.appIdentifier, 0, MathOps.minInt(bytes.length, 8));
        if (bytes.length < 8) {
            Arrays.fill(this.appIdentifier, bytes.length, 8, (byte) 0);
        }
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }
        stream.writeByte((byte) 33);
        stream.writeByte((byte) -1);
        // Block size 11 covers the 8 identifier bytes and the 3 auth-code bytes that follow.
        stream.writeByte((byte) 11);
        stream.writeBlock(this.appIdentifier, 0, this.appIdentifier.length);
        stream.writeBlock(this.authCode, 0, this.authCode.length);
        byte[] bytes = Encoding.instance().getBytes("XMP");
        int mode = "XMP Data".equals(getIdentifier()) && (this.authCode[0] & 255) == (bytes[0] & 255) && (this.authCode[1] & 255) == (bytes[1] & 255) && (this.authCode[2] & 255) == (bytes[2] & 255) ? 1 : 0;
        CodecFactory.create(mode).write(this.magicTrailer, stream);
    }

    public final void setAuthCode(byte[] code) {
        if (code == null) {
            Arrays.fill(this.authCode, (byte) 0);
            return;
        }
        System.arraycopy(code, 0, this.authCode, 0, MathOps.minInt(code.length, this.authCode.length));
        if (code.length < 3) {
            Arrays.fill(this.authCode, code.length, 3, (byte) 0);
        }
    }

    public final void setMagicTrailer(byte[] trailer) {
        boolean valid;
        // Passing the array already held skips the check; changing the identifier or auth code
        // later does not re-check the trailer.
        if (this.magicTrailer != trailer) {
            this.magicTrailer = trailer;
            if (this.magicTrailer != null) {
                byte[] xmpBytes = Encoding.instance().getBytes("XMP");
                byte[] code = this.authCode;
                boolean isXmp = "XMP Data".equals(getIdentifier()) && code.length == 3 && (code[0] & 255) == (xmpBytes[0] & 255) && (code[1] & 255) == (xmpBytes[1] & 255) && (code[2] & 255) == (xmpBytes[2] & 255);
                if (isXmp) {
                    // XMP data has to end with the bytes 0x01, 0xFF, 0xFE, ..., 0x01, 0x00
                    if (this.magicTrailer.length >= 257) {
                        int length = this.magicTrailer.length - 1;
                        valid = true;
                        // Working back from the last byte, the byte at last-i must equal i for i
                        // from 0 to 255. This leaves length at the byte 257 places from the end,
                        // which must equal 1.
                        for (int i = 0; i < 256; i++) {
                            if ((this.magicTrailer[length] & 255) != i) {
                                valid = false;
                                break;
                            }
                            length--;
                        }
                        if (valid && (this.magicTrailer[length] & 255) != 1) {
                            valid = false;
                        }
                    } else {
                        // Trailers shorter than 257 bytes cannot hold the ending, so it is appended.
                        valid = false;
                    }
                    if (!valid) {
                        // The ending is appended whole, even when the trailer already ends with
                        // part of it: a 10-byte trailer becomes 267 bytes.
                        byte[] extended = new byte[((this.magicTrailer.length + 258) - 1)];
                        System.arraycopy(this.magicTrailer, 0, extended, 0, this.magicTrailer.length);
                        int value = 255;
                        int pos = this.magicTrailer.length + 1;
                        extended[this.magicTrailer.length] = 1;
                        while ((value & 255) > 0) {
                            extended[pos] = (byte) value;
                            value--;
                            pos++;
                        }
                        extended[pos] = 0;
                        this.magicTrailer = extended;
                    }
                }
            }
        }
    }
}
