/*
 * A plain mutable record of nine long values and an int index array. Each accessor reads or writes
 * one field without checks, and every long starts at zero.
 */
package app.codec.block;

public class TileState {
	private long head;
	private long tail;
	private long extra;
	private long left;
	private long bottom;
	private long right;
	private long top;
	private long front;
	private long back;
	private int[] indices;

	public long getHead() {
		return head;
	}

	public void setHead(long head) {
		this.head = head;
	}

	/**
	 * Sets the indices.
	 *
	 * @param vals the new indices
	 */
	public void setIndices(int[] vals) {
		// The array is kept by reference, so later changes made by the caller show up through
		// getIndices.
		indices = vals;
	}

	public int[] getIndices() {
		return indices;
	}

	public long getTail() {
		return tail;
	}

	public void setTail(long tail) {
		this.tail = tail;
	}

	public long getLeft() {
		return left;
	}

	public void setLeft(long left) {
		this.left = left;
	}

	public long getRight() {
		return right;
	}

	public void setRight(long right) {
		this.right = right;
	}

	public void setTop(long top) {
		this.top = top;
	}

	public void setBottom(long bottom) {
		this.bottom = bottom;
	}

	public long getFront() {
		return front;
	}

	public void setFront(long front) {
		this.front = front;
	}

	public void setBack(long back) {
		this.back = back;
	}

	/**
	 * Gets the extra.
	 *
	 * @return the extra
	 */
	public long getExtra() {
		return extra;
	}

	/**
	 * Sets the extra.
	 *
	 * @param input the new extra
	 */
	public void setExtra(long input) {
		extra = input;
	}

}
