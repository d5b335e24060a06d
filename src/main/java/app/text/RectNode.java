/*
 * Builds a rect node whose position is its parent's current child count, or 0 when it has no
 * parent. The first child of a parent therefore gets position 0.
 */
package app.text;

import app.collections.Attributes;
import app.svg.style.StyledNode;

/**
 * The node SvgParser makes for an SVG rect element: a styled node placed, like the parser's other
 * element nodes, at the end of its parent's children.
 */
public class RectNode extends StyledNode {
   public RectNode(String id, String text, Attributes attributes, StyledNode parent) {
      super(id, text, attributes, parent, parent == null ? 0 : parent.children.size());
   }
}
