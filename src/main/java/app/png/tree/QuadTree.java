/*
 * Builds a pyramid of nodes over a width by height grid, each level halving both sides rounded up
 * until one root remains, stored in one array with level 0 first and each node linked to its
 * parent. propagateDepth lowers depths upward from a leaf, fillRuns emits bits along a leaf's
 * path, and clearNodes and reset prepare the tree for reuse.
 */
package app.png.tree;

import app.codec.block.BitEncoder;
import app.collect.util.ArrayStack;

public class QuadTree {
	private long nodeCount;
	private long width;
	private long height;

	private Node2[] nodes;

	public static QuadTree create(long width, long height) {
		final QuadTree tree = new QuadTree();
		tree.height = height;
		tree.width = width;

		final int[] widths = new int[32];
		final int[] heights = new int[32];
		int level = 0;

		widths[level] = (int) width;
		heights[level] = (int) height;

		tree.nodeCount = 0;

		// sizes of every level, halving until a single node remains
		do {
			// Example: 5 by 3 gives levels of 15, 6, 2 and 1 nodes, so nodeCount is 24 and level
			// ends at 4.
			final long count = (long) widths[level] * (long) heights[level] & 0xFFFFFFFFL;
			level = level + 1;
			widths[level] = (widths[level - 1] + 1) / 2;
			heights[level] = (heights[level - 1] + 1) / 2;
			tree.nodeCount += count;
			if (count <= 1)
				break;
		} while (true);

		tree.nodes = new Node2[(int) tree.nodeCount];
		for (int i = 0; i < tree.nodeCount; i++)
			tree.nodes[i] = new Node2();

		// A zero side gives nodeCount 0, so there is no root to link.
		if (tree.nodeCount > 0) {
			// Parents begin right after the width*height level-0 nodes; only levels below the root
			// get parents.
			int parent = (int) (tree.height * tree.width);
			int rowStart = parent;
			int child = 0;
			for (int lvl = 0; lvl < level - 1; lvl++) {
				for (int row = 0; row < heights[lvl]; row++) {
					// two neighbouring children share one parent
					for (int col = widths[lvl]; --col >= 0;) {
						tree.nodes[child].setParent(tree.nodes[parent]);
						child++;

						if (--col >= 0) {
							tree.nodes[child].setParent(tree.nodes[parent]);
							child++;
						}
						parent++;
					}

					// every even row that is not the last is followed by a row with the same parents
					if ((row & 1) <= 0 && row != heights[lvl] - 1) {
						final int nextRowStart = widths[lvl] + rowStart;
						parent = rowStart;
						rowStart = nextRowStart;
					} else
						rowStart = parent;
				}
			}

			// After linking, child indexes the last node, the root, e.g. 23 in the 5 by 3 case.
			tree.nodes[child].setParent(null);
		}

		clearNodes(tree);
		return tree;
	}

	/**
	 * Reuses the existing node array, so the new size must need no more nodes than it holds; links
	 * are rebuilt only when the size changed, but node state is always cleared.
	 */
	public static QuadTree reset(QuadTree tree, long width, long height) {
		final int[] widths = new int[32];
		final int[] heights = new int[32];
		int level = 0;

		if (!(tree.width == width && tree.height == height)) {
			tree.width = width;
			tree.height = height;
			widths[level] = (int) width;
			heights[level] = (int) height;
			tree.nodeCount = 0;

			do {
				final long count = (long) widths[level] * (long) heights[level] & 0xFFFFFFFFL;
				level = level + 1;
				widths[level] = (widths[level - 1] + 1) / 2;
				heights[level] = (heights[level - 1] + 1) / 2;
				tree.nodeCount += count;
				if (count <= 1)
					break;
			} while (true);

			int parent = (int) (tree.height * tree.width);
			int rowStart = parent;
			int child = 0;
			for (int lvl = 0; lvl < level - 1; lvl++) {
				for (int row = 0; row < heights[lvl]; row++) {
					for (int col = widths[lvl]; --col >= 0;) {
						tree.nodes[child].setParent(tree.nodes[parent]);
						child++;

						if (--col >= 0) {
							tree.nodes[child].setParent(tree.nodes[parent]);
							child++;
						}
						parent++;
					}

					if ((row & 1) <= 0 && row != heights[lvl] - 1) {
						final int nextRowStart = widths[lvl] + rowStart;
						parent = rowStart;
						rowStart = nextRowStart;
					} else
						rowStart = parent;
				}
			}

			tree.nodes[child].setParent(null);
		}

		clearNodes(tree);
		return tree;
	}

	/**
	 * Goes root to leaf with a running value: each node starts at the larger of that value and its
	 * weight, emits a 0 per step below its depth while under threshold, emits 1 only on its first
	 * visit, and stores the value so later calls resume. Example: root depth 1 over a leaf of
	 * depth 2, threshold 3, fresh nodes: emits 0,1,0,1.
	 */
	public static void fillRuns(BitEncoder encoder, QuadTree tree, int index, int threshold) {
		final ArrayStack stack = new ArrayStack<>();
		Node2 node = tree.nodes[index];

		// walk up to the root, remembering the path
		while (node.getParent() != null) {
			stack.push(node);
			node = node.getParent();
		}

		int value = 0;
		do {
			if (value > node.getWeight())
				node.setWeight(value);
			else
				value = node.getWeight();

			while (value < threshold) {
				if (value < node.getDepth()) {
					BitEncoder.encodeBits(encoder, 0, 1);
					value++;
				} else if (!node.isVisited()) {
					BitEncoder.encodeBits(encoder, 1, 1);
					node.setVisited(true);
					break;
				} else
					break;
			}

			node.setWeight(value);
			if (stack.size() == 0)
				return;

			node = (Node2) stack.popAndClear();
		} while (true);
	}

	/**
	 * 999 is an initial depth that propagateDepth replaces with any smaller value; a null tree is
	 * ignored.
	 */
	public static void clearNodes(QuadTree tree) {
		if (tree == null)
			return;

		for (int i = 0; i < tree.nodeCount; i++) {
			tree.nodes[i].setDepth(999);
			tree.nodes[i].setWeight(0);
			tree.nodes[i].setVisited(false);
		}
	}

	/**
	 * Stops at the first ancestor already at or below depth, so each node keeps the minimum over
	 * its leaves; e.g. setting 3 then 5 on sibling leaves leaves their parent at 3.
	 */
	public static void propagateDepth(QuadTree tree, int index, int depth) {
		Node2 node = tree.nodes[index];

		while (node != null && node.getDepth() > depth) {
			node.setDepth(depth);
			node = node.getParent();
		}
	}
}
