/*
 * Encoding for the number 57010 whose decoder and encoder are ScriptDecoder and ScriptEncoder
 * built with the byte 74; Utf7Codec supplies everything else.
 */
package app.charset.iso2022;

import app.text.buffer.ByteDecoder;
import app.text.buffer.CharToByteCoder;

public class Utf7Charset extends Utf7Codec {

    public Utf7Charset() {
        super(57010);
    }

    @Override
    public ByteDecoder createDecoder() {
        return new ScriptDecoder((byte) 74);
    }

    @Override
    public CharToByteCoder createEncoder() {
        return new ScriptEncoder((byte) 74);
    }
}
