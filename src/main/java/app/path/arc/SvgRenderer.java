/*
 * Converts SVG shape elements into drawing-model groups, styles them and adds them to a container,
 * together with clip shapes, markers and, for blurred paths, a rendered image. Each render method
 * builds a group with the shape converter or with parsePathData, attaches a clip group from
 * buildClipPath, applies the transform and styles, and then adds the group to the container.
 * parsePathData tokenises the "d" text, collects the tokens into per-command states and replays
 * those states with a path builder into Polylines. Clip references resolve only against ids
 * already put into the map returned by getElementsById. The keywords table at the end is the
 * shared lookup for command letters, line coordinate names and element names.
 */
package app.path.arc;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.collections.MapEntry;
import app.collections.Attributes;
import app.fonts.render.BrushConverter;
import app.fonts.render.AffineConverter;
import app.svg.style.StyledNode;
import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.convert.ArgumentException;
import app.image.filter.ConvolutionFilter;
import app.calendar.format.CultureInfo;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.draw.style.Brush;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.SolidBrush;
import xmp.core.handler.StreamHandler;
import app.imaging.bitmask.ImageFormat;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.b.a.scene.CacheHandle;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import app.draw.style.SegmentedBrush;
import app.draw.style.GradientStop;
import app.draw.style.Color2;
import app.draw.style.ColorBrush;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.Disposable;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.render.bounds.BoundsCollector;
import a.a.a.x5.b.a.render.DrawingRasterizer;
import app.io4.MemoryStream;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Turns SVG shape elements (path, circle, ellipse, rect, polygon/polyline,
 * line) into drawing-model groups and adds them to a container.
 */
