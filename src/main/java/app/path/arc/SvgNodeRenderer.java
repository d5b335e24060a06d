/*
 * Turns a styled SVG node tree into a Drawing. buildDocument first runs whole-tree passes: it
 * collects style text, pushes presentation attributes down to children, loads CSS sheets,
 * registers font faces and fills in element defaults. It then hands the root to handle, which
 * walks the tree through processSvgElement. That walk sets up the outer and nested svg viewports,
 * expands use references into copies, registers clipPath and defs entries, and calls renderNode
 * for each visible child before recursing into it. renderNode dispatches on the element name's
 * position in ELEMENT_NAMES to the shared SvgRenderer, TextRenderer or renderImage. Because the id
 * maps, the LengthResolver's stored sizes and the filter results are shared by all these calls,
 * the order of the passes matters.
 */
package app.path.arc;

import app.convert.NullArgumentException;
import app.convert.IOError;
import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.IntSize;
import lib.office.sdk.graphics.internal.common.svgdom.SvgNode;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.TransformApplier;
import a.a.a.x5.b.a.svgfactory.SvgElementFactory;
import app.debug.Log2;
import app.collections.Attributes;
import app.collections.MapEntry;
import app.css.values.BytesValue;
import app.css.values.TextValue;
import app.draw.style.Transform;
import app.font.FontManager;
import app.fonts.render.AffineConverter;
import app.io.files.ByteArraySource;
import app.style.css.ParseContextFactory;
import app.style.css.RuleHolder;
import app.style.css.SheetLoader;
import app.svg.style.NodeState;
import app.svg.style.StyledNode;
import app.text.buffer.Encoding;
import app.text.buffer.TextBuilder;
import app.util.BinaryUtils;
import app.util.UnitConverter;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import org.syvilor.style.DefaultStyles;
import org.syvilor.style.DisplayProperty;
import org.syvilor.style.FontFaceLoader;
import xmp.core.handler.StreamHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * One instance carries the per-document state: the id maps reached through imageBuilder,
 * idRegistry, filterResults, markerRegistry, the parsed styleParser and the LengthResolver's
 * stored sizes. The instance passes itself to SvgRenderer at construction and to referenceResolver
 * with every load. dispose only resets fontManager, so the maps keep their entries.
 */
public class SvgNodeRenderer implements StreamHandler, Disposable2 {

	/**
	 * Element and attribute names mapped to the indices used for dispatch
	 */
	private static final StringIndexMap ELEMENT_NAMES = new StringIndexMap(
		"a", "circle", "ellipse", "image", "line", "foreignObject",
		"path", "polygon", "polyline", "rect", "rawText", "text",
		"tspan", "altGlyph", "use", "symbol", "feBlend", "x", "y",
		"width", "height", "href", "xlink:href"
	);

	/**
	 * Package-visible and not final, so other code in app.path.arc can read or change it.
	 */
	static float DEFAULT_FONT_SIZE = 16f;

	/**
     * Property names used for inheritance
     */
    private static String PRESENTATION_ATTRIBUTES = ",x,y,width,height,fill,stroke,stroke-width,"
            + "font-size,font-family,font-weight,transform,opacity,"
            + "fill-opacity,stroke-opacity,cap-height,rotate,"
            + "text-anchor,x,y,glyph-orientation-horizontal,"
            + "glyph-orientation-vertical,bounding-box-width,"
            + "bounding-box-height,view-clip-id,clip-path,";

	/**
     * Stores filter primitives by their result name
     */
    private HashDictionary<String, StyledNode> filterResults;

    /**
     * Parses all styles to fill out any class references
     */
    private StyleSheet styleParser;

    /**
     * Used to order rendered filter inputs
     */
    private int filterCounter;

    /**
     * Handles embedded image url requests
     */
    private ResourceLoader referenceResolver;

    /**
     * Registers the element ids with their attributes
     */
    private HashDictionary<String, Attributes> idRegistry;

    /**
     * Default viewport size
     */
    private FloatSize defaultViewport;

	/**
     * Holds the loaded style sheets
     */
    private ValueHolder cssLoader;

    /**
     * Converts arbitrary units to numeric
     */
    private LengthResolver unitConverter;

	/**
     * Parses transforms and view boxes
     */
    private TransformParser viewBoxTransformer;

    /**
     * Builds various elements with their context transforms
     */
    private SvgRenderer imageBuilder;

    /**
     * Renders text
     */
    private TextRenderer textBuilder;

	/**
     * Manages fonts
     */
    private final FontManager fontManager;

    /**
     * Caches element types by element name
     */
    private HashDictionary<String, SvgNode> markerRegistry;

    /**
     * Construction order follows the dependencies: TransformParser needs the LengthResolver,
     * SvgRenderer needs both plus this instance, and TextRenderer needs the SvgRenderer. The same
     * LengthResolver, TransformParser, referenceResolver and cssLoader objects are handed to
     * several builders. As a result, sizes stored by processSvgElement and sheets stored by
     * loadStyleSheets are seen by text rendering as well.
     */
    public SvgNodeRenderer() {
        filterResults = new HashDictionary<String, StyledNode>();
        styleParser = new StyleSheet();
        filterCounter = 0;
        // DataUriLoader serves both the image requests in renderImage and the stylesheet href
        // loads in loadStyleSheets.
        referenceResolver = new DataUriLoader();
        idRegistry = new HashDictionary<String, Attributes>();
        // Nothing in this class changes defaultViewport after this, so the outer-svg setup in
        // processSvgElement compares whatever width FloatSize.EMPTY.copy() yields with 0.
        defaultViewport = FloatSize.EMPTY.copy();
        cssLoader = new ValueHolder();
        unitConverter = new LengthResolver();
        viewBoxTransformer = new TransformParser(unitConverter);
        imageBuilder = new SvgRenderer(this, unitConverter,
                viewBoxTransformer);
        // registerFontFaces passes this wrapper around FontManager.getInstance() to
        // FontFaceLoader, and dispose resets it.
        fontManager = new FontManager(FontManager.getInstance());
        textBuilder = new TextRenderer(imageBuilder, unitConverter,
                viewBoxTransformer, referenceResolver, cssLoader,
                fontManager);
        // Maps a name reported by SvgElementFactory to a prototype element whose attribute names
        // applyDefaultStyles reads.
        markerRegistry = new HashDictionary<String, SvgNode>();
    }

