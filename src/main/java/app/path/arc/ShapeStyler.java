/*
 * Turns the style declarations and presentation attributes of one SVG element into paints and
 * strokes on a rendered node. applyStyles sends each "name:value" pair from the style attribute,
 * and then every attribute, through applyStyleProperty. That method either sets paint on the node
 * directly (solid colours, linear and radial gradients, pattern content added to a container) or
 * records stroke, opacity and scale settings in a TypedRecord. After that pass, applyStyles
 * combines the recorded values into a DashedStroke and an opacity-adjusted brush, and gives listed
 * shape elements without a fill attribute a default brush. Gradient, pattern and mask references
 * are looked up by id in the elementsById dictionary, which callers fill through getElementsById
 * before styling, while parseColor serves every colour-valued property.
 */
package app.path.arc;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.LineSegment;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.KeyValuePair;
import app.collections.MapEntry;
import app.debug.Log2;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import app.draw.style.DashedStroke;
import app.draw.style.FillSymbolizer;
import app.draw.style.GradientBrush;
import app.draw.style.GradientStop;
import app.draw.style.Transform;
import app.fonts.render.AffineConverter;
import app.fonts.render.ColorConverter;
import app.veldevan.FloatList;
import app.svg.style.StyledNode;
import app.util.array.ArrayUtils;
import org.syvilor.style.DisplayProperty;
import xmp.core.handler.StreamHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The only state kept across calls is the id dictionary and the fixed lookup tables; each
 * applyStyles call builds a fresh TypedRecord, so settings never leak from one element to the
 * next.
 */
final class ShapeStyler {
    /**
     * Serves as both property table and keyword table, and the order is load-bearing: indices 0 to
     * 10 are the property names dispatched by the switch in applyStyleProperty, 11 is matched
     * against transform entry names, and 12 to 16 are the linecap and linejoin keywords looked up
     * with the same map, so inserting a name shifts every case label after it.
     */
    private static final StringIndexMap styleProperties = new StringIndexMap("fill", "fill-opacity", "fill-rule", "opacity", "stroke", "stroke-dasharray", "stroke-dashoffset", "stroke-linecap", "stroke-linejoin", "stroke-opacity", "stroke-width", "scale", "butt", "round", "square", "miter", "bevel");

    /**
     * Used to render pattern children and to parse path data for masks.
     */
    private SvgRenderer svgRenderer;
    /**
     * Element names that receive a default brush in applyStyles when they carry no fill attribute
     * and end up without paint.
     */
    private final List<String> vectorElementNames = Arrays.asList(new String[]{"path", "circle", "rect", "ellipse", "polygon"});
    /**
     * Only read by this class; references in fill and mask values resolve only to entries that
     * callers have added through getElementsById.
     */
    private final HashDictionary<String, StyledNode> elementsById = new HashDictionary<>();
    /**
     * Substring replacements applied to a lowercased colour name before it is looked up by name in
     * parseColor.
     */
    private final HashDictionary<String, String> namedColors = new HashDictionary<>();
    private final LengthResolver lengthResolver;
    private final TransformParser transformParser;

    /**
     * Registers the single spelling substitution, so "grey" and names containing it such as
     * "lightgrey" are looked up with "gray" instead.
     */
    ShapeStyler(SvgRenderer svgRenderer, LengthResolver lengthResolver, TransformParser transformParser) {
        this.lengthResolver = lengthResolver;
        this.transformParser = transformParser;
        this.svgRenderer = svgRenderer;
        this.namedColors.add("grey", "gray");
    }

