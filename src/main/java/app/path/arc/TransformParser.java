/*
 * Builds affine transforms from SVG-style transform attribute text and applies them to scene
 * nodes, and also builds viewBox-to-viewport transforms from preserveAspectRatio keywords.
 * parseTransformList splits the text into an ordered list of commands and their numbers, expanding
 * a centred rotate into translate, rotate and translate back. parseTransform then folds that list,
 * in order, into one AffineMatrix. applyTransform converts the matrix and merges it into a node's
 * existing transform. Length arguments go through the owner LengthResolver, while angles and
 * factors are parsed as plain numbers. One keyword table drives both command dispatch and
 * alignment choice.
 */
package app.path.arc;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.draw.style.Transform;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.fonts.render.AffineConverter;
import a.a.a.x5.b.a.scene.GlyphRun;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import app.svg.style.StyledNode;
import app.tree.node.AbstractTreeNode;

final class TransformParser {

    /**
     * Resolves length strings: translate offsets, rotate centres and the last two matrix terms.
     */
    private LengthResolver owner;

    TransformParser(LengthResolver owner) {
        this.owner = owner;
    }

    /**
     * Parses with the invariant locale and returns value2 when parsing fails; the one-element
     * array is how tryParse hands the parsed number back.
     */
    private static float parseFloatAttr(String value, float value2) {
        float[] outputExceptFirst = new float[] { 0f };
        if (FloatOps.tryParse(value, 0xa4, Locale2.invariant(), outputExceptFirst)) {
            return outputExceptFirst[0];
        }
        return value2;
    }

    /**
     * These indices must follow the argument order of the transformKeywords constructor, because
     * every switch in this class compares them with indexOf results.
     */
    private static final int rotate = 0;

    private static final int translate = 1;

    private static final int scale = 2;

    private static final int shear = 3;

    private static final int skew = 4;

    private static final int matrix = 5;

    private static final int xMinYMin = 6;

    private static final int xMinYMid = 7;

    private static final int xMinYMax = 8;

    private static final int xMidYMin = 9;

    private static final int xMidYMid = 10;

    private static final int xMidYMax = 11;

    private static final int xMaxYMin = 12;

    private static final int xMaxYMid = 13;

    private static final int xMaxYMax = 14;

    private static final StringIndexMap transformKeywords = new StringIndexMap("rotate",
            "translate", "scale", "shear", "skew", "matrix", "xMinYMin", "xMinYMid", "xMinYMax",
            "xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid", "xMaxYMax");

    /**
     * The transform moves the bounds origin to zero, squeezes one axis by the ratio of the two
     * aspect ratios, shifts for Mid or Max alignment, then moves back. Example: a 100x50 viewBox
     * (ratio 2) in 400x100 bounds (ratio 4) gives wmult 0.5; xMidYMid gives dx = (400 - 2*100)/2 =
     * 100, and xMaxY* gives 200. Min keywords and other strings add no shift.
     */
    public static Transform viewBoxTransform(float viewBoxWidth, float viewBoxHeight,
                                                  FloatRect bounds, String preserveAspectRatio) {

        Transform transform = new Transform();
        // Float division never throws: a zero height yields Infinity or NaN, and the comparison
        // below is then false, so the else branch runs.
        float viewBoxAspectRatio = viewBoxWidth / viewBoxHeight;
        float viewportAspectRatio = bounds.getWidth() / bounds.getHeight();

        // "none" returns the identity before any translation is added.
        if ("none".equals(preserveAspectRatio)) {
            return transform;
        }

        // translate to origin
        transform.translate(-bounds.getX(), -bounds.getY(), 1);

        // Only the horizontal axis is adjusted when the viewBox is relatively narrower. Equal
        // ratios take the else branch, where hmult is 1 and dy works out to 0.
        if (viewBoxAspectRatio < viewportAspectRatio) {
            float wmult = viewBoxAspectRatio / viewportAspectRatio;
            transform.scale(wmult, 1, 1);

            float dx = 0;

            switch (transformKeywords.indexOf(preserveAspectRatio)) {
                case xMidYMin:
                case xMidYMid:
                case xMidYMax:
                    dx = (bounds.getWidth() - viewBoxAspectRatio * bounds.getHeight()) / 2;
                    transform.translate(dx, 0, 1);
                    break;
                case xMaxYMin:
                case xMaxYMid:
                case xMaxYMax:
                    dx = bounds.getWidth() - viewBoxAspectRatio * bounds.getHeight();
                    transform.translate(dx, 0, 1);
                    break;
            }

        } else {

            float hmult = viewportAspectRatio / viewBoxAspectRatio;
            transform.scale(1, hmult, 1);

            float dy = 0;

            switch (transformKeywords.indexOf(preserveAspectRatio)) {
                case xMinYMid:
                case xMidYMid:
                case xMaxYMid:
                    dy = (bounds.getHeight() - bounds.getWidth() / viewBoxAspectRatio) / 2;
                    transform.translate(0, dy, 1);
                    break;
                case xMinYMax:
                case xMidYMax:
                case xMaxYMax:
                    dy = bounds.getHeight() - bounds.getWidth() / viewBoxAspectRatio;
                    transform.translate(0, dy, 1);
                    break;
            }

        }

        // Undoes the first translation, so the scaling and alignment act relative to the bounds
        // origin.
        transform.translate(bounds.getX(), bounds.getY(), 1);

        return transform;
    }

