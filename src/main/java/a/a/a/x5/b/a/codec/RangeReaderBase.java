/*
 * Abstract callback over a DecodeContext and a byte array with an int index and value, returning a
 * boolean.
 */
package a.a.a.x5.b.a.codec;

import app.fax.tasks.Node2;

abstract class RangeReaderBase extends Node2 {
    public abstract boolean readRange(DecodeContext context, byte[] data, int index, int value);
}