    /**
     * Applies one property to either the node's paint or the descriptor that applyStyles reads
     * afterwards; because it is called once per declaration and once per attribute, a later call
     * for the same property overwrites what an earlier one recorded.
     */
    private void applyStyleProperty(
            String propertyName,
            String value,
            TextGroup styledNode,
            StyledNode styledElement,
            FloatSize viewBoxDimensions,
            TypedRecord styleDescriptor,
            ContainerElement vectorContainer,
            StreamHandler documentHandler) {
        StyledNode gradient;
        String id;
        Locale2 locale;

        try {
            // Unrecognised names return -1 from the map and fall to the default branch, which is
            // why every attribute, including unrelated ones such as "style" or "id", can be passed
            // in safely.
            switch (styleProperties.indexOf(propertyName)) {
                case 0:
                    // fill
                    if (!"none".equals(value)) {
                        // A url reference whose id is not in elementsById sets no paint at all;
                        // only plain colour text reaches the solid brush branch below.
                        if (SvgRenderer.isUrlRef(value)) {
                            id = SvgRenderer.extractUrlId(value);
                            if (this.elementsById.containsKey(id)) {
                                gradient = this.elementsById.get(id);
                                locale = Locale2.getDefault();
                                // The node's id field holds the element name, so a referenced
                                // element is handled as a linear gradient, radial gradient or
                                // pattern according to that name.
                                if ("linearGradient".equals(gradient.id)) {
                                    // With xlink:href, each child of the referenced gradient is
                                    // written into this gradient's children at the same index, so
                                    // inherited stops replace the local ones position by position
                                    // before the stops are read.
                                    if (gradient.attributes.containsKey("xlink:href")) {
                                        String refId = SvgRenderer.extractUrlId(gradient.attributes.getItem("xlink:href").toString());
                                        if (this.elementsById.containsKey(refId)) {
                                            StyledNode parentGrad = this.elementsById.get(refId);
                                            for (int j = 0; j < parentGrad.children.size(); j++) {
                                                gradient.children.set(j, parentGrad.children.get(j));
                                            }
                                        }
                                    }
                                    // Stops are built in document order from children named
                                    // "stop"; other children are skipped.
                                    GrowableList<GradientStop> stops = new GrowableList<>();
                                    for (int j = 0; j < gradient.children.size(); j++) {
                                        StyledNode child = (StyledNode) gradient.children.get(j);
                                        if ("stop".equals(child.id)) {
                                            // Colour text goes through parseColor, so an
                                            // unparseable stop colour becomes the empty fallback
                                            // colour rather than an error.
                                            Color2 stopColor = Color2.fromColor(this.parseColor(child.attributes.getItem("stop-color").toString()));
                                            if (child.attributes.containsKey("stop-opacity")) {
                                                // stop-opacity scales the existing alpha, so a stop
                                                // colour with alpha 255 and opacity 0.4 gets alpha
                                                // 102.
                                                stopColor = new Color2(ValueConverter.floatToShort(stopColor.getA() * ConvertUtil.parseFloat(child.attributes.getItem("stop-opacity").toString(), locale)), stopColor.getR(), stopColor.getG(), stopColor.getB());
                                            }
                                            float stopOffset;
                                            // Percentages are divided by 100, so "50%" becomes
                                            // 0.5, while bare numbers are parsed with the default
                                            // locale as they stand.
                                            if (StringUtils2.contains(child.attributes.getItem("offset").toString(), "%")) {
                                                stopOffset = ConvertUtil.parseSingle(StringUtils2.replace(child.attributes.getItem("offset").toString(), "%", StringUtils2.EMPTY)) / 100f;
                                            } else {
                                                stopOffset = ConvertUtil.parseFloat(child.attributes.getItem("offset").toString(), locale);
                                            }
                                            stops.add(new GradientStop(stopColor, stopOffset));
                                        }
                                    }
                                    // Pinning the ends means stops at 0.2, 0.5 and 0.9 become 0,
                                    // 0.5 and 1; a single stop is only moved to 0.
                                    if (stops.size() > 0) {
                                        // Force first and last stops.
                                        if (stops.get(0).getPosition() != 0f)
                                            stops.get(0).setPosition(0f);
                                        if (stops.size() > 1 && stops.get(stops.size() - 1).getPosition() != 1f)
                                            stops.get(stops.size() - 1).setPosition(1f);
                                        // A copy of the bounds is taken so that the zero-size
                                        // adjustment below cannot alter the measured bounds
                                        // object.
                                        FloatRect elemBounds = SvgRenderer.measureBounds(styledNode).copy();
                                        FloatPoint startPt, endPt;
                                        // Explicit endpoints are used only when all four of x1,
                                        // y1, x2 and y2 are present; otherwise the gradient runs
                                        // horizontally across the element's bounds at y 0.
                                        if (gradient.attributes.containsKey("x1") && gradient.attributes.containsKey("x2") && gradient.attributes.containsKey("y1") && gradient.attributes.containsKey("y2")) {
                                            float x1 = lengthResolver.resolve(gradient.attributes.getItem("x1").toString(), "x1", gradient);
                                            float y1 = lengthResolver.resolve(gradient.attributes.getItem("y1").toString(), "y1", gradient);
                                            float x2 = lengthResolver.resolve(gradient.attributes.getItem("x2").toString(), "x2", gradient);
                                            float y2 = lengthResolver.resolve(gradient.attributes.getItem("y2").toString(), "y2", gradient);
                                            startPt = new FloatPoint(x1, y1);
                                            endPt = new FloatPoint(x2, y2);
                                        } else {
                                            startPt = new FloatPoint(elemBounds.getMinX(), 0f);
                                            endPt = new FloatPoint(elemBounds.getMaxX(), 0f);
                                        }
                                        FloatRect adjustedRect = elemBounds.copy();
                                        // A zero height or width is widened by 0.01, so the
                                        // gradient rectangle never has zero extent.
                                        if (FloatOps.equalOrBothNaN(adjustedRect.getHeight(), 0f))
                                            adjustedRect.setHeight(adjustedRect.getHeight() + 0.01f);
                                        if (FloatOps.equalOrBothNaN(adjustedRect.getWidth(), 0f))
                                            adjustedRect.setWidth(adjustedRect.getWidth() + 0.01f);
                                        // The constructor takes the first and last stop colours,
                                        // and the full stop list set just after replaces the
                                        // in-between colours.
                                        FillSymbolizer linearFill = new FillSymbolizer(startPt, endPt, stops.get(0).getColor(), stops.get(stops.size() - 1).getColor());
                                        linearFill.setRectangle(adjustedRect);
                                        linearFill.setStops(stops.toArray(new GradientStop[0]));
                                        linearFill.setWrapMode(1);
                                        // The transform text is resolved against the viewBox
                                        // dimensions and converted to an affine matrix for the
                                        // brush.
                                        if (gradient.attributes.containsKey("gradientTransform")) {
                                            linearFill.setTransform(AffineConverter.toAffine(transformParser.parseTransform(gradient.attributes.getItem("gradientTransform").toString(), viewBoxDimensions)));
                                        }
                                        styledNode.setPaint(linearFill);
                                    }
                                }
                                // Same xlink:href inheritance as the linear case, copying the
                                // referenced gradient's children by index.
                                if ("radialGradient".equals(gradient.id)) {
                                    if (gradient.attributes.containsKey("xlink:href")) {
                                        String refId = SvgRenderer.extractUrlId(gradient.attributes.getItem("xlink:href").toString());
                                        if (this.elementsById.containsKey(refId)) {
                                            StyledNode parentGrad = this.elementsById.get(refId);
                                            for (int j = 0; j < parentGrad.children.size(); j++) {
                                                gradient.children.set(j, parentGrad.children.get(j));
                                            }
                                        }
                                    }
                                    // Defaults place the centre at the middle of the bounds and
                                    // take the radius as half of the horizontal reference.
                                    FloatRect elemBounds = SvgRenderer.measureBounds(styledNode);
                                    float cx = elemBounds.getX() + LengthResolver.percentOfReference(elemBounds, 50f, false);
                                    float cy = elemBounds.getY() + LengthResolver.percentOfReference(elemBounds, 50f, true);
                                    float radius = LengthResolver.percentOfReference(elemBounds, 50f, false);
                                    // A percentage cx is resolved against the bounds size and then
                                    // shifted by the bounds x, so it is measured from the
                                    // element's own left edge; an absolute value is used as
                                    // resolved.
                                    if (gradient.attributes.containsKey("cx")) {
                                        String cxVal = gradient.attributes.getItem("cx").toString();
                                        cx = lengthResolver.resolveLength(cxVal, "x", styledElement, elemBounds.getSize());
                                        if (cxVal.endsWith("%"))
                                            cx += elemBounds.getX();
                                    }
                                    if (gradient.attributes.containsKey("cy")) {
                                        String cyVal = gradient.attributes.getItem("cy").toString();
                                        cy = lengthResolver.resolveLength(cyVal, "y", styledElement, elemBounds.getSize());
                                        if (cyVal.endsWith("%"))
                                            cy += elemBounds.getY();
                                    }
                                    // If fx or fy is absent, the focus is the centre.
                                    // Percentage focus values are not shifted by the bounds
                                    // origin, unlike cx and cy.
                                    float fx = gradient.attributes.containsKey("fx") ? lengthResolver.resolveLength(gradient.attributes.getItem("fx").toString(), "x", styledElement, elemBounds.getSize()) : cx;
                                    float fy = gradient.attributes.containsKey("fy") ? lengthResolver.resolveLength(gradient.attributes.getItem("fy").toString(), "y", styledElement, elemBounds.getSize()) : cy;
                                    // The radius resolves on the combined "xy" axis, while cx and
                                    // cy resolve on single axes.
                                    if (gradient.attributes.containsKey("r")) {
                                        radius = lengthResolver.resolveLength(gradient.attributes.getItem("r").toString(), "xy", styledElement, elemBounds.getSize());
                                    }
                                    // Colours and opacities go into contexts and offsets into a
                                    // separate list, and the two are paired by index later; a stop
                                    // without an offset attribute adds a context but no offset.
                                    GrowableList<MarkerContext> contexts = new GrowableList<>();
                                    FloatList offsets = new FloatList(10);
                                    for (int j = 0; j < gradient.children.size(); j++) {
                                        StyledNode child = (StyledNode) gradient.children.get(j);
                                        if ("stop".equals(child.id)) {
                                            MarkerContext ctx = new MarkerContext();
                                            if (child.attributes.containsKey("offset")) {
                                                String offsetVal = child.attributes.getItem("offset").toString();
                                                if (StringUtils2.contains(offsetVal, "%")) {
                                                    offsets.push(ConvertUtil.parseFloat(StringUtils2.replace(offsetVal, "%", StringUtils2.EMPTY), locale) / 100f);
                                                } else {
                                                    offsets.push(ConvertUtil.parseFloat(offsetVal, locale));
                                                }
                                            }
                                            if (child.attributes.containsKey("stop-color")) {
                                                this.parseColor(child.attributes.getItem("stop-color").toString()).copyTo(ctx.style);
                                            }
                                            if (child.attributes.containsKey("stop-opacity")) {
                                                ctx.scale = ConvertUtil.parseFloat(child.attributes.getItem("stop-opacity").toString(), locale);
                                            }
                                            contexts.add(ctx);
                                        }
                                    }
                                    // Only the contexts are reversed, not the offsets, so stops
                                    // given as red at 0 and blue at 1 pair blue with offset 0 and
                                    // red with offset 1.
                                    contexts.reverse();
                                    TextGroup maskNode = null;
                                    // If the element has a mask that resolves to a known element,
                                    // the first path child of that mask becomes the brush's path.
                                    if (styledElement.attributes.containsKey("mask")) {
                                        String maskId = SvgRenderer.extractUrlId(styledElement.attributes.getItem("mask").toString());
                                        if (this.elementsById.containsKey(maskId)) {
                                            StyledNode maskElem = this.elementsById.get(maskId);
                                            maskNode = buildPathNode(maskElem, viewBoxDimensions);
                                        }
                                    }
                                    // The six parsed coefficients are handed to the brush in order
                                    // as its transform; without gradientTransform the transform
                                    // stays null.
                                    Transform affineXform = null;
                                    if (gradient.attributes.containsKey("gradientTransform")) {
                                        float[] coeffs = transformParser.parseTransform(gradient.attributes.getItem("gradientTransform").toString(), viewBoxDimensions).toArray();
                                        affineXform = new Transform(coeffs[0], coeffs[1], coeffs[2], coeffs[3], coeffs[4], coeffs[5]);
                                    }
                                    // Without a mask path, a closed outline is built around the
                                    // centre: twice the element's width and height for a rect,
                                    // otherwise a square with sides of twice the radius.
                                    if (maskNode == null) {
                                        Polyline defaultPath = new Polyline();
                                        if (styledElement.id.equals("rect")) {
                                            LineSegment lineSeg = new LineSegment(new FloatRect(cx - elemBounds.getWidth(), cy - elemBounds.getHeight(), elemBounds.getWidth() * 2f, elemBounds.getHeight() * 2f));
                                            defaultPath.addOutline(lineSeg);
                                        } else {
                                            LineSegment lineSeg = new LineSegment(new FloatRect(cx - radius, cy - radius, radius * 2f, radius * 2f));
                                            defaultPath.addOutline(lineSeg);
                                        }
                                        defaultPath.setClosed(true);
                                        maskNode = new TextGroup();
                                        maskNode.addChild(defaultPath);
                                    }
                                    // Extra stops are added when the offsets do not reach the
                                    // ends: offsets 0.2 and 0.8 with two contexts give four stops,
                                    // first context at 0 and 0.2, second at 0.8 and 1.
                                    MarkerContext[] ctxArray = contexts.toArray(new MarkerContext[0]);
                                    float[] offsetArray = offsets.toArray();
                                    int protoCount = ctxArray.length;
                                    boolean addFirst = offsetArray[0] > 0f;
                                    if (addFirst)
                                        protoCount++;
                                    boolean addLast = offsetArray[ctxArray.length - 1] < 1f;
                                    if (addLast)
                                        protoCount++;
                                    FloatPoint center = new FloatPoint(cx, cy);
                                    GradientBrush fillTech = new GradientBrush(maskNode, center);
                                    fillTech.setCenterPoint(new FloatPoint(fx, fy));
                                    fillTech.setStops(new GradientStop[protoCount]);
                                    fillTech.setWrapMode(4);
                                    fillTech.setTransform(affineXform);
                                    // The stops are written into the array returned by getStops
                                    // after setStops installed an empty array of protoCount
                                    // length.
                                    GradientStop[] finalStops = fillTech.getStops();
                                    int index = 0;
                                    // When a leading stop is added, index shifts every regular
                                    // stop one slot to the right.
                                    if (addFirst) {
                                        index++;
                                        MarkerContext first = ctxArray[0];
                                        int alpha = ValueConverter.toIntByType(MathOps.rint(first.scale * 255f), 14);
                                        finalStops[0] = new GradientStop(Color2.fromArgb(alpha, first.style.getR() & 0xff, first.style.getG() & 0xff, first.style.getB() & 0xff), 0f);
                                    }
                                    // Alpha comes from rounding opacity times 255, so an opacity
                                    // of 0.5 gives 127.5 rounded before conversion, while the
                                    // colour channels come from the context's stored style.
                                    for (int j = 0; j < ctxArray.length; j++) {
                                        MarkerContext ctx = ctxArray[j];
                                        int alpha = ValueConverter.toIntByType(MathOps.rint(ctx.scale * 255f), 14);
                                        finalStops[j + index] = new GradientStop(Color2.fromArgb(alpha, ctx.style.getR() & 0xff, ctx.style.getG() & 0xff, ctx.style.getB() & 0xff), offsetArray[j]);
                                    }
                                    // The trailing copy always goes into the final slot,
                                    // protoCount minus one.
                                    if (addLast) {
                                        MarkerContext last = ctxArray[ctxArray.length - 1];
                                        int alpha = ValueConverter.toIntByType(MathOps.rint(last.scale * 255f), 14);
                                        finalStops[protoCount - 1] = new GradientStop(Color2.fromArgb(alpha, last.style.getR() & 0xff, last.style.getG() & 0xff, last.style.getB() & 0xff), 1f);
                                    }
                                    styledNode.setPaint(fillTech);
                                }
                                // Patterns do not set paint; each child of the pattern is rendered
                                // into a new container, which is then added to the vector
                                // container.
                                if ("pattern".equals(gradient.id)) {
                                    if (this.elementsById.containsKey(id)) {
                                        ContainerElement patternContainer = new ContainerElement();
                                        Iterator<MapEntry> it = gradient.children.enumerator();
                                        try {
                                            while (it.hasNext()) {
                                                StyledNode patternChild = (StyledNode) it.next().getValue();
                                                // Children are rendered with the current viewBox
                                                // dimensions and the same document handler; the
                                                // iterator is disposed in the finally block even if
                                                // rendering throws.
                                                svgRenderer.getContext().renderNode(patternChild, patternContainer, viewBoxDimensions, false, true, documentHandler);
                                            }
                                        } finally {
                                            if (ValueConverter.isInstance(it, Disposable2.class)) {
                                                ((Disposable2) it).dispose();
                                            }
                                        }
                                        vectorContainer.addChild(patternContainer);
                                    }
                                }
                            }
                        } else {
                            // Any value that is not a url reference is treated as colour text.
                            styledNode.setPaint(new ColorBrush(ColorConverter.toWrapper(this.parseColor(value))));
                        }
                    }
                    break;
                // fill-opacity and opacity are only recorded here and are combined with the brush
                // colour after all properties are applied.
                case 1:
                    // fill-opacity
                    styleDescriptor.fillOpacity = ConvertUtil.parseFloat(value, Locale2.getDefault());
                    break;
                // Values other than "winding" and "evenodd" leave the depth unchanged, which keeps
                // the 1 set at the start of applyStyles.
                case 2:
                    // fill-rule
                    if ("winding".equals(value)) {
                        styledNode.setDepth(1);
                    } else if ("evenodd".equals(value)) {
                        styledNode.setDepth(0);
                    }
                    break;
                case 3:
                    // opacity
                    styleDescriptor.opacity = ConvertUtil.parseFloat(value, Locale2.getDefault());
                    break;
                case 4:
                    // stroke
                    if (!"none".equals(value) && !"".equals(value)) {
                        // An empty string or "none" turns the stroke off, so a later declaration
                        // can cancel an earlier stroke colour.
                        styleDescriptor.hasStroke = true;
                        styleDescriptor.strokeColor = ColorConverter.toWrapper(this.parseColor(value));
                    } else {
                        styleDescriptor.hasStroke = false;
                    }
                    break;
                case 5:
                    // stroke-dasharray
                    String[] parts = StringUtils2.split(value, new String[]{" ", ","}, 1);
                    float[] dashPattern;
                    // A lone "null" entry gives an empty pattern; otherwise each part is resolved
                    // as a length with no axis and no element and converted to a float.
                    if ((parts.length == 1) && "null".equals(parts[0])) {
                        dashPattern = ArrayUtils.EMPTY_FLOATS;
                    } else {
                        dashPattern = new float[parts.length];
                        Locale2 formatLocale = Locale2.getDefault();
                        for (int idx = 0; idx < parts.length; idx++) {
                            dashPattern[idx] = ConvertUtil.toFloat(lengthResolver.resolve(parts[idx], StringUtils2.EMPTY, null), formatLocale);
                        }
                    }
                    styleDescriptor.dashArray = dashPattern;
                    break;
                // The resolved offset has its fractional part dropped before it is stored.
                case 6:
                    // stroke-dashoffset
                    styleDescriptor.dashOffset = (float) MathOps.truncate(lengthResolver.resolve(value, StringUtils2.EMPTY, styledElement));
                    break;
                case 7:
                    // stroke-linecap
                    int capCode = styleProperties.indexOf(value);
                    // round maps to 1 and square to 2; butt and any unrecognised keyword map to 0.
                    int mappedCap;
                    switch (capCode) {
                        case 13:
                            mappedCap = 1;
                            break;
                        case 14:
                            mappedCap = 2;
                            break;
                        default:
                            mappedCap = 0;
                            break;
                    }
                    styleDescriptor.lineCap = mappedCap;
                    break;
                case 8:
                    // stroke-linejoin
                    int joinCode = styleProperties.indexOf(value);
                    // round maps to 1, miter to 0 and bevel to 2; unrecognised keywords also map
                    // to 0, the same as miter.
                    int mappedJoin;
                    switch (joinCode) {
                        case 13:
                            mappedJoin = 1;
                            break;
                        case 15:
                            mappedJoin = 0;
                            break;
                        case 16:
                            mappedJoin = 2;
                            break;
                        default:
                            mappedJoin = 0;
                            break;
                    }
                    styleDescriptor.lineJoin = mappedJoin;
                    break;
                // stroke-opacity goes through the length resolver with no axis; stroke-width uses
                // the "xy" axis and the styled element.
                case 9:
                    // stroke-opacity
                    styleDescriptor.strokeOpacity = lengthResolver.resolve(value, StringUtils2.EMPTY, styledElement);
                    break;
                case 10:
                    // stroke-width
                    styleDescriptor.strokeWidth = lengthResolver.resolve(value, "xy", styledElement);
                    break;
                default:
                    // No-op for unrecognized properties
                    break;

            }
            // Runs after every property, not once per element, so the scale is recomputed each
            // time an element with a scale transform is styled property by property.
            if (styledElement.attributes.containsKey("transform") && StringUtils2.contains(styledElement.attributes.getItem("transform").toString(), "scale")) {
                HashDictionary<Integer, NamedFloats> tmap = transformParser.parseTransformList(styledElement.attributes.getItem("transform").toString());
                float cumulative = 1f;
                int size = tmap.size();
                // Entries are walked from last to first, and each scale entry contributes the
                // smaller of its two factors, so scale(2,3) followed by scale(4,1.5) yields 1.5
                // times 2, which is 3.
                for (int k = size - 1; k >= 0; k--) {
                    NamedFloats tr = tmap.get(k);
                    String typeStr = tr.name;
                    float[] trVal = tr.values;
                    if (styleProperties.indexOf(typeStr) == 11) {
                        float minPart = trVal[0];
                        if (trVal[1] < minPart)
                            minPart = trVal[1];
                        if (cumulative == 1f) {
                            cumulative = minPart;
                        } else {
                            cumulative *= minPart;
                        }
                    }
                }
                // The stored scale later multiplies the stroke width in applyStyles.
                styleDescriptor.transformScale = cumulative;
            }
        } catch (RuntimeException e) {
            // A failing property is logged and swallowed, so applyStyles goes on to the next
            // declaration or attribute.
            Log2.logThrowable(e);
        }
    }