    /**
     * viewBoxPos is read as x offset, y offset, width and height. Outside "none", both axes get
     * one scale factor, chosen so the whole viewBox fits. Example: a viewBox 0 0 100 50 in a
     * 200x200 viewport has ratios 2 and 1, so the else branch scales by 2; xMidYMid gives dy = (50
     * - 200*100/200)/2 = -25, ty = -25, and the final call is translate(0, 25).
     */
    static Transform alignmentTransform(
            float[] viewBoxPos, float viewportW, float viewportH, String mode) {

        Transform transform = new Transform();
        float viewBoxAspectRatio = viewBoxPos[2] / viewBoxPos[3];
        float viewportAspectRatio = viewportW / viewportH;
        float tx;
        float ty;

        // "none" scales each axis on its own, so the viewBox is stretched to fill the viewport.
        if ("none".equals(mode)) {
            tx = -viewBoxPos[0];
            ty = viewBoxPos[1];
            transform.scale((viewportW / viewBoxPos[2]),
                    (viewportH / viewBoxPos[3]));
            transform.translate(tx, -ty);
            return transform;
        }
        if (viewBoxAspectRatio < viewportAspectRatio) {
            float hmult_sz = viewportH / viewBoxPos[3];
            transform.scale(hmult_sz, hmult_sz);

            float dx = 0;

            switch (transformKeywords.indexOf(mode)) {
                case xMinYMin:
                case xMinYMid:
                case xMinYMax:
                    tx = -viewBoxPos[0];
                    ty = viewBoxPos[1];
                    break;
                case xMidYMin:
                case xMidYMid:
                case xMidYMax:
                    dx = (viewBoxPos[2] - (viewportW * viewBoxPos[3] / viewportH)) / 2;
                    tx = -viewBoxPos[0] - dx;
                    ty = viewBoxPos[1];
                    break;
                // A default grouped with the Max cases makes unknown modes align to the far edge.
                // It also lets every path assign tx and ty, which Java's definite-assignment rule
                // requires before they are used below.
                default:
                case xMaxYMin:
                case xMaxYMid:
                case xMaxYMax:
                    dx = (viewBoxPos[2] - (viewportW * viewBoxPos[3] / viewportH));
                    tx = -viewBoxPos[0] - dx;
                    ty = viewBoxPos[1];
                    break;
            }

        } else {

            float wmult_sz = viewportW / viewBoxPos[2];
            transform.scale(wmult_sz, wmult_sz);

            float dy = 0;

            switch (transformKeywords.indexOf(mode)) {
                case xMinYMin:

                case xMidYMin:

                case xMaxYMin:
                    tx = -viewBoxPos[0];
                    ty = viewBoxPos[1];
                    break;

                case xMinYMid:

                case xMidYMid:

                case xMaxYMid:
                    dy = (viewBoxPos[3] - (viewportH * viewBoxPos[2] / viewportW)) / 2;
                    tx = -viewBoxPos[0];
                    ty = viewBoxPos[1] + dy;
                    break;
                default:
                case xMinYMax:

                case xMidYMax:

                case xMaxYMax:
                    dy = (viewBoxPos[3] - (viewportH * viewBoxPos[2] / viewportW));
                    tx = -viewBoxPos[0];
                    ty = viewBoxPos[1] + dy;
                    break;
            }

        }

        // ty holds a positive offset, so it is negated here.
        transform.translate(tx, -ty);
        return transform;

    }

