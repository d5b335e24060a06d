/*
 * Chains node matchers: visit asks each one in turn whether it accepts an XML node, and returns
 * the first acceptor's type code, or 4 when none does.
 */
package app.pdf.tree;

import app.convert.ArgumentNullException;
import xml.schema.model.TreeNode;

public class ChainedMatcher implements NodeResolver {

    // fields
    private NodeResolver next;
    private Node2 element;

    /**
     * element must implement Matcher2, because visit casts it.
     */
    public ChainedMatcher(final Node2 element){
        if (element == null) throw new ArgumentNullException("element");
        this.element = element;
    }

    @Override
    public int visit(final TreeNode xmlNode){
        // check the first element
        if (element != null && ((Matcher2)element).matches(xmlNode)){
            return element.getType();
        }
        else{
            // run the next
            if (getNext() != null) return getNext().visit(xmlNode);
        }
        return 4;
    }

    public NodeResolver getNext(){
        return this.next;
    }

    /**
     * Returns this rather than next, so chains can be nested.
     */
    public NodeResolver setNext(final NodeResolver next){
        this.next = next;
        return this;
    }
}
