/*
 * Lets a node test an XML node and write itself as XML.
 */
package app.pdf.tree;

import xml.schema.model.TreeNode;

interface Matcher2 {
    boolean matches(TreeNode xmlNode);
    TreeNode toNode();
}
