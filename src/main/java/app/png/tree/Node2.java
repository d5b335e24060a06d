/*
 * Holds one tree node's parent link, depth, weight and visited flag; QuadTree sets them while
 * linking, lowers depths, and reads and updates them while emitting bits.
 */
package app.png.tree;

final class Node2 {
	private Node2 parent;
	private int depth;
	private int weight;
	private boolean visited;

	public final void setDepth(int value) {
		depth = value;
	}

	public final void setParent(Node2 value) {
		parent = value;
	}

	public final void setVisited(boolean value) {
		visited = value;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setWeight(int value) {
		weight = value;
	}

	public final int getWeight() {
		return weight;
	}

	public final Node2 getParent() {
		return parent;
	}

	public final boolean isVisited() {
		return visited;
	}
}