    /**
     * Processes SVG elements into appropriate element instances
     *
     * @param elem     Styled node to be rendered
     * @param parent   Drawing container which may be used for rendering
     * @param imageSize Size of rendering
     * @param bounds    Bounding rectangle for rendered instance
     * @param renderer     Handler passed on to the children
     * @param isSvg      Whether an <svg> element was processed
     */
    private void processSvgElement(
            StyledNode elem,
            ContainerElement parent,
            IntSize imageSize,
            FloatSize[] bounds,
            StreamHandler renderer,
            boolean isSvg) {

        // A RuntimeException thrown directly in this method is logged and ends the child loop, so
        // the children after the failing one, and their subtrees, are not drawn. renderNode and
        // the recursive calls catch their own exceptions, so a failure deeper down only cuts the
        // loop where it was thrown.
        try {

            // Reassigned for every child: a clipped g gets a fresh container, and everything else
            // draws into parent.
            ContainerElement curContainer = parent;

            /* Sets up the viewport of <svg> elements */
            if ("svg".equals(elem.id)) {

                boolean isOuterSvg = false;

                /* Assumes most outer SVG is the image size */
                if (!isSvg) {

                    isOuterSvg = true;

                    // Both stored values are chosen by testing defaultViewport's width against 0
                    // with FloatOps.equalOrBothNaN. When it is 0, imageSize supplies them; for
                    // example, an 800x600 image gives 800 and 600. These stored values are what
                    // getFontSize and getViewportSize return to the bounds fallbacks and to the
                    // viewBox code below.
                    unitConverter.setFontSize((FloatOps.equalOrBothNaN(
                            defaultViewport.getWidth(), 0f)) ? imageSize.getWidth()
                            : defaultViewport.getWidth());

                    unitConverter.setViewportSize((FloatOps.equalOrBothNaN(
                            defaultViewport.getWidth(), 0f)) ? imageSize.getHeight()
                            : defaultViewport.getHeight());

                    // The width attribute only grows bounds[0]: with bounds 0 and width="200" it
                    // becomes 200, while bounds already at 300 stay 300. If no width applies and
                    // bounds is still 0 or less, the stored width from above is used, so an
                    // 800x600 image with no width gives 800.
                    if (elem.attributes.containsKey("width")
                            && (unitConverter.resolve(
                            elem.attributes.getItem("width").toString(),
                            "width", elem
                    ) > bounds[0].getWidth())) {

                        bounds[0].setWidth(unitConverter.resolve(
                                elem.attributes.getItem("width").toString(),
                                "width", elem
                        ));

                    } else if (bounds[0].getWidth() <= 0) {
                        bounds[0].setWidth(
                                unitConverter.getFontSize()
                        );
                    }

                    // Same rule for height: a larger height attribute wins, and otherwise a bounds
                    // height of 0 or less takes the stored height.
                    if (elem.attributes.containsKey("height")
                            && (unitConverter.resolve(
                            elem.attributes.getItem("height").toString(),
                            "height", elem
                    ) > bounds[0].getHeight())) {

                        bounds[0].setHeight(
                                unitConverter.resolve(
                                        elem.attributes.getItem("height").toString(),
                                        "height", elem
                                )
                        );

                    } else if (bounds[0].getHeight() <= 0) {

                        bounds[0].setHeight(
                                unitConverter.getViewportSize()
                        );
                    }

                    // Local flag; it reaches the children through the recursive call at the end of
                    // the child loop.
                    isSvg = true;
                }

                /* Maps the viewBox onto the viewport */
                if (elem.attributes.containsKey("viewBox")) {

                    // Used when preserveAspectRatio is absent; the attribute value is passed on
                    // unparsed.
                    String aspectRatio = "xMidYMid";

                    if (elem.attributes.containsKey("preserveAspectRatio")) {

                        aspectRatio = (String) elem.attributes
                                .getItem("preserveAspectRatio");
                    }

                    // Values may be separated by spaces or commas, e.g. "0 0 100 50" or
                    // "0,0,100,50".
                    String[] viewBoxValues = StringUtils2.splitOnAny(
                            elem.attributes.getItem("viewBox").toString(),
                            new String[]{" ", ","}, 1);

                    // Any other count, such as "0 0 100", leaves the viewBox ignored, and no
                    // matrix is appended.
                    if (viewBoxValues.length == 4) {

                        // The min values are resolved with an empty property name, unlike the size
                        // values below, which use "viewBox".
                        float minX = ValueConverter.floatToInt(unitConverter.resolve(
                                    viewBoxValues[0], StringUtils2.EMPTY, elem));

                        float minY = ValueConverter.floatToInt(unitConverter.resolve(
                                    viewBoxValues[1], StringUtils2.EMPTY, elem));

                        // The viewBox width and height replace the pair stored from the image
                        // size. width and height start from them, so a nested svg without width or
                        // height attributes keeps the viewBox size as its target.
                        unitConverter.setFontSize(
                                unitConverter.resolve(viewBoxValues[2], "viewBox", elem));

                        unitConverter.setViewportSize(
                                unitConverter.resolve(viewBoxValues[3], "viewBox", elem));

                        float width = unitConverter.getFontSize();

                        float height = unitConverter.getViewportSize();

                        // The outer svg targets bounds[0], already settled above; a nested svg
                        // targets its own width attribute.
                        if (isOuterSvg) {

                            width = bounds[0].getWidth();

                        } else if (elem.attributes.containsKey("width")) {

                            width = unitConverter.resolve(
                                    elem.attributes.getItem("width").toString(),
                                    "width", elem);
                        }

                        // Same choice for height: bounds[0] for the outer svg, the height
                        // attribute for a nested one.
                        if (isOuterSvg) {

                            height = bounds[0].getHeight();

                        } else if (elem.attributes.containsKey("height")) {

                            height = unitConverter.resolve(
                                    elem.attributes.getItem("height").toString(),
                                    "height", elem);
                        }

                        // For viewBox="0 0 100 50" on an outer svg whose bounds became 200x100,
                        // alignmentTransform receives {0, 0, 100, 50}, 200, 100 and "xMidYMid".
                        Transform matrix = TransformParser
                                .alignmentTransform(
                                        new float[]{
                                                minX,
                                                minY,
                                                unitConverter.getFontSize(),
                                                unitConverter.getViewportSize()},
                                        width, height, aspectRatio
                                );

                        // The parent's cache holds its Transform; one is created here so that
                        // append has a target.
                        if (parent.getCache() == null) {

                            parent.setCache(new Transform());
                        }

                        parent.getCache().append(matrix, 1);
                    }
                }

                // The style attribute is split into inheritedAttributes only while that map is
                // empty, so a node reached a second time is not parsed again.
                if (elem.attributes.containsKey("style")
                        && elem.inheritedAttributes.size() == 0) {

                    String[] styles = StringUtils2.splitOnAny(
                    		TextRenderer.normalizeWhitespace(
                            elem.attributes.getItem("style").toString()),
                            new String[]{";"}, 1
                    );

                    // The first declaration wins: a property already in inheritedAttributes is not
                    // overwritten, so "fill:red;fill:blue" keeps red.
                    for (String s : styles) {

                        String[] values = StringUtils2.splitOnChar(s, ':');

                        if (!elem.inheritedAttributes.containsKey(
                        		StringUtils2.trim(values[0]))) {

                            elem.inheritedAttributes.add(
                                    StringUtils2.trim(values[0]),
                                    StringUtils2.trim(values[1])
                            );
                        }
                    }

                    if (elem.inheritedAttributes.containsKey("position")
                            && "absolute".equals(
                            elem.inheritedAttributes.getItem("position").toString())) {

                        if (elem.inheritedAttributes.containsKey("left")) {

                            unitConverter.resolve(
                                    elem.inheritedAttributes.getItem("left").toString(),
                                    "left", elem);
                        }

                        if (elem.inheritedAttributes.containsKey("top")) {

                            unitConverter.resolve(
                                    elem.inheritedAttributes.getItem("top").toString(),
                                    "top", elem);
                        }
                    }
                }
            }

            // Walks by index. The use handling below appends to the use node's own children, not
            // to elem's, so the size read on each pass stays valid.
            for (int i = 0; i < elem.children.size(); i++) {

                StyledNode childNode = (StyledNode) elem.children.getItem(i);

                // pattern children are neither drawn nor descended into by this walk.
                if ("pattern".equals(childNode.id)) {
                    continue;
                }

                // visibility "hidden" or "collapse" skips the child and its whole subtree, because
                // the recursive call sits inside this block. Any other value, or none, lets the
                // child through.
                if (!childNode.attributes.containsKey("visibility")
                        || (!"hidden".equals(ConvertUtil.toString(
                        childNode.attributes.getItem("visibility")))
                        && !"collapse".equals(ConvertUtil.toString(
                        childNode.attributes.getItem("visibility")
                )))) {

                    // Passed to renderNode as isClone; true only for copies made from a use
                    // reference.
                    boolean copiedNode = false;

                    StyledNode useElem = childNode;

                    // The "#" is removed from the href before lookup, so "#shape" looks up "shape"
                    // in the child renderer's id map. A target that is not registered leaves
                    // childNode as it is.
                    if ("use".equals(childNode.id)
                            && childNode.attributes.containsKey("xlink:href")
                            && imageBuilder.getChildRenderer().getElementsById()
                            .containsKey(StringUtils2.replaceString(
                                    childNode.attributes.getItem("xlink:href").toString(),
                                    "#",
                                    StringUtils2.EMPTY))) {

                        String refId = StringUtils2.replaceString(
                                childNode.attributes.getItem("xlink:href").toString(),
                                "#",
                                StringUtils2.EMPTY);

                        useElem = imageBuilder.getChildRenderer().getElementsById()
                                .getItem(refId);

                        // The edits below go to the object copy() returns, and that object, not
                        // the use node, is what gets rendered and walked.
                        useElem = (StyledNode) useElem.copy();

                        // A rect copy gets explicit x and y of 0 where it has none.
                        if ("rect".equals(useElem.id)) {

                            if (!useElem.attributes.containsKey("x")) {
                                useElem.attributes.add("x", "0");
                            }

                            if (!useElem.attributes.containsKey("y")) {
                                useElem.attributes.add("y", "0");
                            }
                        }

                        // The copy becomes the last child of the use node.
                        childNode.children.add(
                                childNode.children.size(), useElem);

                        // The use element's width and height are kept as bounding-box-width and
                        // bounding-box-height unless already set; the merge loop below then
                        // carries them into the copy.
                        if (childNode.attributes.containsKey("width")
                                && !childNode.attributes.containsKey(
                                "bounding-box-width")) {

                            childNode.attributes.add(
                                    "bounding-box-width",
                                    childNode.attributes.getItem("width").toString()
                            );
                        }

                        if (childNode.attributes.containsKey("height")
                                && !childNode.attributes.containsKey(
                                "bounding-box-height")) {

                            childNode.attributes.add(
                                    "bounding-box-height",
                                    childNode.attributes.getItem("height").toString()
                            );
                        }

                        // The use node's x and y become a translate appended after any existing
                        // transform. For example, x=10 and y=5 on a node with transform "scale(2)"
                        // give "scale(2)" followed by a translate of 10 and 5, formatted for the
                        // current locale. When both are 0, nothing is appended.
                        float x = 0f;

                        if (childNode.attributes.containsKey("x")) {

                            x = unitConverter.resolve(
                                    childNode.attributes.getItem("x").toString(),
                                    StringUtils2.EMPTY, elem
                            );
                        }

                        float y = 0f;

                        if (childNode.attributes.containsKey("y")) {

                            y = unitConverter.resolve(
                                    childNode.attributes.getItem("y").toString(),
                                    StringUtils2.EMPTY, elem
                            );
                        }

                        if ((x != 0f) || (y != 0f)) {

                            String transform = StringUtils2.concatStrings(
                                    " translate(",
                                    FloatOps.toText(x, Locale2.current()),
                                    " ",
                                    FloatOps.toText(y, Locale2.current()),
                                    ")"
                            );

                            if (childNode.attributes.containsKey("transform")) {

                                childNode.attributes.set(
                                        "transform",
                                        (childNode.attributes.getItem("transform")
                                                + transform)
                                );

                            } else {

                                childNode.attributes.add("transform", transform);
                            }
                        }

                        // Merges the use attributes into the copy. x and y are skipped because
                        // they are already in the translate; fill and stroke from the use replace
                        // the copy's own; every other attribute is added only where the copy lacks
                        // it. A red target used with fill blue draws blue, while a target with its
                        // own transform keeps it and ignores the use node's transform.
                        Iterator iterator = childNode.attributes.getEnumerator();

                        try {

                            while (iterator.hasNext()) {

                                MapEntry entry = (MapEntry) iterator.next();

                                if (!"x".equals(entry.getKey().toString())
                                        && !"y".equals(entry.getKey().toString())) {

                                    if ("fill".equals(entry.getKey().toString())
                                            && useElem.attributes.containsKey(
                                            entry.getKey().toString())) {

                                        useElem.attributes.remove(
                                                entry.getKey().toString()
                                        );
                                    }

                                    if ("stroke".equals(entry.getKey().toString())
                                            && useElem.attributes.containsKey(
                                            entry.getKey().toString())) {

                                        useElem.attributes.remove(
                                                entry.getKey().toString()
                                        );
                                    }

                                    if (!useElem.attributes.containsKey(
                                            entry.getKey().toString())) {

                                        useElem.attributes.add(
                                                entry.getKey().toString(),
                                                entry.getValue().toString()
                                        );
                                    }
                                }
                            }

                        } finally {
                            // The enumerator is disposed only when it implements Disposable2; the
                            // same guard follows every enumerator loop in this class.
                            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                                ((Disposable2) iterator).dispose();
                            }
                        }

                        // Pushes the merged presentation attributes into the copy's own children
                        // before it is drawn.
                        applyInheritedAttributes(useElem, bounds[0], false);

                        copiedNode = true;
                    }

                    // A tref whose target is registered ends the whole method, so the siblings
                    // after it in elem are not processed either.
                    if ("tref".equals(useElem.id)
                            && useElem.attributes.containsKey("xlink:href")
                            && (imageBuilder.getChildRenderer().getElementsById().containsKey(
                                    StringUtils2.replaceString(
                                            useElem.attributes.getItem("xlink:href").toString(),
                                            "#",
                                            StringUtils2.EMPTY)))) {

                        return;
                    }

                    // clipPath elements go to the SvgRenderer's own id map, apart from the child
                    // renderer's map that registerDefinitions and renderNode fill, and are not
                    // drawn here.
                    if ("clipPath".equals(useElem.id) || StringUtils2.equalsNullSafe(
                            useElem.id,
                            StringUtils2.toLowerCurrent("clipPath"))) {

                        imageBuilder.getElementsById()
                        	.add((String) useElem.attributes.getItem("id"), useElem);

                        continue;

                    } else if ("defs".equals(useElem.id)) {

                        // defs content is registered, not drawn; style elements were already read
                        // by collectStyles and loadStyleSheets.
                        registerDefinitions(useElem);

                        continue;

                    } else if ("style".equals(useElem.id)) {

                        continue;
                    }

                    // A g with clip-path gets a new container, which is added to parent and given
                    // the clip container from buildClipPath as its parent. The g's transform goes
                    // onto that clip container's cache, and the g's children are drawn into the
                    // new container through the recursive call.
                    if (useElem.attributes.containsKey("clip-path")
                            && "g".equals(useElem.id)) {

                        Attributes attr = useElem.attributes;

                        curContainer = new ContainerElement();

                        curContainer.setParent(
                        			imageBuilder.buildClipPath(bounds[0].copy(), useElem));

                        parent.addChild(curContainer);

                        if (curContainer.getParent() != null
                                && attr.containsKey("transform")) {

                            Transform adjustMatrix = AffineConverter.toAffine(
                                    viewBoxTransformer.parseTransform(
                                            attr.getItem("transform").toString(),
                                            bounds[0]
                                    )
                            );

                            curContainer.getParent().setCache(adjustMatrix);
                        }

                        DisplayProperty.applyDisplay((Node2) curContainer, useElem);

                    } else {

                        // A plain g is tested on a throwaway container: if applyDisplay leaves it
                        // without content, the group and its subtree are skipped.
                        if ("g".equals(useElem.id)) {

                            Node2 gEle = new ContainerElement();

                            DisplayProperty.applyDisplay(gEle, useElem);

                            if (!gEle.hasContent()) {
                                continue;
                            }
                        }

                        // Needed because curContainer may still hold the clip container made for a
                        // previous sibling.
                        curContainer = parent;
                    }

                    // Each child is drawn before its own children, so a text node resets the text
                    // offset before its rawText children add chunks. The same bounds array and
                    // imageSize are passed all the way down.
                    renderNode(useElem, curContainer, bounds[0], copiedNode, true, renderer);

                    processSvgElement(
                    		useElem, curContainer, imageSize, bounds, renderer, isSvg);
                }
            }

        } catch (RuntimeException ex) {
            // Logged, not rethrown, so handle and buildDocument continue with whatever was already
            // drawn.
            Log2.logThrowable(ex);
        }
    }

    /**
     * Renders an <image> element.
     *
     * @param styledNode Element to render
     * @param parent     Parent container
     * @param dim        Bounding size
     */
    private void renderImage(
            StyledNode styledNode,
            ContainerElement parent,
            FloatSize dim) {

        // Collects x, y, width, height and the image bytes from the attributes, measures the
        // image, fits it into the x/y/width/height rectangle and adds it in a container of its
        // own. Size attributes that are absent leave 0.
        try {

            float x = 0f;
            float y = 0f;
            float width = 0f;
            float height = 0f;

            // Stays empty when neither href nor xlink:href is present, and an empty array adds
            // nothing.
            byte[] imgData = new byte[0];

            Iterator iterator = styledNode.attributes.getEnumerator();

            try {

                while (iterator.hasNext()) {

                    MapEntry entry = (MapEntry) iterator.next();

                    // Dispatch uses each name's position in ELEMENT_NAMES: 17 to 20 are x, y,
                    // width and height, and 21 and 22 are href and xlink:href. Any other attribute
                    // is ignored here.
                    switch (ELEMENT_NAMES.indexOf(entry.getKey().toString())) {

                        case 17: {
                            x = unitConverter.resolveLength(
                                    styledNode.attributes.getItem("x").toString(),
                                    "x", styledNode, dim);
                            break;
                        }

                        case 18: {
                            y = unitConverter.resolveLength(
                                    styledNode.attributes.getItem("y").toString(),
                                    "y", styledNode, dim);
                            break;
                        }

                        case 19: {
                            width = unitConverter.resolveLength(
                                    styledNode.attributes.getItem("width").toString(),
                                    "width", styledNode, dim);
                            break;
                        }

                        case 20: {
                            height = unitConverter.resolveLength(
                                    styledNode.attributes.getItem("height").toString(),
                                    "height", styledNode, dim);
                            break;
                        }

                        // If both href forms are present, the one the enumerator returns last
                        // supplies the bytes.
                        case 21:
                        case 22: {
                            imgData = referenceResolver.load(
                                    this,
                                    new DataUriRequest(styledNode.attributes
                                            .getItem(entry.getKey().toString())
                                            .toString()
                                    )
                            ).getBytes();
                            break;
                        }
                    }
                }

            } finally {
                if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                    ((Disposable2) iterator).dispose();
                }
            }

            if (imgData.length > 0) {

                ContainerElement graphics = new ContainerElement();

                // The image's own transform goes on its container and is resolved against dim.
                if (styledNode.attributes.containsKey("transform")) {

                    graphics.setCache(AffineConverter.toAffine(
                            viewBoxTransformer.parseTransform(
                                    styledNode.attributes.get("transform").toString(),
                                    dim)));
                }

                // One-element arrays so that the Bitmap2 path and the ImageIO path can both fill
                // the same size.
                float[] w = {0f};
                float[] h = {0f};

                // Bitmap2 is tried first and always disposed; any Exception from it, including a
                // decode failure, falls back to ImageIO. ImageIO.read returns null when no reader
                // accepts the bytes, and the getWidth call that follows then throws, so the outer
                // catch skips the image.
                try {

                    ImageEncoder rasterImage = new Bitmap2(
                    		new ByteArraySource(imgData));

                    try {

                        w[0] = rasterImage.getWidth();

                        h[0] = rasterImage.getHeight();

                    } finally {
                    	rasterImage.dispose();
                    }

                } catch (Exception ex) {

                    try {

                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(imgData));

                        w[0] = img.getWidth();

                        h[0] = img.getHeight();

                    } catch (IOException ex2) {

                        throw new IOError(ex2.getMessage(), ex2);
                    }
                }

                // Width or height attributes that are absent stay 0 in this rectangle.
                FloatRect viewport = new FloatRect(x, y, width, height);

                // Fits the intrinsic w by h into the viewport using preserveAspectRatio, with
                // "xMidYMid" as the default. For example, a 100x50 image with viewport 0,0,200,200
                // passes 100, 50 and that rectangle, and apply returns the placed rectangle.
                FloatRect bounds = TransformParser.viewBoxTransform(
                        w[0], h[0], viewport,
                        (styledNode.attributes.containsKey("preserveAspectRatio") ?
                        		(String) styledNode.attributes.getItem("preserveAspectRatio")
                        		: "xMidYMid")
                		).apply(viewport);

                // The drawn item keeps the raw bytes together with the placed location and size.
                graphics.addChild(
                		new CacheHandle(
                    				bounds.getLocation(),
                    				bounds.getSize(),
                    				imgData));

                DisplayProperty.applyDisplay(graphics, styledNode);

                parent.addChild(graphics);
            }

        } catch (RuntimeException ex) {
            // Images that cannot be loaded are skipped
        }
    }

    /**
     * Attempts to apply the attributes necessary for formatting to elements
     *
     * @param root Tree to apply presentation attributes
     * @param dim  Bounding size
     */
    private void applyInheritedAttributes(
            StyledNode root,
            FloatSize dim,
            boolean ignoreInherited) {

        // defs subtrees are skipped entirely; their content receives attributes only through the
        // copy processSvgElement makes for a use.
        if ("defs".equals(root.id)) {
            return;
        }

        // Only svg, g and use elements register references and get bounding-box sizes below.
        GrowableList nodesToTrack = new GrowableList<>(
        		SystemArray.asList(new String[]{"svg", "g", "use"}));

        // For these elements, when StringUtils2.equalsCurrent accepts the href against "#", the
        // first character is removed. The element's whole attribute map is then stored in
        // idRegistry under the rest.
        if (root.attributes.containsKey("xlink:href")) {

            String xlinkRef = root.attributes.getItem("xlink:href").toString();

            if (nodesToTrack.containsItem(root.id)
                    && StringUtils2.equalsCurrent(xlinkRef, "#")) {

                xlinkRef = StringUtils2.removeRange(xlinkRef, 0, 1);

                idRegistry.set(xlinkRef, root.attributes);
            }
        }

        // An element whose id is in idRegistry receives every attribute it lacks from the stored
        // map, and its own values are kept. The map fills during this same depth-first walk, so
        // only elements visited after the referring svg, g or use benefit.
        if (root.attributes.containsKey("id")) {

            String idStr = root.attributes.getItem("id").toString();

            if (idRegistry.containsKey(idStr)) {

                /* Adds missing presentation attributes */
                Iterator iterator = idRegistry.getItem(idStr).getEnumerator();

                try {

                    while (iterator.hasNext()) {

                        MapEntry attr = (MapEntry) iterator.next();

                        if (!root.attributes.containsKey(attr.getKey())) {

                            root.attributes.set(attr.getKey(), attr.getValue());
                        }
                    }

                } finally {
                    if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                        ((Disposable2) iterator).dispose();
                    }
                }
            }
        }

        // For svg, g and use, width and height overwrite bounding-box-width and
        // bounding-box-height on every call. Both names are in PRESENTATION_ATTRIBUTES, so the
        // loop below pushes them down to the children.
        if (root.attributes.containsKey("width")
                && nodesToTrack.containsItem(root.id)) {

            root.attributes.set(
                    "bounding-box-width", root.attributes.getItem("width").toString());
        }

        if (root.attributes.containsKey("height")
                && nodesToTrack.containsItem(root.id)) {

            root.attributes.set(
                    "bounding-box-height", root.attributes.getItem("height").toString());
        }


        /* Text without an id, fill or stroke gets a black fill */
        if ("text".equals(root.id) && !root.attributes.containsKey("id")
                && !root.attributes.containsKey("fill")
                && !root.attributes.containsKey("stroke")) {

            // Added before the propagation loop, so the black fill also reaches the text's
            // children that lack a fill.
            root.attributes.add("fill", "#000000");
        }

        /* Applies class style */
        if (root.attributes.containsKey("class")) {

            // The whole class attribute value is passed as one string. Each returned declaration
            // overwrites the node's attribute, so class rules beat presentation attributes, and
            // presentation properties among them are pushed down at once.
            String styles = styleParser.getStyleFor(
                    (String) root.attributes.getItem("class"));

            String[] classes = StringUtils2.splitOnAny(styles, new String[]{";"}, 1);

            for (String aClass : classes) {

				String[] values = StringUtils2.splitOnAny(
						aClass, new String[]{":"}, 1);

                if (values.length >= 2) {

                    String name = StringUtils2.trim(values[0]);

                    String value = StringUtils2.trim(values[1]);

                    root.attributes.set(name, value);

                    if (BinaryUtils.startsWith(
                    		PRESENTATION_ATTRIBUTES,
                            StringUtils2.concatStrings(",", name, ","), true)) {

                        propagateAttribute(root, name, value, ignoreInherited);
                    }
                }
            }
        }

        // The enumerator also sees the attributes set from the class rules, so those are pushed
        // down again with the rest.
        Iterator iterator = root.attributes.getEnumerator();

        try {

            while (iterator.hasNext()) {

                MapEntry entry = (MapEntry) iterator.next();

                String name = entry.getKey().toString();

                String value = entry.getValue().toString();

                /* Propagates the presentation attributes declared in the style attribute */
                if ("style".equals(entry.getKey().toString())) {
                    // Declarations inside a style attribute are pushed to the children but are not
                    // set on this node, and the style entry itself is never propagated.
                    String[] styles = StringUtils2.splitOnAny(value, new String[]{";"}, 1);

                    for (String aClass : styles) {

                        String[] values = StringUtils2.splitOnAny(aClass, new String[]{":"}, 1);

                        if (values.length >= 2) {

                            String name2 = StringUtils2.trim(values[0]);

                            String value2 = StringUtils2.trim(values[1]);

                            if (BinaryUtils.startsWith(
                            		PRESENTATION_ATTRIBUTES,
                                    StringUtils2.concatStrings(",", name2, ","), true)) {

                                propagateAttribute(root, name2, value2, ignoreInherited);
                            }
                        }
                    }

                    continue;
                }

                // The name is wrapped in commas to match the comma-delimited list; other
                // attributes stay on this node only.
                if (BinaryUtils.startsWith(
                		PRESENTATION_ATTRIBUTES,
                        StringUtils2.concatStrings(",", entry.getKey().toString(), ","), true)) {

                    propagateAttribute(root, name, value, ignoreInherited);
                }
            }

        } finally {
            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }

        // Children are visited after this node has pushed its values down, so values cascade: fill
        // on a g reaches a path, and from the path reaches the path's own children.
        Iterator children = root.children.getEnumerator();

        try {

            while (children.hasNext()) {
                applyInheritedAttributes(
                        (StyledNode) ((MapEntry) children.next()).getValue(), dim, ignoreInherited);
            }

        } finally {
            if (ValueConverter.isInstanceOf(children, Disposable2.class)) {
                ((Disposable2) children).dispose();
            }
        }
    }

    /**
     * Registers any font faces in the document
     *
     * @param root    Current element being processed
     * @param basePath Path to the document
     */
    private void registerFontFaces(StyledNode root, String basePath) {

        // Walks the whole tree depth-first, including into style elements themselves.
        Iterator iterator = root.children.getEnumerator();

        try {

            while (iterator.hasNext()) {

                StyledNode node = (StyledNode) ((MapEntry) iterator.next()).getValue();

                if ("style".equals(node.id)) {

                    Iterator rules = node.children.getEnumerator();

                    try {

                        while (rules.hasNext()) {

                            StyledNode rule = (StyledNode) ((MapEntry) rules.next()).getValue();

                            // The lower-cased, trimmed text is tested, but the untouched rule text
                            // is what FontFaceLoader parses, together with the document path
                            // buildDocument passes in.
                            String ruleContent = StringUtils2.toLowerCurrent(
                            		StringUtils2.trim(rule.value));

                            if (StringUtils2.indexOfIgnoreCase(ruleContent, "@font-face") >= 0) {

                                FontFaceLoader.loadFontFaces(rule.value, basePath, fontManager);
                            }
                        }

                    } finally {
                        if (ValueConverter.isInstanceOf(rules, Disposable2.class)) {
                            ((Disposable2) rules).dispose();
                        }
                    }
                }

                registerFontFaces(node, basePath);
            }

        } finally {
            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Propagates an attribute to the children of an element
     *
     * @param root   Associated element
     * @param key Name of attribute
     * @param val Value of attribute
     */
    private static void propagateAttribute(
            StyledNode root,
            String key,
            String val,
            boolean ignoreInherited) {

        // Only direct children are changed; applyInheritedAttributes carries values further by
        // visiting each child afterwards.
        Iterator iterator = root.children.getEnumerator();

        try {

            while (iterator.hasNext()) {

                MapEntry child = (MapEntry) iterator.next();

                StyledNode elem = (StyledNode) child.getValue();

                /* Transforms are prepended to the child's own transform */
                if ("transform".equals(key)) {

                    // The parent transform is placed before the child's: "translate(5 0)" on the
                    // parent and "scale(2)" on the child give "translate(5 0) scale(2)". Each
                    // level prepends again as the walk descends, so a grandchild ends up with the
                    // grandparent's, the parent's and its own transform, in that order.
                    if (elem.attributes.containsKey("transform")) {

                        String transform2 = elem.attributes.getItem("transform").toString();

                        elem.attributes.set(key, StringUtils2.concatStrings(val, " ", transform2));

                    } else {

                        elem.attributes.set(key, val);
                    }

                } else if (!"x".equals(key) && !"y".equals(key)) {

                    // Other keys except clip-path are added where the child lacks them. With
                    // ignoreInherited, the child's value is removed and the parent's added: a
                    // parent fill of red over a child fill of blue gives blue normally and red
                    // with ignoreInherited. Every call in this class passes false.
                    if (!"clip-path".equals(key) &&
                            (!((StyledNode) child.getValue())
                                    .attributes.containsKey(key) || ignoreInherited)) {

                        if (ignoreInherited && ((StyledNode) child.getValue())
                        		.attributes.containsKey(key)) {

                            ((StyledNode) child.getValue()).attributes.remove(key);
                        }

                        ((StyledNode) child.getValue()).attributes.add(key, val);
                    }

                /* x and y are only passed on by containers */
                } else if (("g".equals(root.id) || "svg".equals(root.id)
                        || "symbol".equals(root.id)
                        || "image".equals(root.id)) &&
                        !((StyledNode) child.getValue()).attributes.containsKey(key)) {

                    ((StyledNode) child.getValue()).attributes.add(key, val);
                }

                // Bounding-box sizes are set on the child even when it has its own value, whatever
                // ignoreInherited is.
                if ("bounding-box-width".equals(key)) {
                    ((StyledNode) child.getValue()).attributes.set("bounding-box-width", val);
                }

                if ("bounding-box-height".equals(key)) {
                	((StyledNode) child.getValue()).attributes.set("bounding-box-height", val);
                }
            }

        } finally {
            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Feeds the text of <style> elements to the style sheet
     */
    private void collectStyles(StyledNode elem, boolean ignoreInherited) {

        // Must run before applyInheritedAttributes, whose class lookup reads the rules parsed
        // here; buildDocument keeps that order. The children of a style element are joined with no
        // separator and parsed as one string, and the recursion also enters style elements.
        if ("style".equals(elem.id)) {

            String content = StringUtils2.EMPTY;

            Iterator iterator = elem.children.getEnumerator();

            try {

                while (iterator.hasNext()) {

                    content = StringUtils2.concatNullSafe(
                            content, ((StyledNode) ((MapEntry) iterator.next()).getValue()).value);
                }

            } finally {
                if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                    ((Disposable2) iterator).dispose();
                }
            }

            styleParser.parseRules(content);
        }

        Iterator iterator = elem.children.getEnumerator();

        try {

            while (iterator.hasNext()) {
                collectStyles((StyledNode) ((MapEntry) iterator.next()).getValue(), ignoreInherited);
            }

        } finally {
            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Scans an element for style elements and directly referenced style
     * sheets and loads them, if any
     *
     * @param root Styled node to process
     */
    private void loadStyleSheets(StyledNode root) {

        // A style or link element is not searched further; only other elements are descended into.
        if ("style".equals(root.id)) {

            TextBuilder content = new TextBuilder();

            Iterator iterator = root.children.getEnumerator();

            try {

                while (iterator.hasNext()) {
                    content.appendString(((StyledNode) ((MapEntry) iterator.next()).getValue()).value);
                }

            } finally {
                if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                    ((Disposable2) iterator).dispose();
                }
            }

            // A new sheet loader is made for each sheet, and its result is handed to cssLoader,
            // which TextRenderer also holds. Each style or link found calls setValue again with
            // its own sheet.
            SheetLoader reader = new ParseContextFactory().create(
            		null, new RuleHolder(referenceResolver));

            cssLoader.setValue(reader.loadSheet(content.toString()));

        } else if ("link".equals(root.id)) {

            // All five conditions must hold: type exactly "text/css", rel exactly "stylesheet",
            // and an href present.
            if (root.attributes.containsKey("type")
                    && "text/css".equals(root.attributes.getItem("type"))
                    && root.attributes.containsKey("rel")
                    && "stylesheet".equals(root.attributes.getItem("rel"))
                    && root.attributes.containsKey("href")) {

                BytesValue styleData = referenceResolver.load(
                        this,
                        new TextValue((String) root.attributes.getItem("href"))
                );

                // The bytes are decoded with Encoding.defaultEncoding; the sheet's own charset is
                // not consulted here.
                String styleTxt = Encoding.defaultEncoding()
                        .decode(styleData.getBytes());

                SheetLoader sheetReader = new ParseContextFactory()
                        .create(null, new RuleHolder(referenceResolver));

                cssLoader.setValue(sheetReader.loadSheet(styleTxt));
            }

        } else {

            Iterator iterator = root.children.getEnumerator();

            try {

                while (iterator.hasNext()) {

                    StyledNode css = (StyledNode) ((MapEntry) iterator.next()).getValue();

                    // Null children are skipped.
                    if (css != null) {
                        loadStyleSheets(css);
                    }
                }

            } finally {
                if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                    ((Disposable2) iterator).dispose();
                }
            }
        }
    }

    /**
     * Fills in default values for the attributes the element type defines
     */
    private void applyDefaultStyles(StyledNode root) {

        // Fills each attribute that the element's prototype declares but the node lacks with its
        // value from DefaultStyles.DEFAULTS. It runs after inheritance and class styles, so it
        // only fills values that nothing else supplied.
        String id = root.id;

        SvgNode[] cached = {null};

        // tryGetValue writes the cached prototype into cached[0] and reports whether it was found.
        boolean missing = !markerRegistry.tryGetValue(id, cached);

        SvgNode e = cached[0];

        if (missing) {

            String[] name = new String[]{null};

            e = SvgElementFactory.createElement(root.id, name);

            // The prototype is cached under the name the factory reports in name[0], not under
            // root.id. When the two differ, the next lookup by root.id misses again and the
            // factory is called again.
            if (!markerRegistry.containsKey(name[0])) {

                markerRegistry.add(name[0], e);
            }
        }

        HashDictionary<String, String> defaults = DefaultStyles.DEFAULTS;

        Enumerable keys = e.getAttributeNames();

        Attributes def = root.attributes;

        Iterator keyIterator = keys.getEnumerator();

        while (keyIterator.hasNext()) {

            String key = (String) keyIterator.next();

            // Existing attributes, including those pushed down from ancestors, are never replaced.
            if (!def.containsKey(key)) {

                def.add(key, defaults.getItem(key));
            }
        }

        Iterator iterator = root.children.getEnumerator();

        try {

            while (iterator.hasNext()) {
                applyDefaultStyles((StyledNode) ((MapEntry) iterator.next()).getValue());
            }

        } finally {
            if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

    /**
     * Maps all reusable elements defined in <defs> to their
     * respective pointer reference value. Also, handles <font>
     * elements.
     *
     * @param root Current styled node
     */
    private void registerDefinitions(StyledNode root) {

        // Only direct children of a defs element are registered. A RuntimeException from any of
        // them ends the loop, so later definitions in the same defs are not registered.
        try {

            Iterator iterator = root.children.getEnumerator();

            try {

                while (iterator.hasNext()) {

                    MapEntry node = (MapEntry) iterator.next();

                    StyledNode styledNode = (StyledNode) node.getValue();

                    // font children go to the text renderer as font faces.
                    if ("font".equals(styledNode.id)) {

                        textBuilder.registerFontFace(styledNode);

                    } else if (styledNode.attributes.containsKey("id")
                            && "altGlyphDef".equals(styledNode.id)) {

                        // For an altGlyphDef, each glyphRef child maps the altGlyphDef id to its
                        // href, with the first character removed when equalsCurrent accepts it
                        // against "#". Only the first glyphRef is stored, because the id is
                        // checked before adding.
                        Iterator glyphs = styledNode.children.getEnumerator();

                        try {

                            while (glyphs.hasNext()) {

                                StyledNode glyph = (StyledNode) ((MapEntry) glyphs.next()).getValue();

                                if ("glyphRef".equals(glyph.id)) {

                                    String link = glyph.attributes.getItem("xlink:href").toString();

                                    if (StringUtils2.equalsCurrent(link, "#")) {
                                        link = StringUtils2.removeRange(link, 0, 1);
                                    }

                                    if (glyph.attributes.containsKey("xlink:href")
                                            && !textBuilder.getFontNames().containsKey(
                                                    styledNode.attributes.getItem("id").toString())) {
                                        textBuilder.getFontNames().add(
                                                styledNode.attributes.getItem("id").toString(),
                                                link);
                                    }
                                }
                            }

                        } finally {
                            if (ValueConverter.isInstanceOf(glyphs, Disposable2.class)) {
                                ((Disposable2) glyphs).dispose();
                            }
                        }

                    } else if (styledNode.attributes.containsKey("id")) {

                    	HashDictionary<String, StyledNode> elements;

                    	String id;

                        // clipPath definitions go to the SvgRenderer's map, the same one
                        // processSvgElement fills for clipPath children. All other definitions
                        // with an id go to the child renderer's map that use lookups search.
                        if ("clipPath".equals(styledNode.id)) {

                            elements = imageBuilder.getElementsById();

                            id = styledNode.attributes.getItem("id").toString();

                        } else {

                            elements = imageBuilder.getChildRenderer().getElementsById();

                            id = styledNode.attributes.getItem("id").toString();
                        }

                        // The definition itself is stored; processSvgElement copies it before
                        // changing it for a use.
                        elements.add(id, (StyledNode) node.getValue());
                    }
                }

            } finally {
                if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                    ((Disposable2) iterator).dispose();
                }
            }

        } catch (RuntimeException ex) {
            // Malformed definitions are ignored
        }
    }

    @Override
    public final void handle(
            StyledNode styledNode,
            ContainerElement container,
            IntSize resolutionSize,
            FloatSize[] dim) {

        // A width or height of 0 or less in the passed IntSize is replaced in place with
        // TypedRecord's default, so the caller's object is changed.
        if (resolutionSize.getWidth() <= 0) {

            resolutionSize.setWidth(ValueConverter.floatToInt(TypedRecord.getDefaultWidth()));
        }

        if (resolutionSize.getHeight() <= 0) {

            resolutionSize.setHeight(ValueConverter.floatToInt(TypedRecord.getDefaultHeight()));
        }

        // isSvg starts false so that the first svg in the tree sets up the image viewport.
        SvgNodeRenderer.this.processSvgElement(
                styledNode, container, resolutionSize, dim, SvgNodeRenderer.this, false);

    }

    /**
     * Converts the specified <code>SVGSection</code> to a <code>Drawing</code>.
     *
     * @param svgSec          The SVGSection instance which holds basic information extracted
     *                        the input document such as the root node of the document model.
     * @param resolutionScale Image size used when the document gives none
     * @return the <code>Drawing</code> holding the rendered container.
     */
    public Drawing buildDocument(
            NodeState svgSec,
            IntSize resolutionScale) {

        // Only the NodeState is checked; a null resolutionScale fails later, in handle.
        if (svgSec == null) {
            throw new NullArgumentException("svgSection");
        }

        // The passes run in a fixed order: styles first because class lookups need the parsed
        // rules, then inheritance, external sheets and font faces, and defaults last so that they
        // only fill what nothing else set.
        collectStyles(svgSec.owner, false);

        ContainerElement container = new ContainerElement();

        FloatSize dim = new FloatSize(0, 0);

        // Applies inherited attributes from root node, this ensures the bounding
        // box dimension calculations account for inherited values
        applyInheritedAttributes(svgSec.owner, dim, false);

        // Applies the CSS
        loadStyleSheets(svgSec.owner);

        // svgSec.value is used as the base path for the font faces.
        registerFontFaces(svgSec.owner, svgSec.value);

        applyDefaultStyles(svgSec.owner);

        // Wrapped in an array so that processSvgElement can change the size; bounds[0] is read
        // back afterwards.
        FloatSize[] bounds = {dim};

        handle(svgSec.owner, container, resolutionScale, bounds);

        dim = bounds[0];

        // When the svg gave no size, the drawn content's bounds fill it in: content reaching x 150
        // and y 80 gives 150x80. Only a dimension that is 0 is replaced.
        if (dim.getWidth() == 0f || dim.getHeight() == 0f) {

            // Falls back to the bounds of the drawn content
            TransformApplier xFormed = new TransformApplier();

            FloatRect manualBound = xFormed.apply(container);

            if (dim.getWidth() == 0f) {

                dim.setWidth(manualBound.getMaxX());
            }

            if (dim.getHeight() == 0f) {

                dim.setHeight(manualBound.getMaxY());
            }
        }

        // width and height hold the size after dpiConvert, and the scale factors below are their
        // ratio to dim; for example, the ratio is 1 when dpiConvert returns the value unchanged.
        // If dim's width is still 0, the float division gives infinity or NaN rather than
        // throwing.
        float width = (float) UnitConverter.dpiConvert(dim.getWidth(), 96d);

        float height = (float) UnitConverter.dpiConvert(dim.getHeight(), 96d);

        // Always scale the image to be 96 dpi
        Drawing drawing = new Drawing(width, height);

        // Created when no outer viewBox added a transform to the root container.
        if (container.getCache() == null) {

            container.setCache(new Transform());
        }

        float scaleX = width / dim.getWidth();

        float scaleY = height / dim.getHeight();

        // The scale is appended to the container's transform, which may already hold the outer
        // viewBox matrix.
        container.getCache().scale(scaleX, scaleY, 1);

        drawing.addChild(container);

        return drawing;
    }

    @Override
    public void dispose() {

        // Only the font manager is reset; the id maps, filter results and parsed styles remain.
        fontManager.reset();
    }

    /**
     * Sends an element to the appropriate builder
     *
     * @param root    Styled node to render
     * @param parent  Current drawing container to add graphics objects
     * @param dim     Bounding size
     * @param isClone Whether the element being rendered is a clone - ex: it was called through <use>
     * @param renderer    Handler passed on to the builders
     */
    final void renderNode(
            StyledNode root,
            ContainerElement parent,
            FloatSize dim,
            boolean isClone,
            boolean isPattern,
            StreamHandler renderer) {

        // Draws one element without descending into its children, except for use and symbol;
        // processSvgElement handles the descent.
        try {

            // Every rendered element with an id is registered in the child renderer's id map, with
            // "#" removed and the first registration kept. This lets a use reference an element
            // drawn earlier outside defs.
            if (root.attributes.containsKey("id")) {

                String idRef = StringUtils2.replaceString(
                		root.attributes.getItem("id").toString(), "#", StringUtils2.EMPTY);

                if (!imageBuilder.getChildRenderer().getElementsById()
                		.containsKey(idRef)) {

                    imageBuilder.getChildRenderer().getElementsById()
                    	.add(idRef, root);
                }
            }

            boolean isValid = true;

            // A "media" declaration whose value contains none of "all", "print" or "screen", e.g.
            // "media:speech", stops this element from being drawn. Its children are still walked
            // by processSvgElement.
            if (root.attributes.containsKey("style")) {

                String[] styles = StringUtils2.splitOnAny(
                        root.attributes.getItem("style").toString(),
                        new String[]{";"}, 1);

                for (String aClass : styles) {

                    // A declaration without a colon gets an empty value.
                    String[] values = StringUtils2.splitOnAny(aClass, new String[]{":"}, 1);

                    String name = StringUtils2.trim(values[0]);

                    String value = StringUtils2.EMPTY;

                    if (values.length > 1) {

                        value = StringUtils2.trim(values[1]);
                    }

                    if ("media".equals(name)) {

                        if (!StringUtils2.containsString(value, "all") &&
                                !StringUtils2.containsString(value, "print") &&
                                !StringUtils2.containsString(value, "screen")) {
                            isValid = false;
                            break;
                        }
                    }
                }
            }

            if (!isValid) {
                return;
            }

            // The cases are each name's position in ELEMENT_NAMES: 1 circle, 2 ellipse, 3 image, 4
            // line, 6 path, 7 polygon, 8 polyline, 9 rect, 10 rawText, 11 text, 12 tspan, 13
            // altGlyph, 14 use, 15 symbol. Other names, such as "a", "foreignObject" or "g", draw
            // nothing themselves.
            switch (ELEMENT_NAMES.indexOf(root.id)) {

                // Only the circle builder receives isClone.
                case 1:
                    imageBuilder.renderCircle(root, parent, dim.copy(), isClone, renderer);
                    break;

                case 2:
                    imageBuilder.renderEllipse(root, parent, dim.copy(), renderer);
                    break;

                case 3:
                    renderImage(root, parent, dim.copy());
                    break;

                case 4:
                    imageBuilder.renderLine(root, parent, dim.copy(), renderer);
                    break;

                case 6:
                    imageBuilder.renderElement(root, parent, dim.copy(), renderer);
                    break;

                // Index 7 and index 8 both go to renderRect, with true for 7 and false for 8.
                case 7:
                    imageBuilder.renderRect(root, parent, dim.copy(), true, renderer);
                    break;

                case 8:
                    imageBuilder.renderRect(root, parent, dim.copy(), false, renderer);
                    break;

                // Index 9 reaches renderPolygon after the stroke-width replacement below, which
                // edits presentationAttributes rather than attributes.
                case 9:
                    // Replaces the -1 stroke-width placeholder with 1
                    Attributes att = root.presentationAttributes;

                    if (att.containsKey("stroke-width") &&
                            "-1".equals(att.getItem("stroke-width"))) {
                        att.remove("stroke-width");
                        att.add("stroke-width", "1");
                    }

                    imageBuilder.renderPolygon(root, parent, dim.copy(), renderer);
                    break;

                // A rawText node is handled according to its parent's name: text or altGlyph add
                // text, and tspan adds a chunk. Under any other parent nothing is drawn, and a
                // missing parent throws, which skips the element.
                case 10:

                    if ("text".equals(root.parent.id) || "altGlyph".equals(root.parent.id)) {

                        textBuilder.addText(root, parent, dim.copy(), renderer);
                    }

                    if ("tspan".equals(root.parent.id)) {

                        textBuilder.addTextChunk(root, parent, dim.copy(), renderer);
                    }

                    break;

                // text itself draws nothing: it resets the offset to 0 and sets the position, and
                // its rawText and tspan children, walked next, draw the glyphs from there.
                case 11:

                    textBuilder.resetOffset(0f);

                    textBuilder.updatePosition(root, dim.copy());
                    break;

                case 12:
                    textBuilder.addTextChunk(root, parent, dim.copy(), renderer);
                    break;

                case 13:
                    textBuilder.addTextReference(root, parent, dim.copy(), renderer);
                    break;

                // Reached when a use node is rendered as it is, for example inside a symbol or
                // when processSvgElement found no target. The target is drawn with isClone false
                // and isPattern true.
                case 14:

                    FloatSize bnds = dim.copy();

                    String ref = StringUtils2.EMPTY;

                    if (root.attributes.containsKey("xlink:href")) {

                        ref = StringUtils2.replaceString(
                        		root.attributes.getItem("xlink:href").toString(),
                                "#", StringUtils2.EMPTY);
                    }

                    if (imageBuilder.getChildRenderer().getElementsById().containsKey(ref)) {

                        renderNode(
                                imageBuilder.getChildRenderer()
                                		.getElementsById().getItem(ref),
                                parent, bnds.copy(), false, true, renderer);
                    }

                    // Renders the feBlend inputs of the referenced filter
                    if (root.attributes.containsKey("filter")) {

                        // A filter whose id is not registered yields null here; the loop below
                        // then throws, and the rest of this branch is skipped.
                        String fkey = SvgRenderer.extractUrlId(
                        			root.attributes.getItem("filter").toString());

                        StyledNode protoFilter = imageBuilder
                        		.getChildRenderer().getElementsById().getItem(fkey);

                        FloatSize finalBnds = bnds.copy();

                        // In the first pass, every primitive with a result attribute is stored in
                        // filterResults by that name, and feImage primitives first take x, y,
                        // width and height from the filter element where they have none.
                        // filterResults is never cleared, so result names from earlier filters
                        // stay findable.
                        for (int i = 0; i < protoFilter.children.size(); i++) {

                            StyledNode child = (StyledNode) protoFilter.children.getItem(i);

                            if (child.attributes.containsKey("result")) {

                                if ("feImage".equals(child.id)) {

                                    String[] imageAttributes = {
                                    		"x", "y", "width", "height"};

                                    for (String imageAttr : imageAttributes) {

                                        if (protoFilter.attributes.containsKey(imageAttr)
                                                && !child.attributes.containsKey(imageAttr)) {

                                            child.attributes.add(imageAttr,
                                                    protoFilter.attributes.getItem(imageAttr));
                                        }
                                    }
                                }

                                filterResults.add(
                                        (String) child.attributes.getItem("result"), child
                                );
                            }
                        }

                        // In the second pass, each feBlend (index 16) draws its in and in2 inputs
                        // as images, in that order, into the same parent. The blend mode is added
                        // to the input node itself, so it stays on that node.
                        for (int i = 0; i < protoFilter.children.size(); i++) {

                            StyledNode child = (StyledNode) protoFilter.children.getItem(i);

                            if (ELEMENT_NAMES.indexOf(child.id) == 16) {

                                FloatSize curBnds = finalBnds.copy();

                                if (child.attributes.containsKey("in")
                                        && filterResults.containsKey(
                                        (String) child.attributes.getItem("in"))) {

                                    StyledNode bitmapCopy = filterResults
                                            .getItem(child.attributes.getItem("in").toString());

                                    if (child.attributes.containsKey("mode")) {

                                        bitmapCopy.attributes.add(
                                                "mode", child.attributes.getItem("mode").toString());
                                    }

                                    // Only the in2 input records the counter as its order. A first
                                    // feBlend with both inputs moves the counter from 0 to 1 for
                                    // in, then gives in2 order 1 and moves the counter to 2.
                                    filterCounter++;

                                    renderImage(bitmapCopy, parent, curBnds.copy());
                                }

                                if (child.attributes.containsKey("in2")
                                        && filterResults.containsKey((String) child
                                        .attributes.getItem("in2"))) {

                                    StyledNode bitmapCopy = filterResults
                                            .getItem(child.attributes.getItem("in2").toString());

                                    if (child.attributes.containsKey("mode")) {

                                        bitmapCopy.attributes.add(
                                        		"mode", child.attributes.getItem("mode").toString());
                                    }

                                    bitmapCopy.order = filterCounter;

                                    filterCounter++;

                                    renderImage(bitmapCopy, parent, curBnds.copy());
                                }
                            }
                        }
                    }
                    break;

                // symbol draws each direct child with the same flags; deeper levels are drawn only
                // through those children's own cases.
                case 15:

                    Iterator iterator = root.children.getEnumerator();

                    try {

                        while (iterator.hasNext()) {

                            renderNode(
                            		(StyledNode) ((MapEntry) iterator.next()).getValue(),
                            		parent, dim.copy(), isClone, isPattern, renderer);
                        }

                    } finally {
                        if (ValueConverter.isInstanceOf(iterator, Disposable2.class)) {
                            ((Disposable2) iterator).dispose();
                        }
                    }

                    break;

                default:
                    break;
            }

        } catch (RuntimeException ex) {
            // Elements that fail to render are skipped
        }
    }
}
