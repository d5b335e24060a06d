/*
 * Keeps an adaptive Huffman tree in flat arrays: node 1 is the root, node i has children 2i and
 * 2i+1, and the count leaves sit at indexes count to 2*count-1. The constructor builds a complete
 * tree with every leaf at weight 1, sums the weights upward with computeWeight, then primes them
 * with repeated update calls. update raises one node's weight and walks to the root, swapping
 * nodes so that a lower index never holds less weight than a higher one. Throughout, leaves maps
 * each symbol to its current slot.
 */
package font.table;

import app.convert.ObjectHelper;
import app.value.TypedValue;

class AdaptiveHuffmanTree
{
    /**
     * Calculates the 1-based bit length of an integer.
     * @param value The integer value.
     * @return The number of bits required to represent the value.
     */
    private static int bitLength(int value)
    {
        // Scans from bit 31 downward and returns the index plus one of the highest set bit, so
        // 0x1F gives 5, 0 and 1 both give 1, and any negative value gives 32.
        int num = 32;
        while (num > 1)
        {
            if ((1 << num - 1 & value) != 0)
            {
                return num;
            }
            num--;
        }
        return num;
    }

    /**
     * Initializes a new instance of the AdaptiveHuffmanTree class.
     * @param count The number of leaves (symbols) in the tree.
     */
    public AdaptiveHuffmanTree(int count)
    {
        // Nonzero only for count from 0x101 to 0x1FF, since bitLength never returns below 1; count
        // 0x120 gives bitLength(0x1F) = 5. The value only chooses the priming branch below.
        int num1 = count > 0x100 && count < 0x200 ? bitLength(count - 0x101) : 0;
        leaves = new short[count];
        nodes = new Node2[count * 2];
        for (int i = 0; i < count * 2; i++)
        {
            nodes[i] = new Node2();
        }

        // Node 0 keeps weight 0, which ends the downward block scan in update; the root is skipped
        // here because computeWeight sets its weight.
        for (int i = 2; i < count * 2; i++)
        {
            nodes[i].parent = (short)(i / 2);
            nodes[i].weight = 1;
        }

        for (int i = 1; i < count; i++)
        {
            nodes[i].left = (short)(i * 2);
            nodes[i].right = (short)((i * 2) + 1);
        }

        // Symbol -1 marks internal nodes for computeWeight and update; leaf count+i carries symbol
        // i.
        for (int i = 0; i < count; i++)
        {
            nodes[i].symbol = -1;
            nodes[count + i].symbol = (short)i;
            nodes[count + i].left = -1;
            nodes[count + i].right = -1;
            leaves[i] = (short)(count + i);
        }

        // With every leaf at 1, each internal node's weight becomes the number of leaves under it.
        computeWeight(1);

        // In that range only four leaves are primed: 0x100 and 0x101 once, count-3 twelve times
        // and count-2 six times. Otherwise every leaf is updated twice and ends at weight 3.
        if (num1 != 0)
        {
            update(leaves[0x100]);
            update(leaves[0x101]);

            for (int i = 0; i < 12; i++)
            {
                update(leaves[count - 3]);
            }

            for (int i = 0; i < 6; i++)
            {
                update(leaves[count - 2]);
            }
        }
        else
        {
            for (int i = 0; i < 2; i++)
            {
                for (int j = 0; j < count; j++)
                {
                    update(leaves[j]);
                }
            }
        }
    }

    private short[] leaves;

    /**
     * The array of nodes in the Huffman tree.
     */
    public Node2[] nodes;

    /**
     * Recursively computes the weight of a node.
     * @param value The index of the root node.
     * @return The total weight of the tree.
     */
    private int computeWeight(int value)
    {
        if (nodes[value].symbol < 0)
        {
            nodes[value].weight = computeWeight(nodes[value].left) + computeWeight(nodes[value].right);
        }
        return nodes[value].weight;
    }

