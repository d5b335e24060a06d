/*
 * Callback that visits a TreeNode and returns an integer result.
 */
package app.pdf.tree;

import xml.schema.model.TreeNode;

public interface NodeResolver {
    int visit(TreeNode node);
}
