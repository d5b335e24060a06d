/*
 * Encoding for the number 57011 whose decoder and encoder are ScriptDecoder and ScriptEncoder
 * built with the byte 75; Utf7Codec supplies everything else.
 */
package app.charset.iso2022;

import app.text.buffer.ByteDecoder;
import app.text.buffer.CharToByteCoder;

public class Utf7ImapCharset extends Utf7Codec {

    public Utf7ImapCharset() {
        super(57011);
    }

    @Override
    public ByteDecoder createDecoder() {
        return new ScriptDecoder((byte) 75);
    }

    @Override
    public CharToByteCoder createEncoder() {
        return new ScriptEncoder((byte) 75);
    }
}
