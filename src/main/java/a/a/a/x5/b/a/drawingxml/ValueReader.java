/*
 * Builds a tree of DataNode objects from paired push and pop calls and turns each node whose
 * schema is set into a scene node when it is closed. Each pushContext or pushContextWithParent
 * puts a new node on the stack and makes it current, and the matching popContext closes it. On
 * close, the schema's readElement calls back into the get methods here to read that node's
 * attributes and children. The resulting scene node is stored under the node's name in its parent,
 * or becomes the root when no parent is open. Every reader resolves names against the node of the
 * open ParseContext if there is one, otherwise against current, and nested values are read by
 * wrapping a child node in a ParseContext. Results go out through a one-element array, and the
 * boolean return says whether the value was found.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.BooleanHelper;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.engine.core.docs.render.model.image.ChromaKeyRange;
import image.codec.RectInsets;
import app.collect.util.ArrayStack;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.font.FontFileParser;
import app.font.FontManager;
import app.font.RawFontData;
import a.a.a.x5.b.a.paint.ColorConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.IntPoint;
import a.a.a.x5.b.a.paint2.CapStyle;
import a.a.a.x5.b.a.paint2.JoinStyle;
import a.a.a.x5.b.a.paint2.LineDashProperty;
import a.a.a.x5.b.a.paint2.LineEndProperty;
import app.stream.parse.AttributeMap;
import app.stream.parse.DataNode;
import app.stream.parse.ParseContext;
import app.fonts.render.Formats;
import a.a.a.x5.b.a.scene.Clip;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TextGroup;
import app.draw.style.AlignmentProperty;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.FontVariantProperty;
import app.draw.style.GradientStop;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;

/**
 * Reads typed values from the attributes and child nodes of the element being parsed.
 */
public class ValueReader extends SerializationContext
{
    /**
     * Innermost open node. Readers fall back to it when no ParseContext is open, and popContext
     * replaces it with its parent.
     */
    private DataNode current;
    /**
     * Scene node built from the outermost schema node. popContext sets it when the stack is empty
     * after the pop, so it stays null until then.
     */
    private Node2 root;
    /**
     * Open nodes with the innermost on top. After each push and pop its top is the same node as
     * current, or the stack is empty when current becomes null.
     */
    private ArrayStack<DataNode> stack = new ArrayStack<DataNode>();

