/*
 * Adds no members to DataBlockBase, so it carries only the inherited data rectangle.
 */
package app.protocol.records;

public class AttributeSet2 extends DataBlockBase {
}