    /**
     * Entries are applied in list order to a single matrix. Any RuntimeException, such as an index
     * error from too few arguments, discards the whole attribute and returns the identity, not
     * just the bad entry.
     */
    final AffineMatrix parseTransform(String transformValue, FloatSize size) {

        try {
            AffineMatrix transform_mx = new AffineMatrix();

            HashDictionary<Integer, NamedFloats> transformVec = parseTransformList(transformValue);
            // The loop reads keys 0 to size-1, matching the consecutive keys that
            // parseTransformList writes from tn.
            for (int i = 0; i < transformVec.size(); i++) {
                NamedFloats e = transformVec.get(i);
                String keyword = e.name;
                float[] values = e.values;
                switch (transformKeywords.indexOf(keyword)) {
                    case rotate:
                        // apply rotation
                        transform_mx.rotate(values[0]);
                        break;
                    case translate:
                        // apply translation
                        transform_mx.translate(values[0], values[1]);
                        break;
                    case scale:
                        // apply scaling
                        transform_mx.scale(values[0], values[1]);
                        break;
                    case shear:
                        // apply shear
                        transform_mx.shear(
                                values[0], values[1]);
                        break;
                    // Angles are converted from degrees to radians, and the tangent becomes the
                    // shear factor: skew(45) gives tan(pi/4) = 1 on both axes, because a single
                    // argument is copied to y when the list is parsed.
                    case skew:
                        // apply skew angles as shear
                        transform_mx.shear(
                                (float) MathOps.tan(values[0] / 180f * 3.141592653589793),
                                (float) MathOps.tan(values[1] / 180f * 3.141592653589793));
                        break;
                    case matrix:
                        // The six values, in list order, form a matrix that is concatenated onto
                        // the result built so far.
                        transform_mx.concatenate(new AffineMatrix(
                                values[0], values[1],
                                values[2], values[3],
                                values[4], values[5]));
                        break;
                    default:
                        break;
                }
            }

            return transform_mx;
        } catch (RuntimeException e) {
            return new AffineMatrix();
        }

    }

    /**
     * TextGroup and GlyphRun nodes keep any existing transform and multiply it in place. A
     * Polyline gets the transform through applyCanvas. Other node types get nothing applied.
     */
    final void applyTransform(StyledNode svg, Node2 node, FloatSize size) {

        Transform transform = AffineConverter.toAffine(parseTransform(
                svg.attributes.get("transform").toString(), size));

        if (node instanceof TextGroup) {
            // The cache field is reached through the AbstractTreeNode type.
            AbstractTreeNode glyphGroup = (TextGroup) node;
            Transform oldTransform = glyphGroup.getCache();
            if (oldTransform == null)
                glyphGroup.setCache(transform);
            else
                oldTransform.multiply(transform);
        } else {
            if (node instanceof Polyline) {
                Polyline shape = (Polyline) node;
                shape.applyCanvas(transform);
                return;
            }
            if (node instanceof GlyphRun) {
                GlyphRun glyphOutline = (GlyphRun) node;

                Transform oldTransform = glyphOutline.getTransform();
                if (oldTransform != null)
                    oldTransform.multiply(transform);
                else
                    glyphOutline.setTransform(transform);

            }

        }

    }

