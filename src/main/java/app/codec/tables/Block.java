/*
 * Plain data holder with public fields for one block: Symbol and CodeBlock arrays, two TagNode
 * arrays, position and size, flags and a long byte offset. Nothing is checked here, and every
 * field starts at zero or null.
 */
package app.codec.tables;

final class Block {
    public Symbol[] symbols;
    public Symbol[] altSymbols;
    public CodeBlock[] codeBlocks;
    public int height = 0;
    public int width = 0;
    public int y = 0;
    public int x = 0;
    public int flags = 0;
    public int count = 0;
    public long offset = 0;

    public int blocksWide = 0;
    public int blocksHigh = 0;
    public TagNode[] inclusionTree;
    public TagNode[] zeroPlaneTree;
    public long treeDepth = 0;
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public Block() {
    }
}
