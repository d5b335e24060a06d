/*
 * Describes one slice of a backing array, given by offset and length, together with its own
 * tracker rectangle filled by copyTo.
 */
package app.buffer.proxy;

import app.imaging.IntRect;

import java.lang.reflect.Array;

public class BufferView<T> {

	public final IntRect tracker;
	public final Object array;
	public final int offset;
	public final int length;

	/**
	 * Covers the whole array; java.lang.reflect.Array reads its length, so any array type works.
	 */
	public BufferView(Object array, IntRect tracker) {
		this(array, 0, Array.getLength(array), tracker);
	}

	public BufferView(Object array, int offset, int length, IntRect tracker) {
		this.tracker = new IntRect();
		this.array = array;
		this.offset = offset;
		this.length = length;
		tracker.copyTo(this.tracker);
	}

	/**
	 * Callers pick the getter that matches the array's element type; a mismatch throws
	 * ClassCastException.
	 */
	public byte[] getArray() {
		return (byte[])this.array;
	}

	public int[] getIntArray() {
		return (int[])this.array;
	}
}
