package a.a.a.x5.b.a.inflate;

/**
 * One node of the tree a BlockInfo holds (its children). Nothing reads a node's contents yet, so
 * no members are declared.
 */
public class ChildNode {
}
