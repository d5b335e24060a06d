/*
 * Wraps an ArithmeticDecoder so that callers can pull bits one at a time. open must run first;
 * each call replaces the decoder and starts decoding at the stream's current position, and later
 * decode calls continue from there.
 */
package app.codec.bits;

import a.a.a.x5.b.a.state.ArithmeticDecoder;
import app.io.files.Stream;
import app.platform.sdk.runtime.imaging.codec.coding.TypedRecord;

/**
 * The bits of an IW44 chunk, read through the DjVu ZP-coder: with an adaptive context, or without
 * one at even odds.
 */
public class BitInputStream {
    private ArithmeticDecoder decoder;

    public BitInputStream() {
    }

    /** Starts decoding the ZP-coded data at the stream's position. */
    public BitInputStream open(Stream stream) {
        this.decoder = new ArithmeticDecoder(stream);
        return this;
    }

    /** One bit coded with the context in ctx, whose state moves on. */
    public int decode(TypedRecord<Byte> ctx) {
        return decoder.decode(ctx);
    }

    /** One bit coded without a context. */
    public int decodeSimple() {
        return decoder.decodeSimple();
    }
}
