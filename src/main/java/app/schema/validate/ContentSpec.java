/*
 * Builds the automaton for one element's content model out of factory parts. getStartNode compiles
 * on first use and caches the result, so the fields must be set before the first call; later
 * changes are not seen. compile checks the element's any and empty flags first, then builds the
 * basic model and wraps it for the occurrence indicator.
 */
package app.schema.validate;

import java.util.ArrayList;
import java.util.List;

/**
 * The content model of an element type declaration (XML 1.0, section 3.2.1): a name, or a
 * sequence (order 0) or choice (order 1) of child models, each with an occurrence indicator
 * (0 once, 1 '?', 2 '*', 3 '+'). getStartNode compiles it once into an automaton whose start
 * state validation begins in.
 */
public final class ContentSpec {
    private final ElementInfo element;
    private String elementName;
    private int order;
    private int occurrence;
    private final List<ContentSpec> children = new ArrayList<ContentSpec>();
    private Node2 compiled;

    ContentSpec(ElementInfo element) {
        this.element = element;
    }

    /** The element type whose content this model is. */
    public ElementInfo getElement() {
        return element;
    }

    public String getElementName() {
        return elementName;
    }

    void setElementName(String name) {
        this.elementName = name;
    }

    public int getOrder() {
        return order;
    }

    void setOrder(int order) {
        this.order = order;
    }

    public int getOccurrence() {
        return occurrence;
    }

    void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }

    public List<ContentSpec> getChildren() {
        return children;
    }

    /** The start state of the model's automaton. */
    public Node2 getStartNode() {
        if (compiled == null)
            compiled = compile();
        return compiled;
    }

    private Node2 compile() {
        ParseContext2 root = element.getContext();
        if (element.isAny())
            return root.getBuilder();
        if (element.isEmptyContent())
            return root.getWriter();
        TypeInspector factory = root.getTypeChecker();
        Node2 basis = basic(root, factory);
        // '?' becomes a choice between the empty model and the basis, '*' a choice between empty
        // and one-or-more, and '+' one-or-more; 0 and any other value use the basis as it is.
        switch (occurrence) {
        case 1:
            return factory.choice(root.getWriter(), basis);
        case 2:
            return factory.choice(root.getWriter(), factory.oneOrMore(basis));
        case 3:
            return factory.oneOrMore(basis);
        default:
            return basis;
        }
    }

    private Node2 basic(ParseContext2 root, TypeInspector factory) {
        // A named model matches one element of that name; the name takes priority over any
        // children.
        if (elementName != null)
            return new IntParser(root, elementName);
        // A group with no children gets the same start state as empty content.
        if (children.isEmpty())
            return root.getWriter();
        // Children are folded from the right, so children a, b, c in a sequence give sequence(a,
        // sequence(b, c)). Each child's start node comes from that child's own cached compile.
        Node2 current = children.get(children.size() - 1).getStartNode();
        for (int i = children.size() - 2; i >= 0; i--) {
            Node2 child = children.get(i).getStartNode();
            current = order == 0 ? factory.sequence(child, current) : factory.choice(child, current);
        }
        return current;
    }
}
