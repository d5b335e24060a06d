/*
 * Registers the names Root through All against the values 0 to 9 in the BitFlags.WideFlags base,
 * after passing it the node-type and box-value classes.
 */
package app.schema.validate;

import app.fax.tasks.BitFlags;

final class NodeTypeNames extends BitFlags.WideFlags {
  NodeTypeNames(Class nodeType, Class boxValue) {
    super(nodeType, boxValue);
    addEntry("Root", 0L);
    addEntry("Element", 1L);
    addEntry("Attribute", 2L);
    addEntry("Namespace", 3L);
    addEntry("Text", 4L);
    addEntry("SignificantWhitespace", 5L);
    addEntry("Whitespace", 6L);
    addEntry("ProcessingInstruction", 7L);
    addEntry("Comment", 8L);
    addEntry("All", 9L);
  }
}
