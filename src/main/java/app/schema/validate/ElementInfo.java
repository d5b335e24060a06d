/*
 * Holds one element type's declared content as separate flags for empty, any and mixed content,
 * plus a content model that is created on demand. Package code sets the flags one by one, and no
 * setter clears the others.
 */
package app.schema.validate;

/**
 * An element type declaration of a document type model (XML 1.0, section 3.2): the element's
 * name and its content: EMPTY, ANY, mixed (#PCDATA with the element names allowed) or a
 * content model of child elements.
 */
public final class ElementInfo extends EntityBase {
    private final String name;
    private boolean emptyContent;
    private boolean any;
    private boolean mixed;
    private ContentSpec contentModel;

    ElementInfo(ParseContext2 root, String name) {
        this.name = name;
        init(root);
    }

    public String getName() {
        return name;
    }

    public boolean isEmptyContent() {
        return emptyContent;
    }

    void setEmptyContent(boolean value) {
        emptyContent = value;
    }

    public boolean isAny() {
        return any;
    }

    void setAny(boolean value) {
        any = value;
    }

    public boolean isMixed() {
        return mixed;
    }

    void setMixed(boolean value) {
        mixed = value;
    }

    /** Whether the declaration is in the internal subset. */
    public boolean isInternal() {
        return isInternalSubset();
    }

    public ContentSpec getContentModel() {
        // The content model is built on the first request and bound to this declaration, and the
        // same instance is returned from then on, so callers can fill it in place.
        if (contentModel == null)
            contentModel = new ContentSpec(this);
        return contentModel;
    }
}