    /**
     * The command names act as separators, so each token is an argument section such as "(10,20)".
     * The command is found by looking back from the token's position in the original text. Keys
     * are added as 0, 1, 2, and so on, in source order.
     */
    final HashDictionary<Integer, NamedFloats> parseTransformList(String text) {
        HashDictionary<Integer, NamedFloats> transforms = new HashDictionary<Integer, NamedFloats>();

        int tf = 0;
        int tn = 0;
        int searchFrom = 0;

        // locate transform sections
        String[] tokens = StringUtils2.splitOnAny(text,
                new String[] { "rotate", "translate", "scale", "shear", "skew", "matrix" },
                1);

        for (String token : tokens) {
            // Blank pieces, such as whitespace before the first command, are skipped.
            if (StringUtils2.trim(token).length() == 0) {
                continue;
            }
            // The search starts after the previous token, so two identical argument strings map
            // to their own positions.
            int start_index = text.indexOf(token, searchFrom);
            searchFrom = start_index + token.length();
            // scan back to the separator before the command name; keeps the previous position if not found
            int end_index = tf;
            for (int i = start_index; i >= 0; i--) {
                end_index = i;
                if (text.charAt(i) == ' ' || text.charAt(i) == ',' || text.charAt(i) == ')') {
                    break;
                }
            }
            tf = end_index;
            // For "translate(10,20) rotate(45)", the token "(45)" starts at index 23, and the scan
            // stops at the space at 16. Trimming the text between the two leaves "rotate". For the
            // first token the scan runs down to 0 without a separator, leaving "translate". The
            // separator itself can be part of the span, which is why ")", "(" and "," are
            // stripped.
            String command = StringUtils2.replaceString(StringUtils2.replaceString(
                    StringUtils2.replaceString(StringUtils2.trim(
                            StringUtils2.substringRange(text, end_index, start_index - end_index)),
                            "(", StringUtils2.EMPTY),
                    ")", StringUtils2.EMPTY), ",", StringUtils2.EMPTY);

            String argsText = StringUtils2.trim(StringUtils2.replaceString(
                    StringUtils2.replaceString(token, "(", StringUtils2.EMPTY), ")",
                    StringUtils2.EMPTY));

            // parse transforms
            boolean percentage = !("translate".equals(command) || "matrix".equals(command));

            String[] subtokens = StringUtils2.splitOnAny(argsText, new String[] { ",", " " },
                    1);

            // With one argument, y copies x except for translate, where it stays 0: scale(2) gives
            // {2,2} and translate(5) gives {5,0}.
            if (subtokens.length <= 2) {
                float x = 0;
                float y = 0;

                if (percentage) {
                    x = parseFloatAttr(subtokens[0], 0);
                } else
                    x = owner.resolve(subtokens[0], StringUtils2.EMPTY, null);

                if (subtokens.length > 1) {
                    if (percentage) {
                        y = parseFloatAttr(subtokens[1], 0);
                    } else
                        y = owner.resolve(subtokens[1], StringUtils2.EMPTY, null);
                } else if (!command.equals("translate"))
                    y = x;

                transforms.add(tn++, new NamedFloats(command, new float[] { x, y }));
                continue;
            }
            // rotate(90 10 20) becomes translate(10,20), rotate(90), translate(-10,-20), so the
            // turn happens about that point. Each centre coordinate is resolved twice.
            if (subtokens.length == 3 && "rotate".equals(command)) {
                // must transform around (x;y)
                // translate
                transforms.add(tn++, new NamedFloats("translate", new float[] {
                        owner.resolve(subtokens[1], StringUtils2.EMPTY, null),
                        owner.resolve(subtokens[2], StringUtils2.EMPTY, null) }));
                // rotate
                transforms.add(tn++, new NamedFloats("rotate", new float[] {
                        parseFloatAttr(subtokens[0], 0) }));
                // untranslate
                transforms.add(tn++, new NamedFloats("translate", new float[] {
                        -owner.resolve(subtokens[1], StringUtils2.EMPTY, null),
                        -owner.resolve(subtokens[2], StringUtils2.EMPTY, null) }));
                continue;
            }
            // Needs six tokens. With three to five, indexing throws, and parseTransform then
            // returns the identity. The defaults 1, 0, 0, 1 are identity terms, used when a number
            // fails to parse.
            if ("matrix".equals(command)) {

                transforms
                        .add(tn++,
                             new NamedFloats(
                                     "matrix",
                                     new float[] { parseFloatAttr(subtokens[0], 1),
                                             parseFloatAttr(subtokens[1], 0),
                                             parseFloatAttr(subtokens[2], 0),
                                             parseFloatAttr(subtokens[3], 1),
                                             owner.resolve(subtokens[4], StringUtils2.EMPTY, null),
                                             owner.resolve(subtokens[5], StringUtils2.EMPTY, null) }));
                continue;
            }

        }
        // Other commands with three or more arguments fall through every branch and add no entry.
        return transforms;
    }

}