    /**
     * A percentage is capped at 100 and scaled by integer arithmetic, so "50%" gives 50 times 255
     * divided by 100, which is 127; other text is parsed directly as an integer.
     */
    private static int parseChannel(String channelVal) {
        if (channelVal.contains("%")) {
            // Only the text before the percent sign is parsed.
            int percent = ConvertUtil.parseInt(channelVal.substring(0, channelVal.indexOf(37)));
            return (Math.min(percent, 100) * 255) / 100;
        }
        return ConvertUtil.parseInt(channelVal);
    }

    /**
     * Recognises rgb( and rgba( functions, # followed by six or three digits, and colour names;
     * any failure while parsing leaves the empty fallback colour, so callers always get a value
     * back.
     */
    final ColorValue parseColor(String colorStr) {
        ColorValue fallback = ColorValue.getEmpty();
        String lowerColor = StringUtils2.toLowerCurrent(colorStr);
        // The comparison uses the lowercased text, so "None" and "NONE" also yield the empty
        // colour.
        if ("none".equals(lowerColor)) {
            return fallback;
        }
        try {
            ColorValue cParsed;
            // The prefix and closing parenthesis are removed, the rest is split on commas into the
            // three channel values, and alpha is fixed at 255.
            if (StringUtils2.startsWith(StringUtils2.toLowerCurrent(colorStr), "rgb(")) {
                String temp = StringUtils2.replace(colorStr, "rgb(", StringUtils2.EMPTY);
                String[] comp;
                if (StringUtils2.endsWith(StringUtils2.toLowerCurrent(temp), ")")) {
                    temp = StringUtils2.replace(temp, ")", StringUtils2.EMPTY);
                }
                comp = StringUtils2.split(temp, new String[]{","}, 1);
                cParsed = ColorValue.fromArgb(255, parseChannel(comp[0]), parseChannel(comp[1]), parseChannel(comp[2]));
                cParsed.copyTo(fallback);
            } else if (colorStr.toLowerCase().startsWith("rgba(")) {
                String temp = colorStr.replace("rgba(", StringUtils2.EMPTY);
                String[] comp;
                if (temp.toLowerCase().endsWith(")")) {
                    temp = temp.replace(")", StringUtils2.EMPTY);
                }
                comp = StringUtils2.split(temp, new String[]{","}, 1);
                // The fourth component is a fraction scaled by 255 and truncated, so 0.5 gives
                // alpha 127.
                int alpha = (int) (ConvertUtil.parseFloat(comp[3], Locale2.getDefault()) * 255f);
                fallback = ColorValue.fromArgb(alpha, parseChannel(comp[0]), parseChannel(comp[1]), parseChannel(comp[2]));
            } else {
                // The six digits are read as three two-character pieces starting after the #.
                if (StringUtils2.startsWith(colorStr, "#") && colorStr.length() == 7) {
                    int[] comps = new int[3];
                    for (int i = 0; i < 3; i++) {
                        String substr = StringUtils2.substring(colorStr, (i << 1) + 1, 2);
                        comps[i] = IntConversions.parseIntRadix(substr, 512);
                    }
                    cParsed = ColorValue.fromArgb(255, comps[0], comps[1], comps[2]);
                } else if (StringUtils2.startsWith(colorStr, "#") && colorStr.length() == 4) {
                    int[] comps = new int[3];
                    for (int i = 0; i < 3; i++) {
                        String sub = StringUtils2.substring(colorStr, i + 1, 1);
                        comps[i] = IntConversions.parseIntRadix(sub, 512);
                    }
                    cParsed = ColorValue.fromArgb(255, comps[0] * 17, comps[1] * 17, comps[2] * 17);
                } else {
                    // Anything else is lowercased, run through the namedColors substitutions, and
                    // looked up by name.
                    String lc = colorStr.toLowerCase();
                    for (Iterator<KeyValuePair<String, String>> it = namedColors.entryIterator(); it.hasNext(); ) {
                        KeyValuePair<String, String> pair = it.next();
                        lc = lc.replace(pair.getKey(), pair.getValue());
                    }
                    cParsed = ColorValue.fromName(lc);
                }
                cParsed.copyTo(fallback);
            }
        } catch (RuntimeException e) {
            // Ignore errors, fallback remains
        }
        // A new colour is built from the fallback's channels masked to 0 to 255, so the result is
        // separate from the fallback object.
        return ColorValue.fromArgb(fallback.getA() & 0xff, fallback.getR() & 0xff, fallback.getG() & 0xff, fallback.getB() & 0xff);
    }

