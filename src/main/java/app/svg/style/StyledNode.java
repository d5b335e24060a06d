/*
 * Represents a styled node with raw attributes, default presentation attributes, inherited
 * attributes, CSS styles and index-keyed children. Every constructor seeds presentationAttributes
 * with a stroke-width of "-1". applyStyle later merges those defaults into attributes wherever
 * neither an attribute nor the inline style sets the property. copy builds a new node recursively,
 * copying the maps and the children.
 */
package app.svg.style;

import app.convert.Disposable2;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.collections.Attributes;
import app.collections.MapEntry;

import java.util.Iterator;

public class StyledNode {

    public StyledNode parent = null;
    public int index = 0;

    public String id = StringUtil.EMPTY;
    /**
     * Has no initializer: the no-argument constructor leaves it null, while the other constructors
     * set it to empty or to the given text.
     */
    public String text;
    public Attributes attributes = new Attributes();
    /**
     * Holds the defaults that applyStyle merges into attributes; it always contains stroke-width
     * after construction.
     */
    public Attributes presentationAttributes = new Attributes();
    public Attributes inheritedAttributes = new Attributes();
    public HashDictionary<String, String> cssStyles = new HashDictionary();
    /**
     * Children are stored under integer keys 0 to size-1, and copy reads and writes them by those
     * keys.
     */
    public Attributes children = new Attributes();
    public String value = StringUtil.EMPTY;

    public GrowableList<String> fonts = new GrowableList();
    public GrowableList<String> fontFamilies = new GrowableList();
    public GrowableList<String> fontSizes = new GrowableList();
    public GrowableList<String> fontWeights = new GrowableList();
    public GrowableList<String> fontStyles = new GrowableList();
    public GrowableList<String> textDecorations = new GrowableList();
    private int flags = 0;

    private GlyphPath renderer = null;
    public int order = -1;

    public GrowableList<String> transforms = new GrowableList();
    public GrowableList<String> clipPaths = new GrowableList();
    public GrowableList<String> masks = new GrowableList();
    public GrowableList<String> filters = new GrowableList();
    public GrowableList<String> markers = new GrowableList();
    public GrowableList<String> gradients = new GrowableList();

    public HashDictionary<Object, AffineMatrix> embeddedObjects = new HashDictionary();

    // Constructor.
    public StyledNode() {
        initDefaults();
    }

    // Constructor.
    public StyledNode(String id, Attributes attributes, StyledNode parent) {
        this.id = id;
        this.text = StringUtil.EMPTY;
        this.parent = parent;
        // The caller's Attributes object is kept, not copied, so later changes on either side are
        // shared.
        this.attributes = attributes;
        initDefaults();
    }

    // Constructor.
    public StyledNode(String id, Attributes attributes, StyledNode parent, int index) {
        this.id = id;
        this.text = StringUtil.EMPTY;
        this.parent = parent;
        this.attributes = attributes;
        this.index = index;
        initDefaults();
    }

    // Constructor.
    public StyledNode(String id, String text, Attributes attributes, StyledNode parent, int index) {
        this.text = text;
        this.id = id;
        this.parent = parent;
        this.attributes = attributes;
        this.index = index;
        initDefaults();
    }

    // Set default attributes.
    private void initDefaults() {
        // Default width used when applyStyle finds neither a stroke nor a stroke-width.
        presentationAttributes.set("stroke-width", "-1");
    }

    // Get parent.
    public StyledNode getParent() {
        return parent;
    }

    // Cascade style.
    public void applyStyle() {
        String stringVal;
        HashDictionary<String, String> styleDict = new HashDictionary();
        String[] styleProps;
        String[] styleVals;
        // Parses the inline style into name/value pairs by splitting on ';' and then each
        // declaration on ':', trimming both parts; a declaration without ':' is skipped. The
        // result is used only for the checks below and is not stored on the node.
        if (attributes.containsKey("style")) {
            stringVal = attributes.get("style").toString();
            styleProps = StringUtil.splitOnAny(stringVal, new String[]{";"}, 1);
            for (String prop : styleProps) {
                styleVals = StringUtil.splitOnAny(prop, new String[]{":"}, 1);
                if (styleVals.length >= 2) {
                    styleDict.add(StringUtil.trim(styleVals[0]), StringUtil.trim(styleVals[1]));
                }
            }
        }

        // A stroked node with no width anywhere gets "1" before the defaults are merged, so the
        // "-1" default cannot replace it. For example, style="stroke:red" ends with stroke-width
        // "1", while a node with no stroke at all receives "-1".
        if ((attributes.containsKey("stroke") || styleDict.containsKey("stroke")) && !attributes.containsKey("stroke-width") && !styleDict.containsKey("stroke-width")) {
            attributes.set("stroke-width", "1");
        }

        Iterator iterator = presentationAttributes.enumerator();

        try {
            // A default is copied only if the property is absent both as an attribute and in the
            // inline style, so explicit values always win.
            while (iterator.hasNext()) {
                MapEntry entry = (MapEntry) iterator.next();
                boolean exists = attributes.containsKey(entry.getKey());
                boolean existsInStyle = (attributes.containsKey("style") && styleDict.containsKey((String) entry.getKey()));
                if (!exists && !existsInStyle) {
                    attributes.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            // Disposes the enumerator if it is disposable, even when the loop throws.
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    // Duplicate.
    public Object copy() {
        // The new node already holds the constructor's defaults. Each map loop below copies only
        // keys the new node does not yet hold, so its existing entries keep their own values.
        StyledNode node = new StyledNode();
        Iterator iterator = attributes.enumerator();

        MapEntry entry;
        try {
            while (iterator.hasNext()) {
                entry = (MapEntry) iterator.next();
                if (!node.attributes.containsKey(entry.getKey())) {
                    node.attributes.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }

        iterator = presentationAttributes.enumerator();

        try {
            while (iterator.hasNext()) {
                entry = (MapEntry) iterator.next();
                if (!node.presentationAttributes.containsKey(entry.getKey())) {
                    node.presentationAttributes.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }

        iterator = inheritedAttributes.enumerator();

        try {
            while (iterator.hasNext()) {
                entry = (MapEntry) iterator.next();
                if (!node.inheritedAttributes.containsKey(entry.getKey())) {
                    node.inheritedAttributes.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }

        // cssStyles entries are copied one by one, and the values are the same String objects.
        HashDictionary.EntryEnumerator enumerator = cssStyles.enumerator();

        try {
            while (enumerator.hasNext()) {
                KeyValuePair kvp = enumerator.next();
                if (!node.cssStyles.containsKey((String) kvp.getKey())) {
                    node.cssStyles.add((String) kvp.getKey(), (String) kvp.getValue());
                }
            }
        } finally {
            if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                ((Disposable2) enumerator).dispose();
            }
        }

        // Identity fields are copied directly, and parent is the same reference, not a copy. The
        // list fields, flags, renderer, order and embeddedObjects keep the new node's defaults.
        node.id = this.id;
        node.text = this.text;
        node.value = this.value;
        node.parent = this.parent;
        node.index = this.index;
        int count = this.children.size();

        // Each child is copied through its own copy call and stored under the same index, so the
        // whole subtree is duplicated.
        for (int i = 0; i < count; ++i) {
            StyledNode child = (StyledNode) this.children.get(i);
            node.children.set(i, child.copy());
        }

        return node;
    }
}