/*package*/ final class SvgRenderer {

    /** Cleared before each path command is processed. */
    private final HashDictionary<Integer, Float> floatValues = new HashDictionary<Integer, Float>();
    /** Command kinds that are built by the shape converter as a single segment. */
    private final GrowableList<Integer> upperIndexes = new UpperIndexList(this);
    /** Command kinds that start a new figure after such a segment. */
    private final GrowableList<Integer> lowerIndexes = new LowerIndexList(this);
    /** Referenced elements, looked up by id. */
    private final HashDictionary<String, StyledNode> nodesById = new HashDictionary<String, StyledNode>();
    /** Characters of path data that get spaces around them before splitting. */
    private static GrowableList<Character> delimiters = new PathCommandChars();
    /**
     * The owning node renderer, stored as given and handed out by getContext.
     */
    private SvgNodeRenderer context;
    /** Resolves SVG length strings to float user units. */
    private LengthResolver lengthResolver;
    /** Builds segments and figures for the basic shapes. */
    private ShapeConverter shapeConverter;
    /** Applies styles to the built shape. */
    private ShapeStyler childRenderer;
    /** Applies the "transform" attribute. */
    private final TransformParser transformer;

    SvgRenderer(SvgNodeRenderer context, LengthResolver lengthResolver,
                TransformParser transformer) {
        this.context = context;
        this.lengthResolver = lengthResolver;
        // The shape converter and the styler get the same resolver and transformer objects that
        // are passed here, so built shapes and their styles resolve lengths and transforms through
        // shared instances.
        this.shapeConverter = new ShapeConverter(lengthResolver, transformer);
        this.transformer = transformer;

        this.childRenderer = new ShapeStyler(this, this.lengthResolver, transformer);
    }

    /**
     * Returns true if the value is a local reference of the form "url(#..." or "url('#...".
     */
    public static boolean isUrlRef(String value) {
        // A null value gives false. Only the two local forms count, so text such as "url( #a)"
        // with a space, or a reference to another document, is not treated as a reference.
        return value != null &&
                (StringUtil.startsWith(value, "url(#") ||
                        StringUtil.startsWith(value, "url('#"));
    }

    /**
     * Extracts the id from "url(#id)" or "url('#id')"; returns inner text if no url( found.
     */
    static String extractUrlId(String s) {
        String inner;
        // Worked example: "url('#clip1')" loses "url(" and becomes "'#clip1')". It is cut before
        // the first ')' to "'#clip1'", stripped of its quotes to "#clip1", and becomes "clip1"
        // once the '#' is removed.
        inner = StringUtil.replace(s, "url(", StringUtil.EMPTY);

        int end = StringUtil.indexOf(inner, ')');
        inner = StringUtil.trim(end != -1 ? StringUtil.substring(inner, 0, end) : inner, '\'');

        // A bare "#id" or "id" goes through the same steps and only loses a leading '#'. The
        // trimmed text must not be empty, because its first character is read.
        return inner.charAt(0) == '#'
                ? StringUtil.remove(inner, 0, 1)
                : inner;
    }

    /**
     * Measures the bounds of a group with a bounds recorder.
     */
    static FloatRect measureBounds(TextGroup group) {
        BoundsCollector recorder;

        recorder = new BoundsCollector();
        // The group is walked with the collector as a visitor, and the collector's accumulated
        // bounds are converted to a float rectangle.
        group.accept(recorder);

        return recorder.getBounds().toFloatRect();
    }

    /**
     * Parses the "d" attribute of a path element into figures.
     *
     * The data is first split into tokens; each command letter starts a new
     * command state and the numbers that follow are resolved and appended to
     * it. Surplus points of a move command become a line command. The command
     * states are then interpreted with a path builder: relative commands add
     * the current point, arcs and the commands known to the shape converter
     * are added as segments, and move and close commands end the current
     * figure.
     */
    final TextGroup parsePathData(StyledNode node, FloatSize parentSize) {
        TextGroup group;
        String value;
        String property;
        int valueLength;
        String colorName;
        GrowableList pathData;
        Integer baseIndex;
        int lastId;

        group = new TextGroup();
        // The element must carry a "d" attribute, and that text is the only path input. The node
        // itself is passed on only to resolve lengths and to apply its transform.
        value = node.attributes.get("d").toString();
        property = StringUtil.EMPTY;
        valueLength = value.length();
        // baseIndex stays 0 throughout; it is used to read the first state and that state's first
        // recorded point.
        baseIndex = 0;
        // First pass: the text is rebuilt into property with spaces around every delimiter
        // character, so that the split below yields each such character as a token of its own.
        for (int m = 0; m < valueLength; m++) {
            char i = value.charAt(m);
            colorName = String.valueOf(i);
            // a minus sign that does not follow an exponent starts a new number
            if (colorName.equals("-") && !StringUtil.endsWithCulture(property, "e", true, CultureInfo.getInvariantCulture())) {
                // Example: "10-5" becomes "10 -5", so the split produces two numbers. In "1e-5"
                // the minus follows "e" and stays inside the number.
                colorName = " -";
            }
            if (delimiters.indexOf(i) >= 0) {
                // A delimiter is written padded with a space on each side, so it never sticks to
                // the neighbouring digits.
                property = StringUtil.concat(property, StringUtil.concatAll(" ", colorName, " "));
                continue;
            }
            property = StringUtil.concat(property, colorName);
        }
        String[] delims;
        // Spaces, commas, tabs and line breaks all separate tokens, so "10,20" and "10 20" give
        // the same two numbers.
        delims = new String[]{" ", ",", "\r", "\n", "\t"};
        pathData = new GrowableList<>();
        pathData.appendArray(StringUtil.split(property, delims, 1));

        // a token with two dots holds two numbers, e.g. "1.5.3" -> "1.5" and ".3"
        for (int m = 0; m < pathData.size(); m++) {
            String pathDatum;
            int macaroon, i;
            pathDatum = (String) pathData.getItem(m);
            macaroon = StringUtil.indexOf(pathDatum, '.');
            if (macaroon >= 0) {
                i = StringUtil.indexOfFrom(pathDatum, '.', macaroon + 1);
                if (i >= 0) {
                    pathData.insert(m, StringUtil.substring(pathDatum, 0, i));
                    pathData.setItem(m + 1, StringUtil.substringFrom(pathDatum, i));
                }
            }
        }

        HashDictionary expanded;
        int sizeLimit, segmentCount, boundsY;
        expanded = new HashDictionary<>();
        Iterator iterator = pathData.enumerator();
        // Second pass: each command token opens a StyleState in expanded, keyed by its insertion
        // order, and each number token is resolved through the length resolver and appended to the
        // weights of the latest state. lastId is the kind that receives numbers, and 19 means none
        // yet. The local sizeLimit flags a leading relative move, and segmentCount counts the
        // tokens seen.
        lastId = 19;
        sizeLimit = 0;
        segmentCount = 0;
        boundsY = 0;
        // Each token is classified, then either opens a state or adds a value to the latest one,
        // and the surplus checks further down may split the latest state.
        while (iterator.hasNext()) {
            String singleData = (String) iterator.next();
            int command;
            // Positions 0 to 19 of keywords are the letters M m Z z L l H h V v C c S s Q q T t A
            // a. They map to kinds 0 to 18, with Z and z sharing kind 2. Every other token, a
            // number or even a word such as "x1", gets kind 19 and is treated as a value.
            switch (keywords.indexOf(singleData)) {
                case 0:
                    command = 0;
                    break;
                case 1:
                    command = 1;
                    break;
                case 2:
                case 3:
                    command = 2;
                    break;
                case 4:
                    command = 3;
                    break;
                case 5:
                    command = 4;
                    break;
                case 6:
                    command = 5;
                    break;
                case 7:
                    command = 6;
                    break;
                case 8:
                    command = 7;
                    break;
                case 9:
                    command = 8;
                    break;
                case 10:
                    command = 9;
                    break;
                case 11:
                    command = 10;
                    break;
                case 12:
                    command = 11;
                    break;
                case 13:
                    command = 12;
                    break;
                case 14:
                    command = 13;
                    break;
                case 15:
                    command = 14;
                    break;
                case 16:
                    command = 15;
                    break;
                case 17:
                    command = 16;
                    break;
                case 18:
                    command = 17;
                    break;
                case 19:
                    command = 18;
                    break;
                default:
                    command = 19;
                    break;
            }
            // After a leading "m" has been made absolute, a number as the fourth token
            // (segmentCount 3) opens a relative line state of kind 4. In "m 10 20 5 5" the pair 5
            // 5 is then read relative to 10,20 instead of as a second move target.
            if (sizeLimit != 0 && segmentCount == 3 && command == 19) {
                expanded.putItem(expanded.size(), new StyleState(4, new HashDictionary<Integer, Float>()));
                lastId = 4;
                sizeLimit = 0;
            }
            if (command != 19) {
                // a leading relative move is treated as an absolute one
                if (expanded.size() == 0 && command == 1) {
                    sizeLimit = 1;
                    command = 0;
                }
                // The new state starts with empty weights. The state's sizeLimit field is what the
                // replay below reads as its command kind.
                expanded.putItem(expanded.size(), new StyleState(command,
                        new HashDictionary<Integer, Float>()));
                lastId = command;
                boundsY = 0;
            } else {
                // ind is the next free key, so the weights stay a dense list numbered from 0 in
                // the order the values arrive.
                int ind = ((StyleState) expanded.getItem(expanded.size() - 1)).weights.size();
                // Both branches store the same resolved value. Only the boundsY bookkeeping
                // differs: it alternates over the two values of a pair, and for arc kinds 17 and
                // 18 it stays 0.
                if (boundsY == 0) {
                    ((StyleState) expanded.getItem(expanded.size() - 1)).weights.putItem(ind,
                            this.lengthResolver.resolve(singleData, StringUtil.EMPTY,
                                    node));
                    if (lastId != 17 && lastId != 18)
                        boundsY = 1;
                } else {
                    ((StyleState) expanded.getItem(expanded.size() - 1)).weights.putItem(ind,
                            this.lengthResolver.resolve(singleData, StringUtil.EMPTY,
                                    node));
                    boundsY = 0;
                }
            }
            // The state list and the current kind are held in one-element arrays while the surplus
            // checks run, and are copied back afterwards. A RuntimeException inside the checks is
            // ignored, and the value already stored remains.
            HashDictionary[] c = new HashDictionary[]{expanded};
            int[] i = new int[]{lastId};
            try {
                StyleState last;
                last = (StyleState) c[0].getItem(c[0].size() - 1);
                // surplus values of a move command continue as a line command
                if ((i[0] == 1 || i[0] == 0) && last.weights.size() > 2) {
                    // A third value on a move goes into a new line state. For "M 1 2 3 4", once 3
                    // arrives M keeps 1 2, and an absolute line (kind 3) starts with 3, to which 4
                    // is then appended. A non-leading "m" continues as a relative line (kind 4)
                    // instead.
                    final StyleState next = new StyleState(i[0], new HashDictionary<Integer, Float>());
                    if (i[0] == 1) {
                        next.sizeLimit = 4;
                    }
                    if (i[0] == 0) {
                        next.sizeLimit = 3;
                    }
                    i[0] = next.sizeLimit;
                    next.weights.putItem(next.weights.size(),
                            last.weights.getItem(last.weights.size() - 1));
                    last.weights.remove(last.weights.size() - 1);
                    c[0].putItem(c[0].size(), next);
                }
                if ((i[0] == 10 || i[0] == 9) && last.weights.size() > 6) {
                    // The cubic-curve split works the same way. The seventh value after C (kind 9)
                    // or c (kind 10) starts another state of the same kind, so "C" followed by
                    // twelve numbers becomes two states of six values each.
                    final StyleState next = new StyleState(i[0], new HashDictionary<Integer, Float>());
                    if (i[0] == 10) {
                        next.sizeLimit = 10;
                    }
                    if (i[0] == 9) {
                        next.sizeLimit = 9;
                    }
                    i[0] = next.sizeLimit;
                    next.weights.putItem(next.weights.size(),
                            last.weights.getItem(last.weights.size() - 1));
                    last.weights.remove(last.weights.size() - 1);
                    c[0].putItem(c[0].size(), next);
                }
            } catch (RuntimeException ignored) {
            }
            expanded = c[0];
            lastId = i[0];
            // segmentCount counts every token, commands and numbers alike, and the fourth-token
            // check above depends on that.
            segmentCount++;
        }

        // Third pass: the states are replayed. x,y is the current point in absolute units. path
        // collects the straight points of the run in progress, poly collects the finished pieces
        // of one figure, and group receives each poly that has children. lastX/lastY hold the
        // point kept by the latest move or close, and startIndex becomes nonzero after a close
        // that is not the last state.
        PathBuilder path = new PathBuilder((byte) 0);
        Polyline poly = new Polyline();
        float x = 0.0F;
        float y = 0.0F;
        int startIndex = 0;
        float lastY = 0.0F;
        float lastX = 0.0F;
        // Each state is handled on its own. A RuntimeException skips the rest of that state and
        // restores lastX/lastY, and the replay continues with the next state.
        for (int i = 0; i < expanded.size(); i++) {
            floatValues.clear();
            // The saved copies are put back on failure. A close overwrites these copies first, so
            // a close that fails late keeps its new point.
            float savedLastY = lastY;
            float savedLastX = lastX;
            try {
                StyleState current, previous, next;
                current = (StyleState) expanded.getItem(i);
                // next is read only by the curve branch; previous is read by the line and curve
                // branches.
                next = (i < (expanded.size() - 1))
                        ? (StyleState) expanded.getItem(i + 1)
                        : null;
                previous = null;
                if (i > 0) {
                    previous = (StyleState) expanded.getItem(i - 1);
                }
                // The kinds used here are: 0 M, 1 m, 2 close, 3 L, 4 l, 5 H, 6 h, 7 V, 8 v, 17 A
                // and 18 a. Other kinds go to the curve branch when upperIndexes lists them.
                int command = current.sizeLimit;
                if (command == 0) {
                    // A move ends the figure in progress. If the path holds enough points, it
                    // becomes a piece, the poly is marked closed and added to the group, and a
                    // fresh poly starts.
                    if (path.hasMinPoints()) {
                        poly.add(path.toPath());
                        poly.setClosed(true);

                        path.reset();
                        if (poly.getChildCount() > 0)
                            group.add(poly);
                        poly = new Polyline();
                    }
                    // Values are read in pairs. Only when addPoint accepts a point does the
                    // current point follow the path's last point and get recorded into widths;
                    // close later reads the first subpath's start from there.
                    for (int j = 0; j < current.weights.size(); j += 2) {
                        if (path.addPoint(
                                current.weights.getItem(j),
                                current.weights.getItem(j + 1))) {
                            x = path.getLastX();
                            y = path.getLastY();
                            current.widths.putItem(current.widths.size(), x);
                            current.widths.putItem(current.widths.size(), y);
                        }
                    }
                } else if (command == 1) {
                    if (path.hasMinPoints()) {
                        poly.add(path.toPath());
                        poly.setClosed(true);

                        path.reset();
                        if (poly.getChildCount() > 0)
                            group.add(poly);
                        poly = new Polyline();
                    }
                    // This works like the absolute move, except that each pair is added to the
                    // current point, which advances after each accepted pair. "m 5 5 5 5" from
                    // 10,10 visits 15,15 and then 20,20.
                    for (int j = 0; j < current.weights.size(); j += 2) {
                        if (path.addPoint(
                                current.weights.getItem(j) + x,
                                current.weights.getItem(j + 1) + y)) {
                            x = path.getLastX();
                            y = path.getLastY();
                            current.widths.putItem(current.widths.size(), x);
                            current.widths.putItem(current.widths.size(), y);
                        }
                    }
                } else {
                    if (command == 3) {
                        // Fewer than two values raise an ArgumentException. The catch at the end
                        // of this loop swallows it, so the state adds nothing and lastX/lastY are
                        // restored.
                        if (current.weights.size() < 2) {
                            throw new ArgumentException(
                                    "Path-command 'LineTo' must have at least 2 values of coordinates");
                        }
                        // If a run is already under way, the line continues it. If the path is
                        // empty after a curve, arc or close reset it, the current point is added
                        // first so the line starts there.
                        if (previous != null && path.isEmpty()) {
                            path.addPoint(x, y);
                        }
                        // arcRadiusY and arcRadiusRx end up holding the last pair, and that pair
                        // becomes the current point after the loop.
                        float arcRadiusY = current.weights.getItem(baseIndex);
                        float arcRadiusRx = current.weights.getItem(1);
                        for (int j = 0; j < current.weights.size(); j += 2) {
                            arcRadiusY = current.weights.getItem(j);
                            arcRadiusRx = current.weights.getItem(j + 1);
                            if (path.addPoint(arcRadiusY, arcRadiusRx)) {
                                current.widths.putItem(current.widths.size(), x);
                                current.widths.putItem(current.widths.size(), y);
                            }
                        }
                        y = arcRadiusRx;
                        x = arcRadiusY;
                    } else if (command == 4) {
                        // Relative line: each pair is offset from the current point, which moves
                        // with each accepted point. "l 3 4" from 1,1 ends at 4,5.
                        if (previous != null && path.isEmpty()) {
                            path.addPoint(x, y);
                        }
                        for (int j = 0; j < current.weights.size(); j += 2) {
                            if (path.addPoint(
                                    current.weights.getItem(j) + x,
                                    current.weights.getItem(j + 1) + y)) {
                                x = path.getLastX();
                                y = path.getLastY();
                                current.widths.putItem(current.widths.size(), x);
                                current.widths.putItem(current.widths.size(), y);
                            }
                        }
                    } else if (command == 5) {
                        // Horizontal lines take one value per step: x comes from the value and y
                        // stays the same. H adds the current point first whenever any state
                        // precedes it, not only when the path is empty.
                        if (previous != null) {
                            path.addPoint(x, y);
                        }
                        for (int j = 0; j < current.weights.size(); j++) {
                            if (path.addPoint(current.weights.getItem(j), y)) {
                                x = path.getLastX();
                                y = path.getLastY();
                                current.widths.putItem(current.widths.size(), x);
                                current.widths.putItem(current.widths.size(), y);
                            }
                        }
                    } else if (command == 6) {
                        // Relative horizontal lines are drawn only when some state precedes this
                        // one. "h 5 5" from 0,2 visits 5,2 and then 10,2.
                        if (previous != null) {
                            path.addPoint(x, y);
                            for (int j = 0; j < current.weights.size(); j++) {
                                if (path.addPoint(current.weights.getItem(j) + x, y)) {
                                    x = path.getLastX();
                                    y = path.getLastY();
                                    current.widths.putItem(current.widths.size(), x);
                                    current.widths.putItem(current.widths.size(), y);
                                }
                            }
                        }
                    } else if (command == 7) {
                        // Absolute vertical lines keep x and take each value as the new y. They
                        // too are drawn only when some state precedes them.
                        if (previous != null) {
                            path.addPoint(x, y);
                            for (int j = 0; j < current.weights.size(); j++) {
                                if (path.addPoint(x, current.weights.getItem(j))) {
                                    x = path.getLastX();
                                    y = path.getLastY();
                                    current.widths.putItem(current.widths.size(), x);
                                    current.widths.putItem(current.widths.size(), y);
                                }
                            }
                        }
                    } else if (command == 8) {
                        // Relative vertical lines add each value to y, so "v 3" from 4,4 ends at
                        // 4,7.
                        if (previous != null) {
                            path.addPoint(x, y);
                            for (int j = 0; j < current.weights.size(); j++) {
                                if (path.addPoint(x, current.weights.getItem(j) + y)) {
                                    x = path.getLastX();
                                    y = path.getLastY();
                                    current.widths.putItem(current.widths.size(), x);
                                    current.widths.putItem(current.widths.size(), y);
                                }
                            }
                        }
                    } else if (command == 17 || command == 18) {
                        // Straight points gathered so far become a piece of the same poly before
                        // the arcs are appended, which keeps the pieces of the figure in drawing
                        // order.
                        if (path.hasMinPoints()) {
                            poly.add(path.toPath());
                        }
                        float startX = x;
                        int j = 0;
                        // each arc takes seven values: rx ry rotation large-arc sweep x y
                        while (j < current.weights.size()) {
                            float offsetX;
                            float offsetY;
                            // For "a" (kind 18) the end point is relative to the arc's start. "a 5
                            // 5 0 0 1 10 0" from 20,30 ends at 30,30, while "A" with the same
                            // values ends at 10,0.
                            if (current.sizeLimit == 18) {
                                offsetX = startX;
                                offsetY = y;
                            } else {
                                offsetX = 0.0F;
                                offsetY = 0.0F;
                            }
                            FloatPoint start = new FloatPoint(startX, y);
                            int endXIndex = j + 5;
                            float endX = current.weights.getItem(endXIndex) + offsetX;
                            int endYIndex = j + 6;
                            float endY = current.weights.getItem(endYIndex) + offsetY;
                            FloatPoint end = new FloatPoint(endX, endY);
                            FloatSize rxyRef = FloatSize.EMPTY;
                            rxyRef = new FloatSize(
                                    current.weights.getItem(j), current.weights.getItem(j + 1));
                            float rotation = current.weights.getItem(j + 2);
                            // A flag counts as set for any nonzero value.
                            boolean largeArc = current.weights.getItem(Integer.valueOf(j + 3)).floatValue() != 0.0F;
                            boolean sweep = current.weights.getItem(Integer.valueOf(j + 4)).floatValue() != 0.0F;
                            // Each arc piece goes straight into poly. The next arc in the same
                            // state starts where this one ended, because startX and y are moved to
                            // its end point.
                            PathBuilder.arcTo(start, end, rxyRef, rotation, largeArc, sweep, poly);
                            x = current.weights.getItem(endXIndex) + offsetX;
                            y = current.weights.getItem(endYIndex) + offsetY;
                            j += 7;
                            startX = x;
                        }
                        // The path is emptied, so the next straight command starts a new run from
                        // the arc's end point.
                        path.reset();
                        x = startX;
                    } else if (upperIndexes.containsItem(command)) {
                        if (path.hasMinPoints()) {
                            poly.add(path.toPath());
                        }
                        final StyleState[] holder = {current};
                        CubicCurveShape c = shapeConverter.buildPath(holder, previous, x, y);
                        poly.add(c);
                        // When the next command is listed in lowerIndexes, this figure ends here
                        // and the next segment goes into a new Polyline.
                        if (next != null && lowerIndexes.containsItem(next.sizeLimit)) {
                            if (poly.getChildCount() > 0)
                                group.add(poly);
                            poly = new Polyline();
                        }
                        path.reset();

                        x = c.getControlPoints().getEnd().getX();
                        y = c.getControlPoints().getEnd().getY();
                    } else if (current.sizeLimit == 2) {
                        // Close (kind 2): the current point is added. While no earlier close has
                        // happened (startIndex 0), the first point recorded by the first state is
                        // added as well. For "M 0 0 L 10 0 L 10 10 Z", the path gets 10,10 and
                        // then 0,0.
                        path.addPoint(x, y);
                        if (startIndex == 0
                                && path.addPoint(
                                ((StyleState) expanded.getItem(baseIndex)).widths.getItem(baseIndex),
                                ((StyleState) expanded.getItem(baseIndex)).widths.getItem(1))) {
                            x = path.getLastX();
                            y = path.getLastY();
                            current.widths.putItem(current.widths.size(), x);
                            current.widths.putItem(current.widths.size(), y);
                        }
                        // The figure is marked closed even when the path had too few points to
                        // form a piece. The poly still reaches the group only if it holds pieces.
                        if (path.hasMinPoints()) {
                            poly.add(path.toPath());
                        }
                        poly.setClosed(true);

                        if (poly.getChildCount() > 0)
                            group.add(poly);
                        poly = new Polyline();

                        float centerX = path.getLastX();
                        float centerY = path.getLastY();
                        // the current point goes back to the point stored after the last move or close
                        x = lastX;
                        y = lastY;
                        savedLastY = centerY;
                        savedLastX = centerX;
                        path.reset();
                        // startIndex records the state after this close, unless the close is the
                        // last state. Once it is nonzero, later closes skip the first-point step.
                        if (i < expanded.size() - 1) {
                            startIndex = i + 1;
                        }
                        lastY = centerY;
                        lastX = centerX;
                    }
                    // Every command except a move skips the update below, so lastX/lastY change
                    // only through moves and closes.
                    continue;
                }
                lastX = x;
                lastY = y;
            } catch (RuntimeException ignored) {
                lastY = savedLastY;
                lastX = savedLastX;
            }
        }
        // Points still in the path after the last state form the final piece. This last poly is
        // added without being marked closed, because in this method only moves and closes mark a
        // poly closed.
        if (path.hasMinPoints()) {
            poly.add(path.toPath());
        }
        if (poly.getChildCount() > 0) {
            group.add(poly);
        }
        if (node.attributes.containsKey("transform")) {
            // The transform applies to the whole group. A copy of the parent size is passed, so
            // the caller's size object is never the one handed over.
            this.transformer.applyTransform(node, group, parentSize.copy());
        }
        return group;
    }

    /**
     * Builds the clip shapes referenced by the "clip-path" attribute.
     * Returns null when there is no clip or it has no figures.
     *
     * @param size - the viewport size for relative units
     * @param node - the clipped element
     */
    final TextGroup buildClipPath(FloatSize size, final StyledNode node) {
        // These are the shapes whose coordinate attributes are scaled when the clip uses
        // objectBoundingBox units. They are the same five names that the conversion switch below
        // handles.
        GrowableList clones = new GrowableList<>(new String[]{"circle", "ellipse", "path", "polygon",
                "rect"});
        TextGroup result;
        // Without a clip-path attribute the result is null. The render methods also call this when
        // only "view-clip-id" is set, and that case returns null too.
        if (node.attributes.containsKey("clip-path")) {
            // The attribute is split on ';', so several references can be listed. Each id that is
            // found replaces the result with a fresh group, so the group returned comes from the
            // last listed id that is present in nodesById.
            String[] pairs = StringUtil.split(node.attributes.get("clip-path").toString(),
                    new String[]{ ";" }, 1);
            result = null;
            for (String pair : pairs) {
                // extract the clip path reference
                String id = extractUrlId(pair);
                if (nodesById.containsKey(id)) {
                    StyledNode clip = nodesById.getItem(id);
                    // The flag is true only for the exact value "objectBoundingBox". Any other
                    // value leaves the clip shapes in the units they are written in.
                    boolean clipPathUnits = clip.attributes.containsKey("clipPathUnits") &&
                            "objectBoundingBox".equals(clip.attributes.get("clipPathUnits").toString());
                    FloatRect bounds = new FloatRect();
                    if (clipPathUnits) {
                        // the bounding box of the clipped element scales the clip shapes
                        FloatRect scaled = new FloatRect();
                        // The switch uses the clipped element's own name: 24 circle, 25 ellipse,
                        // 26 path, 27 polygon and 29 polyline, 28 rect. That element's shape is
                        // built once only to measure its size. Other names leave scaled as newly
                        // created.
                        switch (keywords.indexOf(node.id)) {
                            case 24: {
                                TextGroup group = new TextGroup();
                                Polyline shape = shapeConverter.convertCircle(node);
                                group.add(shape);
                                scaled.setSize(measureBounds(group).getSize());
                                break;
                            }
                            case 25: {
                                TextGroup group = new TextGroup();
                                Polyline shape = shapeConverter.convertEllipse(node);
                                group.add(shape);
                                scaled.setSize(measureBounds(group).getSize());
                                break;
                            }
                            case 26: {
                                TextGroup group = parsePathData(node, size);
                                scaled.setSize(measureBounds(group).getSize());
                                break;
                            }
                            case 27:
                            case 29: {
                                TextGroup group = shapeConverter.convertPolyline(node, size, true);
                                scaled.setSize(measureBounds(group).getSize());
                                break;
                            }
                            case 28: {
                                Polyline poly = shapeConverter.convertRect(node, size);
                                TextGroup g = new TextGroup();
                                g.add(poly);
                                scaled.setSize(measureBounds(g).getSize());
                                break;
                            }
                            default:
                                break;
                        }
                        // Only the size is set, so bounds keeps the location of a new FloatRect.
                        // Only its width and height are read below.
                        scaled.copyTo(bounds);
                    }
                    // build the result from the shape elements of the clip-path element
                    result = new TextGroup();
                    Iterator iterator = clip.children.enumerator();
                    try {
                        while (iterator.hasNext()) {
                            StyledNode styled = (StyledNode) ((MapEntry) iterator.next()).getValue();
                            HashDictionary originals = null;
                            // Worked example: if the clipped element measures 200 by 100, a rect
                            // child with x 0.1, width 0.5 and y 0.2 is converted with x, width and
                            // y set to the text of 20, 100 and 20, each followed by "pt".
                            if (clipPathUnits && clones.containsItem(styled.id)) {
                                StyledNode[] newclip = { styled };
                                FloatRect scale = bounds.copy();
                                // r counts as horizontal, so a circle's radius scales with the
                                // width only.
                                List horizontal = Arrays.asList(new String[]{"x", "cx", "r", "width"});
                                List vertical = Arrays.asList(new String[]{"y", "cy", "height"});
                                HashDictionary scaledValues = new HashDictionary<>();
                                Iterator attributes = newclip[0].attributes.enumerator();
                                try {
                                    CultureInfo culture = CultureInfo.getInvariantCulture();
                                    while (attributes.hasNext()) {
                                        MapEntry attribute = (MapEntry) attributes.next();
                                        String key = attribute.getKey().toString();
                                        if (horizontal.contains(key) || vertical.contains(key)) {
                                            // Each value is parsed with invariant number
                                            // formatting as a plain fraction of the bounding box.
                                            float number = a.a.a.x5.b.a.array.FloatOps.parseFloat(attribute.getValue().toString(), a.a.a.x5.b.a.calendar.NumberFormatData.getInvariant());
                                            if (horizontal.contains(key)) {
                                                number *= scale.getWidth();
                                            }
                                            if (vertical.contains(key)) {
                                                number *= scale.getHeight();
                                            }
                                            scaledValues.putItem(key, StringUtil.concatAll(a.a.a.x5.b.a.array.FloatOps.toText(number, a.a.a.x5.b.a.calendar.NumberFormatData.getInvariant()), "pt"));
                                        }
                                    }
                                } finally {
                                    if (ValueConverter.isInstance(attributes, Disposable.class)) {
                                        ((Disposable) attributes).dispose();
                                    }
                                }
                                // the scaled attributes replace the original values while the shape is converted
                                originals = new HashDictionary<>();
                                Iterator entries = scaledValues.enumerator();
                                while (entries.hasNext()) {
                                    KeyValuePair entry = (KeyValuePair) entries.next();
                                    String key = entry.getKey().toString();
                                    originals.putItem(key, newclip[0].attributes.get(key).toString());
                                    newclip[0].attributes.set(key, entry.getValue().toString());
                                }
                                // The original values are set back on the clip child node after
                                // its shape is converted.
                                styled = newclip[0];
                            }
                            // convert the shape to drawable instance
                            switch (keywords.indexOf(styled.id)) {
                                case 24:
                                    result.add(shapeConverter.convertCircle(styled));
                                    break;
                                case 25:
                                    result.add(shapeConverter.convertEllipse(styled));
                                    break;
                                case 26:
                                    addFigures(result, parsePathData(styled, size));
                                    break;
                                case 27:
                                    addFigures(result, shapeConverter.convertPolyline(styled, size, true));
                                    break;
                                case 28:
                                    result.add(shapeConverter.convertRect(styled, size));
                                    break;
                                default:
                                    break;
                            }
                            if (originals != null) {
                                Iterator restored = originals.enumerator();
                                while (restored.hasNext()) {
                                    KeyValuePair entry = (KeyValuePair) restored.next();
                                    styled.attributes.set(entry.getKey().toString(), entry.getValue().toString());
                                }
                            }
                        }
                    } finally {
                        // The enumerator is disposed when it supports that, even if a conversion
                        // throws.
                        if (ValueConverter.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }
        } else {
            result = null;
        }
        // An empty result is also returned as null, so callers receive null for a clip whose
        // children produced no shapes.
        return (result != null) && (result.getChildCount() != 0) ? result : null;
    }

    /**
     * Moves the figures of a path or polygon group into the clip result, next to the shapes
     * already there. The group's transform is first applied to the points of each line run and
     * cubic piece, so it stays with these figures and reaches no other clip shape.
     */
    private static void addFigures(TextGroup result, TextGroup figures) {
        // Each child of figures is cast to a Polyline, and each of its pieces to either a
        // CubicCurveShape or a Curve. When figures has no transform, the pieces are added
        // unchanged.
        for (int i = 0; i < figures.getChildCount(); i++) {
            Polyline figure = (Polyline) figures.getChild(i);
            for (int k = 0; (figures.getCache() != null) && (k < figure.getChildCount()); k++) {
                if (figure.getChild(k) instanceof CubicCurveShape) {
                    ((CubicCurveShape) figure.getChild(k)).applyCurve(figures.getCache());
                } else {
                    ((Curve) figure.getChild(k)).applyCanvas(figures.getCache());
                }
            }
            result.add(figure);
        }
    }

    /**
     * Returns the elements that can be referenced by id.
     */
    public final HashDictionary<String, StyledNode> getElementsById() {
        // The live map is returned, not a copy. The entries put into it are what buildClipPath
        // resolves clip ids against.
        return this.nodesById;
    }

    /**
     * Renders a path element. When its filter references a Gaussian blur, a
     * blurred image of the path is added instead of the path itself.
     *
     * @param node - the styled node to render
     * @param container - the target drawable container
     */
    final void renderElement(StyledNode node, ContainerElement container,
                             FloatSize size, final StreamHandler handler) {
        // A RuntimeException ends the call quietly. Anything already added to the container, or
        // written to the node's attributes, before the failure stays in place.
        try {
            String existing = StringUtil.EMPTY;
            // An x or y attribute on a path is turned into a translation. A missing one counts as
            // 0, and when both resolve to 0 the transform is left alone.
            if (node.attributes.containsKey("x") || node.attributes.containsKey("y")) {
                float tx = node.attributes.containsKey("x") ? this.lengthResolver.resolve(
                        node.attributes.get("x").toString(),
                        "x",
                        node) : 0.0F;
                float ty = node.attributes.containsKey("y") ? this.lengthResolver.resolve(
                        node.attributes.get("y").toString(),
                        "y",
                        node) : 0.0F;
                // adds the position as a translation to the transform
                if (tx != 0.0F || ty != 0.0F) {
                    // For x 10 and y 5 this builds " translate(" followed by the invariant text of
                    // 10 and 5 and ")", which is appended to any existing transform.
                    String x21 = StringUtil.concatAll(" translate(",
                            a.a.a.x5.b.a.array.FloatOps.toText(tx, a.a.a.x5.b.a.calendar.NumberFormatData.getInvariant()),
                            " ",
                            a.a.a.x5.b.a.array.FloatOps.toText(ty, a.a.a.x5.b.a.calendar.NumberFormatData.getInvariant()),
                            ")");
                    if (node.attributes.containsKey("transform")) {
                        existing = node.attributes.get("transform").toString();
                        // The append is skipped when the transform already ends with the same
                        // translation, so rendering the same node again does not stack the offset.
                        if (!StringUtil.endsWith(existing, x21)) {
                            node.attributes.set(
                                    "transform", existing + x21);
                        }
                    } else {
                        node.attributes.put("transform", x21);
                    }
                }
            }
            // converts path data to vector commands
            TextGroup tailGroup = parsePathData(node, size);

            if (node.attributes.containsKey("clip-path") || node.attributes
                    .containsKey("view-clip-id")) {
                // The clip group is attached as the parent of the path group, and it may be null.
                tailGroup.setParent(this.buildClipPath(size, node));
            }
            // applies styling
            this.childRenderer.applyStyles(tailGroup, node, size, container,
                    handler);
            // a fully transparent fill is made opaque
            if (tailGroup.getFill() != null && tailGroup.getFill().getOpacity() == 0.0F) {
                tailGroup.getFill().setOpacity(1.0F);
            }

            String filter;
            if (node.attributes.containsKey("filter")) {
                filter = (String) node.attributes.get("filter");
                // Only a local "url(#" reference is followed. The id is looked up among the
                // elements known to the styler, not in this renderer's nodesById.
                if (StringUtil.startsWith(filter, "url(#")) {
                    String id = extractUrlId(filter);
                    if (childRenderer.getElementsById().containsKey(id)) {
                        Iterator children = this.childRenderer.getElementsById().getItem(id)
                                .children.enumerator();
                        try {
                            CultureInfo culture = CultureInfo.getInvariantCulture();
                            while (children.hasNext()) {
                                MapEntry c = (MapEntry) children.next();
                                // The first feGaussianBlur child decides the outcome. Either the
                                // blurred image is added and the method returns, or, for a shape
                                // over the area limit, the loop stops and the path is added
                                // normally.
                                if ("feGaussianBlur".equals(((StyledNode) c.getValue()).id)) {
                                    // get shape's rect in pixels
                                    BoundsCollector recorder = new BoundsCollector();
                                    tailGroup.accept(recorder);
                                    // The bounds come from the collected outline after the group's
                                    // transform, with an identity matrix when the group has no
                                    // transform.
                                    FloatRect localBounds = recorder.toPath()
                                            .getBoundsTransformed(tailGroup.getCache() != null
                                                    ? AffineConverter.fromAffine(tailGroup.getCache())
                                                    : new AffineMatrix());
                                    FloatRect blurBounds = localBounds.copy();
                                    // area is measured in the same units. A 3000 by 2000 shape has
                                    // an area of 6E06, which exceeds the 4E06 limit, so it is
                                    // drawn without blur.
                                    float area = localBounds.getWidth() * localBounds.getHeight();
                                    // shapes that are too big are not blurred
                                    if (!(area > 4E06F)) {
                                        DrawingRasterizer renderer = new DrawingRasterizer();
                                        StyledNode filterNode = (StyledNode) c.getValue();
                                        float stdDev;
                                        if (filterNode.attributes.containsKey("stdDeviation")) {
                                            stdDev = a.a.a.x5.b.a.array.FloatOps.parseFloat(
                                                    (String) filterNode.attributes.get("stdDeviation"), a.a.a.x5.b.a.calendar.NumberFormatData.getInvariant());
                                        } else {
                                            stdDev = 1.0F;
                                        }

                                        // The bounds are grown by stdDev around the shape before
                                        // the bitmap is sized, so the spread of the blur fits
                                        // inside the image.
                                        blurBounds.inflate(stdDev, stdDev);
                                        // The bitmap is 1.25 times the grown bounds in each
                                        // direction. A 100 by 80 box gives a 125 by 100 bitmap.
                                        Bitmap2 bitmap = new Bitmap2(ValueConverter.toInt(blurBounds.getWidth() * 1.25F),
                                                ValueConverter.toInt(blurBounds.getHeight() * 1.25F), 2498570);
                                        try {
                                            bitmap.setResolution(120.0F, 120.0F);
                                            GraphicsContext graphics = GraphicsContext.fromTarget(bitmap);
                                            try {
                                                // The bitmap is first filled with an almost
                                                // transparent colour (alpha 1). That colour is white
                                                // by default, or the solid paint's own colour when
                                                // the group has a solid paint.
                                                AbstractPaint brush = new SolidBrush(ColorValue.fromArgb(1, 255, 255, 255));
                                                ColorBrush scolor = ValueConverter.as(tailGroup.getPaint(), ColorBrush.class);
                                                if (scolor != null) {
                                                    SolidBrush solidBrush = (SolidBrush) BrushConverter.createPaint(scolor);
                                                    brush = solidBrush;
                                                    solidBrush.copyInto(ColorValue.fromArgb(1,
                                                            solidBrush.getPaint().getRed() & 0xff,
                                                            solidBrush.getPaint().getGreen() & 0xff,
                                                            solidBrush.getPaint().getBlue() & 0xff));
                                                } else {
                                                    SegmentedBrush scolor2 = ValueConverter.as(
                                                            tailGroup.getPaint(), SegmentedBrush.class);
                                                    // For a gradient paint, the background brush is
                                                    // built from the stops with alpha 0. Each stop's
                                                    // saved alpha is then put back, so the group's own
                                                    // gradient keeps its original alphas.
                                                    if (scolor2 != null) {
                                                        // the stops are made transparent while the brush is built
                                                        GradientStop[] s = scolor2.getSegments();
                                                        int[] colors = new int[s.length];
                                                        for (int ii = 0; ii < s.length; ii++) {
                                                            GradientStop b = s[ii];
                                                            Color2 u = b.getColor();
                                                            colors[ii] = u.getAlpha();
                                                            b.setColor(Color2.fromArgb(0, u.getRed(), u.getGreen(),
                                                                    u.getBlue()));
                                                        }
                                                        brush = BrushConverter.createPaint(scolor2);

                                                        for (int ii = 0; ii < s.length; ii++) {
                                                            GradientStop b = s[ii];
                                                            Color2 u = b.getColor();
                                                            b.setColor(Color2.fromArgb(colors[ii], u.getRed(),
                                                                    u.getGreen(), u.getBlue()));
                                                        }
                                                    }
                                                }
                                                // draw the shape
                                                graphics.fillRectangle(brush,
                                                        new FloatRect(0.0F, 0.0F, bitmap.getWidth(),
                                                                bitmap.getHeight()));
                                                // The shape is drawn at 0.75 scale, with the grown
                                                // bounds' origin moved to the bitmap's top-left
                                                // corner. In the example above, the 125 by 100
                                                // bitmap holds the shape's 100 by 80 box in its
                                                // top-left 75 by 60 pixels.
                                                graphics.setTransform(new AffineMatrix(0.75F, 0.0F, 0.0F, 0.75F,
                                                        -blurBounds.getX() * 0.75F,
                                                        -blurBounds.getY() * 0.75F));
                                                renderer.render(tailGroup, graphics);
                                            } finally {
                                                graphics.dispose();
                                            }
                                            // The element's opacity, or 1 when it is absent, is
                                            // passed to the kernel run so that it is applied to
                                            // the image.
                                            float opacity = node.attributes.containsKey("opacity")
                                                    ? a.a.a.x5.b.a.array.FloatOps.parseFloat((String) node.attributes.get("opacity"), a.a.a.x5.b.a.calendar.NumberFormatData.getInvariant())
                                                    : 1.0F;
                                            int radius;
                                            // In the first branch the area is at most 1E06, so the
                                            // radius there is 17. A shape under 10 units wide or
                                            // high, or one whose area is over 1E06, uses radius 3.
                                            if (!(localBounds.getWidth() < 10.0F) && !(localBounds.getHeight() < 10.0F)
                                                    && !(area > 1E06F)) {
                                                radius = area > 5E06F ? 15 : 17;
                                            } else {
                                                radius = 3;
                                            }
                                            // A Gaussian kernel built from the radius and stdDev
                                            // is run over the bitmap. This yields a new image,
                                            // which is disposed after it has been encoded.
                                            ImageEncoder blurred = ConvolutionFilter.applyKernel(bitmap,
                                                    ConvolutionFilter.createGaussianKernel(radius, stdDev), opacity, 1.0, 0);
                                            try {
                                                // the blurred image replaces the shape
                                                MemoryStream resultStream = new MemoryStream();
                                                // The image is encoded in the default format and
                                                // added as an image element placed at the grown
                                                // bounds, so it covers the whole area the blur can
                                                // reach.
                                                blurred.save(resultStream, ImageFormat.defaultFormat());
                                                byte[] bytes = resultStream.toByteArray();
                                                CacheHandle image = new CacheHandle(blurBounds.getLocation(),
                                                        blurBounds.getSize(), bytes);
                                                container.add(image);
                                            } finally {
                                                blurred.dispose();
                                            }
                                        } finally {
                                            bitmap.dispose();
                                        }
                                        // Returning here means the path group is never added and
                                        // no markers are placed for a blurred element.
                                        return;
                                    }
                                    break;
                                }
                            }
                        } finally {
                            if (ValueConverter.isInstance(children, Disposable.class)) {
                                ((Disposable) children).dispose();
                            }
                        }
                    }
                }
            }
            // Without a blur, the styled group is added first, and markers follow in start, mid
            // and end order.
            container.add(tailGroup);
            new MarkerStartPlacer().applyMarkers(node, tailGroup, container,
                    size, this, lengthResolver, handler);
            new MarkerMidPlacer().applyMarkers(node, tailGroup, container, size,
                    this, lengthResolver, handler);
            new MarkerEndPlacer().applyMarkers(node, tailGroup, container, size,
                    this, lengthResolver, handler);

        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Renders a circle element.
     *
     * @param node - the styled node representing the circle
     * @param container - the target drawable container
     */
    final void renderCircle(StyledNode node, ContainerElement container,
                            FloatSize size, boolean floatParse, final StreamHandler handler) {
        try {
            TextGroup shapeGroup = new TextGroup();
            // The group goes into the container before it is filled, clipped, transformed or
            // styled, so a later failure still leaves it in the container.
            container.add(shapeGroup);
            // creates the shape
            shapeGroup.add(shapeConverter.convertCircle(node));
            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                shapeGroup.setParent(this.buildClipPath(size, node));
            }
            // In this method the transform is applied after the clip is attached, and the size is
            // passed without copying.
            if (node.attributes.containsKey("transform")) {
                transformer.applyTransform(node, shapeGroup, size);
            }
            // styles shape
            this.childRenderer.applyStyles(shapeGroup, node, size, container, handler);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Renders a rect element.
     *
     * @param node - the styled node representing the rect
     * @param container - the target drawable container
     */
    final void renderPolygon(StyledNode node, ContainerElement container,
                             FloatSize size, final StreamHandler handler) {
        try {
            // The shape is built by convertRect. Styles are applied before the group is added, and
            // the clip is attached after that, with no transform step in this method.
            Polyline outer = shapeConverter.convertRect(node, size);
            TextGroup shapeGroup = new TextGroup();
            shapeGroup.add(outer);
            this.childRenderer.applyStyles(shapeGroup, node, size, container, handler);
            container.add(shapeGroup);
            if (node.attributes.containsKey("clip-path")
                    || node.attributes.containsKey("view-clip-id")) {
                shapeGroup.setParent(this.buildClipPath(size, node));
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Renders a polygon or polyline element and places its markers.
     *
     * @param node - the styled node representing the shape
     * @param container - the target drawable container
     */
    final void renderRect(StyledNode node, ContainerElement container,
                          FloatSize size, boolean floatParse, final StreamHandler handler) {
        try {
            // floatParse is passed to the converter unchanged. Here the clip is attached before
            // styling, and all three marker kinds are placed after the group has been added.
            TextGroup shapeFill = shapeConverter.convertPolyline(node, size, floatParse);
            if (node.attributes.containsKey("clip-path")
                    || node.attributes.containsKey("view-clip-id")) {
                shapeFill.setParent(this.buildClipPath(size, node));
            }
            this.childRenderer.applyStyles(shapeFill, node, size, container, handler);
            container.add(shapeFill);
            new MarkerStartPlacer().applyMarkers(node, shapeFill, container, size, this, lengthResolver, handler);
            new MarkerMidPlacer().applyMarkers(node, shapeFill, container, size, this, lengthResolver, handler);
            new MarkerEndPlacer().applyMarkers(node, shapeFill, container, size, this, lengthResolver, handler);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Renders an ellipse element.
     *
     * @param node - the styled node representing the ellipse
     * @param container - the target drawable container
     */
    final void renderEllipse(StyledNode node, ContainerElement container,
                             FloatSize size, final StreamHandler handler) {
        try {
            // The steps run in the same order as in renderCircle, except that the group is added
            // to the container only after styling.
            TextGroup poly = new TextGroup();
            poly.add(shapeConverter.convertEllipse(node));
            if (node.attributes.containsKey("clip-path") ||
                    node.attributes.containsKey("view-clip-id")) {
                poly.setParent(this.buildClipPath(size, node));
            }
            if (node.attributes.containsKey("transform")) {
                transformer.applyTransform(node, poly, size);
            }
            childRenderer.applyStyles(poly, node, size, container, handler);
            container.add(poly);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Returns the LengthResolver used by this renderer.
     */
    final LengthResolver getLengthResolver() {
        return lengthResolver;
    }

    /**
     * Returns the ShapeStyler used to apply visual styles to a drawable.
     */
    public final ShapeStyler getChildRenderer() {
        return childRenderer;
    }

    /**
     * Returns the SvgNodeRenderer context.
     */
    public final SvgNodeRenderer getContext() {
        return context;
    }

    /**
     * Renders a line element and places its start and end markers.
     */
    final void renderLine(StyledNode node, ContainerElement container,
                          FloatSize size, final StreamHandler handler) {
        try {
            TextGroup g = new TextGroup();
            float[] coords = new float[4];
            // Only x1, y1, x2 and y2 (keywords 20 to 23) are read. A missing coordinate stays 0,
            // so a line with only x2 10 and y2 5 runs from 0,0 to 10,5.
            Iterator iterator = node.attributes.enumerator();
            try {
                while (iterator.hasNext()) {
                    MapEntry attr = (MapEntry) iterator.next();
                    switch (keywords.indexOf(
                            attr.getKey().toString())) {
                        case 20:
                            // The value is read again by its name from the node, not taken from
                            // the entry being visited.
                            coords[0] = this.lengthResolver.resolve(
                                    node.attributes.get(
                                            "x1").toString(),
                                    "x1",
                                    node);
                            break;
                        case 21:
                            coords[1] = this.lengthResolver.resolve(
                                    node.attributes.get(
                                            "y1").toString(),
                                    "y1",
                                    node);
                            break;
                        case 22:
                            coords[2] = this.lengthResolver.resolve(
                                    node.attributes.get(
                                            "x2").toString(),
                                    "x2",
                                    node);
                            break;
                        case 23:
                            coords[3] = this.lengthResolver.resolve(
                                    node.attributes.get(
                                            "y2").toString(),
                                    "y2",
                                    node);
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                if (ValueConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            // The four coordinates, in the order x1 y1 x2 y2, form a single straight piece inside
            // one poly.
            Curve curve = new Curve(coords);
            Polyline poly = new Polyline();
            poly.add(curve);
            g.add(poly);
            // Here the transform is applied before the clip is attached, the reverse of the order
            // in renderCircle.
            if (node.attributes.containsKey("transform")) {
                transformer.applyTransform(node, g,
                        size);
            }
            if (node.attributes.containsKey("clip-path") ||
                    node.attributes.containsKey("view-clip-id")) {
                g.setParent(this.buildClipPath(size, node));
            }
            this.childRenderer.applyStyles(g, node, size, container, handler);
            container.add(g);
            // Lines get start and end markers but no mid markers.
            new MarkerStartPlacer().applyMarkers(node, g,
                    container, size, this, lengthResolver, handler);
            new MarkerEndPlacer().applyMarkers(node, g,
                    container, size, this, lengthResolver, handler);
        } catch (RuntimeException ignored) {
        }
    }

    /** Path command letters, coordinate attribute names and shape element names. */
    private static final StringIndexMap keywords =
            new StringIndexMap("M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t",
                    "A", "a", "x1", "y1", "x2", "y2", "circle", "ellipse", "path", "polygon", "rect", "polyline");

}
