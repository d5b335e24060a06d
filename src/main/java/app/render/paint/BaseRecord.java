/*
 * Holds the fields shared by metafile text records, which subclasses fill while reading and use
 * while writing; the getters return the stored objects themselves, not copies.
 */
package app.render.paint;

import font.table.BlockException;

import java.awt.Point;
import java.awt.Rectangle;

public abstract class BaseRecord {
	Point location;
	int flags;
	Rectangle bounds;
	int[] values;
	String text = null;
	byte[] data = null;

	/**
	 * Copies count bytes of buffer, starting at start, into a new array; a range running past the
	 * end of buffer raises ArrayIndexOutOfBoundsException.
	 */
	public static byte[] copyBytes(byte[] buffer, int start, int count)
			throws BlockException {
		byte[] resultBuffer = new byte[count];
		int index = 0;
		for (int k = start; index < count; k++) {
			resultBuffer[index] = buffer[k];
			index++;
		}
		return resultBuffer;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point l) {
		location = l;
	}

	public void setData(byte[] aData) {
		data = aData;
	}

	public String getText() {
		return text;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public byte[] getData() {
		return data;
	}

	public int getFlags() {
		return flags;
	}

	public int[] getValues() {
		return values;
	}
}