    /**
     * Builds a dictionary from the children of the named node. Each child contributes its Name and
     * Value attributes as one pair. Returns true whenever the node exists, even if no child gives
     * a pair; on a miss the out slot is set to null.
     */
    public boolean getNameValuePairs(final String name, final HashDictionary<String, String>[] hashDictionary) {
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            // Wrapping the node in a ParseContext is how the nested reads are pointed at it.
            // getString and findNode consult ParseContext.current() before they fall back to
            // current. The finally block disposes the context on every exit path.
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                hashDictionary[0] = new HashDictionary<String, String>();
                final Enumerator<DataNode> enumerator = parseContext.getNode().getChildList().enumerator();
                try {
                    while (enumerator.hasNext()) {
                        final DataNode dataNode2 = enumerator.next();
                        // Each child gets its own inner context, so the Name and Value lookups
                        // below read that child's attributes rather than the parent's.
                        final ParseContext parseContext2 = new ParseContext(dataNode2);
                        try {
                            final String[] array2 = { null };
                            final String[] array3 = { null };
                            // Because of the short-circuit, Value is not read when Name is
                            // missing. A child lacking either attribute is skipped without an
                            // error.
                            final boolean b = this.getString("Name", array2) && this.getString("Value", array3);
                            final String s = array2[0];
                            final String s2 = array3[0];
                            if (b) {
                                hashDictionary[0].add(s, s2);
                            }
                        }
                        finally {
                            parseContext2.dispose();
                        }
                    }
                }
                finally {
                    // The enumerator is disposed only when it is a Disposable2; other enumerators
                    // are simply abandoned.
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
                return true;
            }
            finally {
                parseContext.dispose();
            }
        }
        // Miss path: the named child does not exist under the context node.
        hashDictionary[0] = null;
        return false;
    }

    /**
     * Collects the label of every child of the named node, in child order. Returns true for an
     * existing node even with no children; on a miss the out slot is set to null.
     */
    public boolean getStringList(final String s, final GrowableList<String>[] array) {
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(s, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                array[0] = new GrowableList<String>();
                final Enumerator<DataNode> enumerator = parseContext.getNode().getChildList().enumerator();
                try {
                    while (enumerator.hasNext()) {
                        final DataNode dataNode2 = enumerator.next();
                        final ParseContext parseContext2 = new ParseContext(dataNode2);
                        try {
                            // getCurrentTitle reads the label of the node wrapped by the inner
                            // context, so this is the child's label as stored. It does not get the
                            // empty-string substitution that getTitle applies.
                            array[0].addItem(this.getCurrentTitle());
                        }
                        finally {
                            parseContext2.dispose();
                        }
                    }
                }
                finally {
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
                return true;
            }
            finally {
                parseContext.dispose();
            }
        }
        array[0] = null;
        return false;
    }

    /**
     * Reads a raw attribute string from the context node. With no ParseContext open it uses
     * current and tests hasAttribute. Otherwise it reads from the context's node and treats a null
     * attribute as absent.
     */
    public boolean getString(final String name, final String[] array) {
        if (ParseContext.current() == null) {
            if (this.current.getAttributes().hasAttribute(name)) {
                array[0] = this.current.getAttributes().getAttribute(name);
                return true;
            }
        }
        else {
            final DataNode node = ParseContext.current().getNode();
            // A context node with no attributes at all counts as a miss without any lookup.
            if (node.hasAttributes()) {
                array[0] = node.getAttribute(name);
                return array[0] != null;
            }
        }
        array[0] = null;
        return false;
    }

    /**
     * Parses the attribute with BooleanHelper. On a miss it writes false and returns false, so a
     * caller must check the return to tell a missing attribute from an explicit false.
     */
    public boolean getBoolean(final String s, final boolean[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            array[0] = BooleanHelper.parseBoolean(s2);
            return true;
        }
        array[0] = false;
        return false;
    }

    /**
     * Looks up the named child, reads its ResourceId attribute, and returns the bytes the
     * context's resource table holds for that id. The method fails and writes null when the child
     * is absent or has no ResourceId.
     */
    public boolean getResourceBytes(final String s, final byte[][] array) {
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(s, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final int[] array3 = { 0 };
                final boolean int1 = this.getInt("ResourceId", array3);
                final int n = array3[0];
                if (int1) {
                    array[0] = this.getResources().getData(n);
                    return true;
                }
            }
            finally {
                parseContext.dispose();
            }
        }
        array[0] = null;
        return false;
    }

    /**
     * Splits the attribute on single spaces and parses each token as a float in the context's
     * locale. For example, "2 1.5" gives {2.0f, 1.5f}. On a miss the out slot is set to null.
     */
    public boolean getFloatArrays(final String s, final float[][] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            final String[] splitOnChar = StringUtils2.splitOnChar(s2, ' ');
            array[0] = new float[splitOnChar.length];
            for (int i = 0; i < splitOnChar.length; ++i) {
                array[0][i] = FloatOps.parseFloat(splitOnChar[i], locale);
            }
            return true;
        }
        array[0] = null;
        return false;
    }

    /**
     * Reads a gradient stop from each child of the named node. A stop needs both a Color attribute
     * and a Position attribute, and children lacking either are skipped.
     */
    public boolean getGradientStops(final String name, final GradientStop[][] array) {
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(name, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final GrowableList<GradientStop> list = new GrowableList<GradientStop>();
                final Enumerator<DataNode> enumerator = parseContext.getNode().getChildList().enumerator();
                try {
                    while (enumerator.hasNext()) {
                        final DataNode dataNode2 = enumerator.next();
                        final ParseContext parseContext2 = new ParseContext(dataNode2);
                        try {
                            final Color2[] array3 = { null };
                            final float[] array4 = { 0.0f };
                            // Position is read only if Color parsed, so a child with Position but
                            // no Color adds nothing.
                            final boolean b = this.getColor("Color", array3) && this.getFloat("Position", array4);
                            final Color2 color2 = array3[0];
                            final float n = array4[0];
                            if (b) {
                                list.addItem(new GradientStop(color2, n));
                            }
                        }
                        finally {
                            parseContext2.dispose();
                        }
                    }
                }
                finally {
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
                // An existing node whose children all lack the required attributes yields an empty
                // array and a true result, not null.
                array[0] = list.toArray(new GradientStop[0]);
                return true;
            }
            finally {
                parseContext.dispose();
            }
        }
        array[0] = null;
        return false;
    }

    /**
     * Collects the Value color of each child of the named node in order. Children without Value
     * are skipped, and an existing node always produces an array, possibly empty.
     */
    public boolean getColorArrays(final String s, final Color2[][] array) {
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(s, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final GrowableList<Color2> list = new GrowableList<Color2>();
                final Enumerator<DataNode> enumerator = parseContext.getNode().getChildList().enumerator();
                try {
                    while (enumerator.hasNext()) {
                        final DataNode dataNode2 = enumerator.next();
                        final ParseContext parseContext2 = new ParseContext(dataNode2);
                        try {
                            final Color2[] array3 = { null };
                            final boolean b = this.getColor("Value", array3);
                            final Color2 color2 = array3[0];
                            if (b) {
                                list.addItem(color2);
                            }
                        }
                        finally {
                            parseContext2.dispose();
                        }
                    }
                }
                finally {
                    if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
                array[0] = list.toArray(new Color2[0]);
                return true;
            }
            finally {
                parseContext.dispose();
            }
        }
        array[0] = null;
        return false;
    }

    /**
     * Reads Width and Height straight from the context node, not from a named child.
     * getSizeOrDefault opens the child first and then calls this.
     */
    public boolean getSize(final FloatSize[] array) {
        final float[] array2 = { 0.0f };
        final float[] array3 = { 0.0f };
        final boolean b = this.getFloat("Width", array2) && this.getFloat("Height", array3);
        final float n = array2[0];
        final float n2 = array3[0];
        if (b) {
            array[0] = new FloatSize(n, n2);
            return true;
        }
        // On a miss the empty size is copied into the object already held in array[0], so callers
        // must pass a preallocated instance. On a hit that instance is replaced, not filled.
        FloatSize.EMPTY.copyTo(array[0]);
        return false;
    }

    /**
     * Reads X and Y from the context node. It follows the same out-slot rule as getSize: a new
     * object on success, and on failure the origin is copied into the existing array[0] object.
     */
    public boolean getPoint(final FloatPoint[] array) {
        final float[] array2 = { 0.0f };
        final float[] array3 = { 0.0f };
        final boolean b = this.getFloat("X", array2) && this.getFloat("Y", array3);
        final float n = array2[0];
        final float n2 = array3[0];
        if (b) {
            array[0] = new FloatPoint(n, n2);
            return true;
        }
        FloatPoint.ORIGIN.copyTo(array[0]);
        return false;
    }

    /**
     * Null until popContext has closed a schema node with no open parent.
     */
    public Node2 getRootNode() {
        return this.root;
    }

    /**
     * Returns every child with the given name of the context node: the ParseContext's node if one
     * is open, otherwise current.
     */
    public Enumerable<DataNode> lookup(final String s) {
        DataNode dataNode;
        if (ParseContext.current() == null) {
            dataNode = this.current;
        }
        else {
            dataNode = ParseContext.current().getNode();
        }
        return dataNode.findChildren(s);
    }

    /**
     * Returns the label of the named child, using the empty string when the label is null. A found
     * node therefore never yields null here; only a missing node does.
     */
    public boolean getTitle(final String s, final String[] array) {
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(s, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final String label = dataNode.getLabel();
            String empty_STRING;
            if (label == null) {
                empty_STRING = StringUtils2.EMPTY;
            }
            else {
                empty_STRING = label;
            }
            array[0] = empty_STRING;
            return true;
        }
        array[0] = null;
        return false;
    }

    /**
     * Requires an open ParseContext, because ParseContext.current() is dereferenced without a null
     * check.
     */
    public String getCurrentTitle() {
        return ParseContext.current().getNode().getLabel();
    }

    /**
     * Closes the innermost node. The node is converted into a scene node if it has a schema;
     * otherwise it is attached under its parent.
     */
    public void popContext() {
        // Removes the closing node, which is still held in current, from the stack.
        this.stack.popAndClear();
        DataNode pop;
        if (this.stack.size() == 0) {
            pop = null;
        }
        else {
            // Peeks at the parent by popping and pushing it back. The parent stays open and
            // becomes current at the end.
            pop = this.stack.pop();
            this.stack.push(pop);
        }
        final DataNode current = this.current;
        // A node with a schema becomes a scene node; otherwise the raw node is kept under its parent.
        if (current.hasSchema()) {
            // current still points at the closing node here, so every get method the schema calls
            // without its own ParseContext reads this node's attributes, children and values.
            final Node2 created = current.getSchema().readElement(this);
            // The values are scene nodes that closed children stored here through addValue.
            if (current.hasValues()) {
                // Only a Group can take the collected scene nodes as children. If readElement
                // returns another type, those nodes are not attached to it.
                final Group group = ValueConverter.coerce(created, Group.class);
                if (group != null) {
                    final Enumerator<Node2> enumerator = current.getValues().enumerator();
                    try {
                        while (enumerator.hasNext()) {
                            group.addChild(enumerator.next());
                        }
                    }
                    finally {
                        if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
                            enumerator.dispose();
                        }
                    }
                }
            }
            if (pop != null) {
                // Stored under the element name so that findPage and getLink on the parent can
                // find it by that name.
                pop.addValue(current.getName(), created);
            }
            else {
                this.root = created;
            }
        }
        else if (pop != null) {
            // A node without a schema is kept as a raw child, which is how findNode, getString and
            // similar readers reach nested elements when the parent closes. With no parent such a
            // node is dropped.
            pop.addChild(current);
        }
        // If the stack is now empty, current becomes null. A further read without a ParseContext
        // would then dereference null.
        this.current = pop;
    }

    /**
     * Labels the innermost open node; nothing happens when no node is open.
     */
    public void setId(final String label) {
        if (this.current != null) {
            this.current.setLabel(label);
        }
    }

    /**
     * Opens a node with the given name and attributes as the new innermost node. It must be
     * matched by a later popContext.
     */
    public void pushContext(final String s, final AttributeMap attributeMap) {
        this.stack.push(this.current = new DataNode(s, attributeMap));
    }

    /**
     * Same as pushContext, but the node is created with the given serializer as well as its name
     * and attributes.
     */
    public void pushContextWithParent(final String s, final AttributeMap attributeMap, final ElementSerializer elementSerializer) {
        this.stack.push(this.current = new DataNode(s, elementSerializer, attributeMap));
    }

    /**
     * Maps the attribute through EnumHelper for the given class. On a miss array[0] is left
     * untouched, so the value the caller preset stays as the default.
     */
    public boolean getEnum(final String name, final Class clazz, final int[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(name, array2);
        final String s = array2[0];
        if (string) {
            array[0] = EnumHelper.getValue(clazz, s);
            return true;
        }
        return false;
    }

    /**
     * Parses the attribute as a double in the context's locale; on a miss it writes 0.0.
     */
    public boolean getDouble(final String s, final double[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            array[0] = DoubleUtil.parse(s2, locale);
            return true;
        }
        array[0] = 0.0;
        return false;
    }

    /**
     * Parses the attribute as a float in the context's locale; on a miss it writes 0.0f, so check
     * the return to tell a miss from an explicit zero.
     */
    public boolean getFloat(final String s, final float[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            array[0] = FloatOps.parseFloat(s2, locale);
            return true;
        }
        array[0] = 0.0f;
        return false;
    }

    /**
     * Parses the attribute as an int in the context's locale; on a miss it writes 0.
     */
    public boolean getInt(final String s, final int[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            array[0] = IntConversions.parseIntIn(s2, locale);
            return true;
        }
        array[0] = 0;
        return false;
    }

    /**
     * Finds the named child of the context node. A node without children gives null, and the
     * method returns whether a child was found.
     */
    public boolean findNode(final String name, final DataNode[] array) {
        if (ParseContext.current() == null) {
            DataNode child;
            if (this.current.hasChildren()) {
                child = this.current.findChild(name);
            }
            else {
                child = null;
            }
            array[0] = child;
        }
        else {
            final DataNode node = ParseContext.current().getNode();
            DataNode child2;
            if (node.hasChildren()) {
                child2 = node.findChild(name);
            }
            else {
                child2 = null;
            }
            array[0] = child2;
        }
        return array[0] != null;
    }

    /**
     * Builds a Transform from the first six space-separated tokens, in order, parsed as floats in
     * the context's locale. For example, "1 0 0 1 10 20" passes 1, 0, 0, 1, 10 and 20. Extra
     * tokens are ignored, and fewer than six throw ArrayIndexOutOfBoundsException.
     */
    public boolean getMatrix(final String s, final Transform[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            final String[] splitOnChar = StringUtils2.splitOnChar(s2, ' ');
            array[0] = new Transform(FloatOps.parseFloat(splitOnChar[0], locale), FloatOps.parseFloat(splitOnChar[1], locale), FloatOps.parseFloat(splitOnChar[2], locale), FloatOps.parseFloat(splitOnChar[3], locale), FloatOps.parseFloat(splitOnChar[4], locale), FloatOps.parseFloat(splitOnChar[5], locale));
            return true;
        }
        array[0] = null;
        return false;
    }

    /**
     * Reads a stroke from the named child. The out slot is cleared first, so a miss leaves null.
     */
    public boolean getStrokeStyle(final String s, final DashedStroke[] array) {
        array[0] = null;
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(s, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                // Starts from the default stroke color. Each attribute or nested element below is
                // applied only when it is present, so absent ones keep the DashedStroke's own
                // settings.
                array[0] = new DashedStroke(Color2.defaultStrokeColor);
                final int[] array3 = { 3 };
                if (this.getEnum("Alignment", AlignmentProperty.class, array3)) {
                    array[0].setCap(array3[0]);
                }
                final float[][] array4 = { null };
                if (this.getFloatArrays("CompoundArray", array4)) {
                    array[0].setPattern(array4[0]);
                }
                final int[] array5 = { 0 };
                if (this.getEnum("DashCap", LineEndProperty.class, array5)) {
                    array[0].setJoin(array5[0]);
                }
                final float[] array6 = { 0.0f };
                if (this.getFloat("DashOffset", array6)) {
                    array[0].setOffset(array6[0]);
                }
                final float[][] array7 = { null };
                if (this.getFloatArrays("DashPattern", array7)) {
                    array[0].setDashes(array7[0]);
                }
                final int[] array8 = { 0 };
                if (this.getEnum("DashStyle", LineDashProperty.class, array8)) {
                    array[0].setDashStyle(array8[0]);
                }
                final int[] array9 = { 0 };
                if (this.getEnum("EndCap", CapStyle.class, array9)) {
                    array[0].setAlign(array9[0]);
                }
                final int[] array10 = { 1 };
                if (this.getEnum("LineJoin", JoinStyle.class, array10)) {
                    array[0].setSegment(array10[0]);
                }
                final float[] array11 = { 0.0f };
                if (this.getFloat("MiterLimit", array11)) {
                    array[0].setMiterLimit(array11[0]);
                }
                final int[] array12 = { 0 };
                if (this.getEnum("StartCap", CapStyle.class, array12)) {
                    array[0].setMode(array12[0]);
                }
                final float[] array13 = { 0.0f };
                if (this.getFloat("Width", array13)) {
                    array[0].setWidth(array13[0]);
                }
                final Brush[] array14 = { null };
                // The brush is a grandchild: getBrush looks it up under the stroke node and opens
                // its own context on it.
                if (this.getBrush("Brush", array14)) {
                    array[0].setBrush(array14[0]);
                }
            }
            finally {
                parseContext.dispose();
            }
            // Returns true whenever the stroke node exists, even if none of its properties were
            // present.
            return true;
        }
        return false;
    }

    /**
     * Opens a context on the named child and hands parsing to a BrushReader bound to this reader.
     * Its result and return value pass through unchanged.
     */
    public boolean getBrush(final String name, final Brush[] result) {
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                return new BrushReader(this).readBrush(result);
            }
            finally {
                parseContext.dispose();
            }
        }
        result[0] = null;
        return false;
    }

    /**
     * Parses the attribute into a Color2, dropping the first character before the hex parse. On a
     * miss it writes null.
     */
    public boolean getColor(final String s, final Color2[] array) {
        final String[] array2 = { null };
        final boolean string = this.getString(s, array2);
        final String s2 = array2[0];
        if (string) {
            // The value carries a one-character prefix before the hex digits.
            final int int1 = Formats.parseHex(StringUtils2.substringFrom(s2, 1));
            array[0] = new Color2(int1);
            return true;
        }
        array[0] = null;
        return false;
    }

    /**
     * Reads a font from the named child. SizePoints, Style and FamilyName are all required,
     * Capitals is optional, and ResourceId selects an embedded font. Any required attribute
     * missing yields null and false.
     */
    public boolean getFont(final String name, final TextMetrics[] result) {
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final float[] array2 = { 0.0f };
                final int[] array3 = { 0 };
                final String[] array4 = { null };
                // Evaluation stops at the first missing attribute; FamilyName is required even
                // when an embedded font will be used.
                final boolean b = this.getFloat("SizePoints", array2) && this.getEnum("Style", ColorConverter.class, array3) && this.getString("FamilyName", array4);
                final float n = array2[0];
                final int n2 = array3[0];
                final String s = array4[0];
                if (b) {
                    final int[] array5 = { 1 };
                    // The return value is ignored, so a missing Capitals leaves the preset value
                    // 1.
                    this.getEnum("Capitals", FontVariantProperty.class, array5);
                    final int n3 = array5[0];
                    final int[] array6 = { 0 };
                    final boolean int1 = this.getInt("ResourceId", array6);
                    final int n4 = array6[0];
                    // An embedded font resource takes precedence over a lookup by family name.
                    if (int1) {
                        final byte[] bytes = this.getResources().getData(n4);
                        final RawFontData rawFontData = new RawFontData(bytes);
                        // The embedded bytes are parsed into the font itself; the family name read
                        // above is not used in this branch.
                        result[0] = new TextMetrics(n, n2, new FontFileParser().parse(rawFontData, StringUtils2.EMPTY), n3);
                    }
                    else {
                        // Without a resource id, the shared FontManager resolves the font by
                        // family name, size, style and capitals.
                        result[0] = FontManager.getInstance().getFont(s, n, n2, n3);
                    }
                    return true;
                }
            }
            finally {
                parseContext.dispose();
            }
        }
        result[0] = null;
        return false;
    }

    /**
     * Reads a ChromaKeyRange from the HighColor and LowColor attributes of the named child. Both
     * are required, and the out slot stays null otherwise.
     */
    public boolean getGradient(final String name, final ChromaKeyRange[] result) {
        result[0] = null;
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final Color2[] array2 = { null };
                final Color2[] array3 = { null };
                final boolean b = this.getColor("HighColor", array2) && this.getColor("LowColor", array3);
                final Color2 color2 = array2[0];
                final Color2 color3 = array3[0];
                if (b) {
                    // The constructor takes the low color first and the high color second, the
                    // reverse of the order they are read.
                    result[0] = new ChromaKeyRange(color3, color2);
                    return true;
                }
            }
            finally {
                parseContext.dispose();
            }
        }
        return false;
    }

    /**
     * Reads crop insets from the named child. All four of CropLeft, CropRight, CropTop and
     * CropBottom must be present, or the result stays null and the method returns false.
     */
    public boolean getCrop(final String name, final RectInsets[] result) {
        result[0] = null;
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final double[] array2 = { 0.0 };
                final double[] array3 = { 0.0 };
                final double[] array4 = { 0.0 };
                final double[] array5 = { 0.0 };
                final boolean b = this.getDouble("CropLeft", array2) && this.getDouble("CropRight", array3) && this.getDouble("CropTop", array4) && this.getDouble("CropBottom", array5);
                final double n = array2[0];
                final double n2 = array3[0];
                final double n3 = array4[0];
                final double n4 = array5[0];
                if (b) {
                    // The argument order is left, right, top, bottom.
                    result[0] = new RectInsets(n, n2, n3, n4);
                    return true;
                }
            }
            finally {
                parseContext.dispose();
            }
        }
        return false;
    }

    /**
     * Resolves a text group by name in two steps. First it checks a raw child node and takes its
     * first stored value; failing that, it checks a scene node stored on the context node under
     * that name.
     */
    public boolean getLink(final String name, final TextGroup[] result) {
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            // The method returns true once the child exists; if coerce yields no TextGroup, the
            // result is null while the return is still true.
            result[0] = ValueConverter.coerce(dataNode.getFirstValue(), TextGroup.class);
            return true;
        }
        final Node2[] array2 = { null };
        final boolean page = this.findPage(name, array2);
        final Node2 node2 = array2[0];
        if (page) {
            result[0] = ValueConverter.coerce(node2, TextGroup.class);
            return true;
        }
        result[0] = null;
        return false;
    }

    /**
     * Looks up a scene node that popContext stored under this name on the context node. A node
     * with no stored values gives null.
     */
    public boolean findPage(final String name, final Node2[] array) {
        Node2 value2;
        if (ParseContext.current() == null) {
            Node2 value;
            if (this.current.hasValues()) {
                value = this.current.getValue(name);
            }
            else {
                value = null;
            }
            array[0] = value;
        }
        else {
            final DataNode node = ParseContext.current().getNode();
            if (node.hasValues()) {
                value2 = node.getValue(name);
            }
            else {
                value2 = null;
            }
            array[0] = value2;
        }
        return array[0] != null;
    }

    /**
     * Reads a jump from the named child. ActiveRect and JumpType are required; after that, a Page
     * number wins over a Target string, and with neither the jump is built from the type alone.
     */
    public boolean getJump(final String name, final Clip[] result) {
        result[0] = null;
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final FloatRect floatRect = new FloatRect();
                // A preallocated rectangle is needed because getRect copies the empty rectangle
                // into array[0] on a miss but replaces array[0] on a hit.
                final FloatRect[] array2 = { floatRect };
                final boolean noRect = !this.getRect("ActiveRect", array2);
                // Copying back moves whichever rectangle getRect left in the slot into floatRect,
                // covering both of those cases.
                array2[0].copyTo(floatRect);
                if (noRect) {
                    // Returning here still runs the finally block, so the context is disposed and
                    // the result stays null.
                    return false;
                }
                final int[] array3 = { 0 };
                final boolean jumpType = this.getEnum("JumpType", CheckBoxConverter.class, array3);
                final int n = array3[0];
                if (!jumpType) {
                    return false;
                }
                final int[] array4 = { 0 };
                if (this.getInt("Page", array4)) {
                    final int n2 = array4[0];
                    // Each Clip gets its own copy of the rectangle, so the local floatRect is
                    // never shared with a result.
                    result[0] = new Clip(floatRect.copy(), n2);
                    return true;
                }
                final String[] array5 = { null };
                if (this.getString("Target", array5)) {
                    final String s = array5[0];
                    result[0] = new Clip(floatRect.copy(), s);
                    return true;
                }
                // With neither Page nor Target present, the clip comes from the jump type alone.
                result[0] = Clip.forJumpType(floatRect.copy(), n);
            }
            finally {
                parseContext.dispose();
            }
            return true;
        }
        return false;
    }

    /**
     * Reads X, Y, Width and Height from the named child; all four are required. On any miss the
     * empty rectangle is copied into the existing array[0] object, so callers must pass a
     * preallocated instance.
     */
    public boolean getRect(final String name, final FloatRect[] array) {
        final DataNode[] array2 = { null };
        final boolean node = this.findNode(name, array2);
        final DataNode dataNode = array2[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                final float[] array3 = { 0.0f };
                final float[] array4 = { 0.0f };
                final float[] array5 = { 0.0f };
                final float[] array6 = { 0.0f };
                final boolean b = this.getFloat("X", array3) && this.getFloat("Y", array4) && this.getFloat("Width", array5) && this.getFloat("Height", array6);
                final float n = array3[0];
                final float n2 = array4[0];
                final float n3 = array5[0];
                final float n4 = array6[0];
                if (b) {
                    array[0] = new FloatRect(n, n2, n3, n4);
                    return true;
                }
            }
            finally {
                parseContext.dispose();
            }
        }
        FloatRect.EMPTY.copyTo(array[0]);
        return false;
    }

    /**
     * Opens a context on the named child and reads Width and Height from it through getSize. A
     * missing child copies the empty size into the preallocated result[0].
     */
    public boolean getSizeOrDefault(final String name, final FloatSize[] result) {
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                return this.getSize(result);
            }
            finally {
                parseContext.dispose();
            }
        }
        FloatSize.EMPTY.copyTo(result[0]);
        return false;
    }

    /**
     * Opens a context on the named child and reads X and Y from it through getPoint. A missing
     * child copies the integer origin, converted to a float point, into the preallocated
     * result[0].
     */
    public boolean getPointOrDefault(final String name, final FloatPoint[] result) {
        final DataNode[] array = { null };
        final boolean node = this.findNode(name, array);
        final DataNode dataNode = array[0];
        if (node) {
            final ParseContext parseContext = new ParseContext(dataNode);
            try {
                return this.getPoint(result);
            }
            finally {
                parseContext.dispose();
            }
        }
        IntPoint.toFloatPoint(IntPoint.ORIGIN).copyTo(result[0]);
        return false;
    }

    /** The serializer for an element name, or null for a name no serializer knows. */
    public ElementSerializer findSchema(String elementName) {
        return findConverterByName(elementName);
    }

    /** The resource table the Resource elements' data goes to. */
    public ResourceTable getResourceStore() {
        return getResources();
    }
}