    /**
     * Returns the parsed result of the first child named "path", or null when there is none; the
     * iterator is disposed in the finally block on every exit path.
     */
    private TextGroup buildPathNode(StyledNode styledElement, FloatSize viewBoxDimensions) {
        Iterator<MapEntry> it = styledElement.children.enumerator();
        try {
            while (it.hasNext()) {
                StyledNode child = ValueConverter.coerce(it.next().getValue(), StyledNode.class);
                if (child != null && "path".equals(child.id)) {
                    return svgRenderer.parsePathData(child, viewBoxDimensions);
                }
            }
            return null;
        } finally {
            if (ValueConverter.isInstance(it, Disposable2.class)) {
                ((Disposable2) it).dispose();
            }
        }
    }


    /**
     * Returns the live dictionary, not a copy, so entries that callers add here become visible to
     * fill and mask lookups.
     */
    public final HashDictionary<String, StyledNode> getElementsById() {
        return elementsById;
    }

    /**
     * Applies every declaration and attribute to one element, then builds the stroke and adjusts
     * the fill from the collected settings; runtime failures are swallowed, which can leave the
     * node partly styled.
     */
    final void applyStyles(
            TextGroup styledNode,
            StyledNode styledElement,
            FloatSize viewBoxDimensions,
            ContainerElement vectorContainer,
            StreamHandler documentHandler) {
        String key;
        try {
            // A fresh record per element collects the stroke, opacity, dash and scale values
            // gathered by applyStyleProperty.
            TypedRecord toAdd = new TypedRecord();
            // Depth 1 is the starting value, which fill-rule may then override.
            styledNode.setDepth(1);
            if (styledElement.attributes.containsKey("style")) {
                // The style attribute is split on semicolons and on whitespace control characters,
                // so declarations on separate lines are also separated.
                String[] parts = StringUtils2.split(styledElement.attributes.getItem("style").toString(), new String[]{";", "\r", "\n", "\t"}, 1);
                for (String part : parts) {
                    String[] subparts = StringUtils2.splitOnChar(part, ':');
                    // A part with no colon is skipped; only the first two pieces of the split are
                    // used as name and value.
                    if (subparts.length < 2)
                        continue;
                    key = StringUtils2.trim(subparts[0]);
                    String val = StringUtils2.trim(subparts[1]);
                    this.applyStyleProperty(key, val, styledNode, styledElement, viewBoxDimensions, toAdd, vectorContainer, documentHandler);
                }
            }
            // Attributes are applied after the style declarations, so an attribute for the same
            // property overrides the value from the style attribute.
            Iterator<MapEntry> it = styledElement.attributes.enumerator();
            try {
                while (it.hasNext()) {
                    MapEntry pair = it.next();
                    String trimmedKey = StringUtils2.trim(pair.getKey().toString());
                    String trimmedVal = StringUtils2.trim(pair.getValue().toString());
                    this.applyStyleProperty(trimmedKey, trimmedVal, styledNode, styledElement, viewBoxDimensions, toAdd, vectorContainer, documentHandler);
                }
            } finally {
                if (ValueConverter.isInstance(it, Disposable2.class)) {
                    ((Disposable2) it).dispose();
                }
            }
            // Apply opacities
            if (toAdd.fillOpacity != 0.0f && toAdd.opacity != 0.0f) {
                // This branch runs only when both fill-opacity and opacity are nonzero; a solid
                // brush alpha of 255 with fill-opacity 0.5 and opacity 0.8 becomes 102 after the
                // cast, and gradient paints are not changed.
                if (styledNode.getPaint() != null && ValueConverter.isInstanceOfType(styledNode.getPaint(), ColorBrush.class)) {
                    ColorBrush brush = (ColorBrush) styledNode.getPaint();
                    Color2 oldColor = brush.getColor();
                    brush.setColor(new Color2((int) (oldColor.getA() * toAdd.fillOpacity * toAdd.opacity), oldColor.getR(), oldColor.getG(), oldColor.getB()));
                }
            } else {
                // A zero fill-opacity or opacity removes the paint entirely.
                styledNode.setPaint(null);
            }
            // A stroke is built only when it is enabled and its width is neither 0 nor -1.
            if (toAdd.hasStroke && !FloatOps.equalOrBothNaN(toAdd.strokeWidth, 0f) && !FloatOps.equalOrBothNaN(toAdd.strokeWidth, -1f)) {
                Color2 paintColor = Color2.paletteColor141;
                // An opacity between 0 and 1 scales the stroke colour's alpha, one or more uses
                // the colour unchanged, and zero or less keeps the preset colour.
                if (toAdd.strokeOpacity > 0f) {
                    if (toAdd.strokeOpacity < 1f) {
                        paintColor = new Color2(ValueConverter.floatToInt(toAdd.strokeColor.getA() * toAdd.strokeOpacity), toAdd.strokeColor.getR(), toAdd.strokeColor.getG(), toAdd.strokeColor.getB());
                    } else {
                        paintColor = toAdd.strokeColor;
                    }
                }
                float transformScale = toAdd.transformScale;
                // The width is multiplied by the magnitude of the transform scale, so a width of 2
                // under a scale of -1.5 becomes 3.
                DashedStroke dStroke = new DashedStroke(paintColor, toAdd.strokeWidth * MathOps.abs(transformScale));
                // Normalize the dash pattern by the stroke width.
                if (toAdd.dashArray.length > 1) {
                    // The array is divided in place by the unscaled stroke width, so "6,3" with
                    // width 3 becomes 2 and 1; a single-value pattern is not applied.
                    float[] normalized = toAdd.dashArray;
                    for (int i = 0; i < normalized.length; i++) {
                        normalized[i] = normalized[i] / toAdd.strokeWidth;
                    }
                    dStroke.setDashPattern(normalized);
                }
                // -1 marks an offset that was never set.
                if (toAdd.dashOffset != -1f)
                    dStroke.setDashOffset(toAdd.dashOffset);
                // The same code sets the dash cap and both end caps; values other than 2 and 3
                // give a dash cap of 0.
                if (toAdd.lineCap != -1) {
                    switch (toAdd.lineCap) {
                        case 2:
                            dStroke.setDashCap(2);
                            break;
                        case 3:
                            dStroke.setDashCap(3);
                            break;
                        default:
                            dStroke.setDashCap(0);
                            break;
                    }
                    dStroke.setStartCap(toAdd.lineCap);
                    dStroke.setEndCap(toAdd.lineCap);
                }
                // The join codes recorded from the keywords are remapped here: 1 becomes 2 and 2
                // becomes 1, while 0 stays 0.
                if (toAdd.lineJoin != -1) {
                    switch (toAdd.lineJoin) {
                        case 0:
                            dStroke.setLineJoin(0);
                            break;
                        case 1:
                            dStroke.setLineJoin(2);
                            break;
                        case 2:
                            dStroke.setLineJoin(1);
                            break;
                    }
                }
                styledNode.setFill(dStroke);
            }
            // The default brush is added only when no fill attribute exists, the element is one of
            // the listed shape names, and nothing else set paint; a "fill" inside the style
            // attribute does not count as a fill attribute.
            if (!styledElement.attributes.containsKey("fill") && vectorElementNames.contains(styledElement.id) && styledNode.getPaint() == null) {
                styledNode.setPaint(new ColorBrush(Color2.paletteColor8));
            }
            // Display handling runs last, after paint and stroke are in place.
            DisplayProperty.applyDisplay(styledNode, styledElement);
        } catch (RuntimeException e) {
            // Errors ignored
        }
    }
}