    /**
     * Updates a leaf node and subsequently the tree.
     * @param value The index of the leaf node to update.
     */
    public final void update(int value)
    {
        int index = value;
        while (index != 1)
        {
            int num3 = nodes[index].weight;
            int i = index - 1;
            // An equal weight just below means this node is not first in its weight block, so it
            // must trade places with the first one before growing, or the index order would break.
            if (nodes[i].weight == num3)
            {
                // find the first node of the block with the same weight
                do
                {
                    i--;
                }
                while (nodes[i].weight == num3);
                i++;
                // The root is never swapped.
                if (i > 1)
                {
                    short num4 = nodes[index].parent;
                    short num5 = nodes[i].parent;
                    // Swaps the contents of the two slots but restores each slot's own parent, so
                    // the two subtrees change places under fixed parents.
                    Node2 node = nodes[index].getValue4();
                    nodes[i].copyInto(nodes[index]);
                    node.copyInto(nodes[i]);
                    nodes[index].parent = num4;
                    nodes[i].parent = num5;
                    // Moved children must point back to their new slot, and a moved leaf must be
                    // recorded in leaves, or later updates would start from a stale slot.
                    if (nodes[index].symbol < 0)
                    {
                        nodes[nodes[index].left].parent = (short)index;
                        nodes[nodes[index].right].parent = (short)index;
                    }
                    else
                    {
                        leaves[nodes[index].symbol] = (short)index;
                    }
                    if (nodes[i].symbol < 0)
                    {
                        nodes[nodes[i].left].parent = (short)i;
                        nodes[nodes[i].right].parent = (short)i;
                    }
                    else
                    {
                        leaves[nodes[i].symbol] = (short)i;
                    }
                    index = i;
                }
            }
            // Example: a weight-3 node whose block of weight 3 starts at slot 5 is swapped into
            // slot 5; slot 5 then becomes 4 and the walk moves to slot 5's parent.
            nodes[index].weight = num3 + 1;
            index = nodes[index].parent;
        }
        // The loop stops at the root, so the root's weight is raised here.
        nodes[index].weight = nodes[index].weight + 1;
    }

    /**
     * Represents a single node in the Huffman tree.
     */
    public static class Node2 extends TypedValue<Node2>
    {
        /**
         * Index of the parent node.
         */
        public short parent;

        /**
         * Index of the left child node.
         */
        public short left;

        /**
         * Index of the right child node.
         */
        public short right;

        /**
         * The symbol this node represents, if it is a leaf node.
         */
        public short symbol;

        /**
         * The weight (frequency) of the node.
         */
        public int weight;

        /**
         * Creates a shallow copy of the current object.
         * @return A shallow copy of the current Node2 object.
         */
        @Override public Object clone()
        {
            return this.getValue4();
        }

        /**
            * Determines whether the specified object is equal to the current object.
            * @param obj The object to compare with the current object.
            * @return true if the specified object is equal to the current object; otherwise, false.
            */
        @Override public boolean equals(Object obj)
        {
            if (ObjectHelper.isSameRef(null, obj)) return false;
            if (ObjectHelper.isSameRef(this, obj)) return true;
            if (!(obj instanceof Node2)) return false;
            Node2 n4 = (Node2)obj;
            return n4.parent == this.parent && n4.left == this.left && n4.right == this.right && n4.symbol == this.symbol && n4.weight == this.weight;
        }

        /**
         * Creates a new object that is a shallow copy of the current instance.
         * @return A new object that is a shallow copy of this instance.
         */
        @Override public Node2 getValue4()
        {
            final Node2 n2 = new Node2();
            this.copyInto(n2);
            return n2;
        }

        /**
         * Copies the fields of the current instance to another instance of the same type.
         * @param instance The object to which the members of the current object are copied.
         */
        public void copyInto(Node2 instance)
        {
            // update uses this to move a node's contents between slots, so every field must be
            // copied.
            instance.parent = this.parent;
            instance.left = this.left;
            instance.right = this.right;
            instance.symbol = this.symbol;
            instance.weight = this.weight;
        }
    }
}
